/*
 * Produces test push notifications for one device ID. startPush and stopPush persist that ID in
 * the "simlutePush" preferences, and onCreate resumes when a positive ID is stored, scheduling
 * handler message 4097. The handler enters through dispatchPushMessage. For each message,
 * PushMessageStore drops its oldest entry, the message is appended to the "pushMessage"
 * preferences, and a notification that opens MainActivity is shown.
 */
package com.mm.android.direct.gdmsspad;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.c2dm.PushMessageListener;
import com.mm.device.PushItem;
import com.mm.device.PushMessageStore;
import com.mm.logic.utility.ByteArrayUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class PushTestService extends Service {
	public static PushTestService instance = null;
	private static PushMessageListener messageListener = null;
	// Fields of the current tag; saveMessage reads index 5, and 6 for NoAnswerCall, so they must
	// be set before a call-type message is saved.
	String[] messageFields = null;
	// Set by saveMessage for the two call kinds and read by showNotification to add the
	// NoAnswerCall extra.
	private boolean notifyCallCancel = false;
	int deviceId = -1;
	public static boolean running = false;
	int retryCount = 0;
	String pushVersion = "2";
	int pushCounter = 0;
	
	Handler pushHandler = new PushTestHandler(this);
	
	public static PushTestService getInstance() {
		if (null == instance) {
			// Not started by the system: it gets the application as its context, so that its
			// preferences and notifications work.
			instance = new PushTestService();
			instance.attachBaseContext(MyApplication.getInstance());
		}
		return instance;
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"simlutePush", 0);
		deviceId = mSharedPreferences.getInt("deviceId", -1);
		
		// Only a positive stored ID restarts the run; stopPush writes -1, which keeps it stopped.
		if(deviceId > 0){
			running = true;
			pushHandler.sendEmptyMessageDelayed(4097, 1000 * 2);
		}
		Log.i("PushTestService", "PushTestService->onCreate,devID="+deviceId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("PushTestService", "PushTestService->onDestroy");
		if (null != instance) {
			instance = null;
		}
	}

	private String saveMessage(Context context, PushMessage message,
			PushItem pi) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"pushMessage", 0);
		// last is the next free slot; each message is stored under its slot number as a string
		// key.
		int last = mSharedPreferences.getInt("last", 0);

		SharedPreferences.Editor editor = mSharedPreferences.edit();

		String temp = "";
		// NoAnswerCall appends alarm type and host from fields 5 and 6. CallNoAnswered appends
		// alarm type 0 and the host from field 5. Other messages end with 0 after the slot number.
		if (message.deviceId.equals("NoAnswerCall")) {
			notifyCallCancel = true;
			String alarmType = messageFields[5];
			String host = messageFields[6];
			temp = message.title + "::" + message.count + "::" + message.reply + "::"
					+ message.deviceId + "::" + message.channelId + "::"
					+ pi.getId() + "::" + pi.getPushType() + "::" + last
					+ "::" + alarmType + "::" + host + "::0";
		} else if (message.deviceId.equals("CallNoAnswered")) {
			notifyCallCancel = true;
			String host = messageFields[5];
			temp = message.title + "::" + message.count + "::" + message.reply + "::"
					+ message.deviceId + "::" + message.channelId + "::"
					+ pi.getId() + "::" + pi.getPushType() + "::" + last
					+ "::0::" + host + "::0";
		} else {
			temp = message.title + "::" + message.count + "::" + message.reply + "::"
					+ message.deviceId + "::" + message.channelId + "::"
					+ pi.getId() + "::" + pi.getPushType() + "::" + last
					+ "::0";
		}
		Log.d("PushTestService", "deal message" + " : " + temp);
		editor.putString(String.valueOf(last), temp);

		last++;
		// The first save writes slot "0", moves last to 1 and sets first to 0; later saves only
		// advance last.
		if (last == 1) {
			editor.putInt("first", 0);
		}
		editor.putInt("last", last);
		editor.commit();
		return temp;
	}

	private void handlePushMessage(Context context, PushItem pi,
			PushMessage message) {

		// Reset first so a call flag from the previous message never leaks into this notification.
		notifyCallCancel = false;
		int pushType = pi.getPushType();

		PushMessageStore.getInstance(context).removeOldest();

		String msg = saveMessage(context, message, pi);

		showNotification(message, pushType, msg);
	}

	// Lets the push handler reach the private message handling
	static void dispatchPushMessage(PushTestService service, Context context,
			PushItem pi, PushMessage message) {
		service.handlePushMessage(context, pi, message);
	}

	private void showNotification(PushMessage message, int pushType, String msg) {
		String name = ByteArrayUtils.getEventName(this, message.deviceId);
		// The title joins the event name for the message's deviceId field and the message title,
		// separated by four spaces.
		String notificationTitle = name + "    " + message.title;
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification cityInRainNotification = new Notification(
				R.drawable.icon, notificationTitle, System.currentTimeMillis());
		// Pattern: wait 100 ms, vibrate 250, pause 100, vibrate 500.
		cityInRainNotification.vibrate = new long[] { 100, 250, 100, 500 };
		cityInRainNotification.defaults = Notification.DEFAULT_SOUND;
		Intent paradiseIntent = new Intent();
		paradiseIntent.putExtra("type", true);
		paradiseIntent.putExtra("msg", msg);
		paradiseIntent.putExtra("pushType", pushType);
		
		if (notifyCallCancel) {
			paradiseIntent.putExtra("NoAnswerCall", true);
		}
		paradiseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		paradiseIntent.setClass(this, MainActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
		// extras with this message.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				paradiseIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		cityInRainNotification.setLatestEventInfo(this, message.channelId,
				notificationTitle, contentIntent);
		// Every notification uses the same ID, so each new one replaces the previous one in the
		// status bar.
		manager.notify(R.string.app_name, cityInRainNotification);

		if (messageListener != null) {
			messageListener.onPushReceived();
		}
	}

	public static void setMessageListener(PushMessageListener mListener) {
		messageListener = mListener;
	}
	
	final String[] parseMessage(String tag, PushMessage msg) {
		// A tag needs at least five "::"-separated fields. For "a::b::c::d::e" the title is a,
		// sender b, reply c, deviceId d and channelId e; count is always the current device ID,
		// not a tag field.
		String[] fields = tag.split("::");
		msg.title = fields[0];
		msg.count = deviceId;
		msg.sender = fields[1];
		msg.reply = fields[2];
		msg.deviceId = fields[3];
		msg.channelId = fields[4];
		return fields;
	}
	
	public void startPush(int devID){
		Log.i("PushTestService", "PushTestService->startPush,devID="+devID);
		running = true;
		deviceId = devID;
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"simlutePush", 0); 		
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("deviceId", devID);
        editor.commit();
		
		// Removing any pending 4097 first keeps a single scheduled run when startPush is called
		// again.
		pushHandler.removeMessages(4097);
		pushHandler.sendEmptyMessageDelayed(4097, 1000 * 2);		
	}
	 
	
	protected String getCurrentTime(){
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		SimpleDateFormat fm=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return fm.format(date);
	}
	
	public void stopPush(){
		Log.i("PushTestService", "PushTestService->stopPush");
		running = false;
		deviceId = -1;
		pushCounter = 0;
		
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"simlutePush", 0); 		
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// deviceId is already -1 here, so the stored ID is -1 and onCreate will not restart the
		// run.
		editor.putInt("deviceId", deviceId);
        editor.commit();
	}
}

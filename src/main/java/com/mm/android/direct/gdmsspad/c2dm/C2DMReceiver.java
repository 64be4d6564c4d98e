package com.mm.android.direct.gdmsspad.c2dm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.buss.c2dm.C2DMBaseReceiver;
import com.mm.buss.c2dm.PushMessageListener;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.PushItem;
import com.mm.device.PushItemDao;
import com.mm.device.PushMessageStore;
import com.mm.logic.utility.ByteArrayUtils;

import java.util.List;

/**
 * The app's push receiver (MyApplication names it to C2DMBaseReceiver). A push carries its text in
 * the extra "msg": "title::deviceId::channel::eventType::yyyy-MM-dd HH:mm:ss", calls with
 * "::alarmType::host" after it, as PushTestService simulates them. A door station's push goes to
 * DoorPushHandler; any other is kept, when the device pushes that event of that channel, in the
 * "pushMessage" preferences as PushTestService keeps it, and notified.
 */
public class C2DMReceiver extends C2DMBaseReceiver {
	/**
	 * There is one static slot, so the last listener set is the only one told; PushFragment clears
	 * it with null.
	 */
	private static PushMessageListener messageListener = null;

	public static void setMessageListener(PushMessageListener listener) {
		messageListener = listener;
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String text = intent.getStringExtra("msg");
		Log.d("C2DM", "push message: " + text);
		if (text == null) {
			return;
		}
		// Fields: 0 title, 1 device id, 2 channel, 3 event type, 4 time; calls add fields 5 and 6.
		String[] fields = text.split("::");
		// Field 1 must be a decimal device id; an unknown id drops the push.
		DeviceInfo device = DeviceDao.getInstance().getDeviceById(Integer.parseInt(fields[1]));
		if (device == null) {
			return;
		}
		// Type 1 is a door station: it is stored and notified by DoorPushHandler instead.
		if (device.getType() == 1) {
			DoorPushHandler.getInstance().handle(context, device, fields);
			return;
		}
		// Push items keep an alarm input by its index and a channel by its row id.
		int index = Integer.parseInt(fields[2]);
		List<Channel> channels = ChannelManager.getInstance().getChannelsByDeviceId(device.getId());
		// Example: index 5 on a device with 4 channels takes the channel at position 3;
		// AlarmLocal, or a device with no channels, keeps the index itself.
		int channelId = "AlarmLocal".equals(fields[3]) || channels.isEmpty() ? index
				: channels.get(Math.min(index, channels.size() - 1)).getId();
		// No push item for this channel and event means the push is not subscribed: nothing is
		// stored or notified.
		PushItem item = PushItemDao.getInstance().findByChannelAndType(channelId, fields[3]);
		if (item == null) {
			return;
		}
		// Runs before the save, so the message about to be added is never the one removed.
		PushMessageStore.getInstance(context).removeOldest();
		String msg = saveMessage(context, fields, item);

		// Both call event names count as an unanswered call.
		boolean call = "NoAnswerCall".equals(fields[3]) || "CallNoAnswered".equals(fields[3]);
		Intent open = new Intent(context, MainActivity.class);
		open.putExtra("type", true);
		open.putExtra("msg", msg);
		open.putExtra("pushType", item.getPushType());
		if (call) {
			open.putExtra("NoAnswerCall", true);
		}
		// Title is the event name, four spaces, then field 0; the text is the time field.
		notify(context, ByteArrayUtils.getEventName(context, fields[3]) + "    " + fields[0], fields[4], open);
		if (messageListener != null) {
			messageListener.onPushReceived();
		}
	}

	/** Stores the message under the next running index and returns it as stored. */
	private String saveMessage(Context context, String[] fields, PushItem item) {
		SharedPreferences prefs = context.getSharedPreferences("pushMessage", 0);
		// "last" is the next free index, starting at 0.
		int last = prefs.getInt("last", 0);
		// Stored form: fields 0 to 4, push item id, push type, own index, then the tail below: 11
		// fields for calls and 9 otherwise.
		String msg = fields[0] + "::" + fields[1] + "::" + fields[2] + "::" + fields[3] + "::" + fields[4] + "::"
				+ item.getId() + "::" + item.getPushType() + "::" + last;
		if ("NoAnswerCall".equals(fields[3])) {
			// NoAnswerCall keeps fields 5 and 6; CallNoAnswered has one field fewer and stores 0
			// in the first slot.
			msg += "::" + fields[5] + "::" + fields[6] + "::0";
		} else if ("CallNoAnswered".equals(fields[3])) {
			msg += "::0::" + fields[5] + "::0";
		} else {
			msg += "::0";
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(String.valueOf(last), msg);
		// Only the first message ever written sets "first"; later writes leave it alone.
		if (last == 0) {
			editor.putInt("first", 0);
		}
		editor.putInt("last", last + 1);
		// commit writes synchronously, so the index is already taken when the next push reads
		// "last".
		editor.commit();
		return msg;
	}

	/** The one push notification of the app; tapping it starts the given intent. */
	static void notify(Context context, String title, String text, Intent open) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, title, System.currentTimeMillis());
		// The pattern waits 100 ms, vibrates 250, pauses 100, then vibrates 500.
		notification.vibrate = new long[] { 100, 250, 100, 500 };
		notification.defaults = Notification.DEFAULT_SOUND;
		// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP reuses an
		// open instance of the target.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT: for the same target activity, the pending
		// intent's extras are replaced by the latest push.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, text, contentIntent);
		// The id is fixed, so a new push replaces the notification already shown instead of adding
		// another.
		manager.notify(R.string.app_name, notification);
	}
}

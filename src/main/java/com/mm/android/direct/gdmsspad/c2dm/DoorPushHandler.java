package com.mm.android.direct.gdmsspad.c2dm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mm.android.direct.gdmsspad.MyApplication;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.buss.c2dm.PushMessageListener;
import com.mm.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Door stations' pushes: kept in the "door_pushMessages" preferences that the door event list
 * reads ("id::uid::eventType::deviceId::info1::info2::time::read", eventType "call" for a call not
 * answered), told to the registered lists, and notified; a call opens the door preview, which rings
 * for the station.
 */
public class DoorPushHandler {
	private static DoorPushHandler instance;

	/**
	 * Guarded by this; it is read only through a copy.
	 */
	private final List<PushMessageListener> listeners = new ArrayList<PushMessageListener>();

	public static synchronized DoorPushHandler getInstance() {
		if (instance == null) {
			instance = new DoorPushHandler();
		}
		return instance;
	}

	public synchronized void registerListener(PushMessageListener listener) {
		// A listener registered twice is still told once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregisterListener(PushMessageListener listener) {
		listeners.remove(listener);
	}

	/** fields: as C2DMReceiver gets them; a call's fields 5 and 6 become info1 (the call id) and info2. */
	void handle(Context context, DeviceInfo device, String[] fields) {
		// Both call event names are stored as the type "call".
		boolean call = "CallNoAnswered".equals(fields[3]) || "NoAnswerCall".equals(fields[3]);
		SharedPreferences prefs = context.getSharedPreferences("door_pushMessages", 0);
		int last = prefs.getInt("last", 0);
		// Example: "3::uid::call::12::callId::info2::time::0"; info1 and info2 are empty when the
		// push has no fields 5 or 6, and every message starts unread (0).
		String msg = last + "::" + device.getUid() + "::" + (call ? "call" : fields[3]) + "::" + device.getId() + "::"
				+ (fields.length > 5 ? fields[5] : "") + "::" + (fields.length > 6 ? fields[6] : "") + "::" + fields[4] + "::0";
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(String.valueOf(last), msg);
		// Only the first message ever written sets "first".
		if (last == 0) {
			editor.putInt("first", 0);
		}
		editor.putInt("last", last + 1);
		// commit is synchronous, so the next push reads the updated "last".
		editor.commit();
		if (call) {
			// Only a call sets the station's switch state, keyed by its uid.
			MyApplication.getInstance().getSwitchStates().put(device.getUid(), Boolean.TRUE);
		}

		Intent open = new Intent(context, DoorActivity.class);
		open.putExtra("type", true);
		open.putExtra("msg", msg);
		// DoorActivity opens the preview for a call and the event list otherwise.
		open.putExtra("NoAnswerCall", call);
		// Shares the receiver's single notification id, so it replaces any push notification
		// already shown.
		C2DMReceiver.notify(context, device.getName() + "    " + fields[0], fields[4], open);
		List<PushMessageListener> told;
		// Copied under the lock and told outside it, so a listener can unregister during its call
		// without breaking the loop.
		synchronized (this) {
			told = new ArrayList<PushMessageListener>(listeners);
		}
		for (PushMessageListener listener : told) {
			listener.onPushReceived();
		}
	}
}

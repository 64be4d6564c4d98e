/*
 * Stores door push messages in the private shared preferences file "door_pushMessages", one string
 * per message keyed by its id, plus "first" and "last" entries that loadMessages and clearMessages
 * skip. Each value holds "::"-separated fields: id, uid, event type, channel id, two info fields,
 * time and a trailing read flag. loadMessages parses every entry into an EventMessage, looks up
 * the device name through DeviceDao, and sorts the results newest first by numeric id. The other
 * methods edit or remove entries, and each commits its own editor.
 */
package com.mm.android.direct.gdmsspad.door.eventmassage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.mm.device.ChannelConfig;
import com.mm.device.DeviceDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Push message manager that keeps messages in shared preferences
 *
 */
public class PushMessageManager {

	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls still share one
	 * instance.
	 */
	private static PushMessageManager instance;

	private PushMessageManager() {
	}

	public static synchronized PushMessageManager getInstance() {
		if (instance == null) {
			instance = new PushMessageManager();
		}
		return instance;
	}

	/*
	 * sort the list items by numeric id, descending
	 */
	private void sortByTime(List<EventMessage> messages) {
		// Bubble sort on the integer value of each id, so after pass i the i smallest ids sit at
		// the end. For ids "3","10","7" the result is "10","7","3"; comparing numbers rather than
		// strings keeps 10 ahead of 7. An id that is not an integer makes parseInt throw
		// NumberFormatException.
		for (int i = 0; i < messages.size(); i++) {
			for (int j = 0; j < messages.size() - i - 1; j++) {
				if (Integer.parseInt(messages.get(j).id) < Integer
						.parseInt(messages.get(j + 1).id)) {
					EventMessage temp = messages.get(j);
					messages.set(j, messages.get(j + 1));
					messages.set(j + 1, temp);
				}
			}
		}

	}

	/**
	 * parse the message string
	 */
	public EventMessage parseMessage(String msg) {
		// parse the message string to obtain the information
		String[] s = msg.split("::");
		// The string needs at least eight fields or indexing throws
		// ArrayIndexOutOfBoundsException; for example "5::u1::alarm::2::a::b::t::0" yields id 5,
		// channel 2 and read false.
		String id = s[0];
		String uid = s[1];
		String eventType = s[2];
		int channelId = Integer.valueOf(s[3]);
		String info1 = s[4];
		String info2 = s[5];
		String time = s[6];
		// Any non-zero flag counts as read; a flag that is not numeric throws
		// NumberFormatException.
		boolean read = Integer.valueOf(s[7]) == 0 ? false : true;
		ChannelConfig channel = (ChannelConfig) DeviceDao.getInstance()
				.getDeviceById(channelId);
		// The channel id is also used as the device id; an unknown channel leaves the name empty.
		String deviceName = channel == null ? "" : channel.getName();
		EventMessage eventMessage = new EventMessage();
		eventMessage.id = id;
		eventMessage.deviceId = channelId;
		// callId reuses info1; loadMessages sets neither callId nor deviceId.
		eventMessage.callId = info1;
		eventMessage.uid = uid;
		eventMessage.eventType = eventType;
		eventMessage.channelId = channelId;
		eventMessage.info1 = info1;
		eventMessage.info2 = info2;
		eventMessage.time = time;
		eventMessage.read = read;
		eventMessage.deviceName = deviceName;
		return eventMessage;
	}

	/**
	 * Load all stored messages
	 */
	public List<EventMessage> loadMessages(Context context) {
		List<EventMessage> messages = new ArrayList<EventMessage>();
		SharedPreferences msgs = context.getSharedPreferences(
				"door_pushMessages", Activity.MODE_PRIVATE);
		Map<String, String> all = (Map<String, String>) msgs.getAll();
		for (Entry<String, String> entry : all.entrySet()) {
			// Skips the bookkeeping entries; every other value is split as the eight-field format,
			// and its key, not field 0, becomes the message id.
			if (entry.getKey().equals("first")||entry.getKey().equals("last")) {
				continue;
			}
			String[] s = entry.getValue().split("::");
			String uid = s[1];
			String eventType = s[2];
			int channelId = Integer.valueOf(s[3]);
			String info1 = s[4];
			String info2 = s[5];
			String time = s[6];
			boolean read = Integer.valueOf(s[7]) == 0 ? false : true;
			ChannelConfig channel = (ChannelConfig) DeviceDao.getInstance()
					.getDeviceById(channelId);
			String deviceName = channel == null ? "" : channel.getName();
			EventMessage eventMessage = new EventMessage();
			eventMessage.id = entry.getKey();
			eventMessage.uid = uid;
			eventMessage.eventType = eventType;
			eventMessage.channelId = channelId;
			eventMessage.info1 = info1;
			eventMessage.info2 = info2;
			eventMessage.time = time;
			eventMessage.read = read;
			eventMessage.deviceName = deviceName;
			messages.add(eventMessage);
		}
		// The order of the map returned by getAll is not defined, so this sort alone gives the
		// list its newest-first order.
		sortByTime(messages);
		return messages;
	}

	/**
	 * Remove the specified message
	 */
	public void removeMessage(Context context, String id) {
		 SharedPreferences preferences=
		 context.getSharedPreferences("door_pushMessages",
		 Activity.MODE_PRIVATE);
		 Editor editor = preferences.edit();
		 // Removing an id that is not stored leaves the file unchanged.
		 editor.remove(id);
		 editor.commit();
	}

	/**
	 * Clear all messages, keeping the "first" and "last" entries
	 */
	public void clearMessages(Context context) {
		SharedPreferences msgs = context.getSharedPreferences(
				"door_pushMessages", Activity.MODE_PRIVATE);
		Map<String, String> all = (Map<String, String>) msgs.getAll();
		Iterator<Map.Entry<String, String>> iter = all.entrySet().iterator();
		// One editor collects every removal and a single commit writes them all together.
		Editor editor = msgs.edit();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter
					.next();
			if(entry.getKey().equals("first")||entry.getKey().equals("last")){
				continue;
			}
			editor.remove(entry.getKey());
		}
		editor.commit();
	}

	/**
	 * Mark message as read
	 */
	public void markAsRead(Context context, String eventId) {
		SharedPreferences msgs = context.getSharedPreferences(
				"door_pushMessages", Activity.MODE_PRIVATE);
		Map<String, String> all = (Map<String, String>) msgs.getAll();
		Iterator<Map.Entry<String, String>> iter = all.entrySet().iterator();
		Editor editor = msgs.edit();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter
					.next();
			if (entry.getKey().equals(eventId)) {
				String s = entry.getValue();
				// Replaces everything after the last "::" with 1, e.g. "...::t::0" becomes
				// "...::t::1"; the commit happens only when the id is found, so an unknown id
				// changes nothing.
				s = s.substring(0, s.lastIndexOf("::")) + "::1";
				editor.putString(eventId, s);
				editor.commit();
				break;
			}
		}
	}

	/**
	 * Mark message as unread
	 */
	public void markAsUnread(Context context, String eventId) {
		SharedPreferences msgs = context.getSharedPreferences(
				"door_pushMessages", Activity.MODE_PRIVATE);
		Map<String, String> all = (Map<String, String>) msgs.getAll();
		Iterator<Map.Entry<String, String>> iter = all.entrySet().iterator();
		Editor editor = msgs.edit();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter
					.next();
			if (entry.getKey().equals(eventId)) {
				String s = entry.getValue();
				// Same rewrite as markAsRead but with 0, turning the entry back to unread.
				s = s.substring(0, s.lastIndexOf("::")) + "::0";
				editor.putString(eventId, s);
				editor.commit();
				break;
			}
		}
	}
}

/*
 * Stores push messages in the "pushMessage" preferences and counts, lists and deletes them by read
 * flag, type or channel. Each method takes a snapshot from getAll, skips the "first" and "last"
 * keys, splits each value on "::" and picks fields by position. Deleting a message also deletes
 * image directories on storage, whose paths are built from the package name, a pushId from the
 * "demoDevice" preferences, and the message's category and time. All methods are synchronized on
 * the instance, so only callers that share the getInstance object are serialized against each
 * other.
 */
package com.mm.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mm.logic.utility.FileNameUtility;
import com.mm.logic.utility.FileUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Messages live in the "pushMessage" preferences under numeric string keys, with "first" and
 * "last" bounding the index range. Each value is "::"-separated: index 1 is the channel id, 3 the
 * type, 4 the time, 5 the category, the last "0" when unread.
 */
public class PushMessageStore {

	private Context context;

	private static PushMessageStore instance;

	private SharedPreferences preferences;

	/**
	 * The constructor is public, so a directly built store has its own lock and does not share one
	 * with the getInstance object.
	 */
	public PushMessageStore(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("pushMessage",
				Context.MODE_PRIVATE);
	}

	/**
	 * The first context passed is kept for the life of the shared instance; later contexts are
	 * ignored.
	 */
	public synchronized static PushMessageStore getInstance(Context context) {
		if (instance == null) {
			instance = new PushMessageStore(context);
		}
		return instance;
	}

	public synchronized int countUnread() {
		int count = 0;
		Map<String, ?> data = preferences.getAll();
		for (Entry<String, ?> item : data.entrySet()) {
			if (item.getKey().equals("first") || item.getKey().equals("last")) {
				continue;
			}
			// Every key other than "first" and "last" must hold a String, or this cast throws.
			String messageString = (String) item.getValue();
			String[] arr = messageString.split("::");
			// The read flag is the last field (a call message has two more before it).
			if (arr[arr.length - 1].equals("0")) {
				count++;
			}
		}
		return count;
	}

	public synchronized ArrayList<String> getMessagesByType(String msgType) {
		ArrayList<String> pushMsgList = new ArrayList<String>();
		Map<String, ?> msgList = preferences.getAll();
		for (Entry<String, ?> item : msgList.entrySet()) {
			if (item.getKey().equals("first") || item.getKey().equals("last")) {
				continue;
			}
			String messageString = (String) item.getValue();
			String[] arr = messageString.split("::");
			// A value with fewer than four "::" fields throws ArrayIndexOutOfBoundsException here.
			String type = arr[3];
			// "all" returns every message, any other value keeps an exact type match, and "other"
			// also keeps everything that is neither FaceDetection nor VideoMotion; the list
			// follows getAll's iteration order.
			if (msgType.equals("all") || type.equals(msgType)) {
				pushMsgList.add(messageString);

			} else if (msgType.equals("other")) {
				if (!type.equals("FaceDetection") && !type.equals("VideoMotion"))
					pushMsgList.add(messageString);
			}
		}
		return pushMsgList;
	}

	public synchronized void deleteByChannel(int channelId) {
		SharedPreferences.Editor editor = preferences.edit();
		Map<String, ?> data = preferences.getAll();
		for (Entry<String, ?> item : data.entrySet()) {
			if (item.getKey().equals("first") || item.getKey().equals("last")) {
				continue;
			}
			String messageString = (String) item.getValue();
			String[] arr = messageString.split("::");
			// A channel field that is not an integer makes parseInt throw, which stops the loop
			// after the removals already committed.
			int id = Integer.parseInt(arr[1]);
			if (id != channelId) {
				continue;
			}
			// Each matching key is committed on its own, so messages already removed stay removed
			// even if a later step throws.
			editor.remove(item.getKey());
			editor.commit();

			String time = arr[4];
			String category = arr[5];
			String packName = context.getPackageName();
			// The substring keeps the leading dot, so a package "a.b.app" gives ".app" and the
			// path "sdcard/.app/pushImage/..."; a missing pushId makes the concatenation insert
			// the text "null".
			String packName2 = packName.substring(packName.lastIndexOf("."));
			SharedPreferences perferences = context.getSharedPreferences(
					"demoDevice", Context.MODE_PRIVATE);
			String pushId = perferences.getString("pushId", null);
			FileUtil2.deleteDirectory("sdcard/" + packName2 + "/pushImage/"
					+ pushId + "/" + category + "/"
					+ FileNameUtility.formatDate(time, "yyyy-MM-dd HH:mm:ss")
					+ "/");
			// This removes the whole category directory under the storage path, not just the files
			// of this one message.
			FileUtil2.deleteDirectory(FileUtil2.getStoragePath(context)
					+ category + "/");

		}
	}

	public synchronized void removeOldest() {
		int firstIndex = preferences.getInt("first", 0);
		int lastIndex = preferences.getInt("last", 0);
		SharedPreferences.Editor editor = preferences.edit();
		Map<String, ?> data = preferences.getAll();
		// Runs only when the snapshot has at least 52 entries, and that count includes the "first"
		// and "last" keys when they exist.
		if (data.size() < 52) {
			return;
		}
		Log.d("C2DM", "over count");
		// Find the oldest stored message index
		while (true) {
			if (data.containsKey(String.valueOf(firstIndex))) {
				break;
			}
			// Example: with first=3, last=9 and no key "3" but a key "4", the search stops at 4;
			// if no index up to last exists, firstIndex ends at last+1 and the lookup below
			// returns null.
			firstIndex++;
			if (firstIndex > lastIndex) {
				break;
			}
		}
		String message = (String) data.get(String.valueOf(firstIndex));
		if (message != null) {
			String[] arr = message.split("::");
			String time = arr[4];
			String category = arr[5];
			String packName = context.getPackageName();
			String packName2 = packName.substring(packName.lastIndexOf("."));
			SharedPreferences perferences = context.getSharedPreferences(
					"demoDevice", Context.MODE_PRIVATE);
			String pushId = perferences.getString("pushId", null);
			FileUtil2.deleteDirectory("sdcard/" + packName2 + "/pushImage/"
					+ pushId + "/" + category + "/"
					+ FileNameUtility.formatDate(time, "yyyy-MM-dd HH:mm:ss")
					+ "/");
			editor.remove(String.valueOf(firstIndex));
			// "first" moves to one past the removed index, so the next call starts its search from
			// there.
			editor.putInt("first", firstIndex + 1);
			editor.commit();
		} else {
			Log.d("C2DM", "delete push msg error");
		}
	}

	public synchronized void deleteByType(String msgType) {
		Map<String, ?> data = preferences.getAll();
		SharedPreferences.Editor editor = preferences.edit();
		// The loop walks the getAll snapshot, so removing keys through the editor does not disturb
		// the iteration; the filter matches the one in getMessagesByType, but no image directories
		// are deleted here.
		for (Iterator<? extends Entry<String, ?>> iterator = data.entrySet().iterator(); iterator
				.hasNext();) {
			Entry<String, ?> entry = iterator.next();
			if (entry.getKey().equals("first") || entry.getKey().equals("last")) {
				continue;
			}
			String messageString = (String) entry.getValue();
			String[] arr = messageString.split("::");
			String type = arr[3];
			if (msgType.equals("all") || type.equals(msgType)) {
				editor.remove(entry.getKey());
				editor.commit();
			} else if (msgType.equals("other")) {
				if (!type.equals("FaceDetection")
						&& !type.equals("VideoMotion")) {
					editor.remove(entry.getKey());
					editor.commit();
				}
			}
		}
	}
}

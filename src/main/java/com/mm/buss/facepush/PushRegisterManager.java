package com.mm.buss.facepush;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.buss.c2dm.C2DMBaseReceiver;
import com.mm.buss.config2.AppSettings;
import com.mm.data.PushConfig;
import com.mm.data.SimpleConfig;

import java.util.ArrayList;
import java.util.HashMap;

import push.PushTransport;

/**
 * The app's push registration (registration id from the push transport, kept as
 * C2DMBaseReceiver keeps it) and the push subscriptions set on devices through PushSubscriber.
 * Door stations subscribe their call and alarm events ("Cfg" form, cancelled by a subscription with
 * no events); the other devices the events picked on the push page, cancelled by deleting it.
 */
public class PushRegisterManager {
	/** A registration id is asked for again after 30 days. */
	private static final long REGISTRATION_LIFE = 2592000000L;

	private static PushRegisterManager instance;

	public static synchronized PushRegisterManager getInstance() {
		if (instance == null) {
			instance = new PushRegisterManager();
		}
		return instance;
	}

	/** The registration id, asked for anew when forced, missing or old; null when none is given. */
	public String getRegisterId(Context context, boolean forceUpdate) {
		// These are the same preferences file and keys that C2DMBaseReceiver writes.
		SharedPreferences prefs = context.getSharedPreferences(C2DMBaseReceiver.PREFS, 0);
		String id = prefs.getString("dm_registration", null);
		// A stored id without "time" reads as 0, so it counts as old. An id gets older than 30
		// days (2,592,000,000 ms) once now minus time exceeds that.
		if (forceUpdate || id == null || System.currentTimeMillis() - prefs.getLong("time", 0) > REGISTRATION_LIFE) {
			id = PushTransport.register(context, AppSettings.getInstance().getProjectNumber());
			// A failed request returns null but leaves the old id stored, so isRegistered can
			// still be true.
			if (id != null) {
				C2DMBaseReceiver.saveRegistrationId(context, id);
			}
		}
		return id;
	}

	public String register(Context context, boolean forceUpdate) {
		return getRegisterId(context, forceUpdate);
	}

	public String register(Context context) {
		return getRegisterId(context, false);
	}

	/** The registration id that devices know: the one the push transport was last asked for. */
	public String getPushConfig(Context context, boolean forceUpdate) {
		// This can start a registration request, just like getRegisterId.
		return getRegisterId(context, forceUpdate);
	}

	public boolean isRegistered(Context context) {
		// Only checks that an id is present, not its age, and makes no request.
		return context.getSharedPreferences(C2DMBaseReceiver.PREFS, 0).getString("dm_registration", null) != null;
	}

	public String getPushToken() {
		return AppSettings.getInstance().getApiKey();
	}

	public String getPushServer() {
		// The server is the default held by a new PushConfig.
		return new PushConfig().pushUrl;
	}

	private PushConfig buildConfig(String registrationId, String packageName, long validity, HashMap<String, ArrayList<Integer>> events,
			String uid, String token) {
		PushConfig config = new PushConfig();
		config.registrationId = registrationId;
		config.packageName = packageName;
		config.expireTime = validity;
		config.idMap = events;
		// The caller's uid travels as the collapse key.
		config.collapseKey = uid;
		config.token = token;
		// Account and sender id are both the project number.
		config.account = AppSettings.getInstance().getProjectNumber();
		config.senderId = AppSettings.getInstance().getProjectNumber();
		return config;
	}

	/** Subscribes the events (code -> channels) picked on the push page for validity ms. */
	public boolean subscribe(long loginHandle, String registrationId, long validity, HashMap<String, ArrayList<Integer>> events,
			String uid, String token) {
		// True only when the subscriber returns 0. The picked-events form sends no package name.
		return PushSubscriber.getInstance().subscribe(loginHandle,
				buildConfig(registrationId, null, validity, events, uid, token)) == 0;
	}

	/**
	 * Subscribes a door station's events; an empty map with a short validity cancels. The request
	 * has no field for the device's name.
	 */
	public boolean updateSubscription(long loginHandle, String registrationId, String packageName, long validity,
			HashMap<String, ArrayList<Integer>> events, String uid, String name) {
		// The token always comes from getPushToken, whatever the caller holds. name is not sent.
		PushConfig config = buildConfig(registrationId, packageName, validity, events, uid, getPushToken());
		// Door station subscriptions are retried twice; the picked-events form is not.
		config.retryCount = 2;
		return PushSubscriber.getInstance().subscribe(loginHandle, config) == 0;
	}

	public boolean setPushSubscription(long loginHandle, String registrationId, String packageName, long validity,
			HashMap<String, ArrayList<Integer>> events, String uid, String name) {
		return updateSubscription(loginHandle, registrationId, packageName, validity, events, uid, name);
	}

	public boolean sendPushRequest(long loginHandle, String registrationId, String packageName, long validity,
			HashMap<String, ArrayList<Integer>> events, String uid, String name) {
		return updateSubscription(loginHandle, registrationId, packageName, validity, events, uid, name);
	}

	/** A door station added by smart config: all its events, the device known by its address (serial). */
	public boolean subscribe(long loginHandle, String registrationId, String packageName, long validity, String token,
			String name, String address) {
		// The device's address stands in for the uid.
		PushConfig config = buildConfig(registrationId, packageName, validity, getDefaultEventMap(), address, token);
		config.retryCount = 2;
		return PushSubscriber.getInstance().subscribe(loginHandle, config) == 0;
	}

	/** Deletes the subscription of this registration id from the device. */
	public boolean cancelPush(long loginHandle, String registrationId) {
		SimpleConfig config = new SimpleConfig();
		// The registration id is the label that identifies which subscription to delete.
		config.label = registrationId;
		return PushSubscriber.getInstance().unsubscribe(loginHandle, config) == 0;
	}

	/**
	 * Called once devices are subscribed anew or cancelled. Nothing is kept per device beside the
	 * push items, which the callers rewrite themselves.
	 */
	public void unbindDevices(Context context, ArrayList<Integer> deviceIds) {
	}

	/** A door station's events: calls not answered and local alarms, of every room. */
	public HashMap<String, ArrayList<Integer>> getDefaultEventMap() {
		HashMap<String, ArrayList<Integer>> events = new HashMap<String, ArrayList<Integer>>();
		// A null channel list means every room, so readers of these maps must accept null values.
		events.put("CallNoAnswered", null);
		events.put("AlarmLocal", null);
		return events;
	}

	public HashMap<String, ArrayList<Integer>> buildDefaultMap() {
		return getDefaultEventMap();
	}

	public HashMap<String, ArrayList<Integer>> getAllPushChannels() {
		return getDefaultEventMap();
	}

	/** The same events for one room (the room number as stored, 0-based). */
	public HashMap<String, ArrayList<Integer>> getEventMapByRoom(String room) {
		HashMap<String, ArrayList<Integer>> events = getDefaultEventMap();
		// Only the values of existing keys are replaced, so changing the map while iterating
		// keySet does not throw.
		for (String code : events.keySet()) {
			ArrayList<Integer> rooms = new ArrayList<Integer>();
			// The room is trimmed and parsed: " 3" becomes [3], and a non-numeric room throws
			// NumberFormatException.
			rooms.add(Integer.valueOf(room.trim()));
			events.put(code, rooms);
		}
		return events;
	}

	public HashMap<String, ArrayList<Integer>> buildChannelMap(String room) {
		return getEventMapByRoom(room);
	}

	public HashMap<String, ArrayList<Integer>> getPushChannels(String room) {
		return getEventMapByRoom(room);
	}
}

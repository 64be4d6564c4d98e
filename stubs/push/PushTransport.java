package push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the platform's push transport (C2DM), which can't be had here. It works as the
 * platform did, in this process only:
 *   register(context, sender)  gives the app (context's package) a registration id and broadcasts it
 *                              to the app: action REGISTRATION, extra "registration_id" (or "error"
 *                              for an empty sender); returns the id, or null
 *   unregister(context)        drops it and broadcasts REGISTRATION with extra "unregistered"
 *   registrationId(context)    the app's current id, or null
 *   send(registrationId, data) delivers a message to the app holding the id: a RECEIVE broadcast
 *                              whose extras are data; false when no app holds the id
 * The broadcasts are sent to the app's package, with no category.
 */
public final class PushTransport {
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private static final Map<String, Context> apps = new HashMap<String, Context>();
	private static final Map<String, String> ids = new HashMap<String, String>();

	private PushTransport() {
	}

	public static String register(Context context, String sender) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// This and the other broadcasts here carry no category, unlike C2DM, which sets the app's
		// package as one; a receiver filter listing that category still matches.
		Intent intent = new Intent(REGISTRATION).setPackage(app.getPackageName());
		String id = null;
		if (sender == null || sender.trim().isEmpty()) {
			intent.putExtra("error", "INVALID_SENDER");
		} else {
			synchronized (PushTransport.class) {
				id = ids.get(app.getPackageName());
				if (id == null) {
					id = UUID.randomUUID().toString();
					ids.put(app.getPackageName(), id);
				}
				apps.put(id, app);
			}
			intent.putExtra("registration_id", id);
		}
		app.sendBroadcast(intent);
		return id;
	}

	public static void unregister(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		synchronized (PushTransport.class) {
			String id = ids.remove(app.getPackageName());
			if (id != null) {
				apps.remove(id);
			}
		}
		app.sendBroadcast(new Intent(REGISTRATION).setPackage(app.getPackageName()).putExtra("unregistered", app.getPackageName()));
	}

	public static synchronized String registrationId(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return ids.get(app.getPackageName());
	}

	public static boolean send(String registrationId, Bundle data) {
		Context app;
		synchronized (PushTransport.class) {
			app = registrationId == null ? null : apps.get(registrationId);
		}
		if (app == null) {
			return false;
		}
		Intent intent = new Intent(RECEIVE).setPackage(app.getPackageName());
		if (data != null) {
			intent.putExtras(data);
		}
		app.sendBroadcast(intent);
		return true;
	}
}

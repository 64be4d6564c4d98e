package com.mm.buss.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Receives the push transport's broadcasts (declared in the manifest). A registration id is kept in
 * the preferences "com.google.android.c2dm" ("dm_registration", and "time" when it was given); a
 * message goes to onMessage of the app's receiver class, set at start with setReceiverClassName.
 */
public class C2DMBaseReceiver extends BroadcastReceiver {
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String PREFS = "com.google.android.c2dm";

	/**
	 * This is static, so it has to be set again in every process before messages can be
	 * dispatched.
	 */
	private static String receiverClassName;

	public static void setReceiverClassName(String className) {
		receiverClassName = className;
	}

	public static void saveRegistrationId(Context context, String registrationId) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, 0).edit();
		// Null removes the id together with its time, so getRegisterId treats it as missing.
		if (registrationId == null) {
			editor.remove("dm_registration").remove("time");
		} else {
			editor.putString("dm_registration", registrationId).putLong("time", System.currentTimeMillis());
		}
		// commit writes synchronously, so the id is stored before onReceive returns.
		editor.commit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (REGISTRATION.equals(intent.getAction())) {
			// A registration id wins over "unregistered". A registration intent with neither extra
			// changes nothing.
			if (intent.getStringExtra("registration_id") != null) {
				saveRegistrationId(context, intent.getStringExtra("registration_id"));
			} else if (intent.getStringExtra("unregistered") != null) {
				saveRegistrationId(context, null);
			}
		} else if (RECEIVE.equals(intent.getAction())) {
			// A subclass declared in the manifest handles the message itself. The base receiver
			// hands it to a new instance of the configured class, and drops it while no class name
			// is set.
			if (getClass() != C2DMBaseReceiver.class) {
				onMessage(context, intent);
			} else if (receiverClassName != null) {
				try {
					((C2DMBaseReceiver) Class.forName(receiverClassName).newInstance()).onMessage(context, intent);
				} catch (ReflectiveOperationException e) {
					// Reflection failures are rethrown unchecked, so a wrong class name fails
					// loudly instead of losing messages.
					throw new IllegalStateException("push receiver " + receiverClassName, e);
				}
			}
		}
	}

	/** A push message; its fields are the intent's extras. */
	protected void onMessage(Context context, Intent intent) {
	}
}

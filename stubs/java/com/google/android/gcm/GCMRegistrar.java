/*
 * Stand-in for Google's GCM client library (com.google.android.gcm), which no registry serves.
 * No push service is here: register() obtains no id, so getRegistrationId() answers "" until an
 * id is stored. The id and the on-server flag live in SharedPreferences ("gcm_stub": "regId",
 * "onServer"), where a test can put an id itself.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gcm_stub", Context.MODE_PRIVATE);
	}

	/**
	 * Both checks are empty here, while the GCM library throws when the device or manifest cannot
	 * support GCM.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}

	public static void onDestroy(Context context) {
	}
}

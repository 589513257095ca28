/*
 * Posts the push registration id and manages one wake lock for push messages. register marks the
 * id as known to the server through GCMRegistrar only after the post returns without error, so the
 * flag reflects a completed post. acquireWakeLock and releaseWakeLock share the one wakeLock
 * field, so at most one lock from this object is held at a time.
 */
package com.syvoto.dailydevotional;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The application: registers the push id on the server and wakes the device for push messages.
 */
public class Controller extends Application {

	/**
	 * Null until acquireWakeLock runs, and null again after releaseWakeLock; it holds at most one
	 * lock.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * Posts regId to the server's gcm/register and, once the server has answered, records that
	 * this device is registered there. Runs the request on the calling thread.
	 */
	public void register(Context context, String regId) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(
					"http://api.contohkarya.example/api.renungan.harian/index.php/gcm/register");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("regId", regId));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// BasicResponseHandler throws on a status of 300 or more, so a refused post skips the
			// next line and leaves the on-server flag unset.
			httpclient.execute(httppost, new BasicResponseHandler());
			GCMRegistrar.setRegisteredOnServer(context, true);
		} catch (Exception e) {
			Log.e("Controller", "register failed: " + e.getMessage());
		}
	}

	public void acquireWakeLock(Context context) {
		// Releasing first means a second acquire doesn't leave the earlier lock held and
		// unreachable.
		releaseWakeLock();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "dailydevotional:wakelock");
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}

/*
 * Fetches a URL on the calling thread and parses the UTF-8 body as one JSON object. Callers get
 * null on any failure and must check for it.
 */
package com.syvoto.dailydevotional;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Fetches url and parses its body. Returns null when the server can't be reached or the body
	 * is not a JSON object.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try {
			return new JSONObject(EntityUtils.toString(new DefaultHttpClient()
					.execute(new HttpGet(url)).getEntity(), "UTF-8"));
		} catch (Exception e) {
			Log.e("JSONParser", url + ": " + e);
			return null;
		}
	}
}

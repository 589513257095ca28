/*
 * Runs once per app open and never shows a screen. It updates the open count in rateShared, starts
 * ListDaily with that count as the "opened" extra, and finishes itself.
 */
package com.syvoto.dailydevotional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The launcher: counts this open for the rate prompt and hands the count to ListDaily.
 */
public class Launcher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences rateShared = getSharedPreferences("rateShared",
				Context.MODE_PRIVATE);
		new RateUsActivity(rateShared);
		Intent in = new Intent(this, ListDaily.class);
		in.putExtra("opened", rateShared.getString(RateUsActivity.Shared, "1"));
		startActivity(in);
		finish();
	}
}

/*
 * Keeps a counter as a string under one key in the given SharedPreferences, and each construction
 * bumps it once by calling Rate.
 */
package com.syvoto.dailydevotional;

import android.content.SharedPreferences;

public class RateUsActivity {
	
    public static final String Shared = "sharedKey";
    SharedPreferences shared_;
    String str_count;
	
	public RateUsActivity(SharedPreferences sh_){
		shared_ = sh_;
		Rate();
	}
	
	// Increments the stored counter (starting at 1) and returns the new value.
	public String Rate(){
		int count = 0;
		String _count_str = "0";
		if (shared_.contains(Shared)) {
			// The count is stored as text, so it is parsed back; a "0" left by noShow makes this
			// return "1".
			count = Integer.parseInt(shared_.getString(Shared, "")) + 1;
			_count_str = Integer.toString(count);
		}else{
			count++;
			_count_str = Integer.toString(count);
		}
		SharedPreferences.Editor editor = shared_.edit();
		editor.putString(Shared, Integer.toString(count));
		editor.commit();
		return _count_str;	
	}
	
	public void noShow(){
		SharedPreferences.Editor editor = shared_.edit();
		editor.putString(Shared, "0");
		editor.commit();
	}
	
	public void neverShow(){
		SharedPreferences.Editor editor = shared_.edit();
		// After this, the next Rate call returns "1001".
		editor.putString(Shared, "1000");
		editor.commit();
	}

}

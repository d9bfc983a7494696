/*
 * Reads the front light mode from shared preferences and falls back to OFF when the key is absent.
 */
package com.torrovia.doorbellphone.device;

import android.content.SharedPreferences;

/**
 * 前面灯光的模式
 */
public enum FrontLightMode {
	
	ON, AUTO, OFF;
	
	private static FrontLightMode fromName (final String name) {
		// A stored name that matches no constant makes valueOf throw IllegalArgumentException.
		return name == null ? OFF : valueOf (name);
	}
	
	public static FrontLightMode readPref (final SharedPreferences prefs) {
		return fromName (prefs.getString ("preferences_front_light_mode", null));
	}
	
	
}

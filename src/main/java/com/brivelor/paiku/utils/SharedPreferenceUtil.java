/*
 * Typed save and get pairs for boolean, String, int and long, all sharing one SharedPreferences
 * instance cached in a static field.
 */
package com.brivelor.paiku.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivelor.paiku.controller.App;

/**
 * Wraps the private "config" preferences file. Each call fetches the file on first use, so
 * the App must be created before any call.
 */
public class SharedPreferenceUtil {

	/**
	 * Null until the first call of any method, then reused by all of them.
	 */
	private static SharedPreferences sp;

	public static void saveBoolean(String key, boolean value) {
		if (sp == null)
			sp = App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		// apply() updates the in-memory values at once and writes to disk asynchronously, so a get
		// right after sees the new value even while the write is pending.
		sp.edit().putBoolean(key, value).apply();
	}
	public static boolean getBoolean(String key, boolean value){
		if (sp == null)
			sp = App.getContext().getSharedPreferences("config",
					Context.MODE_PRIVATE);
		// The second argument is the default returned when the key is absent; reading a key stored
		// with another type throws ClassCastException.
		return sp.getBoolean(key, value);
	}

	public static void saveString(String key, String value) {
		if (sp == null)
			sp = App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		sp.edit().putString(key, value).apply();
	}

	public static String getString(String key, String value){
		if (sp == null)
			sp = App.getContext().getSharedPreferences("config",
					Context.MODE_PRIVATE);
		return sp.getString(key, value);
	}
	
	public static void saveInt(String key, int value) {
		if (sp == null)
			sp = App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).apply();
	}
	
	public static int getInt(String key, int value){
		if (sp == null)
			sp = App.getContext().getSharedPreferences("config",
					Context.MODE_PRIVATE);
		return sp.getInt(key, value);
	}
	
	public static void saveLong(String key, long value) {
		if (sp == null)
			sp = App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		sp.edit().putLong(key, value).apply();
	}
	
	public static long getLong(String key, long value){
		if (sp == null)
			sp = App.getContext().getSharedPreferences("config",
					Context.MODE_PRIVATE);
		return sp.getLong(key, value);
	}
}

/*
 * Keeps boolean flags in a private SharedPreferences file picked by name; getInstance opens it,
 * saveBoolean writes a key and getBoolean reads it back.
 */
package com.ralsarex.mobile72.hjnew.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags kept in the named SharedPreferences file.
 */
public class PreferenceUtil {

	private final SharedPreferences mPreferences;

	private PreferenceUtil(SharedPreferences preferences) {
		mPreferences = preferences;
	}

	public static PreferenceUtil getInstance(Context context, String name) {
		return new PreferenceUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	public void saveBoolean(String key, boolean value) {
		// commit writes synchronously and blocks until the value is stored.
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}
}

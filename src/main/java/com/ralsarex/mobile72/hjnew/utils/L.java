package com.ralsarex.mobile72.hjnew.utils;

import android.util.Log;

/**
 * Logging shorthand. The tag is a String as given, a Class's simple name, or the simple class name
 * of any other object (usually the caller's this).
 */
public class L {

	private static String tag(Object tag) {
		if (tag instanceof String) {
			return (String) tag;
		}
		if (tag instanceof Class) {
			return ((Class<?>) tag).getSimpleName();
		}
		return tag == null ? "null" : tag.getClass().getSimpleName();
	}

	public static void d(Object tag, String msg) {
		Log.d(tag(tag), msg);
	}

	public static void i(Object tag, String msg) {
		Log.i(tag(tag), msg);
	}

	public static void w(Object tag, String msg) {
		Log.w(tag(tag), msg);
	}

	public static void e(Object tag, String msg) {
		Log.e(tag(tag), msg);
	}

	public static void e(Object tag, Throwable e) {
		Log.e(tag(tag), String.valueOf(e), e);
	}
}

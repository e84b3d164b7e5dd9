/*
 * Both overloads show a short toast at once: one takes a string resource id, the other ready text.
 */
package com.ralsarex.mobile72.hjnew.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class UIUtilities {

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}

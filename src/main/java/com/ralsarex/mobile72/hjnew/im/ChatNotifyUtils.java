package com.ralsarex.mobile72.hjnew.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.utils.PreferencesService;

/**
 * Chat notification settings.
 */
public class ChatNotifyUtils {

	private static final String PREFS = "chat_notify";

	/**
	 * On the first login of an account, turns message notification on with its defaults: sound on,
	 * vibration off. Later logins keep what the user chose. context may be null (no screen on top).
	 */
	public static void setDefaultSettings(Context context, String accountName) {
		if (context == null) {
			context = SchoolApp.getInstance();
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.getBoolean(accountName, false)) {
			PreferencesService.saveSoundState(context, true);
			PreferencesService.saveShakeState(context, false);
			prefs.edit().putBoolean(accountName, true).commit();
		}
	}
}

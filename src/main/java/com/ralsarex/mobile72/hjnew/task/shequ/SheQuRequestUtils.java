/*
 * Packs the login fields of a community request into a Bundle, with the password passed through
 * Utilities.md5 and the user type as text.
 */
package com.ralsarex.mobile72.hjnew.task.shequ;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.utils.Utilities;

/**
 * Builds the parameters of the community (shequ) requests.
 */
public class SheQuRequestUtils {

	public static Bundle createOAuthParams(String username, String password, int userType) {
		Bundle params = new Bundle();
		params.putString("username", username);
		params.putString("password", Utilities.md5(password));
		params.putString("usertype", String.valueOf(userType));
		return params;
	}
}

/*
 * Parses an auth error message from the chat server into its code and text through
 * MessageIn.parse, which reports malformed JSON as a JSONException.
 */
package com.ralsarex.mobile72.hjnew.im.bean;

import org.json.JSONException;

/**
 * {"type":"error","errorCode":403,"errorMessage":"..."}; 403 means the token was refused.
 */
public class AuthError extends MessageIn {

	private int errorCode;
	private String errorMessage;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErroMessage() {
		return errorMessage;
	}

	public static AuthError fromJson_2(String json) throws JSONException {
		return parse(json, AuthError.class);
	}
}

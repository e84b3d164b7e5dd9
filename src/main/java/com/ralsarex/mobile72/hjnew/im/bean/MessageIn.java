package com.ralsarex.mobile72.hjnew.im.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

/**
 * A message from the chat server. Every one is a JSON object whose "type" names its kind.
 */
public class MessageIn {

	private String type;

	public String getType() {
		return type;
	}

	public static MessageIn fromJson(String json) throws JSONException {
		return parse(json, MessageIn.class);
	}

	/**
	 * Malformed JSON is reported as a JSONException, the exception the callers catch.
	 */
	static <T> T parse(String json, Class<T> clazz) throws JSONException {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (JsonParseException e) {
			throw new JSONException(String.valueOf(e.getMessage()));
		}
	}
}

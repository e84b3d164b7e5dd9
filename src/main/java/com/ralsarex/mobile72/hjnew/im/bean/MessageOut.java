package com.ralsarex.mobile72.hjnew.im.bean;

import com.google.gson.Gson;

/**
 * A message to the chat server. Every one is a JSON object whose "action" names its kind.
 */
public class MessageOut {

	protected String action;

	public static String json(MessageOut out) {
		return new Gson().toJson(out);
	}
}

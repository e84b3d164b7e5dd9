package com.ralsarex.mobile72.hjnew.im.bean;

import org.json.JSONException;

/**
 * {"type":"status","id":1,"status":1}: a contact went on or off line.
 */
public class Status extends MessageIn {

	public static Status fromJson_2(String json) throws JSONException {
		return parse(json, Status.class);
	}
}

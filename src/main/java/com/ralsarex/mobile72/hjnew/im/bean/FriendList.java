/*
 * Parses the server's friend list into its friends and class friends, each a list of Contact
 * filled by Gson.
 */
package com.ralsarex.mobile72.hjnew.im.bean;

import org.json.JSONException;

import java.util.List;

/**
 * {"type":"friends","friends":[contact...],"classFriends":[contact...]}.
 */
public class FriendList extends MessageIn {

	/**
	 * A key missing from the JSON leaves its list null, not empty.
	 */
	private List<Contact> friends;
	private List<Contact> classFriends;

	public List<Contact> getFriends() {
		return friends;
	}

	public List<Contact> getClassFriends() {
		return classFriends;
	}

	public static FriendList fromJson_2(String json) throws JSONException {
		return parse(json, FriendList.class);
	}
}

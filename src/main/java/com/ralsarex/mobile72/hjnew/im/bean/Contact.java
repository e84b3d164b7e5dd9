/*
 * Holds one chat user, filled either by Gson from server JSON (as inside FriendList and
 * NewMessage) or from a row of the contacts table by fromCursor.
 */
package com.ralsarex.mobile72.hjnew.im.bean;

import android.database.Cursor;

import java.io.Serializable;

/**
 * A chat user: {"id":1,"name":"...","type":1,"status":1,"groupId":0,"groupName":"...",
 * "avatarUrl":"..."}. contactType is only stored locally: 1 friend, 2 class friend.
 */
public class Contact implements Serializable {

	private long id;
	private String name;
	private int type;
	private int status;
	private long groupId;
	private String groupName;
	private String avatarUrl;
	/**
	 * The server JSON described above has no such key, so Gson leaves it 0; fromCursor fills it
	 * from contact_type.
	 */
	private int contactType;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public long getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getContactType() {
		return contactType;
	}

	/**
	 * Reads the current row of a Ws.ContactTable cursor.
	 */
	public static Contact fromCursor(Cursor c) {
		// The cursor must already sit on a row and include all eight columns read here, since
		// getColumnIndex returns -1 for a missing one. The table's _id and account_name are not
		// read.
		Contact contact = new Contact();
		contact.id = c.getLong(c.getColumnIndex("id"));
		contact.name = c.getString(c.getColumnIndex("name"));
		contact.type = c.getInt(c.getColumnIndex("type"));
		contact.status = c.getInt(c.getColumnIndex("status"));
		contact.groupId = c.getLong(c.getColumnIndex("group_id"));
		contact.groupName = c.getString(c.getColumnIndex("group_name"));
		contact.avatarUrl = c.getString(c.getColumnIndex("avatar_url"));
		contact.contactType = c.getInt(c.getColumnIndex("contact_type"));
		return contact;
	}
}

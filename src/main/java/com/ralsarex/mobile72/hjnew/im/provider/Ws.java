package com.ralsarex.mobile72.hjnew.im.provider;

import android.net.Uri;

/**
 * Contract of the chat store served by ChatProvider.
 */
public final class Ws {

	public static final String AUTHORITY = "com.ralsarex.mobile72.hjnew.im";

	/**
	 * Chat messages: _id, account_name, buddy_id (the other user, or the group), chat_type (0 one
	 * user, 1 group), sender_id, sender_name, body, type (1 text, 2 audio "seconds,path", 3 picture,
	 * 4 homework, 5 notice), is_inbound (1 received, 0 sent), outbound_status (0 sending, 1 sent,
	 * -1 failed), sendsmstype, sent_time, received_time. Items are CONTENT_URI/_id.
	 */
	public static final class MessageTable {
		public static final String TABLE = "messages";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
	}

	/**
	 * One row per account_name, buddy_id and chat_type, kept by the store from its last message:
	 * _id, account_name, buddy_id, chat_type, user_id (sender), msg_id, msg_body, msg_type,
	 * msg_is_inbound, msg_outbound_status, msg_sent_time, msg_receive_time, and unread_count (received
	 * messages, set back to 0 by the reader).
	 */
	public static final class ThreadTable {
		public static final String TABLE = "threads";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
	}

	/**
	 * The chat friends: _id, account_name, id, name, type, status, group_id, group_name, avatar_url,
	 * contact_type (1 friend, 2 class friend).
	 */
	public static final class ContactTable {
		public static final String TABLE = "contacts";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
	}
}

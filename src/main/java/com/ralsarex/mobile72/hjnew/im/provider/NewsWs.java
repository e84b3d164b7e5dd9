package com.ralsarex.mobile72.hjnew.im.provider;

import android.net.Uri;

/**
 * Contract of the pushed news, in the same store and with the columns of Ws.MessageTable and
 * Ws.ThreadTable; buddy_id is the subscription id, type the news msgtype and body the pushed JSON.
 */
public final class NewsWs {

	public static final class MessageTable {
		public static final String TABLE = "news_messages";
		public static final Uri CONTENT_URI = Uri.parse("content://" + Ws.AUTHORITY + "/" + TABLE);
	}

	public static final class ThreadTable {
		public static final String TABLE = "news_threads";
		public static final Uri CONTENT_URI = Uri.parse("content://" + Ws.AUTHORITY + "/" + TABLE);
	}
}

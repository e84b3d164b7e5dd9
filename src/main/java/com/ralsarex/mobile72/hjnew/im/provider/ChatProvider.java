/*
 * Serves five tables from the SQLite file im.db through a ContentProvider: chat messages, chat
 * threads, contacts, news messages and news threads. Each call maps its Uri to a match code; half
 * of that code indexes both TABLES and URIS, and its parity tells a whole table from one row by
 * _id. A write that changes rows notifies its table's Uri. A change to a messages table also
 * notifies its threads table, because SQL triggers keep each thread row holding its conversation's
 * last message and unread count.
 */
package com.ralsarex.mobile72.hjnew.im.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Serves the tables of Ws and NewsWs from one SQLite database. Triggers keep each thread row up to
 * date with the last message of its conversation and count the received ones as unread.
 */
public class ChatProvider extends ContentProvider {

	/**
	 * URIS and TABLES share one order. notifyChange relies on each threads entry directly
	 * following its messages entry, and MESSAGES and NEWS_MESSAGES are indexes into this order.
	 */
	private static final Uri[] URIS = { Ws.MessageTable.CONTENT_URI, Ws.ThreadTable.CONTENT_URI,
			Ws.ContactTable.CONTENT_URI, NewsWs.MessageTable.CONTENT_URI, NewsWs.ThreadTable.CONTENT_URI };
	private static final String[] TABLES = { Ws.MessageTable.TABLE, Ws.ThreadTable.TABLE, Ws.ContactTable.TABLE,
			NewsWs.MessageTable.TABLE, NewsWs.ThreadTable.TABLE };
	private static final int MESSAGES = 0, NEWS_MESSAGES = 3;

	/** Matches TABLES[i] as 2 * i and one of its rows as 2 * i + 1. */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// For example, "threads" at index 1 gets code 2 for the whole table and 3 for threads/<n>;
		// match / 2 gives back index 1.
		for (int i = 0; i < TABLES.length; i++) {
			MATCHER.addURI(Ws.AUTHORITY, TABLES[i], 2 * i);
			MATCHER.addURI(Ws.AUTHORITY, TABLES[i] + "/#", 2 * i + 1);
		}
	}

	private DBHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new DBHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = match(uri);
		// The cursor watches the table Uri, which is the only kind of Uri notifyChange ever sends.
		Cursor c = mHelper.getReadableDatabase().query(TABLES[match / 2], projection, where(match, selection),
				whereArgs(uri, match, selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), URIS[match / 2]);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insert uses only the table and ignores any _id in the Uri. SQLite returns -1 when the
		// row can't be added, which is reported here as null with no notification.
		int table = match(uri) / 2;
		long id = mHelper.getWritableDatabase().insert(TABLES[table], null, values);
		if (id < 0) {
			return null;
		}
		notifyChange(table);
		return ContentUris.withAppendedId(URIS[table], id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = match(uri);
		int n = mHelper.getWritableDatabase().update(TABLES[match / 2], values, where(match, selection),
				whereArgs(uri, match, selectionArgs));
		if (n > 0) {
			notifyChange(match / 2);
		}
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = match(uri);
		int n = mHelper.getWritableDatabase().delete(TABLES[match / 2], where(match, selection),
				whereArgs(uri, match, selectionArgs));
		if (n > 0) {
			notifyChange(match / 2);
		}
		return n;
	}

	private static int match(Uri uri) {
		int match = MATCHER.match(uri);
		// UriMatcher gives NO_MATCH (-1) for an unknown Uri; failing here keeps a negative index
		// away from TABLES.
		if (match < 0) {
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		return match;
	}

	private static String where(int match, String selection) {
		if (match % 2 == 0) {
			return selection;
		}
		// The caller's selection is wrapped in parentheses so that an OR inside it can't widen the
		// match beyond the one _id: messages/42 with "a=? OR b=?" gives "_id=? AND (a=? OR b=?)".
		return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
	}

	private static String[] whereArgs(Uri uri, int match, String[] selectionArgs) {
		if (match % 2 == 0) {
			return selectionArgs;
		}
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		// The _id goes first to fill the leading ?; messages/42 with args ["x"] gives ["42","x"].
		args[0] = uri.getLastPathSegment();
		if (n > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, n);
		}
		return args;
	}

	/**
	 * A change of messages changes their threads too (through the triggers).
	 */
	private void notifyChange(int table) {
		ContentResolver cr = getContext().getContentResolver();
		cr.notifyChange(URIS[table], null);
		if (table == MESSAGES || table == NEWS_MESSAGES) {
			cr.notifyChange(URIS[table + 1], null);
		}
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, "im.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createChat(db, Ws.MessageTable.TABLE, Ws.ThreadTable.TABLE);
			createChat(db, NewsWs.MessageTable.TABLE, NewsWs.ThreadTable.TABLE);
			db.execSQL("CREATE TABLE " + Ws.ContactTable.TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "account_name TEXT,id INTEGER,name TEXT,type INTEGER,status INTEGER,group_id INTEGER,"
					+ "group_name TEXT,avatar_url TEXT,contact_type INTEGER)");
		}

		private static void createChat(SQLiteDatabase db, String m, String t) {
			db.execSQL("CREATE TABLE " + m + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,account_name TEXT,"
					+ "buddy_id INTEGER,chat_type INTEGER DEFAULT 0,sender_id INTEGER,sender_name TEXT,body TEXT,"
					+ "type INTEGER,is_inbound INTEGER,outbound_status INTEGER DEFAULT 0,sendsmstype INTEGER,"
					+ "sent_time INTEGER,received_time INTEGER)");
			// The UNIQUE constraint gives one thread per account, buddy and chat type, and the
			// insert trigger's INSERT OR IGNORE relies on it.
			db.execSQL("CREATE TABLE " + t + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,account_name TEXT,"
					+ "buddy_id INTEGER,chat_type INTEGER DEFAULT 0,user_id INTEGER,msg_id INTEGER,msg_body TEXT,"
					+ "msg_type INTEGER,msg_is_inbound INTEGER,msg_outbound_status INTEGER,msg_sent_time INTEGER,"
					+ "msg_receive_time INTEGER,unread_count INTEGER DEFAULT 0,"
					+ "UNIQUE(account_name,buddy_id,chat_type))");
			// After each message insert, the trigger creates the thread if it is absent, then
			// overwrites it with this message's fields. unread_count grows only for inbound rows,
			// and msg_receive_time falls back to sent_time when received_time is null. The thread
			// therefore shows the last inserted message, not the one with the newest sent_time.
			db.execSQL("CREATE TRIGGER " + m + "_insert AFTER INSERT ON " + m + " BEGIN "
					+ "INSERT OR IGNORE INTO " + t + "(account_name,buddy_id,chat_type)"
					+ " VALUES(new.account_name,new.buddy_id,new.chat_type);"
					+ "UPDATE " + t + " SET user_id=new.sender_id,msg_id=new._id,msg_body=new.body,"
					+ "msg_type=new.type,msg_is_inbound=new.is_inbound,msg_outbound_status=new.outbound_status,"
					+ "msg_sent_time=new.sent_time,msg_receive_time=COALESCE(new.received_time,new.sent_time),"
					+ "unread_count=unread_count+(CASE WHEN new.is_inbound=1 THEN 1 ELSE 0 END)"
					+ " WHERE account_name=new.account_name AND buddy_id=new.buddy_id AND chat_type=new.chat_type;"
					+ " END");
			// The status reaches the thread only while this message is still its last one (msg_id
			// matches), so a status change on an older message leaves the thread alone.
			db.execSQL("CREATE TRIGGER " + m + "_status AFTER UPDATE OF outbound_status ON " + m + " BEGIN "
					+ "UPDATE " + t + " SET msg_outbound_status=new.outbound_status WHERE msg_id=new._id"
					+ " AND account_name=new.account_name; END");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

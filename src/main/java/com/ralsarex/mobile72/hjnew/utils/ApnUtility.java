package com.ralsarex.mobile72.hjnew.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * The school's China Mobile APN ("hljxxt.hl") in the system carriers table: whether it exists or is
 * the preferred one, adding it and choosing the preferred APN. Reading and writing that table needs
 * the system's APN permission; without it the calls throw SecurityException.
 */
public class ApnUtility {

	private static final Uri APN_URI = Uri.parse("content://telephony/carriers");

	private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	private static final String YIDONG_APN = "hljxxt.hl";

	private static final String YIDONG_APN_WHERE = "apn like '%" + YIDONG_APN + "%'";

	private static ApnUtility sInstance;

	private final Context mContext;

	private ApnUtility(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized ApnUtility getinstance(Context context) {
		if (sInstance == null) {
			sInstance = new ApnUtility(context);
		}
		return sInstance;
	}

	/**
	 * True when the preferred APN is the school's.
	 */
	public boolean IsCurrentYidongApn() {
		Cursor c = mContext.getContentResolver().query(PREFERRED_APN_URI, new String[] { "apn" }, null,
				null, null);
		if (c == null) {
			return false;
		}
		try {
			return c.moveToFirst() && c.getString(0) != null && c.getString(0).contains(YIDONG_APN);
		} finally {
			c.close();
		}
	}

	public boolean ISYiDongExisted() {
		Cursor c = mContext.getContentResolver().query(APN_URI, new String[] { "_id" }, YIDONG_APN_WHERE,
				null, null);
		if (c == null) {
			return false;
		}
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Adds the school's APN for the SIM's operator and returns its id, or -1 when it was not added.
	 */
	public int AddYidongApn() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String numeric = tm.getSimOperator();
		ContentValues values = new ContentValues();
		values.put("name", "黑龙江校讯通");
		values.put("apn", YIDONG_APN);
		values.put("numeric", numeric);
		if (numeric != null && numeric.length() > 3) {
			values.put("mcc", numeric.substring(0, 3));
			values.put("mnc", numeric.substring(3));
		}
		Uri uri = mContext.getContentResolver().insert(APN_URI, values);
		if (uri == null) {
			return -1;
		}
		return Integer.parseInt(uri.getLastPathSegment());
	}

	/**
	 * Makes the APN with this id the preferred one.
	 */
	public boolean setDefaultApn(int id) {
		ContentValues values = new ContentValues();
		values.put("apn_id", id);
		return mContext.getContentResolver().update(PREFERRED_APN_URI, values, null, null) > 0;
	}

	/**
	 * Makes the first APN that is not the school's the preferred one.
	 */
	public void StopYidongApn() {
		ContentResolver resolver = mContext.getContentResolver();
		Cursor c = resolver.query(APN_URI, new String[] { "_id" }, "not (" + YIDONG_APN_WHERE + ")",
				null, null);
		if (c == null) {
			return;
		}
		try {
			if (c.moveToFirst()) {
				setDefaultApn(c.getInt(0));
			}
		} finally {
			c.close();
		}
	}
}

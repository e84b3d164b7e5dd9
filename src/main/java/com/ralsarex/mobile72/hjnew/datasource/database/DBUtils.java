/*
 * Inserts or replaces one row with SQLiteDatabase.replaceOrThrow and returns the new row id, or
 * NO_ID (-1) when any exception is thrown.
 */
package com.ralsarex.mobile72.hjnew.datasource.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class DBUtils {
	public final static long NO_ID = -1;
	public static long replaceValues(SQLiteDatabase database, String tableName, ContentValues cv) {
		long result = NO_ID;
		try {
			result = database.replaceOrThrow(tableName, null, cv);
		} catch (Exception e) {
		}

		return result;
	}

}

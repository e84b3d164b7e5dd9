package com.ralsarex.mobile72.hjnew.data.utils;

import android.database.Cursor;

/**
 * Reads the current row of a cursor by column name. A name the cursor lacks throws
 * IllegalArgumentException, so a misspelt column fails at once instead of reading column -1.
 */
public class CursorHelper {

    private final Cursor mCursor;

    public CursorHelper(Cursor cursor) {
        mCursor = cursor;
    }

    public String getString(String column) {
        return mCursor.getString(mCursor.getColumnIndexOrThrow(column));
    }

    public int getInt(String column) {
        return mCursor.getInt(mCursor.getColumnIndexOrThrow(column));
    }

    public long getLong(String column) {
        return mCursor.getLong(mCursor.getColumnIndexOrThrow(column));
    }
}

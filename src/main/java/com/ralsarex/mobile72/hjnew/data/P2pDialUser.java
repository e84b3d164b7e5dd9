package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A person that can be called point to point. SchoolDB keeps each one serialized in the
 * P2pDialUser column.
 */
public class P2pDialUser extends BaseData {

    private static final long serialVersionUID = -1317768542806766096L;

    private long id;

    private String name;

    private String tel;

    /**
     * "id", "name" and "tel", all required.
     */
    public static P2pDialUser fromJsonObject(JSONObject json) throws JSONException {
        P2pDialUser user = new P2pDialUser();
        user.id = json.getLong("id");
        user.name = json.getString("name");
        user.tel = json.getString("tel");
        return user;
    }

    /**
     * Reads the serialized user of the current row; null if the blob cannot be read.
     */
    public static P2pDialUser fromCursor(Cursor cursor) {
        return SerializableUtils.formBytes(cursor.getBlob(cursor.getColumnIndexOrThrow("P2pDialUser")));
    }
}

package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of people that can be called point to point. SchoolDB keeps each one serialized in the
 * P2pDialGroup column and its members in p2pdialuser rows.
 */
public class P2pDialGroup extends BaseData {

    private static final long serialVersionUID = 6626263522226154155L;

    private long group_id;

    private String group_name;

    private List<P2pDialUser> list;

    /**
     * "group_id", "group_name" and the members under "group_members", all required, as in the
     * address book's groupList.
     */
    public static P2pDialGroup fromJsonObject(JSONObject json) throws JSONException {
        P2pDialGroup group = new P2pDialGroup();
        group.group_id = json.getLong("group_id");
        group.group_name = json.getString("group_name");
        JSONArray members = json.getJSONArray("group_members");
        int count = members.length();
        group.list = new ArrayList<P2pDialUser>(count);
        for (int i = 0; i < count; i++) {
            group.list.add(P2pDialUser.fromJsonObject(members.getJSONObject(i)));
        }
        return group;
    }

    /**
     * Reads the serialized group of the current row; null if the blob cannot be read.
     */
    public static P2pDialGroup fromCursor(Cursor cursor) {
        return SerializableUtils.formBytes(cursor.getBlob(cursor.getColumnIndexOrThrow("P2pDialGroup")));
    }

    public long getGroup_id() {
        return group_id;
    }

    public List<P2pDialUser> getList() {
        return list;
    }

    public void setList(List<P2pDialUser> list) {
        this.list = list;
    }
}

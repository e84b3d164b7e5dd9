package com.ralsarex.mobile72.hjnew.data.shequ;

import com.ralsarex.mobile72.hjnew.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A community (and chat) user: its id and user type.
 */
public class User extends BaseData {

    private static final long serialVersionUID = -7178566779620519409L;

    public long id;

    public int type;

    /**
     * "id" and "type" are required; a missing one throws JSONException.
     */
    public static User fromJsonObject(JSONObject json) throws JSONException {
        User user = new User();
        user.id = json.getLong("id");
        user.type = json.getInt("type");
        return user;
    }
}

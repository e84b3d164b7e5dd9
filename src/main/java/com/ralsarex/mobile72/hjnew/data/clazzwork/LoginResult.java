package com.ralsarex.mobile72.hjnew.data.clazzwork;

import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.shequ.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat server's login answer: the chat token and the chat user. Not the school login's
 * data.LoginResult, which LoginActivity tells apart from this one.
 */
public class LoginResult extends BaseData {

    private static final long serialVersionUID = -3059767519014938008L;

    public String token;

    public User shequUser;

    /**
     * "token" is the chat token; a missing one reads as "", which callers treat as a failed
     * login. "shequUser" holds the chat user (see User.fromJsonObject); without it shequUser stays null.
     */
    public static LoginResult fromJsonObject(JSONObject json) throws JSONException {
        LoginResult result = new LoginResult();
        result.token = json.optString("token");
        JSONObject user = json.optJSONObject("shequUser");
        if (user != null) {
            result.shequUser = User.fromJsonObject(user);
        }
        return result;
    }
}

/*
 * Wraps the access token string read from a reply. The token is set only by fromJsonObject and
 * read back through getAccessToken.
 */
package com.ralsarex.mobile72.hjnew.data.shequ;

import com.ralsarex.mobile72.hjnew.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The community login's token.
 */
public class AccessToken extends BaseData {

    private static final long serialVersionUID = 8561047411860939584L;

    /**
     * No setter exists, so the token cannot change once it has been parsed.
     */
    private String accessToken;

    /**
     * "access_token" is required; a missing one throws JSONException.
     */
    public static AccessToken fromJsonObject(JSONObject json) throws JSONException {
        AccessToken token = new AccessToken();
        token.accessToken = json.getString("access_token");
        return token;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

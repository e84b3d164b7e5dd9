package com.ralsarex.mobile72.hjnew.data.clazzwork;

import com.ralsarex.mobile72.hjnew.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class-work server's answer to turning a school user into a chat user: "code" and "value".
 */
public class ClassWorkContactResult extends BaseData {

    private static final long serialVersionUID = -2313380063366569834L;

    public int code;

    public String value;

    public static ClassWorkContactResult fromJsonObject(JSONObject json) throws JSONException {
        ClassWorkContactResult result = new ClassWorkContactResult();
        result.code = json.getInt("code");
        result.value = json.getString("value");
        return result;
    }
}

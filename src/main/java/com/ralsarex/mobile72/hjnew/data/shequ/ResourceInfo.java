package com.ralsarex.mobile72.hjnew.data.shequ;

import com.ralsarex.mobile72.hjnew.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of one community resource: its id, name and download address.
 */
public class ResourceInfo extends BaseData {

    private static final long serialVersionUID = -1386325591508734203L;

    private long id;

    private String name;

    private String url;

    /**
     * "result" and "desc" are required, and the resource itself under "info" with its "id",
     * "name" and "url".
     */
    public static CommonRet<ResourceInfo> fromJsonObjectRet(JSONObject json) throws JSONException {
        CommonRet<ResourceInfo> ret = new CommonRet<ResourceInfo>();
        ret.result = json.getInt("result");
        ret.desc = json.getString("desc");
        JSONObject info = json.getJSONObject("info");
        ResourceInfo item = new ResourceInfo();
        item.id = info.getLong("id");
        item.name = info.getString("name");
        item.url = info.getString("url");
        ret.obj = item;
        return ret;
    }
}

package com.ralsarex.mobile72.hjnew.data.shequ;

import com.ralsarex.mobile72.hjnew.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry of the community resource library.
 */
public class Resource extends BaseData {

    private static final long serialVersionUID = 2712046583290151337L;

    private long id;

    private String name;

    /**
     * "result" and "desc" are required, "msglist" is optional: a missing or JSON-null list gives
     * an empty one, as in TempInfo.fromJsonObjectList.
     */
    public static CommonRet<List<Resource>> fromJsonObjectList(JSONObject json) throws JSONException {
        CommonRet<List<Resource>> ret = new CommonRet<List<Resource>>();
        ret.result = json.getInt("result");
        ret.desc = json.getString("desc");
        List<Resource> list = new ArrayList<Resource>();
        if (json.has("msglist") && !json.isNull("msglist")) {
            JSONArray array = json.getJSONArray("msglist");
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonObject(array.getJSONObject(i)));
            }
        }
        ret.obj = list;
        return ret;
    }

    /**
     * "id" and "name", both required.
     */
    public static Resource fromJsonObject(JSONObject json) throws JSONException {
        Resource item = new Resource();
        item.id = json.getLong("id");
        item.name = json.getString("name");
        return item;
    }
}

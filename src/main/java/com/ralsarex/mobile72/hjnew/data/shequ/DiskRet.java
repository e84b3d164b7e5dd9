package com.ralsarex.mobile72.hjnew.data.shequ;

import com.ralsarex.mobile72.hjnew.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file or folder of the community network disk.
 */
public class DiskRet extends BaseData {

    private static final long serialVersionUID = 4558302163268195425L;

    private long id;

    private String name;

    /**
     * "result" and "desc" are required, "msglist" is optional: a missing or JSON-null list gives
     * an empty one, as in TempInfo.fromJsonObjectList.
     */
    public static CommonRet<List<DiskRet>> fromJsonObjectList(JSONObject json) throws JSONException {
        CommonRet<List<DiskRet>> ret = new CommonRet<List<DiskRet>>();
        ret.result = json.getInt("result");
        ret.desc = json.getString("desc");
        List<DiskRet> list = new ArrayList<DiskRet>();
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
    public static DiskRet fromJsonObject(JSONObject json) throws JSONException {
        DiskRet item = new DiskRet();
        item.id = json.getLong("id");
        item.name = json.getString("name");
        return item;
    }
}

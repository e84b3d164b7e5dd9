package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Files of a network disk list, parsed from "msglist". The disk screens read mNetDiskList
 * directly.
 */
public class NetDiskListResult extends BaseData {

    private static final long serialVersionUID = -7431000915498409233L;

    public List<NetDiskFile> mNetDiskList;

    /**
     * One NetDiskFile per "msglist" entry, in order; a bad entry aborts the whole parse.
     */
    public static NetDiskListResult fromJsonObject(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("msglist");
        int count = array.length();
        NetDiskListResult result = new NetDiskListResult();
        result.mNetDiskList = new ArrayList<NetDiskFile>(count);
        for (int i = 0; i < count; i++) {
            result.mNetDiskList.add(NetDiskFile.fromJsonObject(array.getJSONObject(i)));
        }
        return result;
    }
}

package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The point-to-point dial groups of one group type. TaskManager sets grouptype to the type it
 * asked for.
 */
public class P2pDialGroupResultList extends BaseData {

    private static final long serialVersionUID = -7608981470209306584L;

    public int grouptype;

    private List<P2pDialGroup> mGroups;

    /**
     * One P2pDialGroup per "groupList" entry, in order; a bad entry aborts the whole parse.
     */
    public static P2pDialGroupResultList fromJsonObject(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("groupList");
        int count = array.length();
        P2pDialGroupResultList result = new P2pDialGroupResultList();
        result.mGroups = new ArrayList<P2pDialGroup>(count);
        for (int i = 0; i < count; i++) {
            result.mGroups.add(P2pDialGroup.fromJsonObject(array.getJSONObject(i)));
        }
        return result;
    }

    public List<P2pDialGroup> getGroups() {
        return mGroups;
    }
}

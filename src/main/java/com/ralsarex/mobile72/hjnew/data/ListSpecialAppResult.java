/*
 * Reads a JSON response that carries a "result" code and "desc" text, and also parses its
 * "applist" array into SpecialAppInfo entries, but only when the code is 1. Callers should check
 * getResult first: for any other code the app list stays null and the count stays 0.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSpecialAppResult extends BaseData {

    private static final long       serialVersionUID = -3962276228550671074L;
    private int                     mCount;
    private List<SpecialAppInfo>    mSpecialList;
    private int                     result;
    private String                  desc;

    public static ListSpecialAppResult fromJsonObject(JSONObject json)
            throws JSONException {
        ListSpecialAppResult listSpecialAppResult = new ListSpecialAppResult();
        listSpecialAppResult.setResult(json.getInt("result"));
        listSpecialAppResult.setDesc(json.getString("desc"));
        // The code is read again from the JSON here rather than from the stored field; both reads
        // see the same value. If it is not 1, "applist" is never touched, so a response with
        // another code may omit it without error.
        if (json.getInt("result") == 1) {
            JSONArray jsonArray = json.getJSONArray("applist");
            int size = jsonArray.length();
            listSpecialAppResult.mSpecialList = new ArrayList<SpecialAppInfo>(
                    size);

            for (int i = 0; i < size; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                SpecialAppInfo appinfo = new SpecialAppInfo();
                // Per-app fields use opt getters, so a missing key leaves a default in the
                // SpecialAppInfo rather than throwing. Note that the JSON key "apppackagename"
                // feeds setApppackname.
                appinfo.setAppid(item.optString("appid"));
                appinfo.setAppname(item.optString("appname"));
                appinfo.setAppicon(item.optString("appicon"));
                appinfo.setAppurl(item.optString("appurl"));
                appinfo.setApppackname(item.optString("apppackagename"));
                listSpecialAppResult.mSpecialList.add(appinfo);
            }

            listSpecialAppResult.mCount = size;
        }

        return listSpecialAppResult;
    }

    public List<SpecialAppInfo> getmSpecialList() {
        return mSpecialList;
    }

    public void setmSpecialList(List<SpecialAppInfo> mSpecialList) {
        this.mSpecialList = mSpecialList;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}

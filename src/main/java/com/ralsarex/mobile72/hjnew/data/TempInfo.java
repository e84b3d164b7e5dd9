/*
 * Parses a server reply carrying a list of items, each with a tempid and content, and returns them
 * inside a CommonRet together with the reply's result code and description; the setters return the
 * object so calls can be chained.
 */
package com.ralsarex.mobile72.hjnew.data;

import com.ralsarex.mobile72.hjnew.data.shequ.CommonRet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TempInfo extends BaseData
{

    private static final long serialVersionUID = 6313796213726308854L;

    private String tempId;

    private String content;

    /**
     * result and desc must be present, but msglist may be absent or JSON null, in which case obj
     * is an empty list, not null; one entry lacking tempid or content aborts the whole parse with
     * JSONException.
     */
    public static CommonRet<List<TempInfo>> fromJsonObjectList(JSONObject json)
            throws JSONException
    {
        CommonRet<List<TempInfo>> ret = new CommonRet<List<TempInfo>>();
        List<TempInfo> list = new ArrayList<TempInfo>();
        ret.result = json.getInt("result");
        ret.desc = json.getString("desc");
        if (json.has("msglist") && !json.isNull("msglist"))
        {
            JSONArray jsa = json.getJSONArray("msglist");
            for (int i = 0; i < jsa.length(); i++)
            {
                list.add(fromJsonObject(jsa.getJSONObject(i)));
            }
        }

        ret.obj = list;
        return ret;
    }

    public static TempInfo fromJsonObject(JSONObject json) throws JSONException
    {
        TempInfo info = new TempInfo();
        info.tempId = json.getString("tempid");
        info.content = json.getString("content");
        return info;
    }

    /**
     * Returns this so setters can chain, e.g. new TempInfo().setTempId(id).setContent(text).
     */
    public TempInfo setTempId(String tempId)
    {
        this.tempId = tempId;
        return this;
    }

    public TempInfo setContent(String content)
    {
        this.content = content;
        return this;
    }

    public String getTempId()
    {
        return tempId;
    }

    public String getContent()
    {
        return content;
    }
}

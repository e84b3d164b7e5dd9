/*
 * Parses the dynamicList array of a reply into Dynamic objects and keeps their count, plus a
 * message field filled only through setMsg.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDynamicResult extends BaseData{
	private final static String TAG = ListDynamicResult.class.getSimpleName();
	
	private static final long serialVersionUID = 386873696382290804L;

	private List<Dynamic> mDynamics;
	
	private int mCount;
	
	/**
	 * fromJsonObject never sets this field, so it stays null until a caller calls setMsg.
	 */
	private String msg;
	
	/**
	 * A missing dynamicList key throws JSONException; an empty array gives count 0 and an empty
	 * list.
	 */
	public static ListDynamicResult fromJsonObject(JSONObject obj) throws JSONException {
		JSONArray array = obj.getJSONArray("dynamicList");
		int count = array.length();
		ListDynamicResult result = new ListDynamicResult();
		result.mDynamics = new ArrayList<Dynamic>(count);
		for (int i = 0; i < count; i++) {
			//解析动态
			JSONObject dynamic = array.getJSONObject(i);
			Dynamic discuss = Dynamic.fromJsonObject(dynamic);
			result.mDynamics.add(discuss);
		}
		result.mCount = count;
		return result;
	}
	
	
	public int getCount() {
		return mCount;
	}
	
	public List<Dynamic> getDynamics() {
		return mDynamics;
	}

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

}

/*
 * Parses the getNotice array of a reply into Notice objects, one per element in order, and records
 * their count.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListNoticeResult extends BaseData{
	
	private static final long serialVersionUID = 386873696382290804L;

	private List<Notice> mNotices;
	
	private int mCount;
	
	public static ListNoticeResult fromJsonObject(JSONObject obj) throws JSONException {
		// Reads the getNotice key rather than msglist; if that key is absent, getJSONArray throws
		// JSONException.
		JSONArray array = obj.getJSONArray("getNotice");
		int count = array.length();
		ListNoticeResult result = new ListNoticeResult();
		result.mNotices = new ArrayList<Notice>(count);
		for (int i = 0; i < count; i++) {
			//解析公告
			JSONObject dynamic = array.getJSONObject(i);
			Notice discuss = Notice.fromJsonObject(dynamic);
			result.mNotices.add(discuss);
		}
		result.mCount = count;
		return result;
	}
	
	public int getCount() {
		return mCount;
	}
	
	
	public List<Notice> getNotices() {
		return mNotices;
	}

}

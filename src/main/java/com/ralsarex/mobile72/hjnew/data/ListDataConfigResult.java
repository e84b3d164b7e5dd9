/*
 * Parses the msglist array into DataConfigResult objects in array order and stores the element
 * count; the list is exposed through getUserTask.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDataConfigResult extends BaseData {
	private static final long serialVersionUID = -4141523963722683834L;
	private int mCount;
	private List<DataConfigResult> mUserTask = new ArrayList<DataConfigResult>();

	public static ListDataConfigResult fromJsonObject(JSONObject obj) throws JSONException {
		final JSONArray array = obj.getJSONArray("msglist");
		final ListDataConfigResult result = new ListDataConfigResult();
		final int count = array.length();
		// Replaces the initial empty list. A missing msglist key throws JSONException before this
		// point, and a bad element throws before the result is returned.
		result.mUserTask = new ArrayList<DataConfigResult>(count);
		for (int i = 0; i < count; i++) {
			result.mUserTask.add(DataConfigResult.fromJsonObject(array.getJSONObject(i)));
		}
		result.mCount = count;
		return result;
	}

	public int getCount() {
		return mCount;
	}

	public List<DataConfigResult> getUserTask() {
		return mUserTask;
	}

}

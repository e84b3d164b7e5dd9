/*
 * Parses the "qqlist" array of a JSON response into TeacherFamiliarityNumber entries, then reads
 * the top-level "left_time" string. The whole incoming JSON is also written to the error log at
 * the start of each parse.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

public class ListTeacherFamiliarityNumberResult extends BaseData {

	private static final String TAG = "ListTeacherFamiliarityNumberResult";
	private static final long serialVersionUID = -1093325913986156921L;

	private int mCount;
	private List<TeacherFamiliarityNumber> mList;
	/**
	 * Per instance. getLeftTime returns the value from the parse that created this object.
	 */
	private String left_time;

	public static ListTeacherFamiliarityNumberResult fromJsonObject(JSONObject obj)
			throws JSONException {
		Log.e(TAG, "亲情号码的json==" + obj);
		JSONArray jsonArray = obj.getJSONArray("qqlist");
		int size = jsonArray.length();

		ListTeacherFamiliarityNumberResult lss = new ListTeacherFamiliarityNumberResult();
		lss.mList = new ArrayList<TeacherFamiliarityNumber>(size);
		for (int i = 0; i < size; ++i) {
			JSONObject item = jsonArray.getJSONObject(i);
			TeacherFamiliarityNumber sms = new TeacherFamiliarityNumber();
			
			sms.setRelation(item.optString("relation"));
			// Each entry's fields use opt getters, so missing keys give defaults. "number" is read
			// as an int, so a value that cannot be read as a number also falls back to the
			// default.
			sms.setNumber(item.optInt("number"));
			sms.setDn(item.optString("dn"));
			lss.mList.add(sms);
		}

		lss.mCount = size;
		
		// Read after the list. A missing "left_time" throws and no result is returned.
		lss.left_time = obj.getString("left_time");
		return lss;
	}

	public List<TeacherFamiliarityNumber> getList() {
		return mList;
	}
	
	public String getLeftTime() {
		return left_time;
	}

	public void setList(List<TeacherFamiliarityNumber> list) {
		this.mList = list;
	}

	/**
	 * Count of entries parsed by fromJsonObject; setList does not change it.
	 */
	public int getCount() {
		return mCount;
	}

}

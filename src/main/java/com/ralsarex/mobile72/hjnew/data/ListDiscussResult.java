/*
 * Parses msglist into Discuss objects, each paired with a second Discuss read from the same array
 * element.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDiscussResult extends BaseData {
	
	private static final long serialVersionUID = 386873696382290804L;

	private List<Discuss> mDiscussList;
	
	private int mCount;
	
	public static ListDiscussResult fromJsonObject(JSONObject obj) throws JSONException {
		JSONArray array = obj.getJSONArray("msglist");
		int count = array.length();
		ListDiscussResult result = new ListDiscussResult();
		result.mDiscussList = new ArrayList<Discuss>(count);
		for (int i = 0; i < count; i++) {
			//解析discuss
			JSONObject discuss = array.getJSONObject(i);
			// Each element is read twice: once as the discussion itself, and once by
			// fromForForwardJsonObject, whose result is attached as the forwarded discussion. Both
			// parsers must therefore accept every element.
			Discuss old = Discuss.fromJsonObject(discuss);
			Discuss forward = Discuss.fromForForwardJsonObject(discuss);
			old.setForwardedDiscuss(forward);
			result.mDiscussList.add(old);
		}
		result.mCount = count;
		return result;
	}
	
	public int getCount() {
		return mCount;
	}
	
	public List<Discuss> getDiscusses() {
		return mDiscussList;
	}

}

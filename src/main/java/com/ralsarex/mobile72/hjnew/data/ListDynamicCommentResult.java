/*
 * Builds one list of DynamicComment objects from either the commentList or the praiseList array of
 * a reply, passing the given feed id to each element's factory. Comments and likes share the same
 * result type, so callers tell them apart only by which factory they called.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDynamicCommentResult extends BaseData{
	
	private static final long serialVersionUID = 386873696382290804L;

	private List<DynamicComment> mDynamics;
	
	private int mCount;
	
	/**
	 * Each element becomes a DynamicComment through fromJsonObject with feedId, and mCount is the
	 * array length.
	 */
	public static ListDynamicCommentResult fromCommentJsonObject(JSONObject obj,long feedId) throws JSONException {
		JSONArray array = obj.getJSONArray("commentList");
		int count = array.length();
		ListDynamicCommentResult result = new ListDynamicCommentResult();
		result.mDynamics = new ArrayList<DynamicComment>(count);
		for (int i = 0; i < count; i++) {
			//解析评论
			JSONObject dynamic = array.getJSONObject(i);
			DynamicComment discuss = DynamicComment.fromJsonObject(dynamic,feedId);
			result.mDynamics.add(discuss);
		}
		result.mCount = count;
		return result;
	}
	
	public static ListDynamicCommentResult fromLikeJsonObject(JSONObject obj,long feedId) throws JSONException {
		JSONArray array = obj.getJSONArray("praiseList");
		int count = array.length();
		ListDynamicCommentResult result = new ListDynamicCommentResult();
		result.mDynamics = new ArrayList<DynamicComment>(count);
		for (int i = 0; i < count; i++) {
			//解析点赞
			JSONObject dynamic = array.getJSONObject(i);
			// Passes each like an extra number derived from the current time and its index. At
			// 1,700,000,000,000 ms, the first three likes get 17,000,000,000,000,000,
			// 17,000,000,000,000,001 and 17,000,000,000,000,002. The multiply by 10000 still fits
			// well inside a long.
			DynamicComment discuss = DynamicComment.fromLikeJsonObject(dynamic,feedId,System.currentTimeMillis()*10000+i);
			result.mDynamics.add(discuss);
		}
		result.mCount = count;
		return result;
	}
	
	public int getCount() {
		return mCount;
	}
	
	public List<DynamicComment> getDynamicComments() {
		return mDynamics;
	}

}

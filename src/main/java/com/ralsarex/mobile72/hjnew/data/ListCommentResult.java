/*
 * Turns a reply's msglist array into a list of Comment objects. The two parsers differ only in
 * which Comment factory reads each element, and both set mCount to the array length.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCommentResult extends BaseData{

	private static final long serialVersionUID = 3554288208650995755L;

	private List<Comment> mComments;
	
	private int mCount;
	
	
	/**
	 * Each element goes through Comment.fromJsonObject; a JSONException from any one element
	 * aborts the whole list.
	 */
	public static ListCommentResult fromJsonObject(JSONObject obj) throws JSONException {
		JSONArray array = obj.getJSONArray("msglist");
		int count = array.length();
		ListCommentResult result = new ListCommentResult();
		result.mComments = new ArrayList<Comment>(count);
		for (int i= 0; i < count; i++) {
			result.mComments.add(Comment.fromJsonObject(array.getJSONObject(i)));
		}
		result.mCount = count;
		return result;
	}
	
	
	/**
	 * Walks msglist the same way as fromJsonObject, but reads each element with
	 * Comment.fromDiscussCommentJsonObject instead. The caller must pick the parser that matches
	 * the reply it has.
	 */
	public static ListCommentResult fromDiscussCommentJsonObject(JSONObject obj) throws JSONException {
		JSONArray array = obj.getJSONArray("msglist");
		int count = array.length();
		ListCommentResult result = new ListCommentResult();
		result.mComments = new ArrayList<Comment>(count);
		for (int i= 0; i < count; i++) {
			result.mComments.add(Comment.fromDiscussCommentJsonObject(array.getJSONObject(i)));
		}
		result.mCount = count;
		return result;
	}
	
	public int getCount() {
		return mCount;
	}
	
	
	public List<Comment> getComments() {
		return mComments;
	}


	
	
}

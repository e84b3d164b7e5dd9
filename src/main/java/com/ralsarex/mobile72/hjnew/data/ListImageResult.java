/*
 * Parses a reply's msglist array into Image objects and stores how many there were.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListImageResult extends BaseData{
	private static final long serialVersionUID = -2551181564265276030L;

	/**
	 * Null unless the object was made by fromJsonObject, which always sets it, even when the list
	 * is empty.
	 */
	private List<Image> mImages;
	private int mCount;
	
	public static ListImageResult fromJsonObject(JSONObject obj) throws JSONException {
		JSONArray array = obj.getJSONArray("msglist");
		int count = array.length();
		ListImageResult result = new ListImageResult();
		result.mImages = new ArrayList<Image>(count);
		for (int i = 0; i < count; i++) {
			result.mImages.add(Image.fromJsonObject(array.getJSONObject(i)));
		}
		result.mCount = count;
		return result;
	}
	
	public int getCount() {
		return mCount;
	}
	
	public List<Image> getImages() {
		return mImages;
	}
}

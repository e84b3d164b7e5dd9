/*
 * Parses the msglist array into ExchangeRecordTask objects, one per element in order, and keeps
 * the element count alongside.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListExchangeRecordTaskResult extends BaseData {
	private static final long serialVersionUID = -3860464601835555005L;

	private int mCount;
	private List<ExchangeRecordTask> mERTask = new ArrayList<ExchangeRecordTask>();

	public static ListExchangeRecordTaskResult fromJsonObject(JSONObject object)
			throws JSONException {
		final JSONArray array = object.getJSONArray("msglist");
		final ListExchangeRecordTaskResult result = new ListExchangeRecordTaskResult();
		final int count = array.length();
		// Replaces the initial empty list with one sized to the array, so mCount matches the list
		// size. Any element that fails to parse throws JSONException, and no result is returned.
		result.mERTask = new ArrayList<ExchangeRecordTask>(count);
		for (int i = 0; i < count; i++) {
			result.mERTask.add(ExchangeRecordTask.fromJsonObject(array.getJSONObject(i)));
		}
		result.mCount = count;
		return result;
	}

	public int getCount() {
		return mCount;
	}

	public List<ExchangeRecordTask> getExchangeRecordTask() {
		return mERTask;
	}

}

/*
 * Holds a configuration item with an id, integer data, describe text and award_type, parsed from
 * JSON. fromJsonObjectCS and fromJsonObject read the same four keys the same way, and a missing or
 * unconvertible key throws JSONException. Neither parser fills result or desc, so they stay 0 and
 * null unless set directly.
 */
package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConfigResult extends BaseData{
		private static final long serialVersionUID = -1656504058697468650L;

		private int result;
	    private String desc;

	    private int id;
	    private int data;
	    private String describe;
		private int award_type;


	
	/**
	 * Has the same effect as fromJsonObject, so callers can use either one.
	 */
	public static DataConfigResult fromJsonObjectCS(JSONObject json) throws JSONException {
		DataConfigResult userTask = new DataConfigResult();
		userTask.setId(json.getInt("id"));
		userTask.setData(json.getInt("data"));
		userTask.setDescribe(json.getString("describe"));
		userTask.setAward_type(json.getInt("award_type"));

		return userTask;
	}

	public static DataConfigResult fromJsonObject(JSONObject j) throws JSONException {
				DataConfigResult userTask = new DataConfigResult();
				userTask.setId(j.getInt("id"));
				userTask.setData(j.getInt("data"));
				userTask.setDescribe(j.getString("describe"));
				userTask.setAward_type(j.getInt("award_type"));

		return userTask;
	}

	/**
	 * Set only through setResult. It stays 0 after either parser runs.
	 */
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public int getAward_type() {
		return award_type;
	}

	public void setAward_type(int award_type) {
		this.award_type = award_type;
	}

	@Override
	public String toString() {
		// Leaves out result and desc, so two objects that differ only in those fields print the
		// same.
		return "DataConfigResult [id=" + id + ", data=" + data + ", describe=" + describe + ", award_type="
				+ award_type + "]";
	}


}

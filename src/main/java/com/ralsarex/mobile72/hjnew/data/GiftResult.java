/*
 * Holds the reply to a gift query: a result code, a description and three counts read from a JSON
 * object. Both factory methods read the same five keys in the same way, so either one yields an
 * equal object for the same input.
 */
package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftResult extends BaseData {
	private static final long serialVersionUID = -1656504058697468650L;
	private int result;
	private String desc;// 描述
	private int data;// 流量赠送总量
	private int data_usage;// 已赠送流量
	private int data_remaining;// 剩余赠送流量

	/**
	 * Every key is required: getInt and getString throw JSONException when a key is absent, and
	 * getInt also throws when the value is not a number. So one missing field fails the whole
	 * parse instead of leaving a default.
	 */
	public static GiftResult fromJsonObject(JSONObject gObj)
			throws JSONException {
		GiftResult niO = new GiftResult();
		niO.setResult(gObj.getInt("result"));
		niO.setDesc(gObj.getString("desc"));
		niO.setData(gObj.getInt("data"));
		niO.setData_usage(gObj.getInt("data_usage"));
		niO.setData_remaining(gObj.getInt("data_remaining"));

		return niO;
	}

	/**
	 * Reads exactly the same keys as fromJsonObject; a change made to one parser does not carry
	 * over to the other.
	 */
	public static GiftResult fromJsonObjectCS(JSONObject gObj)
			throws JSONException {
		GiftResult niO = new GiftResult();
		niO.setResult(gObj.getInt("result"));
		niO.setDesc(gObj.getString("desc"));
		niO.setData(gObj.getInt("data"));
		niO.setData_usage(gObj.getInt("data_usage"));
		niO.setData_remaining(gObj.getInt("data_remaining"));

		return niO;
	}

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

	public int getData_usage() {
		return data_usage;
	}

	public void setData_usage(int data_usage) {
		this.data_usage = data_usage;
	}

	public int getData_remaining() {
		return data_remaining;
	}

	public void setData_remaining(int data_remaining) {
		this.data_remaining = data_remaining;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "GiftResult [result=" + result + ", desc=" + desc + ", data="
				+ data + ", data_usage=" + data_usage + ", data_remaining="
				+ data_remaining + "]";
	}

}

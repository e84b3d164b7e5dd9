/*
 * Parses a diary-list reply. The result code and description are always read, while the entries
 * are parsed only when the result code is 1. Each entry becomes a Log filled field by field with
 * lenient opt reads.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListLogResult extends BaseData {
	private static final long serialVersionUID = 5853571693808246981L;

	private int result;// 1 日志信息获取成功
	private String desc;
	private List<Log> mLogList;
	private int mCount;

	public static ListLogResult fromJsonObject(JSONObject obj)
			throws JSONException {
		ListLogResult result = new ListLogResult();
		result.setResult(obj.getInt("result"));
		result.setDesc(obj.getString("desc"));
		// Any other code, such as 0, leaves mLogList null and mCount 0, so callers must check
		// getResult before using the list.
		if (obj.getInt("result") == 1) {
			JSONArray array = obj.getJSONArray("diarylist");
			int count = array.length();
			result.mLogList = new ArrayList<Log>(count);
			for (int i = 0; i < count; i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				Log log = new Log();
				// optLong and optString return 0 and an empty string for absent keys instead of
				// throwing, so a sparse entry still yields a Log. The JSON key create_user_id
				// fills the create_userid field.
				log.setId(jsonObject.optLong("id"));
				log.setTitle(jsonObject.optString("title"));
				log.setSummary(jsonObject.optString("summary"));
				log.setUsername(jsonObject.optString("username"));
				log.setUpdate_time(jsonObject.optString("update_time"));
				log.setCreate_userid(jsonObject.optString("create_user_id"));
				log.setUserimage(jsonObject.optString("userimage"));
				result.mLogList.add(log);
			}
			result.mCount = count;
		}
		return result;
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

	public List<Log> getmLogList() {
		return mLogList;
	}

	public void setmLogList(List<Log> mLogList) {
		this.mLogList = mLogList;
	}

	public int getmCount() {
		return mCount;
	}

	public void setmCount(int mCount) {
		this.mCount = mCount;
	}

	
	
}

/*
 * Models a user task with its order, finish flag, dates, award details and action progress.
 * fromJsonObject reads one task object, fromDetailJsonObject reads a reply whose msglist array
 * holds task objects, and fromCursor restores a task from a serialized blob. Both JSON parsers
 * need every one of the same thirteen keys.
 */
package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTask extends BaseData {

	private static final long serialVersionUID = -997407392498092221L;

	/**
	 * Read with getLong, so ids beyond the int range are kept.
	 */
	private long taskid;

	private int taskorder;

	private String taskName;

	private int finish;

	private String beginDate;

	private String endDate;

	private String describe;

	private int isExchanged;// 是否兑换过了

	private int awardType;// 任务奖励类型
	
	private int awardNum;// 任务奖励数量

	private String awardName;// 奖品名称

	private int totalActionNum;// 总的动作

	private int finishActionNum;// 已经完成的动作

	/**
	 * Every key must be present; any missing one makes its getter throw JSONException and no task
	 * is returned.
	 */
	public static UserTask fromJsonObject(JSONObject json) throws JSONException {
		UserTask userTask = new UserTask();
		userTask.taskid = json.getLong("taskid");
		userTask.taskorder = json.getInt("taskorder");
		userTask.finish = json.getInt("finish");
		userTask.describe = json.getString("describe");
		userTask.taskName = json.getString("taskName");
		userTask.beginDate = json.getString("beginDate");
		userTask.endDate = json.getString("endDate");
		userTask.isExchanged = json.getInt("isExchanged");
		userTask.awardType = json.getInt("awardType");
		userTask.awardNum = json.getInt("awardNum");
		userTask.awardName=json.getString("awardName");
		userTask.totalActionNum = json.getInt("totalActionNum");
		userTask.finishActionNum = json.getInt("finishActionNum");
		return userTask;
	}
	
	/**
	 * Each pass builds a fresh UserTask from one entry, so the task returned is the last one: with
	 * three entries, all three must parse, and only the third one's values come back.
	 */
	public static UserTask fromDetailJsonObject(JSONObject json) throws JSONException {
		UserTask userTask = null;
		JSONArray jsonArray = json.getJSONArray("msglist");
		int size = jsonArray.length();
		// An empty array throws JSONException with the message size=0 rather than returning null;
		// a missing msglist also throws, from getJSONArray.
		if (size <= 0) {
			throw new JSONException("size=0");
		}
		for (int i = 0; i < size; i++) {
			userTask = new UserTask();
			JSONObject j = jsonArray.getJSONObject(i);
			userTask.taskid = j.getLong("taskid");
			userTask.taskorder = j.getInt("taskorder");
			userTask.finish = j.getInt("finish");
			userTask.describe = j.getString("describe");
			userTask.taskName = j.getString("taskName");
			userTask.beginDate = j.getString("beginDate");
			userTask.endDate = j.getString("endDate");
			userTask.isExchanged = j.getInt("isExchanged");
			userTask.awardType = j.getInt("awardType");
			userTask.awardNum = j.getInt("awardNum");
			userTask.awardName=j.getString("awardName");
			userTask.totalActionNum = j.getInt("totalActionNum");
			userTask.finishActionNum = j.getInt("finishActionNum");
		}
		return userTask;
	}

	/**
	 * Passes the school_news column's blob to SerializableUtils.formBytes and casts it; this is
	 * the same column that SmsStatusReportTask.fromCursor reads.
	 */
	public static UserTask fromCursor(Cursor cursor) {
		return (UserTask) SerializableUtils.formBytes(cursor
				.getBlob(cursor
						.getColumnIndexOrThrow("school_news")));
	}

	public long getTaskid() {
		return taskid;
	}

	public void setTaskid(long taskid) {
		this.taskid = taskid;
	}

	public int getTaskorder() {
		return taskorder;
	}

	public void setTaskorder(int taskorder) {
		this.taskorder = taskorder;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public int getFinish() {
		return finish;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	/**
	 * Static, so it reports the class's serialVersionUID without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getIsExchanged() {
		return isExchanged;
	}

	public void setIsExchanged(int isExchanged) {
		this.isExchanged = isExchanged;
	}

	public int getAwardType() {
		return awardType;
	}

	public void setAwardType(int awardType) {
		this.awardType = awardType;
	}

	public int getAwardNum() {
		return awardNum;
	}

	public void setAwardNum(int awardNum) {
		this.awardNum = awardNum;
	}

	public String getAwardName() {
		return awardName;
	}

	public void setAwardName(String awardName) {
		this.awardName = awardName;
	}

	public int getTotalActionNum() {
		return totalActionNum;
	}

	public void setTotalActionNum(int totalActionNum) {
		this.totalActionNum = totalActionNum;
	}

	public int getFinishActionNum() {
		return finishActionNum;
	}

	public void setFinishActionNum(int finishActionNum) {
		this.finishActionNum = finishActionNum;
	}
}

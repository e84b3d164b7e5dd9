/*
 * Models one task record, with its code, order, an int completion flag and count strings. It can
 * be built from a single JSON object, from the msglist array of a detail response, or from a
 * serialized copy stored as a database blob. Both JSON parsers read the same seven keys with
 * getLong, getString and getInt, which throw JSONException when a key is missing or cannot be
 * converted. Neither parser sets desc; only setDesc changes it.
 */
package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionTask extends BaseData{
	private static final long serialVersionUID = 1616654751720430246L;

	private String desc;

    private long taskId;
    private String taskCode;
    private String taskOrder;
    private int finish;
    /**
     * times and finishTimes are kept as the strings the JSON supplied, and no arithmetic is done
     * on them in this class.
     */
    private String times;
    private String finishTimes;
	private String actionName;

	public static ActionTask fromJsonObject(JSONObject json) throws JSONException {
		ActionTask userTask = new ActionTask();
		userTask.setTaskId(json.getLong("taskId"));
		userTask.setTaskCode(json.getString("taskCode"));
		userTask.setTaskOrder(json.getString("taskOrder"));
		userTask.setFinish(json.getInt("finish"));
		userTask.setTimes(json.getString("times"));
		userTask.setFinishTimes(json.getString("finishTimes"));
		userTask.setActionName(json.getString("actionName"));

		return userTask;
	}

	/**
	 * Builds an ActionTask for each element of msglist, but each pass replaces userTask, so the
	 * returned object holds the last element; with three entries, only the third is returned. An
	 * empty array throws JSONException with the message size=0.
	 */
	public static ActionTask fromDetailJsonObject(JSONObject response) throws JSONException{
		JSONArray jsonArray = response.getJSONArray("msglist");

		int size = jsonArray.length();
		if (size > 0) {
			ActionTask userTask = null;
			for (int i = 0; i < size; i++) {
				userTask = new ActionTask();
				JSONObject j = jsonArray.getJSONObject(i);
				userTask.setTaskId(j.getLong("taskId"));
				userTask.setTaskCode(j.getString("taskCode"));
				userTask.setTaskOrder(j.getString("taskOrder"));
				userTask.setFinish(j.getInt("finish"));
				userTask.setTimes(j.getString("times"));
				userTask.setFinishTimes(j.getString("finishTimes"));
				userTask.setActionName(j.getString("actionName"));
			}
			return userTask;
		} else {
			throw new JSONException("size=0");
		}
	}
	/**
	 * Deserializes the school_news blob through SerializableUtils.formBytes and casts the result.
	 * If the blob holds an object of another class, the cast throws ClassCastException.
	 */
	public static ActionTask fromCursor(Cursor cursor) {
        ActionTask newses = (ActionTask) SerializableUtils.formBytes(cursor.getBlob(cursor.getColumnIndexOrThrow("school_news")));
        return newses;
    }

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public String getTaskOrder() {
		return taskOrder;
	}

	public void setTaskOrder(String taskOrder) {
		this.taskOrder = taskOrder;
	}

	public int getFinish() {
		return finish;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getFinishTimes() {
		return finishTimes;
	}

	public void setFinishTimes(String finishTimes) {
		this.finishTimes = finishTimes;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * Includes desc, which the parsers leave null.
	 */
	@Override
	public String toString() {
		return "ActionTask [desc=" + desc + ", taskId=" + taskId + ", taskCode=" + taskCode + ", taskOrder="
				+ taskOrder + ", finish=" + finish + ", times=" + times + ", finishTimes=" + finishTimes
				+ ", actionName=" + actionName + "]";
	}


}

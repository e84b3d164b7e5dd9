/*
 * Parses a reply's msglist into EventTask objects and also keeps the reply's result code and
 * description. The same list can be reached through two getters, and setmEventTask replaces it
 * without updating mCount.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListEventTaskResult extends BaseData {
	private static final long serialVersionUID = -7565747994988630189L;

	private int mCount;
	private List<EventTask> mEventTask = new ArrayList<EventTask>();
	private int result;
	private String desc;

	public static ListEventTaskResult fromJsonObject(JSONObject object)
			throws JSONException {
		final JSONArray array = object.getJSONArray("msglist");
		final ListEventTaskResult result = new ListEventTaskResult();
		final int count = array.length();
		result.mEventTask = new ArrayList<EventTask>(count);
		for (int i = 0; i < count; i++) {
			result.mEventTask.add(EventTask.fromJsonObject(array
					.getJSONObject(i)));
		}
		result.mCount = count;
		// result and desc are read after the list, so a malformed element throws before they are
		// read. Both keys are required: getInt and getString throw JSONException if they are
		// absent.
		result.setResult(object.getInt("result"));
		result.setDesc(object.getString("desc"));

		return result;
	}

	public int getCount() {
		return mCount;
	}

	public List<EventTask> getEventTask() {
		return mEventTask;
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

	public List<EventTask> getmEventTask() {
		return mEventTask;
	}

	public void setmEventTask(List<EventTask> mEventTask) {
		this.mEventTask = mEventTask;
	}

	@Override
	public String toString() {
		// Leaves out the task list itself and prints only its count with the result code and
		// description.
		return "ListEventTaskResult [mCount=" + mCount + ", result=" + result
				+ ", desc=" + desc + "]";
	}

}

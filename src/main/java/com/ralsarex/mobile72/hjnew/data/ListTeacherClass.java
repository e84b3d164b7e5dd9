/*
 * Parses the "groupList" array of a JSON response into TeacherClass entries, each holding only the
 * group's id and name, in array order.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTeacherClass extends BaseData {

	private static final long serialVersionUID = -1833604680065524931L;
	private List<TeacherClass> teacherClass;
	
	public static ListTeacherClass fromJsonObject(JSONObject json) throws JSONException{
		JSONArray jsonArray = json.getJSONArray("groupList");
		int size = jsonArray.length();
		
		ListTeacherClass list = new ListTeacherClass();
		list.teacherClass = new ArrayList<TeacherClass>(size);
		
		for (int i = 0; i < size; i++){
			JSONObject item = jsonArray.getJSONObject(i);
			TeacherClass tc = new TeacherClass();
			// Both keys are read with throwing getters, so an element lacking "group_id" or
			// "group_name" aborts the whole parse. No count is kept, so callers use the list size.
			tc.setId(item.getLong("group_id"));
			tc.setName(item.getString("group_name"));
			list.teacherClass.add(tc);
		}
		
		return list;
	}

	public List<TeacherClass> getTeacherClass() {
		return teacherClass;
	}

	public void setTeacherClass(List<TeacherClass> teacherClass) {
		this.teacherClass = teacherClass;
	}
}

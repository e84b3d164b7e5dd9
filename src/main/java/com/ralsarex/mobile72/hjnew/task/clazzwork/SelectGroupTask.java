/*
 * Posts the Bundle's parameters to group/search and assembles a CommonRet from the reply, copying
 * code and value directly and mapping the list array to ContactGroup objects with Gson.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ralsarex.mobile72.hjnew.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ContactGroup;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectGroupTask extends BaseClazzWorkRequestTask<CommonRet<List<ContactGroup>>> {

	public SelectGroupTask(Bundle p) {
		super(p, AbstractAsyncRequestTask.RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		return "group/search";
	}

	@Override
	protected CommonRet<List<ContactGroup>> onHandleResponse(String content) throws Exception {
		CommonRet<List<ContactGroup>> ret = new CommonRet<List<ContactGroup>>();
		JSONObject json = new JSONObject(content);
		// optString yields an empty string when code is absent, and parseInt then throws
		// NumberFormatException; a reply with "code":"0" or "code":0 sets code to 0.
		ret.code = Integer.parseInt(json.optString("code"));
		ret.value = json.optString("value");
			// getJSONArray throws JSONException if list is missing or not an array, so the whole
			// response fails rather than returning an empty list.
			JSONArray attachmentJsonArr = json.getJSONArray("list");
			// The array is turned back into text for Gson, and asking for a Collection type makes
			// Gson build an ArrayList, which is why the result can be stored as a List.
			List<ContactGroup> list  = gson.fromJson(attachmentJsonArr.toString(), new TypeToken<Collection<ContactGroup>>() {
			}.getType());
			ret.list = list;
		return ret;
	}
}

/*
 * Requests the "resource/list" path through BaseClazzWorkRequestTask with the caller's auth flag,
 * method and bundle, and reads the reply into a CommonRet holding a list of Resource.
 */
package com.ralsarex.mobile72.hjnew.task.shequ;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.shequ.CommonRet;
import com.ralsarex.mobile72.hjnew.data.shequ.Resource;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.BaseClazzWorkRequestTask;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists the resources of the community resource library, filtered and paged by last_id.
 */
public class GetResourcesListTask extends BaseClazzWorkRequestTask<CommonRet<List<Resource>>> {

	public GetResourcesListTask(boolean needAuth, AbstractAsyncRequestTask.RequestMethod method, Bundle params) {
		super(needAuth, method, params);
	}

	@Override
	protected String getRequestPath() {
		return "resource/list";
	}

	@Override
	protected CommonRet<List<Resource>> onHandleResponse(String response) throws Exception {
		// The whole reply must be one JSON object; any other text makes the JSONObject constructor
		// throw JSONException out of this method.
		return Resource.fromJsonObjectList(new JSONObject(response));
	}
}

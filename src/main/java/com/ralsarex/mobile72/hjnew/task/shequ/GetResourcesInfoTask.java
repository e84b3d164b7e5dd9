/*
 * Requests the "resource/info" path through BaseClazzWorkRequestTask with the caller's auth flag,
 * method and bundle, and reads the reply into a CommonRet holding one ResourceInfo.
 */
package com.ralsarex.mobile72.hjnew.task.shequ;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.shequ.CommonRet;
import com.ralsarex.mobile72.hjnew.data.shequ.ResourceInfo;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.BaseClazzWorkRequestTask;

import org.json.JSONObject;

/**
 * Fetches the details of one resource of the community resource library (res_id).
 */
public class GetResourcesInfoTask extends BaseClazzWorkRequestTask<CommonRet<ResourceInfo>> {

	public GetResourcesInfoTask(boolean needAuth, AbstractAsyncRequestTask.RequestMethod method, Bundle params) {
		super(needAuth, method, params);
	}

	@Override
	protected String getRequestPath() {
		return "resource/info";
	}

	@Override
	protected CommonRet<ResourceInfo> onHandleResponse(String response) throws Exception {
		// The whole reply must be one JSON object; any other text makes the JSONObject constructor
		// throw JSONException out of this method.
		return ResourceInfo.fromJsonObjectRet(new JSONObject(response));
	}
}

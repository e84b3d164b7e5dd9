/*
 * Requests the "disk/list" path through BaseClazzWorkRequestTask with the caller's auth flag,
 * method and bundle, and reads the reply text into a CommonRet holding a list of DiskRet.
 */
package com.ralsarex.mobile72.hjnew.task.shequ;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.shequ.CommonRet;
import com.ralsarex.mobile72.hjnew.data.shequ.DiskRet;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.BaseClazzWorkRequestTask;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists the files of one folder of the community disk (folder_id, file_id).
 */
public class GetNetworkDiskListTask extends BaseClazzWorkRequestTask<CommonRet<List<DiskRet>>> {

	public GetNetworkDiskListTask(boolean needAuth, AbstractAsyncRequestTask.RequestMethod method, Bundle params) {
		super(needAuth, method, params);
	}

	@Override
	protected String getRequestPath() {
		return "disk/list";
	}

	@Override
	protected CommonRet<List<DiskRet>> onHandleResponse(String response) throws Exception {
		// The whole reply must be one JSON object; any other text makes the JSONObject constructor
		// throw JSONException out of this method.
		return DiskRet.fromJsonObjectList(new JSONObject(response));
	}
}

/*
 * Asks the server for the data configuration list with "get_data_config_list" and parses the reply
 * into a ListDataConfigResult.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;
import android.util.Log;

import com.ralsarex.mobile72.hjnew.data.ListDataConfigResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetConfigListTask extends BaseApiRequestTask<ListDataConfigResult> {
	private static final String TAG = "GetConfigListTask";

	
	public GetConfigListTask(Bundle params) {
		super(params);
	}


	@Override
	protected String getCommandType() {
		return "get_data_config_list";
	}


	@Override
	protected ListDataConfigResult onHandleResponse(JSONObject jsonObject)
			throws Exception {
		// The whole JSON reply goes to the error log before parsing, so it is visible even when
		// parsing then throws.
		Log.e(TAG, jsonObject.toString());
		return ListDataConfigResult.fromJsonObject(jsonObject);
	}

}

/*
 * Sends the accept_all_task command with the Bundle's parameters through BaseApiRequestTask and
 * converts the parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 全部已阅读
 * 
 * 
 */
public class AcceptAllTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {
	public AcceptAllTask(Bundle p) {
		super(p);
	}

	@Override
	protected String getCommandType() {
		return "accept_all_task";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// The base class passes in a JSONObject, so no string parsing happens here and
		// Result.fromJsonObject does all the mapping.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}
}

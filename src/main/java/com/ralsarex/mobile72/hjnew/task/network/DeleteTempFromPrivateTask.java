/*
 * Sends the deleteprivatetemplet command with the Bundle's parameters, the counterpart of
 * AddTempToPrivateTask, and converts the parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 删除个人短信模板.
 */
public class DeleteTempFromPrivateTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public DeleteTempFromPrivateTask(Bundle p) {
		super( p);
	}

	@Override
	protected String getCommandType() {
		return "deleteprivatetemplet";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// The mapping is left entirely to Result.fromJsonObject on the parsed reply.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

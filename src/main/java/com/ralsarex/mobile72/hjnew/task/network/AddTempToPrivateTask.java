/*
 * Sends the addprivatetemplet command with the Bundle's parameters through the base API task and
 * converts the parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 添加短信到短信模板任务.
 */
public class AddTempToPrivateTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public AddTempToPrivateTask(Bundle p) {
		super( p);
	}

	@Override
	protected String getCommandType() {
		return "addprivatetemplet";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// The reply is mapped with Result.fromJsonObject, the same way as the other network tasks
		// in this package.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

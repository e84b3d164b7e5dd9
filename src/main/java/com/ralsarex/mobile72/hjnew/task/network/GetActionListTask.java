/*
 * Sends the get_action_list command with the Bundle's parameters and converts the parsed JSON
 * reply into a ListActionTaskResult.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListActionTaskResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 *获取行为列表
 * 
 * 
 */
public class GetActionListTask extends BaseApiRequestTask<ListActionTaskResult> {
	public GetActionListTask(Bundle p) {
		super( p);
	}

	@Override
	protected String getCommandType() {
		return "get_action_list";
	}

	@Override
	protected ListActionTaskResult onHandleResponse(JSONObject jsonObject) throws Exception {
		// The list parsing lives in ListActionTaskResult.fromJsonObject, so this task only names
		// the command and hands over the reply.
		return ListActionTaskResult.fromJsonObject(jsonObject);
	}
	
}

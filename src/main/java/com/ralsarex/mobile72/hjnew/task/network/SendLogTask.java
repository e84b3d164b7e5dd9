/*
 * Sends the "sendlog" command through BaseApiRequestTask with the caller's Bundle and parses the
 * reply into a plain Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class SendLogTask extends BaseApiRequestTask<Result>{
	public SendLogTask(Bundle param) {
		super(param);
	}




	@Override
	protected String getCommandType() {
		return "sendlog";
	}

	@Override
	protected Result onHandleResponse(JSONObject response) throws Exception {
		return Result.fromJsonObject(response);
	}
}

/*
 * Requests logs with the "getlogs" command, handing the caller's Bundle to BaseApiRequestTask, and
 * parses the reply into a ListLogResult through its fromJsonObject factory.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListLogResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetLogsTask extends BaseApiRequestTask<ListLogResult>{


	public GetLogsTask(Bundle params) {
		super(params);
	}

	@Override
	protected String getCommandType() {
		return "getlogs";
	}

	@Override
	protected ListLogResult onHandleResponse(JSONObject jsonObject)throws Exception {
		return ListLogResult.fromJsonObject(jsonObject);
	}

}

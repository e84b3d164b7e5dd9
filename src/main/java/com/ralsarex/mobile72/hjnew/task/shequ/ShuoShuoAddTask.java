/*
 * Sends the caller's Bundle as a POST to the shuoshuo/add path and reads the reply as a Result; it
 * differs from the comment task only in the path.
 */
package com.ralsarex.mobile72.hjnew.task.shequ;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.BaseClazzWorkRequestTask;

import org.json.JSONObject;

/**
 * Posts a community post (content).
 */
public class ShuoShuoAddTask extends BaseClazzWorkRequestTask<Result> {

	public ShuoShuoAddTask(Bundle params) {
		super(params, AbstractAsyncRequestTask.RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		return "shuoshuo/add";
	}

	@Override
	protected Result onHandleResponse(String response) throws Exception {
		return Result.fromJsonObject(new JSONObject(response));
	}
}

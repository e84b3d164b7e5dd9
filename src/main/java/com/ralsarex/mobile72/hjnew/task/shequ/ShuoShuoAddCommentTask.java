/*
 * Sends the caller's Bundle as a POST to the shuoshuo/addcomment path and turns the reply text
 * into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.shequ;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.BaseClazzWorkRequestTask;

import org.json.JSONObject;

/**
 * Comments on a community post (id, content, uid, appid).
 */
public class ShuoShuoAddCommentTask extends BaseClazzWorkRequestTask<Result> {

	public ShuoShuoAddCommentTask(Bundle params) {
		super(params, AbstractAsyncRequestTask.RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		return "shuoshuo/addcomment";
	}

	@Override
	protected Result onHandleResponse(String response) throws Exception {
		// The whole reply must be a JSON object; otherwise JSONObject throws and the exception
		// leaves this method.
		return Result.fromJsonObject(new JSONObject(response));
	}
}

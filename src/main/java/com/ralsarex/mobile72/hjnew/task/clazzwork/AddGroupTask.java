/*
 * Sends an authenticated POST to group/join with the caller's parameters and the token the base
 * task adds, then turns the accepted reply into a Result with the verify-code parser.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.json.JSONObject;

public class AddGroupTask extends BaseClazzWorkRequestTask<Result> {

    public AddGroupTask(Bundle params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

	@Override
	protected String getRequestPath() {
		return "group/join";
	}

	@Override
	protected Result onHandleResponse(String response) throws Exception {
		return Result.fromVerifyCodeObject(new JSONObject(response));
	}
}

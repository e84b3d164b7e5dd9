/*
 * Posts an authenticated request to group/dissolve with the caller's parameters, then parses the
 * accepted reply into a Result with the verify-code parser.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.json.JSONObject;

public class DissolveGroupTask extends BaseClazzWorkRequestTask<Result> {

    public DissolveGroupTask(Bundle params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

	@Override
	protected String getRequestPath() {
		return "group/dissolve";
	}

	@Override
	protected Result onHandleResponse(String response) throws Exception {
		return Result.fromVerifyCodeObject(new JSONObject(response));
	}
}

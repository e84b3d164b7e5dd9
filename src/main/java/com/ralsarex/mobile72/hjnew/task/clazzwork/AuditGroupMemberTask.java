/*
 * Sends an authenticated POST to group/audit with the caller's parameters and the token the base
 * task adds, then turns the accepted reply into a Result with the verify-code parser.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.json.JSONObject;

public class AuditGroupMemberTask extends BaseClazzWorkRequestTask<Result> {

    public AuditGroupMemberTask(Bundle params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

	@Override
	protected String getRequestPath() {
		return "group/audit";
	}

	@Override
	protected Result onHandleResponse(String response) throws Exception {
		return Result.fromVerifyCodeObject(new JSONObject(response));
	}
}

/*
 * Posts the Bundle's parameters to group/invitelimit, the same path as HjGroupInviteMemberTask,
 * and parses the reply into a Result with fromVerifyCodeObject.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.json.JSONObject;

public class InviteGroupTask extends BaseClazzWorkRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public InviteGroupTask(Bundle p) {
		super(p, AbstractAsyncRequestTask.RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		return "group/invitelimit";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(String content) throws Exception {
	
		// Parsing throws JSONException if the body is not a JSON object, and the exception passes
		// straight out of this method.
		return com.ralsarex.mobile72.hjnew.data.Result.fromVerifyCodeObject(new JSONObject(content));
	}
	
}

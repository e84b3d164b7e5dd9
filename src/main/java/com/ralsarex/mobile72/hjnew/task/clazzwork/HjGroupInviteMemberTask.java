/*
 * Posts the Bundle's parameters to group/invitelimit and reads the reply through
 * Result.fromVerifyCodeObject; InviteGroupTask in this package targets the same path with the same
 * parsing.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.json.JSONObject;

public class HjGroupInviteMemberTask extends BaseClazzWorkRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public HjGroupInviteMemberTask(Bundle p) {
		super(p, AbstractAsyncRequestTask.RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		return "group/invitelimit";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(String content) throws Exception {
	
		// Reply text that is not a JSON object makes the JSONObject constructor throw, so the task
		// ends with an exception instead of a Result.
		return com.ralsarex.mobile72.hjnew.data.Result.fromVerifyCodeObject(new JSONObject(content));
	}
	
}

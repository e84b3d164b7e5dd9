/*
 * Sends a POST to the group/dissolvelimit path with the Bundle's parameters and turns the reply
 * into a Result through Result.fromVerifyCodeObject.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.json.JSONObject;

public class HjDismissGroupTask extends BaseClazzWorkRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public HjDismissGroupTask(Bundle p) {
		super(p, AbstractAsyncRequestTask.RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		return "group/dissolvelimit";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(String content) throws Exception {
	
		// The reply text must be a JSON object, or the JSONObject constructor throws
		// JSONException, which leaves this handler unchanged.
		return com.ralsarex.mobile72.hjnew.data.Result.fromVerifyCodeObject(new JSONObject(content));
	}
	
}

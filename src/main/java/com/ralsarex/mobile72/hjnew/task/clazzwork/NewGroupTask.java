/*
 * Creates a group by posting the Bundle's parameters to group/create and converting the JSON reply
 * into a Result through fromVerifyCodeObject.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.json.JSONObject;

public class NewGroupTask extends BaseClazzWorkRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {
	public NewGroupTask(Bundle p) {
		super(p, AbstractAsyncRequestTask.RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		return "group/create";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(String content) throws Exception {
	
		// Throws JSONException when the reply text is not a JSON object.
		return com.ralsarex.mobile72.hjnew.data.Result.fromVerifyCodeObject(new JSONObject(content));
	}

}

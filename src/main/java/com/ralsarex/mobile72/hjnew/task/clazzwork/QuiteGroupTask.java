/*
 * Posts the Bundle's parameters to group/quite and converts the JSON reply into a Result with
 * fromVerifyCodeObject; HjQuitGroupTask posts to group/quitegrouplimit instead.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.json.JSONObject;

public class QuiteGroupTask extends BaseClazzWorkRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {
	public QuiteGroupTask(Bundle p) {
		super(p, AbstractAsyncRequestTask.RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		return "group/quite";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(String content) throws Exception {

		// Throws JSONException for a reply that is not a JSON object.
		return com.ralsarex.mobile72.hjnew.data.Result.fromVerifyCodeObject(new JSONObject(content));
	}

}

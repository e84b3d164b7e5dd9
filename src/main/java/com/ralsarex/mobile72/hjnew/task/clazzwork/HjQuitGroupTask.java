/*
 * Posts the Bundle's parameters to the group/quitegrouplimit path and builds a Result from the
 * JSON reply with fromVerifyCodeObject.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.json.JSONObject;

public class HjQuitGroupTask extends BaseClazzWorkRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {
	public HjQuitGroupTask(Bundle p) {
		super(p, AbstractAsyncRequestTask.RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		// The path is sent exactly as written, so changing this string changes which server
		// endpoint receives the request.
		return "group/quitegrouplimit";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(String content) throws Exception {
	
		return com.ralsarex.mobile72.hjnew.data.Result.fromVerifyCodeObject(new JSONObject(content));
	}

}

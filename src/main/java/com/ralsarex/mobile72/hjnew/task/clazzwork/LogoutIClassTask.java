/*
 * Sends the logout request as a GET to api/logout, with the same constructor setup as LoginTask,
 * and parses the reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.json.JSONObject;

/**
 * 注销登陆
 * 
 * 
 */
public class LogoutIClassTask extends BaseClazzWorkRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {
	public LogoutIClassTask( Bundle p) {
		super(false, AbstractAsyncRequestTask.RequestMethod.GET, p);
		needsig = false;

	}

	@Override
	protected String getRequestPath() {
		return "api/logout";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(String content) throws Exception {
		// Unlike the group tasks, which use fromVerifyCodeObject, this reply goes through
		// Result.fromJsonObject.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(new JSONObject(content));
	}

}

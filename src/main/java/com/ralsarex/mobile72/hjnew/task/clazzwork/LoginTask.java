/*
 * Performs the login request as a GET to api/login with the Bundle's parameters and turns the JSON
 * reply into a LoginResult.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.clazzwork.LoginResult;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.json.JSONObject;

/**
 * 课堂作业登陆任务
 * 
 * 
 */
public class LoginTask extends BaseClazzWorkRequestTask<LoginResult> {
	
	
	public LoginTask( Bundle p) {
		// This base constructor takes the flag, method and Bundle in a different order from the
		// POST tasks here, and needsig is set after it so any value chosen during construction is
		// replaced.
		super(false, AbstractAsyncRequestTask.RequestMethod.GET, p);
		needsig = false;
	}

	@Override
	protected String getRequestPath() {
		return "api/login";
	}

	@Override
	protected LoginResult onHandleResponse(String content) throws Exception {
		JSONObject jsonObject = new JSONObject(content);
		return LoginResult.fromJsonObject(jsonObject);
	}

}

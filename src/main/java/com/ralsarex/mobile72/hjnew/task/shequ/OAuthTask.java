/*
 * Requests the "oauth/token" path through BaseClazzWorkRequestTask with the login fields in the
 * bundle, and reads the reply into an AccessToken.
 */
package com.ralsarex.mobile72.hjnew.task.shequ;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.shequ.AccessToken;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.BaseClazzWorkRequestTask;

import org.json.JSONObject;

/**
 * Logs into the community with name and password and returns its access token.
 */
public class OAuthTask extends BaseClazzWorkRequestTask<AccessToken> {

	public OAuthTask(Bundle params) {
		// Unlike the other community tasks here, the caller can't choose these settings: needAuth
		// is always false and the method is always POST.
		super(false, AbstractAsyncRequestTask.RequestMethod.POST, params);
	}

	@Override
	protected String getRequestPath() {
		return "oauth/token";
	}

	@Override
	protected AccessToken onHandleResponse(String response) throws Exception {
		return AccessToken.fromJsonObject(new JSONObject(response));
	}
}

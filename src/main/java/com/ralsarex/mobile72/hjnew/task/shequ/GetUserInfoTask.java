/*
 * Requests the "user/info" path through BaseClazzWorkRequestTask with the caller's auth flag,
 * method and bundle, and reads the reply into a User.
 */
package com.ralsarex.mobile72.hjnew.task.shequ;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.shequ.User;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.BaseClazzWorkRequestTask;

import org.json.JSONObject;

/**
 * Fetches the community profile of the logged-in user.
 */
public class GetUserInfoTask extends BaseClazzWorkRequestTask<User> {

	public GetUserInfoTask(boolean needAuth, AbstractAsyncRequestTask.RequestMethod method, Bundle params) {
		super(needAuth, method, params);
	}

	@Override
	protected String getRequestPath() {
		return "user/info";
	}

	@Override
	protected User onHandleResponse(String response) throws Exception {
		// The reply must be one JSON object; otherwise the JSONObject constructor throws
		// JSONException out of this method.
		return User.fromJsonObject(new JSONObject(response));
	}
}

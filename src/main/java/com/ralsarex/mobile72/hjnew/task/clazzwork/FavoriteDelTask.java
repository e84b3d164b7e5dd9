/*
 * Posts the caller's parameters, plus the token, to favorite/del. The reply goes through the same
 * fromFavoriteAddJsonObject parser that the add request uses.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;

import org.json.JSONObject;

public class FavoriteDelTask extends BaseClazzWorkRequestTask<Result> {

	public FavoriteDelTask(Bundle params) {
		super(params, RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		return "favorite/del";
	}

	@Override
	protected Result onHandleResponse(String response) throws Exception {
		return Result.fromFavoriteAddJsonObject(new JSONObject(response));
	}

}

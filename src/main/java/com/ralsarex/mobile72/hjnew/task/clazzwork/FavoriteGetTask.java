/*
 * Requests favorite/list by authenticated POST and turns a reply that passed the base result check
 * into a FavoriteResult through its fromJsonObject factory.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.FavoriteResult;

import org.json.JSONObject;

public class FavoriteGetTask extends BaseClazzWorkRequestTask<FavoriteResult> {

	public FavoriteGetTask(Bundle params) {
		super(params, RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		return "favorite/list";
	}

	@Override
	protected FavoriteResult onHandleResponse(String response) throws Exception {
		return FavoriteResult.fromJsonObject(new JSONObject(response));
	}

}

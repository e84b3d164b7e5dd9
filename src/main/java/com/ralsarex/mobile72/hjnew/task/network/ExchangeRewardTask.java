/*
 * Sends the sign_submit command with the Bundle's parameters through the base API task and
 * converts the parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 兑换积分.
 * 
 */
public class ExchangeRewardTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {
	public ExchangeRewardTask(Bundle p) {
		super( p);
	}

	@Override
	protected String getCommandType() {
		return "sign_submit";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// Result.fromJsonObject maps the reply that the base class has already parsed.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

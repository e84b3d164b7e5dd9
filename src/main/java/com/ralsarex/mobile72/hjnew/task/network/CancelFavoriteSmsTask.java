/*
 * Sends the cancelfav_msg command with the Bundle's parameters, the counterpart of
 * FavoriteSmsTask, and converts the parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class CancelFavoriteSmsTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public CancelFavoriteSmsTask(Bundle p) {
		super(p);
	}

	@Override
	protected String getCommandType() {
		return "cancelfav_msg";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// The base class hands over the parsed reply, and Result.fromJsonObject turns it into the
		// task's result.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}
	
}

/*
 * Sends the fav_msg command with the Bundle's parameters, the counterpart of
 * CancelFavoriteSmsTask, and converts the parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 收藏短信.
 */
public class FavoriteSmsTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public FavoriteSmsTask(Bundle p) {
		super( p);
	}

	@Override
	protected String getCommandType() {
		return "fav_msg";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// The reply arrives as a parsed JSONObject, and Result.fromJsonObject maps it.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}
	
}

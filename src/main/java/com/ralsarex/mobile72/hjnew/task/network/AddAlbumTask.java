/*
 * Sends the addclazzalbum command with the Bundle's parameters and converts the parsed JSON reply
 * into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 添加相册
 * 
 * 
 */
public class AddAlbumTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {
	public AddAlbumTask(Bundle p) {
		super(p);
	}

	@Override
	protected String getCommandType() {
		return "addclazzalbum";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// The reply arrives already parsed, and Result.fromJsonObject maps it field by field.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

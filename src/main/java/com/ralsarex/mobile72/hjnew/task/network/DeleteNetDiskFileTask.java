/*
 * Sends the delete_netdisk_file command with the Bundle's parameters through the base API task and
 * converts the parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 删除个人网络文件.
 */
public class DeleteNetDiskFileTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public DeleteNetDiskFileTask(Bundle p) {
		super( p);
	}

	@Override
	protected String getCommandType() {
		return "delete_netdisk_file";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// The base class parses the reply, so this method only passes it on to
		// Result.fromJsonObject.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

/*
 * Sends the delete_photo command with the Bundle's parameters and converts the parsed JSON reply
 * into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 单个相片删除任务
 * 
 *
 */
public class DeletePhotoTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public DeletePhotoTask(Bundle p) {
		super(p);
	}

	@Override
	protected String getCommandType() {
		// DeleteClassPhotoTask sends delete_class_photo, so the two tasks reach separate server
		// actions.
		return "delete_photo";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

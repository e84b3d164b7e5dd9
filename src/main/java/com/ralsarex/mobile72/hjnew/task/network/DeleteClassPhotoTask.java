/*
 * Sends the delete_class_photo command with the Bundle's parameters through the base API task and
 * converts the parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class DeleteClassPhotoTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public DeleteClassPhotoTask(Bundle p) {
		super(p);
	}

	@Override
	protected String getCommandType() {
		return "delete_class_photo";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// Result.fromJsonObject maps the JSONObject that the base class has already parsed.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

/*
 * Sends the delete_class_album command with the Bundle's parameters through the base API task and
 * converts the parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class DeleteAlbumOfClassTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public DeleteAlbumOfClassTask(Bundle p) {
		super( p);
	}

	@Override
	protected String getCommandType() {
		return "delete_class_album";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// The reply is mapped with Result.fromJsonObject once the base class has parsed it.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

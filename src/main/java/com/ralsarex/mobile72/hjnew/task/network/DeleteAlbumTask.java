/*
 * Sends the delete_album command with the Bundle's parameters and converts the parsed JSON reply
 * into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class DeleteAlbumTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public DeleteAlbumTask(Bundle p) {
		super(p);
	}

	@Override
	protected String getCommandType() {
		// The command string selects the server action; DeleteAlbumOfClassTask uses
		// delete_class_album instead.
		return "delete_album";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

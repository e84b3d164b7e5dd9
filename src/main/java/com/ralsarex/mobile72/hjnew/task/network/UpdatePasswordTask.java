/*
 * Sends the "modifyPassword" command through BaseApiRequestTask with the fields carried in the
 * bundle, and turns the JSON reply into a Result with Result.fromJsonObject.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * Changes the password of the logged-in user (original_pwd, new_pwd).
 */
public class UpdatePasswordTask extends BaseApiRequestTask<Result> {

	public UpdatePasswordTask(Bundle bundle) {
		super(bundle);
	}

	@Override
	protected String getCommandType() {
		return "modifyPassword";
	}

	@Override
	protected Result onHandleResponse(JSONObject response) throws Exception {
		return Result.fromJsonObject(response);
	}
}

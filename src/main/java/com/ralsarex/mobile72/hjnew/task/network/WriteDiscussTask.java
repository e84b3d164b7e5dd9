/*
 * Sends the "adddiscuss" command through BaseApiRequestTask with the bundle's fields, and converts
 * the JSON reply into a Result with Result.fromJsonObject, as UpdatePasswordTask does.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * Posts a new discussion to a class.
 */
public class WriteDiscussTask extends BaseApiRequestTask<Result> {

	public WriteDiscussTask(Bundle bundle) {
		super(bundle);
	}

	@Override
	protected String getCommandType() {
		return "adddiscuss";
	}

	@Override
	protected Result onHandleResponse(JSONObject response) throws Exception {
		return Result.fromJsonObject(response);
	}
}

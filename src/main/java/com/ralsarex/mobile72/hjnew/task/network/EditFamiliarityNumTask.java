/*
 * Sends the editteacherfamiliaritynumber command with the Bundle's parameters through the base API
 * task and converts the parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class EditFamiliarityNumTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public EditFamiliarityNumTask(Bundle p) {
		super(p);
	}

	@Override
	protected String getCommandType() {
		return "editteacherfamiliaritynumber";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// The reply arrives as a parsed JSONObject and is mapped by Result.fromJsonObject.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * Uploads the personal centre background picture; the result's extras hold its new address.
 */
public class UploadPersonalCenterBgTask extends BaseApiRequestTask<Result> {

	public UploadPersonalCenterBgTask(Bundle bundle) {
		super(bundle);
	}

	@Override
	protected String getCommandType() {
		return "uploadPersonalCenterBg";
	}

	@Override
	protected Result onHandleResponse(JSONObject response) throws Exception {
		return Result.fromUploadImageJsonForXXTObject(response);
	}
}

package com.ralsarex.mobile72.hjnew.task.shequ;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * Uploads the user's avatar picture (sent as multipart under fileupload) to the class space
 * server, which keeps the avatars under upload/header.
 */
public class UploadAvatarTask extends BaseApiRequestTask<Result> {

	public UploadAvatarTask(Bundle params) {
		super(params);
	}

	@Override
	protected String getCommandType() {
		return "uploadavatar";
	}

	@Override
	protected Result onHandleResponse(JSONObject response) throws Exception {
		return Result.fromUploadImageJsonForXXTObject(response);
	}
}

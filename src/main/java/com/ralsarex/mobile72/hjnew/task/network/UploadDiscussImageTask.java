/*
 * Sends the "uploaddiscussimage" command through BaseApiRequestTask with the bundle's fields. It
 * reads the reply with Result.fromUploadImageJsonForXXTObject, the same parser the personal centre
 * background upload uses.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * Uploads the picture of a discussion (sent as multipart under fileupload).
 */
public class UploadDiscussImageTask extends BaseApiRequestTask<Result> {

	public UploadDiscussImageTask(Bundle bundle) {
		super(bundle);
	}

	@Override
	protected String getCommandType() {
		return "uploaddiscussimage";
	}

	@Override
	protected Result onHandleResponse(JSONObject response) throws Exception {
		return Result.fromUploadImageJsonForXXTObject(response);
	}
}

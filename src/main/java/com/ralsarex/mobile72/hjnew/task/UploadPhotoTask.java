/*
 * Uploads a photo to the default terminal endpoint with command send_photo. A path under the
 * fileupload key makes the request multipart with the default JPEG type. Replies are parsed by
 * Result.fromUploadImageJsonForXXTObject.
 */
package com.ralsarex.mobile72.hjnew.task;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;

import org.json.JSONObject;

/**
 * 上传照片任务．
 */
public class UploadPhotoTask extends BaseApiRequestTask<Result> {

	public UploadPhotoTask(Bundle params) {
		super(params);
	}

	@Override
	protected String getCommandType() {
		return "send_photo";
	}

	@Override
	protected Result onHandleResponse(JSONObject jsonObject) throws Exception {
		return Result.fromUploadImageJsonForXXTObject(jsonObject);
	}

}

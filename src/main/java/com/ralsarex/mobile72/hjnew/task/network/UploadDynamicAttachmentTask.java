package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.UploadDynamicAttachmentResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * Uploads an attachment of a class dynamic: attachment_type "0" is a picture, any other a voice
 * recording (speex) of the given length.
 */
public class UploadDynamicAttachmentTask extends BaseApiRequestTask<UploadDynamicAttachmentResult> {

	private String mAttachmentType;

	public UploadDynamicAttachmentTask(Bundle bundle) {
		super(bundle);
		mAttachmentType = bundle.getString("attachment_type");
	}

	@Override
	protected String getCommandType() {
		return "uploadDynamicAttachment";
	}

	@Override
	protected String modifyContentType() {
		return "0".equals(mAttachmentType) ? MIME_JPG : MIME_SPX;
	}

	@Override
	protected UploadDynamicAttachmentResult onHandleResponse(JSONObject response) throws Exception {
		return UploadDynamicAttachmentResult.fromJsonObject(response);
	}
}

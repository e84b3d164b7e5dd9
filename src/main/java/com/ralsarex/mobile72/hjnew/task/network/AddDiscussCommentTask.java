/*
 * Sends the adddiscusscomment command with the Bundle's parameters through the base API task and
 * converts the parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 添加评论
 * 
 * 
 */
public class AddDiscussCommentTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public AddDiscussCommentTask(Bundle p) {
		super(p);
	}

	@Override
	protected String getCommandType() {
		return "adddiscusscomment";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// Only the mapping step lives here; the request itself is built and sent by the base
		// class.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

/*
 * Sends the addalbumcomment command with the Bundle's parameters through the base API task and
 * converts the parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 添加评论任务
 * 
 *
 */
public class AddImageCommentTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {

	public AddImageCommentTask(Bundle p) {
		super(p);
	}

	@Override
	protected String getCommandType() {
		return "addalbumcomment";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		// Result.fromJsonObject receives the JSONObject already parsed by the base class.
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

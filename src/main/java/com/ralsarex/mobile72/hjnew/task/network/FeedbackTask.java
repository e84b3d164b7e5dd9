/*
 * Sends the feedback command with parameters built from one feedback string and converts the
 * parsed JSON reply into a Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class FeedbackTask extends BaseApiRequestTask<com.ralsarex.mobile72.hjnew.data.Result> {
	public FeedbackTask(String feedbackContent) {
		// The parameters come from RequestUtils.createFeedbackParams rather than from a caller's
		// Bundle, so callers supply only the text.
		super(true, RequestUtils.createFeedbackParams(feedbackContent));
	}

	@Override
	protected String getCommandType() {
		return "feedback";
	}

	@Override
	protected com.ralsarex.mobile72.hjnew.data.Result onHandleResponse(JSONObject jsonObject) throws Exception {
		return com.ralsarex.mobile72.hjnew.data.Result.fromJsonObject(jsonObject);
	}

}

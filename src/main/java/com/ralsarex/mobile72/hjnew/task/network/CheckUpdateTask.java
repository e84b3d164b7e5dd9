/*
 * Sends the uploadmicrochatversion command with the Bundle's parameters and converts the parsed
 * JSON reply into a VersionInfo.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.VersionInfo;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 检测版本更新
 * 
 *
 */
public class CheckUpdateTask extends BaseApiRequestTask<VersionInfo> {

	public CheckUpdateTask(Bundle p) {
		// Passes false as the first base-constructor argument, unlike the tasks here that use the
		// Bundle-only constructor; FeedbackTask passes true.
		super(false, p);
	}

	@Override
	protected String getCommandType() {
		return "uploadmicrochatversion";
	}

	@Override
	protected VersionInfo onHandleResponse(JSONObject jsonObject) throws Exception {
		return VersionInfo.fromJsonObject(jsonObject);
	}

}

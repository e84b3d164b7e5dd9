/*
 * Sends the "teacher_p2p_dial" command through BaseApiRequestTask using the given Bundle and
 * returns the reply parsed by the generic Result.fromJsonObject.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class Teacherp2pDialRequestTask extends BaseApiRequestTask<Result> {

	public Teacherp2pDialRequestTask(Bundle param) {
		super(param);
	}
	
	@Override
	protected String getCommandType() {
		return "teacher_p2p_dial";
	}

	@Override
	protected Result onHandleResponse(JSONObject response) throws Exception {
		return Result.fromJsonObject(response);
	}
	
}

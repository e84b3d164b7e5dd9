/*
 * Sends the "is_sign" command via BaseApiRequestTask with the caller's Bundle and reads the answer
 * into a plain Result through Result.fromJsonObject.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class IsSigninTask extends BaseApiRequestTask<Result> {
	public IsSigninTask(Bundle param) {
		super(param);
	}

    @Override
    protected String getCommandType() {
        return "is_sign";
    }

    @Override
    protected Result onHandleResponse(JSONObject response) throws Exception {
    	return Result.fromJsonObject(response);
    }
}

/*
 * Submits the "sign_submit" command through BaseApiRequestTask with the caller's Bundle;
 * IsSigninTask queries the same area with "is_sign".
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class SigninTask extends BaseApiRequestTask<Result> {
	public SigninTask(Bundle param) {
		super(param);
	}

    @Override
    protected String getCommandType() {
        return "sign_submit";
    }

    @Override
    protected Result onHandleResponse(JSONObject response) throws Exception {
    	return Result.fromJsonObject(response);
    }
}

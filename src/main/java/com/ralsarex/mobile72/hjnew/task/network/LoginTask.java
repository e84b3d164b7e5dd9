/*
 * Sends the "login" command via BaseApiRequestTask, built with the false-flagged two-argument
 * constructor.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.LoginResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class LoginTask extends BaseApiRequestTask<LoginResult> {
    public LoginTask(Bundle param) {
        super(false, param);
    }

    @Override
    protected String getCommandType() {
        return "login";
    }

    @Override
    protected LoginResult onHandleResponse(JSONObject response) throws Exception {
        // Uses the fromJsonObjectCS parser of LoginResult, not a fromJsonObject method.
        return LoginResult.fromJsonObjectCS(response);
    }
}

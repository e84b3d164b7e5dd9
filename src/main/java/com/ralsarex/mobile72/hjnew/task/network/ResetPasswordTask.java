/*
 * Sends the "send_pwd" command with the false-flagged two-argument base constructor, the same form
 * LoginTask and GetVCodeTask use, and parses a plain Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class ResetPasswordTask extends BaseApiRequestTask<Result> {
    public ResetPasswordTask(Bundle param) {
        super(false, param);
    }

    @Override
    protected String getCommandType() {
        return "send_pwd";
    }

    @Override
    protected Result onHandleResponse(JSONObject response) throws Exception {
        return Result.fromJsonObject(response);
    }
}

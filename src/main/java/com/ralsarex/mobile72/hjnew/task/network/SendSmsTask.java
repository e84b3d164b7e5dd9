/*
 * Issues the "sendmsg" command through BaseApiRequestTask, forwarding the Bundle unchanged, and
 * interprets the reply with Result.fromJsonObject.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class SendSmsTask extends BaseApiRequestTask<Result> {
    public SendSmsTask(Bundle param) {
        super(param);
    }

    @Override
    protected String getCommandType() {
        return "sendmsg";
    }

    @Override
    protected Result onHandleResponse(JSONObject response) throws Exception {
    	return Result.fromJsonObject(response);
    }
}

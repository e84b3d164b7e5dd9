/*
 * Sends the "logout" command through BaseApiRequestTask, forwarding the caller's Bundle, and reads
 * the reply into a plain Result via Result.fromJsonObject.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class LogoutXXTTask extends BaseApiRequestTask<Result> {
	
    public LogoutXXTTask(Bundle bundle) {
        super(bundle);
    }
    

    @Override
    protected String getCommandType() {
        return "logout";
    }

    @Override
    protected Result onHandleResponse(JSONObject response) throws Exception {
        return Result.fromJsonObject(response);
    }
}

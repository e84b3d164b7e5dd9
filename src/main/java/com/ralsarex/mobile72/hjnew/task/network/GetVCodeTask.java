/*
 * Sends the "getdentify" command through BaseApiRequestTask and parses the reply as a plain
 * Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetVCodeTask  extends BaseApiRequestTask<Result>{
	
    public GetVCodeTask(Bundle bundle) {
        // Uses the two-argument base constructor with false, as LoginTask and ResetPasswordTask
        // also do, instead of the Bundle-only form.
        super(false, bundle);
    }
    

    @Override
    protected String getCommandType() {
        return "getdentify";
    }

    @Override
    protected Result onHandleResponse(JSONObject response) throws Exception {
        return Result.fromJsonObject(response);
    }
}

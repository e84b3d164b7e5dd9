/*
 * Submits the "addDynamic" command through BaseApiRequestTask with the given Bundle and reads the
 * JSON reply into a plain Result via Result.fromJsonObject.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class SendDynamicTask  extends BaseApiRequestTask<Result>{

    public SendDynamicTask(Bundle bundle) {
        super(bundle);
    }
    

    @Override
    protected String getCommandType() {
        return "addDynamic";
    }

    @Override
    protected Result onHandleResponse(JSONObject response) throws Exception {
        return Result.fromJsonObject(response);
    }

}

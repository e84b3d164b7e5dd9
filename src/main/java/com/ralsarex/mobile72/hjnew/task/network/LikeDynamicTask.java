/*
 * Submits the "likeDynamic" command through BaseApiRequestTask using the given Bundle and
 * interprets the reply with the generic Result.fromJsonObject parser.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class LikeDynamicTask  extends BaseApiRequestTask<Result>{

    public LikeDynamicTask(Bundle bundle) {
        super(bundle);
    }
    

    @Override
    protected String getCommandType() {
        return "likeDynamic";
    }

    @Override
    protected Result onHandleResponse(JSONObject response) throws Exception {
        return Result.fromJsonObject(response);
    }



}

/*
 * Posts the "addDynamicComment" command through BaseApiRequestTask using the caller's Bundle and
 * parses the reply with the generic Result.fromJsonObject, letting exceptions propagate.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class SendDynamicCommentTask extends BaseApiRequestTask<Result>{

    public SendDynamicCommentTask(Bundle bundle) {
        super(bundle);
    }
    


    @Override
    protected String getCommandType() {
        return "addDynamicComment";
    }

    @Override
    protected Result onHandleResponse(JSONObject response) throws Exception {
        return Result.fromJsonObject(response);
    }



}

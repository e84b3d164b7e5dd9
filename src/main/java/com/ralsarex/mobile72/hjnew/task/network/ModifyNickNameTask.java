/*
 * Sends the "modifyNickname" command through BaseApiRequestTask using the given Bundle and turns
 * the JSON reply into a plain Result via Result.fromJsonObject.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class ModifyNickNameTask extends BaseApiRequestTask<Result>{
	
    public ModifyNickNameTask(Bundle bundle) {
        super(bundle);
    }
    
    @Override
    protected String getCommandType() {
        return "modifyNickname";
    }

    @Override
    protected Result onHandleResponse(JSONObject response) throws Exception {
        return Result.fromJsonObject(response);
    }
}

/*
 * Submits the "modifyFileShare" command through BaseApiRequestTask with the caller's Bundle and
 * returns the reply parsed by the generic Result.fromJsonObject, letting parse exceptions
 * propagate.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class ModifyNetDiskFileShareTask  extends BaseApiRequestTask<Result>{

    public ModifyNetDiskFileShareTask(Bundle bundle) {
        super(bundle);
    }
    
    

    @Override
    protected String getCommandType() {
        return "modifyFileShare";
    }

    @Override
    protected Result onHandleResponse(JSONObject response) throws Exception {
        return Result.fromJsonObject(response);
    }

}

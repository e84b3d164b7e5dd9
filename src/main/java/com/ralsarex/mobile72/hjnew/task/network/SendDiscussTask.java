/*
 * Names the "adddiscuss" command for BaseApiRequestTask and forwards the constructor's Bundle; its
 * response handler is typed to Result.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class SendDiscussTask extends BaseApiRequestTask<Result>{
	
    public SendDiscussTask(Bundle bundle) {
        super(bundle);
    }
    
    @Override
    protected String getCommandType() {
        return "adddiscuss";
    }
    
    @Override
    protected Result onHandleResponse(JSONObject response) throws Exception {
        return null;
    }

}

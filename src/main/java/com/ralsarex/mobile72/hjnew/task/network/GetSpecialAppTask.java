/*
 * Returns the "getspecialapp" command for BaseApiRequestTask, forwarding the Bundle unchanged, and
 * converts the JSON reply into a ListSpecialAppResult via its static parser.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListSpecialAppResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetSpecialAppTask extends BaseApiRequestTask<ListSpecialAppResult> {
	
    public GetSpecialAppTask(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected String getCommandType() {
        return "getspecialapp";
    }

    @Override
    protected ListSpecialAppResult onHandleResponse(JSONObject response) throws Exception {
        return ListSpecialAppResult.fromJsonObject(response);
    }

}

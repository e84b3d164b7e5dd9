/*
 * Requests the "getcontactinfo" command and hands the reply back as raw JSON text rather than a
 * parsed object.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetXXTContactTask extends BaseApiRequestTask<String>{

    public GetXXTContactTask(Bundle bundle) {
        super(bundle);
    }
    

    @Override
    protected String getCommandType() {
        return "getcontactinfo";
    }

    @Override
    protected String onHandleResponse(JSONObject response) throws Exception {
        // The whole response object is serialised, so callers must parse the string themselves.
        return response.toString();
    }

}

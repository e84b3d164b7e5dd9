/*
 * Pairs the "get_shared_files" command with NetDiskListResult parsing. The constructor's Bundle
 * goes straight to BaseApiRequestTask, and the JSON reply is turned into a result in
 * onHandleResponse.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.NetDiskListResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetSharedFileTask extends BaseApiRequestTask<NetDiskListResult> {
	public GetSharedFileTask(Bundle param) {
		super(param);
	}

    @Override
    protected String getCommandType() {
        return "get_shared_files";
    }

    @Override
    protected NetDiskListResult onHandleResponse(JSONObject response) throws Exception {
    	// Exceptions from the parser are not caught here and leave through the throws clause.
    	return NetDiskListResult.fromJsonObject(response);
    }
}

/*
 * Issues the "sign_list" command through BaseApiRequestTask with the caller's Bundle and builds a
 * ListSigninHistoryResult from the reply.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListSigninHistoryResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetSigninHistoryTask extends BaseApiRequestTask<ListSigninHistoryResult> {
	public GetSigninHistoryTask(Bundle param) {
		super(param);
	}

    @Override
    protected String getCommandType() {
        return "sign_list";
    }

    @Override
    protected ListSigninHistoryResult onHandleResponse(JSONObject response) throws Exception {
        // Parser failures are not handled here; they leave onHandleResponse as its throws clause
        // permits.
        return ListSigninHistoryResult.fromJsonObject(response);
    }
}

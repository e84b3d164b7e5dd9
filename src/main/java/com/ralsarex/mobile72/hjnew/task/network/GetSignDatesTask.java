/*
 * Names the "get_sign_date" command for BaseApiRequestTask and passes it the caller's Bundle
 * unchanged. The JSON reply becomes a ListSigninDatesResult, and parse failures propagate out of
 * onHandleResponse.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListSigninDatesResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetSignDatesTask extends BaseApiRequestTask<ListSigninDatesResult> {
	public GetSignDatesTask(Bundle param) {
		super(param);
	}

    @Override
    protected String getCommandType() {
        return "get_sign_date";
    }

    @Override
    protected ListSigninDatesResult onHandleResponse(JSONObject response) throws Exception {
        return ListSigninDatesResult.fromJsonObject(response);
    }
}

/*
 * Sends the "exchange_rewards" command with the caller's Bundle. The reply is read only into the
 * generic Result type through Result.fromJsonObject, with no dedicated data class.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetExchangeRewardsTask extends BaseApiRequestTask<Result> {

    public GetExchangeRewardsTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "exchange_rewards";
    }

    @Override
    protected Result onHandleResponse(JSONObject jsonObject) throws Exception {
        return Result.fromJsonObject(jsonObject);
    }

}

/*
 * Fetches the exchange record list with the "get_exchange_list" command, with parameters from the
 * caller's Bundle. It parses the JSON reply into a ListExchangeRecordTaskResult through that
 * type's fromJsonObject factory.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListExchangeRecordTaskResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetExchangeRecordTaskListTask extends BaseApiRequestTask<ListExchangeRecordTaskResult> {

    public GetExchangeRecordTaskListTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "get_exchange_list";
    }

    @Override
    protected ListExchangeRecordTaskResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return ListExchangeRecordTaskResult.fromJsonObject(jsonObject);
    }

}

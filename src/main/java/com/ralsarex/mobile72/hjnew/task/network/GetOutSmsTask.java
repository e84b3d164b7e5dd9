/*
 * Fetches the outbox list with the "send_box" command, handing the caller's Bundle to
 * BaseApiRequestTask. It parses the JSON reply into a ListOutSmsTaskResult through that type's
 * fromJsonObject factory.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListOutSmsTaskResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 获取发件箱列表
 * 
 * 
 */

public class GetOutSmsTask extends BaseApiRequestTask<ListOutSmsTaskResult> {

    public GetOutSmsTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "send_box";
    }

    @Override
    protected ListOutSmsTaskResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return ListOutSmsTaskResult.fromJsonObject(jsonObject);
    }

}

/*
 * Requests the list of discussions with "getdiscusslist", handing the caller's Bundle to
 * BaseApiRequestTask, and parses the JSON reply into a ListDiscussResult through its
 * fromJsonObject factory.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListDiscussResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetDiscussListTask extends BaseApiRequestTask<ListDiscussResult> {

    public GetDiscussListTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getdiscusslist";
    }

    @Override
    protected ListDiscussResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return ListDiscussResult.fromJsonObject(jsonObject);
    }

}

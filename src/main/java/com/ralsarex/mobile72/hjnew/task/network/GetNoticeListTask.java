/*
 * Fetches notices with "getNotice" and parses them into a ListNoticeResult.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListNoticeResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetNoticeListTask extends BaseApiRequestTask<ListNoticeResult> {
    public GetNoticeListTask(Bundle params) {
        // Uses the base class's two-argument constructor with false as the first argument, unlike
        // the sibling tasks here, which pass only the Bundle.
        super(false, params);
    }

    @Override
    protected String getCommandType() {
        return "getNotice";
    }

    @Override
    protected ListNoticeResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return ListNoticeResult.fromJsonObject(jsonObject);
    }
}

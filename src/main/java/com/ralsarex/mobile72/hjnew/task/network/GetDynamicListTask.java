/*
 * Requests the dynamics list with the "getDynamicList" command and turns the JSON reply into a
 * ListDynamicResult. The caller's Bundle goes straight to the BaseApiRequestTask constructor.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListDynamicResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 获得动态请求实现类.
 */
public class GetDynamicListTask extends BaseApiRequestTask<ListDynamicResult> {
    public GetDynamicListTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getDynamicList";
    }

    @Override
    protected ListDynamicResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return ListDynamicResult.fromJsonObject(jsonObject);
    }
}

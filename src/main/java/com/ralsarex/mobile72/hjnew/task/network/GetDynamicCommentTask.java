package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListDynamicCommentResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetDynamicCommentTask extends BaseApiRequestTask<ListDynamicCommentResult> {
    public GetDynamicCommentTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getDynamicCommentList";
    }

    @Override
    protected ListDynamicCommentResult onHandleResponse(JSONObject jsonObject) throws Exception {
        // The second argument is always 0L here, never a value taken from the request params.
        return ListDynamicCommentResult.fromCommentJsonObject(jsonObject, 0L);
    }

}

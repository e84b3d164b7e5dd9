/*
 * Fetches the comment list for one dynamic with "getDynamicCommentList" and passes that dynamic's
 * id to the parser along with the reply.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListDynamicCommentResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetDynamicCommentTask extends BaseApiRequestTask<ListDynamicCommentResult> {
    private final long mDynamicId;

    public GetDynamicCommentTask(Bundle params) {
        super(params);
        // The Bundle must hold "dynamic_id" as a numeric string, so "42" gives 42L. A missing or
        // non-numeric value makes Long.parseLong throw here, in the constructor.
        mDynamicId = Long.parseLong(params.getString("dynamic_id"));
    }

    @Override
    protected String getCommandType() {
        return "getDynamicCommentList";
    }

    @Override
    protected ListDynamicCommentResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return ListDynamicCommentResult.fromCommentJsonObject(jsonObject, mDynamicId);
    }

}

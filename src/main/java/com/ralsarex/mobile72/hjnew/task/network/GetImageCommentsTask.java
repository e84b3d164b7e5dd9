/*
 * Fetches comments on album images with "getalbumcomment" and parses them with
 * ListCommentResult.fromJsonObject. GetDiscussCommentsTask fills the same result type through a
 * different factory.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListCommentResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetImageCommentsTask extends BaseApiRequestTask<ListCommentResult> {

    public GetImageCommentsTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getalbumcomment";
    }

    @Override
    protected ListCommentResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return ListCommentResult.fromJsonObject(jsonObject);
    }

}

/*
 * Fetches the comments of a discussion with "getdiscusscommentlist" and turns the reply into a
 * ListCommentResult through its discussion-specific factory. GetImageCommentsTask fills the same
 * type through fromJsonObject.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListCommentResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetDiscussCommentsTask extends BaseApiRequestTask<ListCommentResult> {

    public GetDiscussCommentsTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getdiscusscommentlist";
    }

    @Override
    protected ListCommentResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return ListCommentResult.fromDiscussCommentJsonObject(jsonObject);
    }

}

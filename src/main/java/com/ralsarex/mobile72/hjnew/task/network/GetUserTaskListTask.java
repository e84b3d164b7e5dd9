/*
 * Names the "get_user_task_list" command for BaseApiRequestTask, forwards the caller's Bundle, and
 * parses the reply into a ListUserTaskResult. Any exception from the parser propagates to the base
 * class.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListUserTaskResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetUserTaskListTask extends BaseApiRequestTask<ListUserTaskResult> {
    public GetUserTaskListTask(Bundle param) {
        super(param);
    }

    @Override
    protected String getCommandType() {
        return "get_user_task_list";
    }

    @Override
    protected ListUserTaskResult onHandleResponse(JSONObject response) throws Exception {
        return ListUserTaskResult.fromJsonObject(response);
    }
}

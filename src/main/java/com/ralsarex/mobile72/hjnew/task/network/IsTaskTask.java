/*
 * Issues the "is_task" command through BaseApiRequestTask and parses the reply into a
 * ListEventTaskResult rather than a Result, so the caller receives a list.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListEventTaskResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class IsTaskTask extends BaseApiRequestTask<ListEventTaskResult> {
	public IsTaskTask(Bundle param) {
		super(param);
	}

    @Override
    protected String getCommandType() {
        return "is_task";
    }

    @Override
    protected ListEventTaskResult onHandleResponse(JSONObject response) throws Exception {
        return ListEventTaskResult.fromJsonObject(response);
    }
}

/*
 * Pairs the "getscore" command with a Result parser and hands the constructor's Bundle to
 * BaseApiRequestTask unchanged.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetScoreTask extends BaseApiRequestTask<Result> {

    public GetScoreTask(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Result onHandleResponse(JSONObject response)
            throws Exception {
        // Parsed with fromScoreJsonObject rather than the plain Result.fromJsonObject that the
        // other Result-typed tasks in this package call.
        return Result.fromScoreJsonObject(response);
    }

    @Override
    protected String getCommandType() {
        return "getscore";
    }
}

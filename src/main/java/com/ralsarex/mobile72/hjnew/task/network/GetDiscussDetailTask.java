/*
 * Loads one discussion's detail with the "getdiscussdetail" command and builds a Discuss from the
 * reply with its detail factory, fromDetailJsonObject, rather than a list parser.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.Discuss;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetDiscussDetailTask extends BaseApiRequestTask<Discuss> {

    public GetDiscussDetailTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getdiscussdetail";
    }

    @Override
    protected Discuss onHandleResponse(JSONObject jsonObject) throws Exception {
        return Discuss.fromDetailJsonObject(jsonObject);
    }

}

/*
 * Requests the "getprivatetempletlist" command via BaseApiRequestTask and returns the TempInfo
 * entries wrapped in a CommonRet.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.TempInfo;
import com.ralsarex.mobile72.hjnew.data.shequ.CommonRet;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import java.util.List;

import org.json.JSONObject;

public class GetTempPrivateTask extends BaseApiRequestTask<CommonRet<List<TempInfo>>>{
	
    public GetTempPrivateTask(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected String getCommandType() {
        return "getprivatetempletlist";
    }

    @Override
    protected CommonRet<List<TempInfo>> onHandleResponse(JSONObject response) throws Exception {
        // Same parser as GetTempPublicTask; only the command string distinguishes the two tasks,
        // so a change to TempInfo.fromJsonObjectList affects both.
        return TempInfo.fromJsonObjectList(response);
    }
}

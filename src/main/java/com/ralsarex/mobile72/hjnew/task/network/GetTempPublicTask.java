/*
 * Requests the "getpublictempletlist" command via BaseApiRequestTask and returns the TempInfo
 * entries wrapped in a CommonRet.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.TempInfo;
import com.ralsarex.mobile72.hjnew.data.shequ.CommonRet;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import java.util.List;

import org.json.JSONObject;

public class GetTempPublicTask extends BaseApiRequestTask<CommonRet<List<TempInfo>>>{
	
    public GetTempPublicTask(Bundle bundle) {
        super(bundle);
    }
    

    @Override
    protected String getCommandType() {
        return "getpublictempletlist";
    }

    @Override
    protected CommonRet<List<TempInfo>> onHandleResponse(JSONObject response) throws Exception {
        // Shares TempInfo.fromJsonObjectList with GetTempPrivateTask, so both replies must have
        // the same layout.
        return TempInfo.fromJsonObjectList(response);
    }
}

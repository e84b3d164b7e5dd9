/*
 * Lists net disk files with "getNetDiskList" and parses the reply into a NetDiskListResult.
 * GetOtherShareFilesTask produces the same type from "getOtherSharedFiles", so both listings are
 * handled by one parser.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.NetDiskListResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetNetDiskListTask extends BaseApiRequestTask<NetDiskListResult> {

    public GetNetDiskListTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getNetDiskList";
    }

    @Override
    protected NetDiskListResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return NetDiskListResult.fromJsonObject(jsonObject);
    }

}

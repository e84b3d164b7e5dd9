/*
 * Requests files shared by others with "getOtherSharedFiles" and parses the reply with
 * NetDiskListResult.fromJsonObject. Its result therefore has the same type as the listing from
 * GetNetDiskListTask.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.NetDiskListResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 网络硬盘
 * 
 * 
 */

public class GetOtherShareFilesTask extends BaseApiRequestTask<NetDiskListResult> {

    public GetOtherShareFilesTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getOtherSharedFiles";
    }

    @Override
    protected NetDiskListResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return NetDiskListResult.fromJsonObject(jsonObject);
    }

}

/*
 * Sends the "getstudentinfo" command and parses the reply into a P2pDialGroupResultList, so the
 * returned student info is read as dial groups. The caller's Bundle goes to the base constructor.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.P2pDialGroupResultList;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetP2pDialGroupsTask extends BaseApiRequestTask<P2pDialGroupResultList> {

    public GetP2pDialGroupsTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getstudentinfo";
    }

    @Override
    protected P2pDialGroupResultList onHandleResponse(JSONObject jsonObject) throws Exception {
        return P2pDialGroupResultList.fromJsonObject(jsonObject);
    }

}

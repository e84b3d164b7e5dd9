/*
 * Fetches the class timetable with the "getschedule" command, handing the caller's Bundle to
 * BaseApiRequestTask. It parses the JSON reply into a SchoolTableResult through that type's
 * fromJsonObject factory.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.SchoolTableResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 获取课表
 * 
 * 
 */
public class GetSchoolTimeTableTask extends BaseApiRequestTask<SchoolTableResult> {

    public GetSchoolTimeTableTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getschedule";
    }

    @Override
    protected SchoolTableResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return SchoolTableResult.fromJsonObject(jsonObject);
    }

}

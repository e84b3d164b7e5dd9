/*
 * Requests the school news list with "getschoolnewslist", with the caller's Bundle handed to the
 * base constructor, and parses the reply into a ListSchoolNewResult. Single items come from
 * GetSchoolNewsDetailTask.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListSchoolNewResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetSchoolNewsListTask extends BaseApiRequestTask<ListSchoolNewResult> {

    public GetSchoolNewsListTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getschoolnewslist";
    }

    @Override
    protected ListSchoolNewResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return ListSchoolNewResult.fromJsonObject(jsonObject);
    }

}

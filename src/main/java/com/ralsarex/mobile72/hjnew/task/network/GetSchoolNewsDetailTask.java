/*
 * Loads one school news item with "getschoolnewsinfo" and builds a SchoolNews through its detail
 * factory, fromDetailJsonObject. GetSchoolNewsListTask handles the list.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.SchoolNews;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetSchoolNewsDetailTask extends BaseApiRequestTask<SchoolNews> {

    public GetSchoolNewsDetailTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getschoolnewsinfo";
    }

    @Override
    protected SchoolNews onHandleResponse(JSONObject jsonObject) throws Exception {
        return SchoolNews.fromDetailJsonObject(jsonObject);
    }

}

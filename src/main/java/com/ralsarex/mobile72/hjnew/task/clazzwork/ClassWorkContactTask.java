/*
 * Posts the caller's parameters, plus the token the base task adds, to admin/transformxxtuser. A
 * reply that passes the base result check is handed to ClassWorkContactResult.fromJsonObject, and
 * its output is returned as the task result.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.clazzwork.ClassWorkContactResult;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.json.JSONObject;

public class ClassWorkContactTask extends BaseClazzWorkRequestTask<ClassWorkContactResult> {

    public ClassWorkContactTask(Bundle params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

    @Override
    protected String getRequestPath() {
        return "admin/transformxxtuser";
    }

    @Override
    protected ClassWorkContactResult onHandleResponse(String response)
            throws Exception {
        return ClassWorkContactResult.fromJsonObject(new JSONObject(response));
    }
}

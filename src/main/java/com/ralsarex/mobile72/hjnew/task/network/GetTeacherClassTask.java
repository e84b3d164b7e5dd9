/*
 * Sends the "getgroupinfo" command through BaseApiRequestTask with the given Bundle and builds a
 * ListTeacherClass from the JSON reply, propagating any parse exception.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListTeacherClass;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetTeacherClassTask extends BaseApiRequestTask<ListTeacherClass>{
	
    public GetTeacherClassTask(Bundle bundle) {
        super(bundle);
    }
    

    @Override
    protected String getCommandType() {
        return "getgroupinfo";
    }

    @Override
    protected ListTeacherClass onHandleResponse(JSONObject response) throws Exception {
        return ListTeacherClass.fromJsonObject(response);
    }
}

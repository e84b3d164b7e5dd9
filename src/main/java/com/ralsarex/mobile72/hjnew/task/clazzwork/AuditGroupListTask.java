/*
 * Fetches the group/invitedauditlist entries by authenticated POST and returns them in a CommonRet
 * that holds the reply's code, its value and a list of ContactGroup items.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ralsarex.mobile72.hjnew.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ContactGroup;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

	public class AuditGroupListTask extends BaseClazzWorkRequestTask<CommonRet<List<ContactGroup>>> {

	    public AuditGroupListTask(Bundle params) {
	        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
	    }

	    @Override
		protected String getRequestPath() {
	        return "group/invitedauditlist";
	    }

	    @Override
		protected CommonRet<List<ContactGroup>> onHandleResponse(String response)
				throws Exception {
	        // This runs only after the base handleResponse has accepted the reply. A missing code
	        // makes optString return an empty string, so parseInt throws NumberFormatException. A
	        // missing list array throws JSONException.
	        CommonRet<List<ContactGroup>> ret=new CommonRet<List<ContactGroup>>();
			JSONObject json=new JSONObject(response);
			ret.code=Integer.parseInt(json.optString("code"));
			ret.value=json.optString("value");
	        JSONArray attachmentJsonArr = json.getJSONArray("list");
	        // Gson builds the ContactGroup items from the array's JSON text.
	        List<ContactGroup> list=gson.fromJson(attachmentJsonArr.toString(), new TypeToken<Collection<ContactGroup>>(){}.getType());
	        ret.list=list;
			return ret;
	    }
	}

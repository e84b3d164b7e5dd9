/*
 * Posts to group/groupmember with the token the base task adds, logs the raw reply, and lets Gson
 * map the whole reply text onto a GroupMemberList.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralsarex.mobile72.hjnew.data.clazzwork.GroupMemberList;

public class GroupMemberListTask extends BaseClazzWorkRequestTask<GroupMemberList> {
	private static final String TAG = "GroupMemberListTask";
	
	
	public GroupMemberListTask(Bundle params) {
		super(params,RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		return "group/groupmember";
	}
	@Override
	protected GroupMemberList onHandleResponse(String response)
			throws Exception {
		// The full reply is logged at error level before it is parsed.
		Log.e(TAG, "成员列表的json=="+response);
		GroupMemberList ret=gson.fromJson(response, new TypeToken<GroupMemberList>(){}.getType());
		return ret;
	}

}

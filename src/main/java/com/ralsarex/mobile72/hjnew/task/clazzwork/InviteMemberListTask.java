/*
 * Posts the Bundle's parameters to group/caninviteusers and maps the whole JSON reply onto a
 * GroupMemberList with the inherited Gson instance.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ralsarex.mobile72.hjnew.data.clazzwork.GroupMemberList;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

public class InviteMemberListTask extends BaseClazzWorkRequestTask<GroupMemberList> {
	
	
	public InviteMemberListTask(Bundle p) {
		super(p, AbstractAsyncRequestTask.RequestMethod.POST);
	}

	@Override
	protected String getRequestPath() {
		return "group/caninviteusers";
	}

	@Override
	protected  GroupMemberList   onHandleResponse(
			String content) throws Exception {
		// For a non-generic class such as GroupMemberList the anonymous TypeToken gives the same
		// type as GroupMemberList.class, and Gson returns null for an empty body.
		GroupMemberList ret = gson.fromJson(content, new TypeToken<GroupMemberList>(){}.getType());
		return ret;
	}

	
}

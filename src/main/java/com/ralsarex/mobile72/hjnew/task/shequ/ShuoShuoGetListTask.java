/*
 * Fetches one page of a user's posts with a GET to shuoshuo/list; the reply text must be a JSON
 * object, which ShuoShuo.ListShuoShuoResult.fromJsonObject reads.
 */
package com.ralsarex.mobile72.hjnew.task.shequ;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.shequ.ShuoShuo;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.BaseClazzWorkRequestTask;

import org.json.JSONObject;

/**
 * Lists a user's community posts (user_id, page, count).
 */
public class ShuoShuoGetListTask extends BaseClazzWorkRequestTask<ShuoShuo.ListShuoShuoResult> {

	public ShuoShuoGetListTask(Bundle params) {
		super(params, AbstractAsyncRequestTask.RequestMethod.GET);
	}

	@Override
	protected String getRequestPath() {
		return "shuoshuo/list";
	}

	@Override
	protected ShuoShuo.ListShuoShuoResult onHandleResponse(String response) throws Exception {
		// A reply that is not JSON makes this throw, and the exception leaves the handler.
		return ShuoShuo.ListShuoShuoResult.fromJsonObject(new JSONObject(response));
	}
}

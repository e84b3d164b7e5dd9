/*
 * Requests the gift box with the "get_gift_box" command, passing the caller's Bundle to
 * BaseApiRequestTask, and builds a GiftResult from the JSON reply through
 * GiftResult.fromJsonObject.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.GiftResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 获取礼品盒
 * 
 * 
 */

public class GetGiftBoxTask extends BaseApiRequestTask<GiftResult>{
	
    public GetGiftBoxTask(Bundle params) {
        super(params);
    }
    
    @Override
	protected String getCommandType() {
		return "get_gift_box";
	}

	@Override
	protected GiftResult onHandleResponse(JSONObject jsonObject)
			throws Exception {
		return GiftResult.fromJsonObject(jsonObject);
	}

}

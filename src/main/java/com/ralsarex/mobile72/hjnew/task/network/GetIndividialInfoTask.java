/*
 * Requests individual info with the "getIndividualInfo" command and builds an IndividualInfo from
 * the JSON reply. The caller's Bundle goes to the base constructor.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.IndividualInfo;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetIndividialInfoTask extends BaseApiRequestTask<IndividualInfo>{

	public GetIndividialInfoTask(Bundle params) {
		super(params);
	}

	@Override
	protected String getCommandType() {
		return "getIndividualInfo";
	}

	@Override
	protected IndividualInfo onHandleResponse(JSONObject jsonObject) throws Exception {
		return IndividualInfo.fromJsonObject(jsonObject);
	}
	
}

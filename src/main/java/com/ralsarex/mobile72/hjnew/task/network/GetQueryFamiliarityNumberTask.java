/*
 * Queries familiarity numbers with "query_familiarity_number", handing the caller's Bundle to
 * BaseApiRequestTask. It parses the JSON reply into a ListTeacherFamiliarityNumberResult through
 * that type's fromJsonObject factory.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListTeacherFamiliarityNumberResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetQueryFamiliarityNumberTask extends BaseApiRequestTask<ListTeacherFamiliarityNumberResult>{

	  public GetQueryFamiliarityNumberTask(Bundle params) {
	        super(params);
	    }

	@Override
	protected String getCommandType() {
		return "query_familiarity_number";
	}

	@Override
	protected ListTeacherFamiliarityNumberResult onHandleResponse(
			JSONObject jsonObject) throws Exception {
		return ListTeacherFamiliarityNumberResult.fromJsonObject(jsonObject);
	}

}

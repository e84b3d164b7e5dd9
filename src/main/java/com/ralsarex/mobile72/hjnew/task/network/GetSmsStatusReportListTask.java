/*
 * Binds the "send_box_report" command to BaseApiRequestTask and parses the reply into a
 * ListSmsStatusReportTaskResult. It differs from GetSmsTask's "send_box" listing in both the
 * command and the result type.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListSmsStatusReportTaskResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetSmsStatusReportListTask extends BaseApiRequestTask<ListSmsStatusReportTaskResult> {

    public GetSmsStatusReportListTask(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected String getCommandType() {
        return "send_box_report";
    }

    @Override
    protected ListSmsStatusReportTaskResult onHandleResponse(JSONObject response) throws Exception {
        return ListSmsStatusReportTaskResult.fromJsonObject(response);
    }
}

/*
 * Requests group information for SMS contacts with "getgroupinfo" and parses it with
 * ListSmsContact.fromJsonObject, the general parser. GetAddressBookTask fills the same result type
 * through the address-book variant instead.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.AccountManager;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.ListSmsContact;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;
import com.ralsarex.mobile72.hjnew.task.TaskManager;

import org.json.JSONObject;

public class GetContactTask extends BaseApiRequestTask<ListSmsContact> {

    protected SchoolApp mApp;

    protected AccountManager mAccountManager;

    protected DataSource mDataSource;

    protected TaskManager mTaskManager;

    private int smsType;

    public GetContactTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getgroupinfo";
    }

    @Override
    protected ListSmsContact onHandleResponse(JSONObject jsonObject) throws Exception {
        // Any exception from the parser leaves this method unchanged, since onHandleResponse
        // declares throws Exception.
        ListSmsContact result = ListSmsContact.fromJsonObject(jsonObject);
        return result;
    }
}

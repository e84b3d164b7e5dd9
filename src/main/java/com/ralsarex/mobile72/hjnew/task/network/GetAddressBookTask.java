/*
 * Requests the user's address book with the "getaddressbook" command, handing the caller's Bundle
 * to the BaseApiRequestTask constructor. The JSON reply is parsed by ListSmsContact's address-book
 * factory, not by its general fromJsonObject.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListSmsContact;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

/**
 * 获取用户手机通讯录任务类.
 * 
 */

public class GetAddressBookTask extends BaseApiRequestTask<ListSmsContact> {

    public GetAddressBookTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getaddressbook";
    }

    @Override
    protected ListSmsContact onHandleResponse(JSONObject jsonObject) throws Exception {
        ListSmsContact result = ListSmsContact.fromJsonObjectAddressBook(jsonObject);
        return result;
    }

}

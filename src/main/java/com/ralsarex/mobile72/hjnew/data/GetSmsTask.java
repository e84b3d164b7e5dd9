/*
 * Builds a request task for one SMS box: the box type given to the constructor picks the command
 * string sent to the server, and the JSON reply is turned into a ListSmsResult.
 */
package com.ralsarex.mobile72.hjnew.data;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetSmsTask extends BaseApiRequestTask<ListSmsResult> {
	private SmsBoxType mSmsType;

	public enum SmsBoxType {
		INBOX, OUTBOX, FAVBOX
	}

	public GetSmsTask(SmsBoxType smsType, Bundle bundle) {
		super(bundle);
		mSmsType = smsType;
	}

	@Override
	protected String getCommandType() {
		String type = null;
		// A null mSmsType makes this switch throw NullPointerException, so type stays null only if
		// no case matches.
		switch (mSmsType) {
		case INBOX:
			type = "receive_box";
			break;
		case OUTBOX:
			type = "send_box";
			break;
		case FAVBOX:
			type = "fav_box";
			break;
		default:
			break;
		}
		return type;
	}

	@Override
	protected ListSmsResult onHandleResponse(JSONObject response)
			throws Exception {
		return ListSmsResult.fromJsonObject(response);
	}
}

/*
 * Posts the Bundle's parameters to attachment/upload and maps the JSON reply onto an Attachment
 * with Gson, after starting an account-manager sync when the task is built.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.clazzwork.Attachment;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

public class UploadAttachmentTask extends BaseClazzWorkRequestTask<Attachment> {
	public UploadAttachmentTask(Bundle p) {
		super(p, AbstractAsyncRequestTask.RequestMethod.POST);
		// sync(true) runs inside the constructor, on whatever thread creates the task, before the
		// request is started.
		SchoolApp.getInstance().getAccountManager().sync(true);

	}
	
	@Override
	protected String getRequestPath() {
		return "attachment/upload";
	}

	@Override
	protected Attachment onHandleResponse(String content) throws Exception {
		Attachment result = gson.fromJson(content, new TypeToken<Attachment>(){}.getType());
		return result;
	}
}

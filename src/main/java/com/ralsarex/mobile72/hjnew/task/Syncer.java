/*
 * A task with ProgressData progress and a Boolean result. Both execution hooks return null, and
 * the success and failure callbacks have empty bodies.
 */
package com.ralsarex.mobile72.hjnew.task;

import com.ralsarex.mobile72.hjnew.data.ProgressData;

public class Syncer extends AsyncTaskWithExecuteResult<Void, ProgressData, Boolean> {

	@Override
	protected Boolean syncExecute() {
		return null;
	}

	@Override
	protected Boolean innerRun(Void[] params) throws Exception {
		return null;
	}

	@Override
	protected void onFailed(Exception e) {

	}
	
	@Override
	protected void onSucceed(Boolean result) {

	}

}

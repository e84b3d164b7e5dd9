package com.ralsarex.mobile72.hjnew.task;

import android.os.AsyncTask;

/**
 * AsyncTask whose work runs in innerRun. An exception thrown there marks the run as failed: the
 * task then reports through onFailed instead of onSucceed, and isSucceed tells which it was.
 */
public abstract class AsyncTaskWithExecuteResult<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	private boolean mSucceed;
	private Exception mException;

	protected abstract Result innerRun(Params[] params) throws Exception;

	@Override
	protected Result doInBackground(Params... params) {
		try {
			Result result = innerRun(params);
			mSucceed = true;
			return result;
		} catch (Exception e) {
			mSucceed = false;
			mException = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (mSucceed) {
			onSucceed(result);
		} else {
			onFailed(mException);
		}
	}

	/**
	 * Runs the task on the calling thread, reports through onSucceed or onFailed there, and
	 * returns the result (null on failure).
	 */
	@SuppressWarnings("unchecked")
	protected Result syncExecute() {
		Result result = doInBackground((Params[]) null);
		onPostExecute(result);
		return result;
	}

	public boolean isSucceed() {
		return mSucceed;
	}

	protected void onSucceed(Result result) {
	}

	protected void onFailed(Exception e) {
	}
}

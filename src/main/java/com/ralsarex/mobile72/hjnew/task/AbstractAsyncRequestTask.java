package com.ralsarex.mobile72.hjnew.task;

import com.google.gson.Gson;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.exceptions.NetworkNotAvaiableException;
import com.ralsarex.mobile72.hjnew.exceptions.ServerException;
import com.ralsarex.mobile72.hjnew.utils.HttpExecuter;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Base of every request task. The subclass builds the GET or POST request; the task runs it
 * through HttpExecuter in the background and parses the reply with handleResponse. A reply whose
 * HTTP status is not 200 goes to HandleServerException. The outcome arrives in onSucceed or
 * onFailed on the main thread (or on the calling thread with syncExecute).
 */
public abstract class AbstractAsyncRequestTask<T> extends AsyncTaskWithExecuteResult<String, Integer, T>
		implements IManageableTask {

	public enum RequestMethod {
		GET, POST
	}

	protected String mRequestUrl;
	protected boolean mNeedAuth;
	protected RequestMethod mRequestMethod;
	protected Gson gson = new Gson();
	private RequestManager mRequestManager;

	public AbstractAsyncRequestTask(String requestUrl, boolean needAuth, RequestMethod method) {
		mRequestUrl = requestUrl;
		mNeedAuth = needAuth;
		mRequestMethod = method;
	}

	protected abstract HttpGet getHttpGet() throws Exception;

	protected abstract HttpPost getHttpPost() throws Exception;

	/**
	 * Parses the reply text; by default as a JSON object handed to handleResponse(JSONObject).
	 */
	protected T handleResponse(String response) throws Exception {
		return handleResponse(new JSONObject(response));
	}

	protected T handleResponse(JSONObject response) throws Exception {
		return null;
	}

	protected void HandleServerException(int ex, String message) throws Exception {
		throw new ServerException(ex, message);
	}

	@Override
	protected T innerRun(String[] params) throws Exception {
		if (!SchoolApp.getInstance().isNetworkAvailable()) {
			throw new NetworkNotAvaiableException();
		}
		HttpResponse response;
		if (mRequestMethod == RequestMethod.GET) {
			response = HttpExecuter.executeGet(getHttpGet());
		} else {
			response = HttpExecuter.executePost(getHttpPost());
		}
		int status = response.getStatusLine().getStatusCode();
		String content = EntityUtils.toString(response.getEntity(), "UTF-8");
		if (status != HttpStatus.SC_OK) {
			HandleServerException(status, response.getStatusLine().getReasonPhrase());
		}
		return handleResponse(content);
	}

	@Override
	public T syncExecute() {
		return super.syncExecute();
	}

	@Override
	protected void onPostExecute(T result) {
		if (mRequestManager != null) {
			mRequestManager.removeTask(this);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		if (mRequestManager != null) {
			mRequestManager.removeTask(this);
		}
	}

	@Override
	public void setRequestManager(RequestManager requestManager) {
		mRequestManager = requestManager;
	}

	/**
	 * A task not started yet is always stopped; a running one only when forceStopExecuting is
	 * set. A stopped task reports neither onSucceed nor onFailed.
	 */
	@Override
	public boolean stop(boolean forceStopExecuting) {
		if (getStatus() == Status.RUNNING && !forceStopExecuting) {
			return false;
		}
		return cancel(forceStopExecuting);
	}
}

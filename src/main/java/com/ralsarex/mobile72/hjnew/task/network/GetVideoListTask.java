/*
 * Fetches a video list with a plain HTTP GET through AbstractAsyncRequestTask rather than the
 * command-based BaseApiRequestTask, and parses the JSON reply into a ListVideoResult.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.data.ListVideoResult;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class GetVideoListTask extends AbstractAsyncRequestTask<ListVideoResult> {
	
	public GetVideoListTask(){
		// The default URL joins the result of Consts.host for the given address with port 4885 and
		// a fixed path.
		super("http://" + Consts.host("203.0.113.10") + ":4885/xyt/resource/video/list", false, RequestMethod.GET);
	}

	public GetVideoListTask(String requestUrl) {
		super(requestUrl, false, RequestMethod.GET);
	}

	@Override
	protected ListVideoResult handleResponse(JSONObject response)
			throws Exception {

		return ListVideoResult.fromJsonObject(response);
	}

	@Override
	protected HttpGet getHttpGet() throws Exception {
	    // A new HttpGet is built on each call from mRequestUrl, with no extra headers or body.
	    return new HttpGet(mRequestUrl);
	}

	@Override
	protected HttpPost getHttpPost() throws Exception {
		return null;
	}
}

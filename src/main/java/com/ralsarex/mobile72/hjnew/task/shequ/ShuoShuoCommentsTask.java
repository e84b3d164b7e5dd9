/*
 * Fetches one page of a post's comments with a GET to shuoshuo/comments and turns the JSON reply
 * into a ListCommentResult_sq of Comment_sq items.
 */
package com.ralsarex.mobile72.hjnew.task.shequ;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListCommentResult_sq;
import com.ralsarex.mobile72.hjnew.data.shequ.Comment_sq;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.BaseClazzWorkRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the comments of a community post (id, page, appid).
 */
public class ShuoShuoCommentsTask extends BaseClazzWorkRequestTask<ListCommentResult_sq> {

	public ShuoShuoCommentsTask(Bundle params) {
		super(params, AbstractAsyncRequestTask.RequestMethod.GET);
	}

	@Override
	protected String getRequestPath() {
		return "shuoshuo/comments";
	}

	@Override
	protected ListCommentResult_sq onHandleResponse(String response) throws Exception {
		// The reply must be an object holding a comments array; a missing key or a reply that is
		// not an object throws JSONException out of the handler.
		JSONArray array = new JSONObject(response).getJSONArray("comments");
		List<Comment_sq> comments = new ArrayList<Comment_sq>();
		// Comments keep the server's order; an empty array gives an empty list.
		for (int i = 0; i < array.length(); i++) {
			comments.add(Comment_sq.fromJsonObject(array.getJSONObject(i)));
		}
		return ListCommentResult_sq.getObject(comments);
	}
}

/*
 * Wraps a list of Comment_sq built elsewhere, together with its size, instead of parsing JSON
 * itself.
 */
package com.ralsarex.mobile72.hjnew.data;

import com.ralsarex.mobile72.hjnew.data.shequ.Comment_sq;

import java.util.List;

public class ListCommentResult_sq extends BaseData {

	private static final long serialVersionUID = 3554288208650995755L;

	private List<Comment_sq> mComments;

	private int mCount;

	/**
	 * Keeps the caller's list itself, so later changes to that list show through getComments but
	 * not through mCount. A null list throws NullPointerException at size().
	 */
	public static ListCommentResult_sq getObject(List<Comment_sq> comments) {
		ListCommentResult_sq result = new ListCommentResult_sq();
		result.mComments = comments;
		result.mCount = comments.size();
		return result;
	}

	public int getCount() {
		return mCount;
	}

	public List<Comment_sq> getComments() {
		return mComments;
	}

}

/*
 * Parses a broadcast notice from the chat server into its notice type and content, using the
 * shared Gson-based parse of MessageIn.
 */
package com.ralsarex.mobile72.hjnew.im.bean;

import org.json.JSONException;

/**
 * {"type":"broadcast","noticeType":1002,"content":"..."}.
 */
public class Broadcast extends MessageIn {

	/**
	 * These are the known noticeType values; parse stores any other number unchanged.
	 */
	public static final int NOTICE_DYNAMIC = 1001;
	public static final int NOTICE_TYPE = 1002;
	public static final int TASK_TYPE = 1003;
	public static final int MY_TASK_TYPE = 1004;

	private int noticeType;
	private String content;

	public int getNoticeType() {
		return noticeType;
	}

	public String getContent() {
		return content;
	}

	public static Broadcast fromJson_2(String json) throws JSONException {
		return parse(json, Broadcast.class);
	}
}

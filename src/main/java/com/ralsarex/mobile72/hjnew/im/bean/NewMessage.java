package com.ralsarex.mobile72.hjnew.im.bean;

import org.json.JSONException;

/**
 * {"type":"message","from":{"id":1,"name":"..."},"groupId":0,"contentType":"txt","content":"...",
 * "timestamp":1700000000000,"sendsmstype":0}. groupId is 0 for a message to one user.
 * contentType is txt, picture (content is the url), audio (content is "seconds,url"), homework or
 * notice.
 */
public class NewMessage extends MessageIn {

	private Contact from;
	private long groupId;
	private String contentType;
	private String content;
	private long timestamp;
	private int sendsmstype;

	public Contact getFrom() {
		return from;
	}

	public long getGroupId() {
		return groupId;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getSendsmstype() {
		return sendsmstype;
	}

	public static NewMessage fromJson_2(String json) throws JSONException {
		return parse(json, NewMessage.class);
	}
}

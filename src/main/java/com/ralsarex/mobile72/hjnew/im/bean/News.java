/*
 * Holds one article of a NewsPushMessage; Gson fills it from messageList by matching field names
 * to JSON keys, so renaming a field loses that key.
 */
package com.ralsarex.mobile72.hjnew.im.bean;

/**
 * One article of a news push: {"id":1,"title":"...","summary":"...","fileurl":"...","weburl":"..."}.
 */
public class News {

	private long id;
	private String title;
	private String summary;
	private String fileurl;
	private String weburl;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getFileurl() {
		return fileurl;
	}

	public String getWeburl() {
		return weburl;
	}
}

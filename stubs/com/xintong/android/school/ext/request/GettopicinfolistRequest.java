// Stand-in for the GettopicinfolistRequest of the xintong school library (com.xintong.android.school.ext), which no repository serves.
package com.xintong.android.school.ext.request;

import android.os.Bundle;

/**
 * One page of the articles of a topic.
 */
public class GettopicinfolistRequest extends PostRequest {

	private int topic_id;
	private int pages;
	private int page_size;
	private String site_id;

	public GettopicinfolistRequest(int topic_id, int pages, int page_size, String site_id) {
		this.topic_id = topic_id;
		this.pages = pages;
		this.page_size = page_size;
		this.site_id = site_id;
		setUrl("gettopicinfolist");
	}

	@Override
	public void prepareParams(Bundle params) {
		params.putString("topic_id", String.valueOf(topic_id));
		params.putString("pages", String.valueOf(pages));
		params.putString("page_size", String.valueOf(page_size));
		params.putString("site_id", site_id);
	}

	@Override
	public boolean needToken() {
		return false;
	}
}

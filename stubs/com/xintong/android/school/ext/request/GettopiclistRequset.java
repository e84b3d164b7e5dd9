// Stand-in for the GettopiclistRequset of the xintong school library (com.xintong.android.school.ext), which no repository serves.
package com.xintong.android.school.ext.request;

import android.os.Bundle;

/**
 * One page of the topics a site offers, optionally filtered by a key string.
 */
public class GettopiclistRequset extends PostRequest {

	private int pages;
	private int page_size;
	private String site_id;
	private String keystring;

	public GettopiclistRequset(int pages, int page_size, String site_id, String keystring) {
		this.pages = pages;
		this.page_size = page_size;
		this.site_id = site_id;
		this.keystring = keystring;
		setUrl("gettopiclist");
	}

	@Override
	public void prepareParams(Bundle params) {
		params.putString("pages", String.valueOf(pages));
		params.putString("page_size", String.valueOf(page_size));
		params.putString("site_id", site_id);
		params.putString("keystring", keystring);
	}

	@Override
	public boolean needToken() {
		return false;
	}
}

/*
 * Builds a PostRequest to "getimagelist" that needs no token, asking for one fixed topic, five
 * items, page 1.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.xintong.android.school.ext.request.PostRequest;

public class GetAdvertisementTask extends PostRequest{
	private int pages = 0;
	private int page_size = 1;
	//Site_id
	private String site_id ="1000960";
	private String keystring = "";
	
	
	public GetAdvertisementTask() {
		super();
		setUrl("getimagelist");
	}

	@Override
	public void prepareParams(Bundle params) {
		params.putString("topic_id", "1174517");
		// Page size and page are literals here, and site_id is the only field read.
		params.putString("page_size", "5");
		params.putString("site_id", site_id);
		params.putString("pages", "1");
	}

	@Override
	public boolean needToken() {
		return false;
	}
	

}

package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.xintong.android.school.ext.request.PostRequest;

public class GetNoticeTask extends PostRequest{
	private int pages = 0;
	private int page_size = 1;
	//Site_id
	private String site_id ="1000960";
	private String keystring = "";
	
	public GetNoticeTask(int pages) {
		super();
		this.pages = pages;
		setUrl("getimagelist");
	}

	@Override
	public void prepareParams(Bundle params) {
		// Twenty-five items of this topic from the page given to the constructor, with site_id
		// taken from the field.
		params.putString("topic_id", "1176862");
		params.putString("page_size", "25");
		params.putString("site_id", site_id);
		params.putString("pages", String.valueOf(pages));
	}

	@Override
	public boolean needToken() {
		return false;
	}


}

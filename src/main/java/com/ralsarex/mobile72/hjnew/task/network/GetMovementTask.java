package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.xintong.android.school.ext.request.PostRequest;

public class GetMovementTask extends PostRequest{
	private int pages = 0;
	private int page_size = 1;
	//Site_id
	private String site_id ="1000960";
	private String keystring = "";
	
	public GetMovementTask() {
		super();
		setUrl("getimagelist");
	}

	@Override
	public void prepareParams(Bundle params) {
		// Twenty-five items from page one of this fixed topic; changing topic_id switches which
		// image list is fetched.
		params.putString("topic_id", "1175534");
		params.putString("page_size", "25");
		params.putString("site_id", site_id);
		params.putString("pages", "1");
	}

	@Override
	public boolean needToken() {
		return false;
	}

}

// Stand-in for the GetinfodetailRequest of the xintong school library (com.xintong.android.school.ext), which no repository serves.
package com.xintong.android.school.ext.request;

import android.os.Bundle;

/**
 * One article with its content.
 */
public class GetinfodetailRequest extends PostRequest {

	private long info_id;
	private String site_id;

	public GetinfodetailRequest(long info_id, String site_id) {
		this.info_id = info_id;
		this.site_id = site_id;
		setUrl("getinfodetail");
	}

	@Override
	public void prepareParams(Bundle params) {
		params.putString("info_id", String.valueOf(info_id));
		params.putString("site_id", site_id);
	}

	@Override
	public boolean needToken() {
		return false;
	}
}

// Stand-in for the PostRequest of the xintong school library (com.xintong.android.school.ext), which no repository serves.
package com.xintong.android.school.ext.request;

import android.os.Bundle;

/**
 * A POST to the topic API: SchoolApiExt.request2 sends the params that prepareParams puts in the
 * bundle, as a form, to the API's base URL plus the name given to setUrl.
 */
public abstract class PostRequest {

	private String mUrl;

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	public abstract void prepareParams(Bundle params);

	/**
	 * The stand-in topic API asks for no token, so no request here sends one.
	 */
	public abstract boolean needToken();
}

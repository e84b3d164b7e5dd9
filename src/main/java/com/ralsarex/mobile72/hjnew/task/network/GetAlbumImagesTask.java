/*
 * Fetches one album's images with "getalbumsdetail" and parses the reply into a ListImageResult,
 * logging the raw reply first.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;
import android.util.Log;

import com.ralsarex.mobile72.hjnew.data.ListImageResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetAlbumImagesTask extends BaseApiRequestTask<ListImageResult> {
	private static final String TAG = "GetAlbumImagesTask";

	public GetAlbumImagesTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getalbumsdetail";
    }

    @Override
    protected ListImageResult onHandleResponse(JSONObject jsonObject) throws Exception {
    	// Logs the whole reply at error level under TAG, so a large album produces a long log line
    	// before parsing starts.
    	Log.e(TAG, "相册图片的json==" + jsonObject.toString());
        return ListImageResult.fromJsonObject(jsonObject);
    }
}

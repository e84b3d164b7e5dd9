/*
 * Requests the album list with the "getalbums" command, handing the caller's Bundle to the base
 * constructor, and turns the JSON reply into a ListAlbumResult through its fromJsonObject factory.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListAlbumResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetAlbumsTask extends BaseApiRequestTask<ListAlbumResult> {

    public GetAlbumsTask(Bundle params) {
        super(params);
    }

    @Override
    protected String getCommandType() {
        return "getalbums";
    }

    @Override
    protected ListAlbumResult onHandleResponse(JSONObject jsonObject) throws Exception {
        return ListAlbumResult.fromJsonObject(jsonObject);
    }

}

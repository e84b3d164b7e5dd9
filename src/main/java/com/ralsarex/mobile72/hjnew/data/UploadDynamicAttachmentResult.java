package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to an uploaded dynamic attachment: the id under which the server keeps it.
 */
public class UploadDynamicAttachmentResult extends BaseData {

    private static final long serialVersionUID = 3302633624771939004L;

    private String attachmentId;

    /**
     * "attachment_id" is required; a missing one throws JSONException.
     */
    public static UploadDynamicAttachmentResult fromJsonObject(JSONObject json) throws JSONException {
        UploadDynamicAttachmentResult result = new UploadDynamicAttachmentResult();
        result.attachmentId = json.getString("attachment_id");
        return result;
    }

    public String getAttachmentId() {
        return attachmentId;
    }
}

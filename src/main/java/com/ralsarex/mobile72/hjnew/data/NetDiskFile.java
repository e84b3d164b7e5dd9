package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One file of a network disk list. id is also read directly by the disk screens.
 */
public class NetDiskFile extends BaseData {

    private static final long serialVersionUID = -829133962138513224L;

    public long id;

    private String file_desc;

    private String file_url;

    private long size;

    private String share;

    private String upload_time;

    private String uploaderClass;

    private String uploaderName;

    private String uploaderNickname;

    /**
     * "id", "file_desc", "file_url", "size" and "upload_time" are required; a missing one throws
     * JSONException. "share" and the uploader's "uploader_class", "uploader_name" and
     * "uploader_nickname" are sent only by the lists that show them, and a missing one reads as "".
     */
    public static NetDiskFile fromJsonObject(JSONObject json) throws JSONException {
        NetDiskFile file = new NetDiskFile();
        file.id = json.getLong("id");
        file.file_desc = json.getString("file_desc");
        file.file_url = json.getString("file_url");
        file.size = json.getLong("size");
        file.upload_time = json.getString("upload_time");
        file.share = json.optString("share");
        file.uploaderClass = json.optString("uploader_class");
        file.uploaderName = json.optString("uploader_name");
        file.uploaderNickname = json.optString("uploader_nickname");
        return file;
    }

    /**
     * The id as text, as the delete and share requests send it.
     */
    public String getId() {
        return String.valueOf(id);
    }

    public String getFile_desc() {
        return file_desc;
    }

    public String getFile_url() {
        return file_url;
    }

    /**
     * Size in bytes.
     */
    public long getSize() {
        return size;
    }

    /**
     * "0" marks a shared file.
     */
    public String getShare() {
        return share;
    }

    public String getUpload_time() {
        return upload_time;
    }

    public String getUploaderClass() {
        return uploaderClass;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getUploaderNickname() {
        return uploaderNickname;
    }
}

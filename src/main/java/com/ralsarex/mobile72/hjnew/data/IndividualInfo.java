/*
 * Holds a user's profile reply, built either from a server JSON object or from a serialized copy
 * stored in a database row. fromJsonObject copies the string fields one to one and turns the
 * comma-separated url value into the urls array. fromCursor instead restores a whole object from
 * the album blob column.
 */
package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IndividualInfo extends BaseData {
	private static final long serialVersionUID = 1972400126017512792L;
	public static final int DEFAULT_ALBUM_COUNT = 3;

	private int result;
	private String description;
	private String username;
	private String userAvatar;
	private String remark;
	private String dn;
	private String diskInfo;
	private String userBg;
	private String[] urls;

	/**
	 * All keys read here are required: getInt and getString throw JSONException for a missing key,
	 * so no partly filled object is returned.
	 */
	public static IndividualInfo fromJsonObject(JSONObject obj)
			throws JSONException {
		IndividualInfo result = new IndividualInfo();
		result.setResult(obj.getInt("result"));
		result.setDescription(obj.getString("desc"));
		result.setUsername(obj.getString("username"));
		result.setUserAvatar(obj.getString("useravatar"));
		result.setUserBg(obj.getString("userbg"));
		result.setRemark(obj.getString("remark"));
		result.setDiskInfo(obj.getString("diskinfo"));
		// Split into urls below. "a,b," gives two entries because split drops trailing empty
		// strings; "" gives none.
		String url = obj.getString("url");
		result.setDn(obj.getString("dn"));
		// 逗号分隔的地址列表
		result.setUrls(url != null && !url.isEmpty() ? url.split(",") : null);
		return result;
	}

	public String getUserBg() {
		return userBg;
	}

	public void setUserBg(String userBg) {
		this.userBg = userBg;
	}

	/**
	 * Reads the album column as bytes and casts what SerializableUtils.formBytes returns to
	 * IndividualInfo. getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no
	 * album column.
	 */
	public static IndividualInfo fromCursor(Cursor cursor) {
		byte[] contentBytes = cursor.getBlob(cursor
				.getColumnIndexOrThrow("album"));
		return (IndividualInfo) SerializableUtils.formBytes(contentBytes);
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String[] getUrls() {
		return urls;
	}

	public void setUrls(String[] urls) {
		this.urls = urls;
	}

	public String getDiskInfo() {
		return diskInfo;
	}

	public void setDiskInfo(String diskInfo) {
		this.diskInfo = diskInfo;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

}

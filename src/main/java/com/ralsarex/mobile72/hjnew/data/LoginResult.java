/*
 * Holds the account data from a login response, from the access token and its lifetime to the user
 * and class details and a ParentClass list parsed from "parentclazz". Two factories read the same
 * core keys; fromJsonObjectCS also reads a nickname, three avatar URLs and a background URL, which
 * fromJsonObject leaves null. Both use throwing getters throughout, so any missing key aborts the
 * parse with JSONException. The setters let callers change any field after parsing.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult extends BaseData {
	private static final long serialVersionUID = 8742746456674094170L;

	private long id;
	private long classId;

	private String accessToken;
	private String name;
	private String className;
	private String nickname;

	private int type;
	private long tokenLifeTime;

	private String bigAvatarUrl;
	private String middleAvatarUrl;
	private String smallAvatarUrl;

	private String bgUrl;

	// 家长对应班级列表
	private List<ParentClass> parentClassList;

	/**
	 * Needs every key fromJsonObject needs plus "nickname", "headImageUrl_big",
	 * "headImageUrl_mid", "headImageUrl_small" and "personal_center_bg_url". A response lacking
	 * any of these throws, so responses without them must go through fromJsonObject.
	 */
	public static LoginResult fromJsonObjectCS(JSONObject json)
			throws JSONException {
		LoginResult result = new LoginResult();
		result.accessToken = json.getString("access_token");
		// The lifetime is stored exactly as sent in "expires_in". No conversion or start time is
		// recorded, so working out the expiry is left to the caller.
		result.tokenLifeTime = json.getLong("expires_in");
		result.id = json.getLong("id");
		result.name = json.getString("name");
		result.nickname = json.getString("nickname");
		result.type = json.getInt("type");
		result.className = json.getString("clazzname");
		result.classId = json.getLong("classid");
		
		result.bigAvatarUrl = json.getString("headImageUrl_big");
		result.middleAvatarUrl = json.getString("headImageUrl_mid");
		result.smallAvatarUrl = json.getString("headImageUrl_small");
		result.bgUrl = json.getString("personal_center_bg_url"); 

		// Each element goes to ParentClass.fromJsonObject in array order; an empty array yields an
		// empty list, not null.
		JSONArray jsonArray = json.getJSONArray("parentclazz");
		if (jsonArray != null) {

			int size = jsonArray.length();
			List<ParentClass> classList = new ArrayList<ParentClass>(size);

			for (int i = 0; i < size; i++) {
				classList.add(ParentClass.fromJsonObject(jsonArray
						.getJSONObject(i)));
			}

			result.parentClassList = classList;
		}

		return result;
	}

	/**
	 * Reads the core keys only; nickname, avatar and background URLs stay null unless set
	 * afterwards with their setters.
	 */
	public static LoginResult fromJsonObject(JSONObject json)
			throws JSONException {
		LoginResult result = new LoginResult();
		result.accessToken = json.getString("access_token");
		result.tokenLifeTime = json.getLong("expires_in");
		result.id = json.getLong("id");
		result.name = json.getString("name");
		result.type = json.getInt("type");
		result.className = json.getString("clazzname");
		result.classId = json.getLong("classid");

		JSONArray jsonArray = json.getJSONArray("parentclazz");
		if (jsonArray != null) {

			int size = jsonArray.length();
			List<ParentClass> classList = new ArrayList<ParentClass>(size);

			for (int i = 0; i < size; i++) {
				classList.add(ParentClass.fromJsonObject(jsonArray
						.getJSONObject(i)));
			}

			result.parentClassList = classList;
		}

		return result;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getTokenLifeTime() {
		return tokenLifeTime;
	}

	public void setTokenLifeTime(long tokenLifeTime) {
		this.tokenLifeTime = tokenLifeTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	/**
	 * Null on an instance built with new until setParentClassList is called; after either factory
	 * it holds the parsed list itself.
	 */
	public List<ParentClass> getParentClassList() {
		return parentClassList;
	}

	public void setParentClassList(List<ParentClass> parentClassList) {
		this.parentClassList = parentClassList;
	}

	public String getBigAvatarUrl() {
		return bigAvatarUrl;
	}

	public void setBigAvatarUrl(String bigAvatarUrl) {
		this.bigAvatarUrl = bigAvatarUrl;
	}

	public String getMiddleAvatarUrl() {
		return middleAvatarUrl;
	}

	public void setMiddleAvatarUrl(String middleAvatarUrl) {
		this.middleAvatarUrl = middleAvatarUrl;
	}

	public String getSmallAvatarUrl() {
		return smallAvatarUrl;
	}

	public void setSmallAvatarUrl(String smallAvatarUrl) {
		this.smallAvatarUrl = smallAvatarUrl;
	}

	public String getBgUrl() {
		return bgUrl;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

}

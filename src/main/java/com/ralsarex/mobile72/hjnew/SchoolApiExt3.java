/*
 * Extends the school API client with five fetch methods for advertisements, notices, campus
 * movements, update logs and help entries. Each method sends its task through the inherited
 * request2, parses the reply text with toJSONObject and passes the parsed object to checkResponse.
 * Only then does it turn every element of the "msglist" array into a model object. Advertisements
 * become Advertisement instances, and the other four kinds all become NoticeTopic instances
 * carrying the same id, title, image and url fields. No state is kept here beyond what the
 * superclass holds.
 */
package com.ralsarex.mobile72.hjnew;

import android.content.Context;

import com.ralsarex.mobile72.hjnew.data.Advertisement;
import com.ralsarex.mobile72.hjnew.data.NoticeTopic;
import com.ralsarex.mobile72.hjnew.task.network.GetAdvertisementTask;
import com.ralsarex.mobile72.hjnew.task.network.GetHelpTask;
import com.ralsarex.mobile72.hjnew.task.network.GetLogUpdateTask;
import com.ralsarex.mobile72.hjnew.task.network.GetMovementTask;
import com.ralsarex.mobile72.hjnew.task.network.GetNoticeTask;
import com.xintong.android.school.ext.SchoolApiExt;
import com.xintong.android.school.ext.exception.SchoolException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基信通应用接口。
 */
public class SchoolApiExt3 extends SchoolApiExt {

	/**
	 * Hands the context and config straight to SchoolApiExt, and any exception raised during that
	 * setup reaches the caller.
	 */
	public SchoolApiExt3(Context context, SchoolApiExt.Config config) throws Exception {
		super(context, config);
	}
	
	/**
	 * 获取广告
	 */
	public List<Advertisement> getAdvertisementList(GetAdvertisementTask request) throws SchoolException {
		String response = request2(request);
		JSONObject json = toJSONObject(response);
		// The reply is checked before any of its fields are read, so list building only starts on
		// a reply that has passed checkResponse.
		checkResponse(json);
		JSONArray jsonArray = json.optJSONArray("msglist");
		// optJSONArray yields null when "msglist" is missing or not an array, so count becomes 0
		// and the caller gets an empty list rather than a null.
		int count = jsonArray == null ? 0 : jsonArray.length();
		List<Advertisement> articles = new ArrayList<Advertisement>();
		for (int i = 0; i < count; i++) {
			JSONObject articleJson = jsonArray.optJSONObject(i);
			Advertisement article = new Advertisement();
			// The opt getters return defaults instead of throwing when a key is absent, so one
			// missing field does not abort the whole list.
			article.setId(articleJson.optLong("msg_id"));
			article.setTitle(articleJson.optString("msg_title"));
			article.setImage(articleJson.optString("msg_image"));
			article.setUrl(articleJson.optString("msg_url"));
			articles.add(article);
		}
		return articles;
	}
	
	/**
	 * 获取公告
	 */
	public List<NoticeTopic> getNoticeList(GetNoticeTask request) throws SchoolException {
		String response = request2(request);
		JSONObject json = toJSONObject(response);
		checkResponse(json);
		// Parsed exactly like the advertisement reply, except that each entry becomes a
		// NoticeTopic.
		JSONArray jsonArray = json.optJSONArray("msglist");
		int count = jsonArray == null ? 0 : jsonArray.length();
		List<NoticeTopic> articles = new ArrayList<NoticeTopic>();
		for (int i = 0; i < count; i++) {
			JSONObject articleJson = jsonArray.optJSONObject(i);
			NoticeTopic article = new NoticeTopic();
			article.setId(articleJson.optLong("msg_id"));
			article.setTitle(articleJson.optString("msg_title"));
			article.setImage(articleJson.optString("msg_image"));
			article.setUrl(articleJson.optString("msg_url"));
			articles.add(article);
		}
		return articles;
	}
	
	/**
	 * 获取校园动态
	 */
	public List<NoticeTopic> getMovementList(GetMovementTask request) throws SchoolException {
		String response = request2(request);
		JSONObject json = toJSONObject(response);
		checkResponse(json);
		// Same "msglist" layout and same empty-list handling as the notice reply.
		JSONArray jsonArray = json.optJSONArray("msglist");
		int count = jsonArray == null ? 0 : jsonArray.length();
		List<NoticeTopic> articles = new ArrayList<NoticeTopic>();
		for (int i = 0; i < count; i++) {
			JSONObject articleJson = jsonArray.optJSONObject(i);
			NoticeTopic article = new NoticeTopic();
			article.setId(articleJson.optLong("msg_id"));
			article.setTitle(articleJson.optString("msg_title"));
			article.setImage(articleJson.optString("msg_image"));
			article.setUrl(articleJson.optString("msg_url"));
			articles.add(article);
		}
		return articles;
	}
	
	/**
	 * 获取更新日志
	 */
	public List<NoticeTopic> getLogUpdateList(GetLogUpdateTask request) throws SchoolException {
		String response = request2(request);
		JSONObject json = toJSONObject(response);
		checkResponse(json);
		// Update-log entries share the notice format, so the field mapping below is identical.
		JSONArray jsonArray = json.optJSONArray("msglist");
		int count = jsonArray == null ? 0 : jsonArray.length();
		List<NoticeTopic> articles = new ArrayList<NoticeTopic>();
		for (int i = 0; i < count; i++) {
			JSONObject articleJson = jsonArray.optJSONObject(i);
			NoticeTopic article = new NoticeTopic();
			article.setId(articleJson.optLong("msg_id"));
			article.setTitle(articleJson.optString("msg_title"));
			article.setImage(articleJson.optString("msg_image"));
			article.setUrl(articleJson.optString("msg_url"));
			articles.add(article);
		}
		return articles;
	}
	
	/**
	 * 获取帮助反馈
	 */
	public List<NoticeTopic> getHelpList(GetHelpTask request) throws SchoolException {
		String response = request2(request);
		JSONObject json = toJSONObject(response);
		checkResponse(json);
		// Help entries are read the same way, and a missing array again gives an empty list.
		JSONArray jsonArray = json.optJSONArray("msglist");
		int count = jsonArray == null ? 0 : jsonArray.length();
		List<NoticeTopic> articles = new ArrayList<NoticeTopic>();
		for (int i = 0; i < count; i++) {
			JSONObject articleJson = jsonArray.optJSONObject(i);
			NoticeTopic article = new NoticeTopic();
			article.setId(articleJson.optLong("msg_id"));
			article.setTitle(articleJson.optString("msg_title"));
			article.setImage(articleJson.optString("msg_image"));
			article.setUrl(articleJson.optString("msg_url"));
			articles.add(article);
		}
		return articles;
	}
}

// Stand-in for the SchoolApiExt of the xintong school library (com.xintong.android.school.ext), which no repository serves.
// It talks to the topic API of the stand-in school server (stubs/com/ralsarex/mobile72/hjnew/standin).
package com.xintong.android.school.ext;

import android.content.Context;
import android.os.Bundle;

import com.xintong.android.school.ext.exception.SchoolException;
import com.xintong.android.school.ext.model.Article;
import com.xintong.android.school.ext.model.Topic;
import com.xintong.android.school.ext.request.GetinfodetailRequest;
import com.xintong.android.school.ext.request.GettopicinfolistRequest;
import com.xintong.android.school.ext.request.GettopiclistRequset;
import com.xintong.android.school.ext.request.PostRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic API client. Every call POSTs a form to the API and gets a JSON object back whose "result"
 * is 1 on success; any other result carries the server's message in "desc".
 */
public class SchoolApiExt {

	public static class Config {

		/**
		 * The topic API of the school server; its host is the hjnew.server.host setting, read on
		 * each request.
		 */
		public String getBaseUrl() {
			return "http://" + System.getProperty("hjnew.server.host", "203.0.113.10") + ":8082/topicapi/";
		}
	}

	private final Config mConfig;

	public SchoolApiExt(Context context, Config config) throws Exception {
		mConfig = config;
	}

	/**
	 * Sends the request's params and returns the reply text.
	 */
	public String request2(PostRequest request) throws SchoolException {
		Bundle params = new Bundle();
		request.prepareParams(params);
		StringBuilder form = new StringBuilder();
		try {
			for (String key : params.keySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(params.getString(key), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(mConfig.getBaseUrl() + request.getUrl())
					.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new SchoolException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return new String(body.toByteArray(), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new SchoolException(e.getMessage(), e);
		}
	}

	public JSONObject toJSONObject(String response) throws SchoolException {
		try {
			return new JSONObject(response);
		} catch (JSONException e) {
			throw new SchoolException(e.getMessage(), e);
		}
	}

	public void checkResponse(JSONObject json) throws SchoolException {
		if (json.optInt("result") != 1) {
			throw new SchoolException(json.optString("desc"));
		}
	}

	public List<Topic> gettopiclist(GettopiclistRequset request) throws SchoolException {
		JSONObject json = toJSONObject(request2(request));
		checkResponse(json);
		JSONArray array = json.optJSONArray("msglist");
		List<Topic> topics = new ArrayList<Topic>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			Topic topic = new Topic();
			topic.setId(item.optLong("topic_id"));
			topic.setTitle(item.optString("topic_title"));
			topic.setDesc(item.optString("topic_desc"));
			topics.add(topic);
		}
		return topics;
	}

	public List<Article> gettopicinfolist(GettopicinfolistRequest request) throws SchoolException {
		JSONObject json = toJSONObject(request2(request));
		checkResponse(json);
		JSONArray array = json.optJSONArray("msglist");
		List<Article> articles = new ArrayList<Article>();
		for (int i = 0; i < array.length(); i++) {
			articles.add(toArticle(array.optJSONObject(i)));
		}
		return articles;
	}

	public Article getinfodetail(GetinfodetailRequest request) throws SchoolException {
		JSONObject json = toJSONObject(request2(request));
		checkResponse(json);
		return toArticle(json);
	}

	private static Article toArticle(JSONObject json) {
		Article article = new Article();
		article.setId(json.optLong("msg_id"));
		article.setTitle(json.optString("msg_title"));
		article.setTime(json.optString("msg_time"));
		article.setContent(json.optString("msg_content"));
		return article;
	}
}

// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * School news on the terminal. getschoolnewslist (User_id, Clazz_id, news_id, page_size): "msglist"
 * of id, title and time, newest first, the news for the whole school and for that class, those
 * older than news_id (0 for the first page); getschoolnewsinfo (User_id, News_id) one item with
 * its content. Read from seed.json's "schoolnews" (id, classId: 0 for the whole school, title,
 * time, content), oldest first. Also the notices: getNotice (sent without a token) answers
 * seed.json's "notices" (id, title, time, content) as "getNotice".
 */
public class SchoolNewsCommands implements CommandSet {

	@Override
	public void register() {
		SchoolServer.register("getschoolnewslist", SchoolNewsCommands::list);
		SchoolServer.register("getschoolnewsinfo", SchoolNewsCommands::info);
		SchoolServer.register("getNotice", SchoolNewsCommands::notices);
	}

	@Override
	public void reset() {
	}

	static JsonObject list(Request request) {
		request.user();
		long classId = request.longParam("Clazz_id", 0);
		JsonArray list = new JsonArray();
		for (JsonElement news : Reply.older(request, "news_id", 25,
				SchoolServer.state().seed.getAsJsonArray("schoolnews").asList(), e -> e.getAsJsonObject().get("id").getAsLong(),
				e -> e.getAsJsonObject().get("classId").getAsLong() == 0 || e.getAsJsonObject().get("classId").getAsLong() == classId)) {
			list.add(item(news.getAsJsonObject()));
		}
		return Reply.msglist(list);
	}

	static JsonObject info(Request request) {
		request.user();
		long id = request.longParam("News_id", 0);
		for (JsonElement e : SchoolServer.state().seed.getAsJsonArray("schoolnews")) {
			JsonObject news = e.getAsJsonObject();
			if (news.get("id").getAsLong() == id) {
				JsonObject json = item(news);
				json.add("content", news.get("content"));
				json.addProperty("desc", "");
				return json;
			}
		}
		throw new Fail("该新闻不存在");
	}

	static JsonObject notices(Request request) {
		JsonObject json = Reply.desc("");
		json.add("getNotice", SchoolServer.state().seed.getAsJsonArray("notices"));
		return json;
	}

	private static JsonObject item(JsonObject news) {
		JsonObject item = new JsonObject();
		item.add("id", news.get("id"));
		item.add("title", news.get("title"));
		item.add("time", news.get("time"));
		return item;
	}
}

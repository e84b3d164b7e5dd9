// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The topic API (port 8082, /topicapi/NAME, form POST) that the SchoolApiExt stand-in calls. Lists
 * come as "msglist": getimagelist (topic_id, pages, page_size: items with msg_id, msg_title,
 * msg_image, msg_url), gettopiclist (pages, page_size: topic_id, topic_title, topic_desc),
 * gettopicinfolist (topic_id, pages, page_size: msg_id, msg_title, msg_time); getinfodetail
 * (info_id) answers msg_id, msg_title, msg_time, msg_content. Seeded from seed.json's "topics"
 * (each with its "articles") and "imagelists" (items by topic id); a URL starting with "/" is a
 * path of this server.
 */
public class TopicCommands implements CommandSet {

	private static final String BASE = "/topicapi/";

	@Override
	public void register() {
		SchoolServer.registerPath(SchoolServer.TERMINAL_PORT, BASE + "getimagelist", request -> {
			JsonArray items = seed().getAsJsonObject("imagelists").getAsJsonArray(request.param("topic_id"));
			JsonArray list = new JsonArray();
			if (items != null) {
				for (JsonElement e : page(items, request)) {
					JsonObject item = e.getAsJsonObject().deepCopy();
					item.addProperty("msg_image", serverUrl(item.get("msg_image").getAsString()));
					item.addProperty("msg_url", serverUrl(item.get("msg_url").getAsString()));
					list.add(item);
				}
			}
			return msglist(list);
		});
		SchoolServer.registerPath(SchoolServer.TERMINAL_PORT, BASE + "gettopiclist", request -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : page(seed().getAsJsonArray("topics"), request)) {
				JsonObject topic = e.getAsJsonObject();
				JsonObject item = new JsonObject();
				item.add("topic_id", topic.get("topic_id"));
				item.add("topic_title", topic.get("topic_title"));
				item.add("topic_desc", topic.get("topic_desc"));
				list.add(item);
			}
			return msglist(list);
		});
		SchoolServer.registerPath(SchoolServer.TERMINAL_PORT, BASE + "gettopicinfolist", request -> {
			JsonObject topic = topic(request.longParam("topic_id", 0));
			JsonArray list = new JsonArray();
			for (JsonElement e : page(topic.getAsJsonArray("articles"), request)) {
				JsonObject item = e.getAsJsonObject().deepCopy();
				item.remove("msg_content");
				list.add(item);
			}
			return msglist(list);
		});
		SchoolServer.registerPath(SchoolServer.TERMINAL_PORT, BASE + "getinfodetail", request -> {
			long id = request.longParam("info_id", 0);
			for (JsonElement t : seed().getAsJsonArray("topics")) {
				for (JsonElement a : t.getAsJsonObject().getAsJsonArray("articles")) {
					if (a.getAsJsonObject().get("msg_id").getAsLong() == id) {
						return a.getAsJsonObject().deepCopy();
					}
				}
			}
			throw new Fail("文章不存在");
		});
	}

	@Override
	public void reset() {
	}

	private static JsonObject seed() {
		return SchoolServer.state().seed;
	}

	private static JsonObject topic(long id) {
		for (JsonElement t : seed().getAsJsonArray("topics")) {
			if (t.getAsJsonObject().get("topic_id").getAsLong() == id) {
				return t.getAsJsonObject();
			}
		}
		throw new Fail("专题不存在");
	}

	/** Page "pages" (from 1) of "page_size" items. */
	private static JsonArray page(JsonArray all, Request request) {
		int pages = (int) request.longParam("pages", 1);
		int size = (int) request.longParam("page_size", all.size());
		JsonArray page = new JsonArray();
		for (int i = (pages - 1) * size; i >= 0 && i < all.size() && i < pages * size; i++) {
			page.add(all.get(i));
		}
		return page;
	}

	private static JsonObject msglist(JsonArray list) {
		JsonObject json = new JsonObject();
		json.add("msglist", list);
		return json;
	}

	private static String serverUrl(String url) {
		return url.startsWith("/") ? SchoolServer.url(SchoolServer.TERMINAL_PORT, url) : url;
	}
}

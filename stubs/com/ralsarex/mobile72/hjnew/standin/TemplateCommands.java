// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Message templates on the terminal: the public ones and each user's private list, picked from
 * the public ones. getpublictempletlist and getprivatetempletlist (userid) answer "msglist" of
 * tempid and content, "pagesize" a page from page "pages" (1 the first); addprivatetemplet and
 * deleteprivatetemplet (userid, tempid) add a public template to the private list and take it
 * out. Seeded from seed.json's "templates": "public" (tempid, content) and "private" (tempids by
 * user id).
 */
public class TemplateCommands implements CommandSet {

	private static final Map<String, String> sPublic = new LinkedHashMap<>();
	private static final Map<String, List<String>> sPrivate = new HashMap<>();

	@Override
	public void register() {
		SchoolServer.register("getpublictempletlist", request -> list(request, false));
		SchoolServer.register("getprivatetempletlist", request -> list(request, true));
		SchoolServer.register("addprivatetemplet", TemplateCommands::add);
		SchoolServer.register("deleteprivatetemplet", TemplateCommands::delete);
	}

	@Override
	public void reset() {
		synchronized (TemplateCommands.class) {
			sPublic.clear();
			sPrivate.clear();
			JsonObject seed = SchoolServer.state().seed.getAsJsonObject("templates");
			for (JsonElement e : seed.getAsJsonArray("public")) {
				JsonObject t = e.getAsJsonObject();
				sPublic.put(t.get("tempid").getAsString(), t.get("content").getAsString());
			}
			for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("private").entrySet()) {
				List<String> ids = new ArrayList<>();
				for (JsonElement id : e.getValue().getAsJsonArray()) {
					ids.add(id.getAsString());
				}
				sPrivate.put(e.getKey(), ids);
			}
		}
	}

	static synchronized JsonObject list(Request request, boolean ofUser) {
		request.user();
		List<String> ids = ofUser ? privateList(request) : new ArrayList<>(sPublic.keySet());
		int size = (int) request.longParam("pagesize", 20);
		int from = (int) (Math.max(1, request.longParam("pages", 1)) - 1) * size;
		JsonArray list = new JsonArray();
		for (int i = from; i < ids.size() && i < from + size; i++) {
			JsonObject item = new JsonObject();
			item.addProperty("tempid", ids.get(i));
			item.addProperty("content", sPublic.get(ids.get(i)));
			list.add(item);
		}
		return Reply.msglist(list);
	}

	static synchronized JsonObject add(Request request) {
		List<String> ids = privateList(request);
		String id = request.param("tempid");
		if (!sPublic.containsKey(id)) {
			throw new Fail("模板不存在");
		}
		if (ids.contains(id)) {
			throw new Fail("模板已在我的模板中");
		}
		ids.add(id);
		return Reply.desc("添加成功");
	}

	static synchronized JsonObject delete(Request request) {
		if (!privateList(request).remove(request.param("tempid"))) {
			throw new Fail("模板不存在");
		}
		return Reply.desc("删除成功");
	}

	private static synchronized List<String> privateList(Request request) {
		request.user();
		return sPrivate.computeIfAbsent(String.valueOf(request.param("userid")), k -> new ArrayList<>());
	}
}

// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

/** Pieces of replies the command sets share. */
final class Reply {

	private Reply() {
	}

	/** {"desc": desc}. */
	static JsonObject desc(String desc) {
		JsonObject json = new JsonObject();
		json.addProperty("desc", desc);
		return json;
	}

	/** {"desc": "", "msglist": list}. */
	static JsonObject msglist(JsonArray list) {
		JsonObject json = desc("");
		json.add("msglist", list);
		return json;
	}

	/** The time now as replies write it, yyyy-MM-dd HH:mm:ss. */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * A page of a list kept oldest first: newest first, the wanted items older (a smaller id) than
	 * the request's cursor field (0: from the newest), "page_size" (default size) of them.
	 */
	static <T> List<T> older(Request request, String cursor, long size, List<T> oldestFirst, ToLongFunction<T> id,
			Predicate<T> wanted) {
		long before = request.longParam(cursor, 0);
		long pageSize = request.longParam("page_size", size);
		List<T> page = new ArrayList<>();
		for (int i = oldestFirst.size() - 1; i >= 0 && page.size() < pageSize; i--) {
			T item = oldestFirst.get(i);
			if ((before == 0 || id.applyAsLong(item) < before) && wanted.test(item)) {
				page.add(item);
			}
		}
		return page;
	}

	/**
	 * A page of a list kept oldest first: oldest first, the wanted items newer (a greater id) than
	 * the request's cursor field, "page_size" (default size) of them.
	 */
	static <T> List<T> newer(Request request, String cursor, long size, List<T> oldestFirst, ToLongFunction<T> id,
			Predicate<T> wanted) {
		long after = request.longParam(cursor, 0);
		long pageSize = request.longParam("page_size", size);
		List<T> page = new ArrayList<>();
		for (int i = 0; i < oldestFirst.size() && page.size() < pageSize; i++) {
			T item = oldestFirst.get(i);
			if (id.applyAsLong(item) > after && wanted.test(item)) {
				page.add(item);
			}
		}
		return page;
	}
}

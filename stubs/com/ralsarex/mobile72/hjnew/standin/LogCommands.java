// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writing a mood diary on the terminal: sendlog (user_id: the caller's, title, content, flag) adds it to the
 * diaries that getlogs (DynamicCommands) lists, as seed.json's "diaries" keeps them, with the
 * content as its summary. A reset brings back the seeded ones only.
 */
public class LogCommands implements CommandSet {

	@Override
	public void register() {
		SchoolServer.register("sendlog", LogCommands::send);
	}

	@Override
	public void reset() {
	}

	static synchronized JsonObject send(Request request) {
		Account user = request.user();
		String userId = request.param("user_id");
		String title = request.param("title", "").trim();
		if (title.isEmpty()) {
			throw new Fail("日志标题不能为空");
		}
		Account author = userId == null || !userId.matches("\\d+") ? null : author(Long.parseLong(userId));
		if (author != user) {
			throw new Fail("只能发表自己的日志");
		}
		JsonArray diaries = SchoolServer.state().seed.getAsJsonArray("diaries");
		long id = 0;
		for (JsonElement e : diaries) {
			id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
		}
		JsonObject diary = new JsonObject();
		diary.addProperty("id", id + 1);
		diary.addProperty("create_user_id", userId);
		diary.addProperty("title", title);
		diary.addProperty("summary", request.param("content", ""));
		diary.addProperty("username", childName(author, Long.parseLong(userId)));
		diary.addProperty("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		diary.addProperty("userimage", "");
		diaries.add(diary);
		return Reply.desc("发表成功");
	}

	/** The account of a user id the app sends: a teacher's own, or the id of a parent's child. */
	private static Account author(long userId) {
		for (Account account : SchoolServer.state().accounts) {
			if (account.id == userId) {
				return account;
			}
			for (Account.Child child : account.children) {
				if (child.id == userId) {
					return account;
				}
			}
		}
		return null;
	}

	private static String childName(Account account, long userId) {
		for (Account.Child child : account.children) {
			if (child.id == userId) {
				return child.name;
			}
		}
		return account.name;
	}
}

// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class dynamics and mood diaries on the terminal. getDynamicList (msgid, page_size, type, userId):
 * newest first, those older than msgid when it is not 0; type 1 keeps one sender's. A sender is
 * known to the app by its id, a parent by the user name (the phone number). getDynamicCommentList
 * (dynamic_id, msgid, page_size): oldest first, those after msgid (the app's store lists them by
 * comment_id asc and pages with the last one shown), addDynamic (content, image_attachment_id:
 * ids joined by ",", audio_attachment_id), addDynamicComment (dynamic_id, content), likeDynamic
 * (dynamic_id: likes, or takes the like back), uploadDynamicAttachment (the file "fileupload",
 * attachment_type "0" a picture, else a voice of "length" seconds); getlogs (user_id, msgid,
 * page_size) answers the user's diaries. Seeded from seed.json's "dynamics" and "diaries".
 */
public class DynamicCommands implements CommandSet {

	static class Comment {
		long id;
		long sender;
		String content;
	}

	static class Dynamic {
		long id;
		long sender;
		String content = "";
		String image = "";
		String audio = "";
		String audioLength = "";
		String time = "";
		List<Long> likes = new ArrayList<>();
		List<Comment> comments = new ArrayList<>();
	}

	/** An uploaded attachment: the URL it is served at and, for a voice, its length. */
	static class Attachment {
		final String url;
		final String length;

		Attachment(String url, String length) {
			this.url = url;
			this.length = length;
		}
	}

	private static final List<Dynamic> sDynamics = new ArrayList<>();
	private static final Map<String, Attachment> sAttachments = new ConcurrentHashMap<>();
	private static long sNextId;

	@Override
	public void register() {
		SchoolServer.register("getDynamicList", DynamicCommands::list);
		SchoolServer.register("getDynamicCommentList", DynamicCommands::commentList);
		SchoolServer.register("addDynamic", DynamicCommands::add);
		SchoolServer.register("addDynamicComment", DynamicCommands::addComment);
		SchoolServer.register("likeDynamic", DynamicCommands::like);
		SchoolServer.register("uploadDynamicAttachment", DynamicCommands::upload);
		SchoolServer.register("getlogs", DynamicCommands::logs);
	}

	@Override
	public void reset() {
		synchronized (sDynamics) {
			sDynamics.clear();
			sDynamics.addAll(new Gson().<List<Dynamic>>fromJson(SchoolServer.state().seed.get("dynamics"),
					new TypeToken<List<Dynamic>>() {}.getType()));
			sNextId = 10000;
		}
		sAttachments.clear();
	}

	static JsonObject list(Request request) {
		Account user = request.user();
		long userId = "1".equals(request.param("type")) ? request.longParam("userId", 0) : 0;
		JsonArray list = new JsonArray();
		synchronized (sDynamics) {
			for (Dynamic d : Reply.older(request, "msgid", 16, sDynamics, d -> d.id,
					d -> userId == 0 || appId(account(d.sender)) == userId)) {
				list.add(toJson(d, user));
			}
		}
		JsonObject json = new JsonObject();
		json.add("dynamicList", list);
		return json;
	}

	static JsonObject commentList(Request request) {
		request.user();
		Dynamic d = dynamic(request);
		JsonArray list = new JsonArray();
		synchronized (sDynamics) {
			for (Comment c : Reply.newer(request, "msgid", 16, d.comments, c -> c.id, c -> true)) {
				list.add(toJson(c));
			}
		}
		JsonObject json = new JsonObject();
		json.add("commentList", list);
		return json;
	}

	static JsonObject add(Request request) {
		Account user = request.user();
		Dynamic d = new Dynamic();
		d.sender = user.id;
		d.content = request.param("content", "");
		List<String> images = new ArrayList<>();
		for (String id : request.param("image_attachment_id", "").split(",")) {
			if (!id.isEmpty()) {
				images.add(attachment(id).url);
			}
		}
		d.image = String.join(",", images);
		String audioId = request.param("audio_attachment_id", "");
		if (!audioId.isEmpty()) {
			d.audio = attachment(audioId).url;
			d.audioLength = attachment(audioId).length;
		}
		if (d.content.trim().isEmpty() && d.image.isEmpty() && d.audio.isEmpty()) {
			throw new Fail("动态内容不能为空");
		}
		d.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		synchronized (sDynamics) {
			d.id = ++sNextId;
			sDynamics.add(d);
		}
		SigninCommands.did(user.id, "dynamic3");
		return Reply.desc("发表成功");
	}

	static JsonObject addComment(Request request) {
		Account user = request.user();
		Dynamic d = dynamic(request);
		String content = request.param("content", "").trim();
		if (content.isEmpty()) {
			throw new Fail("评论不能为空");
		}
		comment(d.id, user.id, content);
		return Reply.desc("评论成功");
	}

	/** Adds a comment of an account to a dynamic, as addDynamicComment does. */
	public static void comment(long dynamicId, long accountId, String content) {
		Comment c = new Comment();
		c.sender = accountId;
		c.content = content;
		synchronized (sDynamics) {
			c.id = ++sNextId;
			dynamic(dynamicId).comments.add(c);
		}
	}

	static JsonObject like(Request request) {
		Account user = request.user();
		Dynamic d = dynamic(request);
		synchronized (sDynamics) {
			if (!d.likes.remove(user.id)) {
				d.likes.add(user.id);
			}
		}
		return Reply.desc("");
	}

	static JsonObject upload(Request request) {
		request.user();
		Request.Upload file = request.file("fileupload");
		if (file == null) {
			throw new Fail("没有上传文件");
		}
		String id;
		synchronized (sDynamics) {
			id = String.valueOf(++sNextId);
		}
		String url = SchoolServer.putFile("/classSpace/upload/dynamic/" + id + "_" + file.fileName, file.data);
		sAttachments.put(id, new Attachment(url, "0".equals(request.param("attachment_type")) ? ""
				: request.param("length", "")));
		JsonObject json = new JsonObject();
		json.addProperty("attachment_id", id);
		return json;
	}

	static JsonObject logs(Request request) {
		request.user();
		String userId = request.param("user_id", "");
		JsonArray list = new JsonArray();
		for (JsonElement diary : Reply.older(request, "msgid", 25,
				SchoolServer.state().seed.getAsJsonArray("diaries").asList(), e -> e.getAsJsonObject().get("id").getAsLong(),
				e -> userId.equals(e.getAsJsonObject().get("create_user_id").getAsString()))) {
			list.add(diary.deepCopy());
		}
		JsonObject json = Reply.desc("");
		json.add("diarylist", list);
		return json;
	}

	private static Dynamic dynamic(Request request) {
		return dynamic(request.longParam("dynamic_id", 0));
	}

	private static Dynamic dynamic(long id) {
		synchronized (sDynamics) {
			for (Dynamic d : sDynamics) {
				if (d.id == id) {
					return d;
				}
			}
		}
		throw new Fail("动态不存在");
	}

	private static Attachment attachment(String id) {
		Attachment attachment = sAttachments.get(id);
		if (attachment == null) {
			throw new Fail("附件不存在");
		}
		return attachment;
	}

	private static Account account(long id) {
		return SchoolServer.state().account(id);
	}

	/**
	 * How the app names a user in dynamics, on a person's page and as a contact's remoteid: a
	 * parent by the user name, others by the id.
	 */
	static long appId(Account account) {
		return account.type == 3 ? Long.parseLong(account.username) : account.id;
	}

	/** The user the app names by this id, by appId or by the account id; null if none. */
	static Account byAppId(long id) {
		for (Account a : SchoolServer.state().accounts) {
			if (appId(a) == id) {
				return a;
			}
		}
		return account(id);
	}

	/** The picture URLs of the sender's dynamics, newest first, at most count, joined by ",". */
	static String images(Account sender, int count) {
		List<String> urls = new ArrayList<>();
		synchronized (sDynamics) {
			for (int i = sDynamics.size() - 1; i >= 0; i--) {
				Dynamic d = sDynamics.get(i);
				if (d.sender == sender.id && !d.image.isEmpty()) {
					urls.addAll(Arrays.asList(d.image.split(",")));
				}
			}
		}
		return String.join(",", urls.subList(0, Math.min(count, urls.size())));
	}

	private static String displayName(Account account) {
		return account.nickname == null || account.nickname.isEmpty() ? account.name : account.nickname;
	}

	private static JsonObject toJson(Dynamic d, Account user) {
		Account sender = account(d.sender);
		JsonObject json = new JsonObject();
		json.addProperty("id", d.id);
		json.addProperty("sender_id", appId(sender));
		json.addProperty("sender_name", sender.name);
		json.addProperty("sender_nickname", displayName(sender));
		json.addProperty("sender_type", String.valueOf(sender.type));
		json.addProperty("user_avatar",
				SchoolServer.url(SchoolServer.TERMINAL_PORT, "/classSpace/upload/header/mid/" + sender.id + ".jpg"));
		json.addProperty("content", d.content);
		json.addProperty("type", "0");
		json.addProperty("update_time", d.time);
		json.addProperty("image_attachment", d.image);
		json.addProperty("audio_attachment", d.audio);
		json.addProperty("audio_length", d.audioLength);
		json.addProperty("video_attachment", "");
		json.addProperty("video_length", "");
		json.addProperty("like_count", d.likes.size());
		json.addProperty("reply_count", d.comments.size());
		json.addProperty("like_flag", d.likes.contains(user.id) ? 1 : 0);
		JsonArray comments = new JsonArray();
		for (int i = d.comments.size() - 1; i >= 0; i--) {
			comments.add(toJson(d.comments.get(i)));
		}
		json.add("commentList", comments);
		JsonArray likes = new JsonArray();
		for (long id : d.likes) {
			JsonObject like = new JsonObject();
			like.addProperty("praiseUserId", appId(account(id)));
			like.addProperty("sender_nickname", displayName(account(id)));
			likes.add(like);
		}
		json.add("praiseList", likes);
		return json;
	}

	private static JsonObject toJson(Comment c) {
		Account sender = account(c.sender);
		JsonObject json = new JsonObject();
		json.addProperty("comment_id", c.id);
		json.addProperty("sender_id", appId(sender));
		json.addProperty("sender_nickname", displayName(sender));
		json.addProperty("content", c.content);
		return json;
	}
}

// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Class discussions on the terminal. getdiscusslist (clazz_id, or id with type 0 a class / 1 a
 * user's own; msgid, page_size): "msglist" newest first, those older than msgid (0 for the first
 * page), each with the discussion it forwards under "forward". getdiscussdetail (discuss_id);
 * getdiscusscommentlist (id, msgid, page_size) the comments newest first; adddiscusscomment
 * (commentid or else id: the discussion; content, clazz_id, forwardflag 1 also forwards the
 * discussion to clazz_id with the comment as its text); adddiscuss (content, clazz_id, picpath: an
 * uploaded image's URL, o_id: the discussion forwarded, 0 none; sendorigin becomes the source);
 * uploaddiscussimage (the file "fileupload") answers the image's "url". Only members of a class
 * write to it. Seeded from seed.json's "discussions" (id, classId, owner: an account id, content,
 * image, source, time, forward, comments of id, owner, content, time).
 */
public class DiscussCommands implements CommandSet {

	static class Comment {
		long id;
		long owner;
		String content;
		String time;
	}

	static class Discussion {
		long id;
		long classId;
		long owner;
		String content;
		String image = "";
		String source = "";
		String time;
		long forward;
		int forwardCount;
		List<Comment> comments = new ArrayList<>();
	}

	private static final List<Discussion> sDiscussions = new ArrayList<>();
	private static long sNextId;

	@Override
	public void register() {
		SchoolServer.register("getdiscusslist", DiscussCommands::list);
		SchoolServer.register("getdiscussdetail", DiscussCommands::detail);
		SchoolServer.register("getdiscusscommentlist", DiscussCommands::comments);
		SchoolServer.register("adddiscusscomment", DiscussCommands::addComment);
		SchoolServer.register("adddiscuss", DiscussCommands::add);
		SchoolServer.register("uploaddiscussimage", DiscussCommands::uploadImage);
	}

	@Override
	public void reset() {
		synchronized (DiscussCommands.class) {
			sDiscussions.clear();
			sNextId = 10000;
			for (JsonElement e : SchoolServer.state().seed.getAsJsonArray("discussions")) {
				JsonObject json = e.getAsJsonObject();
				Discussion d = new Discussion();
				d.id = json.get("id").getAsLong();
				d.classId = json.get("classId").getAsLong();
				d.owner = json.get("owner").getAsLong();
				d.content = json.get("content").getAsString();
				d.image = json.get("image").getAsString();
				d.source = json.get("source").getAsString();
				d.time = json.get("time").getAsString();
				d.forward = json.get("forward").getAsLong();
				for (JsonElement c : json.getAsJsonArray("comments")) {
					JsonObject cj = c.getAsJsonObject();
					Comment comment = new Comment();
					comment.id = cj.get("id").getAsLong();
					comment.owner = cj.get("owner").getAsLong();
					comment.content = cj.get("content").getAsString();
					comment.time = cj.get("time").getAsString();
					d.comments.add(comment);
				}
				sDiscussions.add(d);
			}
			for (Discussion d : sDiscussions) {
				if (d.forward != 0) {
					discussion(d.forward).forwardCount++;
				}
			}
		}
	}

	static synchronized JsonObject list(Request request) {
		request.user();
		String classId = request.param("clazz_id");
		boolean ofUser = classId == null && request.longParam("type", 0) == 1;
		long id = classId != null ? Long.parseLong(classId) : request.longParam("id", 0);
		JsonArray list = new JsonArray();
		for (Discussion d : Reply.older(request, "msgid", 25, sDiscussions, d -> d.id,
				d -> ofUser ? account(d.owner).owns(id) : d.classId == id)) {
			list.add(toJson(d));
		}
		return Reply.msglist(list);
	}

	static synchronized JsonObject detail(Request request) {
		request.user();
		JsonObject json = toJson(discussion(request.longParam("discuss_id", 0)));
		json.addProperty("desc", "");
		return json;
	}

	static synchronized JsonObject comments(Request request) {
		request.user();
		Discussion d = discussion(request.longParam("id", 0));
		JsonArray list = new JsonArray();
		for (Comment c : Reply.older(request, "msgid", 26, d.comments, c -> c.id, c -> true)) {
			JsonObject item = new JsonObject();
			item.addProperty("id", c.id);
			item.addProperty("user_name", account(c.owner).name);
			item.addProperty("content", c.content);
			item.addProperty("created_at", c.time);
			list.add(item);
		}
		return Reply.msglist(list);
	}

	static synchronized JsonObject addComment(Request request) {
		Account user = request.user();
		String target = request.param("commentid") != null ? request.param("commentid") : request.param("id");
		Discussion d = discussion(Long.parseLong(target));
		String content = request.param("content", "").trim();
		if (content.isEmpty()) {
			throw new Fail("评论内容不能为空");
		}
		Comment c = new Comment();
		c.id = ++sNextId;
		c.owner = user.id;
		c.content = content;
		c.time = Reply.now();
		d.comments.add(c);
		if ("1".equals(request.param("forwardflag"))) {
			newDiscussion(user, request.longParam("clazz_id", 0), content, "", d.id, request.param("sendorigin", ""));
		}
		return Reply.desc("评论成功");
	}

	static synchronized JsonObject add(Request request) {
		Account user = request.user();
		String content = request.param("content", "").trim();
		String image = request.param("picpath", "");
		if (content.isEmpty() && image.isEmpty()) {
			throw new Fail("发言内容不能为空");
		}
		newDiscussion(user, request.longParam("clazz_id", 0), content, image, request.longParam("o_id", 0),
				request.param("sendorigin", ""));
		return Reply.desc("发表成功");
	}

	static synchronized JsonObject uploadImage(Request request) {
		request.user();
		Request.Upload file = request.file("fileupload");
		if (file == null || file.data.length == 0) {
			throw new Fail("没有上传图片");
		}
		JsonObject json = Reply.desc("上传成功");
		json.addProperty("url", SchoolServer.putFile("/classSpace/upload/discuss/" + (++sNextId) + ".jpg", file.data));
		return json;
	}

	private static void newDiscussion(Account user, long classId, String content, String image, long forward,
			String source) {
		if (!user.inClass(classId)) {
			throw new Fail("不是本班成员，不能发言");
		}
		if (forward != 0) {
			discussion(forward).forwardCount++;
		}
		Discussion d = new Discussion();
		d.id = ++sNextId;
		d.classId = classId;
		d.owner = user.id;
		d.content = content;
		d.image = image;
		d.source = source;
		d.time = Reply.now();
		d.forward = forward;
		sDiscussions.add(d);
	}

	private static JsonObject toJson(Discussion d) {
		JsonObject json = fields(d);
		if (d.forward != 0) {
			json.add("forward", fields(discussion(d.forward)));
		}
		return json;
	}

	private static JsonObject fields(Discussion d) {
		Account owner = account(d.owner);
		JsonObject json = new JsonObject();
		json.addProperty("id", d.id);
		json.addProperty("user_name", owner.name);
		json.addProperty("avatar_url", String.valueOf(owner.id));
		json.addProperty("content", d.content);
		json.addProperty("image_url", d.image);
		json.addProperty("source", d.source);
		json.addProperty("created_at", d.time);
		json.addProperty("forward_count", d.forwardCount);
		json.addProperty("comment_count", d.comments.size());
		return json;
	}

	private static Discussion discussion(long id) {
		for (Discussion d : sDiscussions) {
			if (d.id == id) {
				return d;
			}
		}
		throw new Fail("该发言不存在");
	}

	private static Account account(long id) {
		return SchoolServer.state().account(id);
	}
}

// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Community posts (说说) on 9040, each in its owner's space. shuoshuo/list (user_id: the space's
 * owner, page from 1, count) the posts newest first; shuoshuo/comments (id, page from 1) a post's
 * comments newest first, 20 a page, under "comments"; shuoshuo/add (content) a post in the
 * caller's space; shuoshuo/addcomment (id, uid: the post's owner, content) a comment of the
 * caller. Every request carries a token of the caller. Seeded from seed.json's "shuoshuo" (id,
 * owner: an account id, message, time, comments of id, owner, message, time).
 */
public class ShuoShuoCommands implements CommandSet {

	private static final int COMMENTS_PAGE = 20;

	static class Comment {
		long id;
		long owner;
		String message;
		String time;
	}

	static class Post {
		long id;
		long owner;
		String message;
		String time;
		List<Comment> comments = new ArrayList<>();
	}

	private static final List<Post> sPosts = new ArrayList<>();
	private static long sNextId;

	@Override
	public void register() {
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/shuoshuo/list", ShuoShuoCommands::list);
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/shuoshuo/comments", ShuoShuoCommands::comments);
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/shuoshuo/add", ShuoShuoCommands::add);
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/shuoshuo/addcomment", ShuoShuoCommands::addComment);
	}

	@Override
	public void reset() {
		synchronized (ShuoShuoCommands.class) {
			sPosts.clear();
			sNextId = 10000;
			for (JsonElement e : SchoolServer.state().seed.getAsJsonArray("shuoshuo")) {
				JsonObject json = e.getAsJsonObject();
				Post post = new Post();
				post.id = json.get("id").getAsLong();
				post.owner = json.get("owner").getAsLong();
				post.message = json.get("message").getAsString();
				post.time = json.get("time").getAsString();
				for (JsonElement c : json.getAsJsonArray("comments")) {
					JsonObject cj = c.getAsJsonObject();
					Comment comment = new Comment();
					comment.id = cj.get("id").getAsLong();
					comment.owner = cj.get("owner").getAsLong();
					comment.message = cj.get("message").getAsString();
					comment.time = cj.get("time").getAsString();
					post.comments.add(comment);
				}
				sPosts.add(post);
			}
		}
	}

	static synchronized JsonObject list(Request request) {
		request.user();
		long owner = request.longParam("user_id", 0);
		int count = (int) request.longParam("count", 25);
		int skip = (int) (Math.max(1, request.longParam("page", 1)) - 1) * count;
		JsonArray list = new JsonArray();
		for (int i = sPosts.size() - 1; i >= 0 && list.size() < count; i--) {
			Post post = sPosts.get(i);
			if (post.owner == owner && skip-- <= 0) {
				JsonObject item = new JsonObject();
				item.addProperty("sender_id", post.owner);
				item.addProperty("sender", name(post.owner));
				item.addProperty("message", post.message);
				item.addProperty("time", post.time);
				item.addProperty("comment_count", post.comments.size());
				list.add(item);
			}
		}
		JsonObject json = new JsonObject();
		json.add("list", list);
		return json;
	}

	static synchronized JsonObject comments(Request request) {
		request.user();
		Post post = post(request.longParam("id", 0));
		int skip = (int) (Math.max(1, request.longParam("page", 1)) - 1) * COMMENTS_PAGE;
		JsonArray list = new JsonArray();
		for (int i = post.comments.size() - 1 - skip; i >= 0 && list.size() < COMMENTS_PAGE; i--) {
			Comment c = post.comments.get(i);
			JsonObject item = new JsonObject();
			item.addProperty("id", c.id);
			item.addProperty("sender", name(c.owner));
			item.addProperty("message", c.message);
			item.addProperty("time", c.time);
			list.add(item);
		}
		JsonObject json = new JsonObject();
		json.add("comments", list);
		return json;
	}

	static synchronized JsonObject add(Request request) {
		Account user = request.user();
		String content = request.param("content", "").trim();
		if (content.isEmpty()) {
			throw new Fail("说说内容不能为空");
		}
		Post post = new Post();
		post.id = ++sNextId;
		post.owner = user.id;
		post.message = content;
		post.time = Reply.now();
		sPosts.add(post);
		return Reply.desc("发表成功");
	}

	static synchronized JsonObject addComment(Request request) {
		Account user = request.user();
		Post post = post(request.longParam("id", 0));
		if (post.owner != request.longParam("uid", 0)) {
			throw new Fail("说说不存在");
		}
		String content = request.param("content", "").trim();
		if (content.isEmpty()) {
			throw new Fail("评论内容不能为空");
		}
		Comment c = new Comment();
		c.id = ++sNextId;
		c.owner = user.id;
		c.message = content;
		c.time = Reply.now();
		post.comments.add(c);
		return Reply.desc("评论成功");
	}

	private static Post post(long id) {
		for (Post post : sPosts) {
			if (post.id == id) {
				return post;
			}
		}
		throw new Fail("说说不存在");
	}

	private static String name(long accountId) {
		return SchoolServer.state().account(accountId).name;
	}
}

// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The personal centre: a user's profile, nickname, password, score, logout, feedback and the
 * teacher's p2p dial request. Scores and phone numbers come from seed.json's "personal" section
 * ("scores" and "phones" by account id); nickname and password changes go to the shared accounts,
 * so the next login answers the new nickname and needs the new password.
 */
public class PersonalCommands implements CommandSet {

	/** Each account's score, by account id. */
	private static final Map<Long, Integer> sScores = new ConcurrentHashMap<>();
	/** The feedback each account has sent, oldest first, by account id. */
	private static final Map<Long, List<String>> sFeedback = new ConcurrentHashMap<>();

	/** The feedback texts the account has sent so far, oldest first. */
	public static List<String> feedback(long accountId) {
		List<String> list = sFeedback.get(accountId);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	@Override
	public void register() {
		SchoolServer.register("getIndividualInfo", PersonalCommands::individualInfo);
		SchoolServer.register("modifyNickname", PersonalCommands::modifyNickname);
		SchoolServer.register("modifyPassword", PersonalCommands::modifyPassword);
		SchoolServer.register("getscore", PersonalCommands::score);
		SchoolServer.register("logout", PersonalCommands::logout);
		SchoolServer.register("feedback", PersonalCommands::feedback);
		SchoolServer.register("teacher_p2p_dial", PersonalCommands::p2pDial);
	}

	@Override
	public void reset() {
		sScores.clear();
		sFeedback.clear();
		for (Map.Entry<String, JsonElement> e : personal().getAsJsonObject("scores").entrySet()) {
			sScores.put(Long.parseLong(e.getKey()), e.getValue().getAsInt());
		}
	}

	/**
	 * userid (as dynamics name the user), nums: the user's name, avatar, background, remark (the
	 * nickname), newest shared disk file, the pictures of the newest dynamics and phone.
	 */
	static JsonObject individualInfo(Request request) {
		request.user();
		Account account = DynamicCommands.byAppId(request.longParam("userid", 0));
		if (account == null) {
			throw new Fail("用户不存在");
		}
		JsonObject json = Reply.desc("");
		json.addProperty("username", account.name);
		json.addProperty("useravatar", SchoolServer.url(SchoolServer.TERMINAL_PORT,
				"/classSpace/upload/header/mid/" + account.id + ".jpg"));
		json.addProperty("userbg", account.bgUrl);
		json.addProperty("remark", account.nickname);
		json.addProperty("diskinfo", DiskCommands.lastSharedFile(account.id));
		json.addProperty("url", DynamicCommands.images(account, (int) request.longParam("nums", 3)));
		json.addProperty("dn", phone(account));
		return json;
	}

	/** nickname: the user's new nickname. */
	static JsonObject modifyNickname(Request request) {
		Account account = request.user();
		String nickname = request.param("nickname");
		if (nickname == null || nickname.trim().isEmpty()) {
			throw new Fail("昵称不能为空");
		}
		account.nickname = nickname;
		SigninCommands.did(account.id, "nickname1");
		return Reply.desc("昵称修改成功");
	}

	/** original_pwd, new_pwd: SchoolApp.encrypt of the clear passwords; the old one must match. */
	static JsonObject modifyPassword(Request request) {
		Account account = request.user();
		if (!account.password.equals(decode(request.param("original_pwd")))) {
			throw new Fail("原密码错误");
		}
		String password = decode(request.param("new_pwd"));
		if (password == null || password.isEmpty()) {
			throw new Fail("新密码不能为空");
		}
		account.password = password;
		return Reply.desc("密码修改成功");
	}

	static JsonObject score(Request request) {
		Account account = request.user();
		JsonObject json = Reply.desc("");
		json.addProperty("score", String.valueOf(sScores.getOrDefault(account.id, 0)));
		return json;
	}

	/** token: the access token, which stops being valid. */
	static JsonObject logout(Request request) {
		request.user();
		SchoolServer.state().tokens.remove(request.token());
		return Reply.desc("已退出");
	}

	/** content: the feedback text. */
	static JsonObject feedback(Request request) {
		Account account = request.user();
		String content = request.param("content");
		if (content == null || content.trim().isEmpty()) {
			throw new Fail("反馈内容不能为空");
		}
		sFeedback.computeIfAbsent(account.id, k -> new ArrayList<String>()).add(content);
		return Reply.desc("感谢您的反馈");
	}

	/** tel, studentid: a teacher asks the platform to connect a call to tel. */
	static JsonObject p2pDial(Request request) {
		Account account = request.user();
		if (account.type != 1) {
			throw new Fail("只有老师可以发起通话");
		}
		String tel = request.param("tel");
		if (tel == null || tel.trim().isEmpty() || "null".equals(tel)) {
			throw new Fail("没有电话号码");
		}
		return Reply.desc("已发起呼叫，请注意接听来电");
	}

	private static JsonObject personal() {
		return SchoolServer.state().seed.getAsJsonObject("personal");
	}

	private static String phone(Account account) {
		JsonElement phone = personal().getAsJsonObject("phones").get(String.valueOf(account.id));
		return phone == null ? "" : phone.getAsString();
	}

	private static String decode(String encrypted) {
		if (encrypted == null) {
			return null;
		}
		try {
			return new String(Base64.getDecoder().decode(encrypted.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}

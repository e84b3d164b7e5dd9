// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start and account: login, version check, verification code and reset password on the terminal;
 * the clazzwork login that hands out the im token (GroupCommands answers the group list the login
 * ends with).
 */
public class AccountCommands implements CommandSet {

	/** Verification codes sent and not used yet, by user name. */
	private static final Map<String, String> sVCodes = new ConcurrentHashMap<>();
	private static final Random sRandom = new Random();

	/** The verification code last sent to a user (what the SMS would carry), or null. */
	public static String vcode(String username) {
		return sVCodes.get(username);
	}

	@Override
	public void register() {
		SchoolServer.register("login", AccountCommands::login);
		SchoolServer.register("uploadmicrochatversion", AccountCommands::checkVersion);
		SchoolServer.register("getdentify", AccountCommands::sendVCode);
		SchoolServer.register("send_pwd", AccountCommands::resetPassword);
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/api/login", AccountCommands::clazzworkLogin);
	}

	@Override
	public void reset() {
		sVCodes.clear();
	}

	/** username, password (md5 of the clear one): the account, its classes and an access token. */
	static JsonObject login(Request request) {
		State state = SchoolServer.state();
		Account account = state.account(request.param("username"));
		if (account == null || !md5(account.password).equalsIgnoreCase(request.param("password"))) {
			throw new Fail("用户名或密码错误");
		}
		JsonObject json = new JsonObject();
		json.addProperty("access_token", state.newToken(account));
		json.addProperty("expires_in", 7200);
		json.addProperty("id", account.id);
		json.addProperty("name", account.name);
		json.addProperty("nickname", account.nickname);
		json.addProperty("type", account.type);
		json.addProperty("classid", account.firstClassId());
		json.addProperty("clazzname", state.className(account.firstClassId()));
		json.addProperty("headImageUrl_big", avatarUrl("big", account));
		json.addProperty("headImageUrl_mid", avatarUrl("mid", account));
		json.addProperty("headImageUrl_small", avatarUrl("small", account));
		json.addProperty("personal_center_bg_url", account.bgUrl);
		JsonArray classes = new JsonArray();
		for (Account.Child child : account.children) {
			JsonObject item = new JsonObject();
			item.addProperty("childid", child.id);
			item.addProperty("childname", child.name);
			item.addProperty("classid", child.classId);
			item.addProperty("classname", state.className(child.classId));
			classes.add(item);
		}
		json.add("parentclazz", classes);
		return json;
	}

	/**
	 * clientinfo: whether seed.json's "version" (versionCode, force, url, description) is newer than
	 * the client's version code, and whether it is forced.
	 */
	static JsonObject checkVersion(Request request) {
		JsonObject version = SchoolServer.state().seed.getAsJsonObject("version");
		boolean update = version.get("versionCode").getAsInt() > clientVersion(request.param("clientinfo"));
		JsonObject json = new JsonObject();
		json.addProperty("isupdate", update ? 1 : 0);
		json.addProperty("isforce", update && version.get("force").getAsBoolean() ? 1 : 0);
		json.addProperty("url", SchoolServer.url(SchoolServer.TERMINAL_PORT, version.get("url").getAsString()));
		json.addProperty("description", version.get("description").getAsString());
		return json;
	}

	/** username, usertype (1 teacher, 3 parent): a new code for that user. */
	static JsonObject sendVCode(Request request) {
		Account account = userOfType(request);
		String code = String.valueOf(100000 + sRandom.nextInt(900000));
		sVCodes.put(account.username, code);
		return Reply.desc("验证码已发送");
	}

	/** username, usertype, dentify (the code), newpassword (SchoolApp.encrypt of the clear one). */
	static JsonObject resetPassword(Request request) {
		Account account = userOfType(request);
		String code = request.param("dentify");
		if (code == null || !code.equals(sVCodes.get(account.username))) {
			throw new Fail("验证码错误");
		}
		String password = request.param("newpassword");
		if (password == null || password.isEmpty()) {
			throw new Fail("新密码不能为空");
		}
		account.password = new String(Base64.getDecoder().decode(password), StandardCharsets.UTF_8);
		sVCodes.remove(account.username);
		return Reply.desc("密码已重置");
	}

	/** GET userid (a teacher's id, a parent's user name): the im token and the chat user. */
	static JsonObject clazzworkLogin(Request request) {
		State state = SchoolServer.state();
		String userid = request.param("userid");
		Account account = userid == null ? null : state.account(userid);
		if (account == null && userid != null && userid.matches("\\d+")) {
			account = state.account(Long.parseLong(userid));
		}
		if (account == null) {
			throw new Fail(-1000, "该账号在聊天服务器不存在");
		}
		JsonObject user = new JsonObject();
		user.addProperty("id", account.id);
		user.addProperty("type", account.type);
		JsonObject json = new JsonObject();
		json.addProperty("token", state.newToken(account));
		json.add("shequUser", user);
		return json;
	}

	private static Account userOfType(Request request) {
		Account account = SchoolServer.state().account(String.valueOf(request.param("username")));
		if (account == null || !String.valueOf(account.type).equals(request.param("usertype"))) {
			throw new Fail("用户不存在");
		}
		return account;
	}

	private static String avatarUrl(String size, Account account) {
		return SchoolServer.url(SchoolServer.TERMINAL_PORT, "/classSpace/upload/header/" + size + "/" + account.id + ".jpg");
	}

	/** The version code in a clientinfo as Utilities.getClientInfo writes it: "android|name|code". */
	private static int clientVersion(String clientinfo) {
		String[] parts = String.valueOf(clientinfo).split("\\|");
		return parts[parts.length - 1].matches("\\d+") ? Integer.parseInt(parts[parts.length - 1]) : 0;
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

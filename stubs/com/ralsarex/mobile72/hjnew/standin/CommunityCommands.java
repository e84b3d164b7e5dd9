// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonObject;

/**
 * The community login on 9040 and the clazzwork logout. oauth/token (username: "SH_" and the school
 * login name, password: md5 of the password, usertype) hands out a community access token;
 * user/info (token) the caller's community user, its id and user type; api/logout (token) ends
 * that token, whichever login handed it out.
 */
public class CommunityCommands implements CommandSet {

	private static final String PREFIX = "SH_";

	@Override
	public void register() {
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/oauth/token", CommunityCommands::token);
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/user/info", CommunityCommands::userInfo);
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/api/logout", CommunityCommands::logout);
	}

	@Override
	public void reset() {
	}

	static JsonObject token(Request request) {
		State state = SchoolServer.state();
		String username = String.valueOf(request.param("username"));
		Account account = username.startsWith(PREFIX) ? state.account(username.substring(PREFIX.length())) : null;
		if (account == null || !AccountCommands.md5(account.password).equalsIgnoreCase(request.param("password"))) {
			throw new Fail("用户名或密码错误");
		}
		JsonObject json = new JsonObject();
		json.addProperty("access_token", state.newToken(account));
		return json;
	}

	static JsonObject userInfo(Request request) {
		Account user = request.user();
		JsonObject json = new JsonObject();
		json.addProperty("id", user.id);
		json.addProperty("type", user.type);
		return json;
	}

	static JsonObject logout(Request request) {
		String token = request.param("token");
		if (token == null || SchoolServer.state().tokens.remove(token) == null) {
			throw new Fail("未登录");
		}
		return Reply.desc("已退出");
	}
}

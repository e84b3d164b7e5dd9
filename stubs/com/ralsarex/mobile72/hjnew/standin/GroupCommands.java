// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chat groups on the clazzwork port (9040): the user's group list with members, creating a group,
 * its member list, the users one may invite, invite, quit or kick, dissolve, and requests to join
 * with their audit. Groups are the shared State's, so the chat server relays to the members these
 * commands leave. A group's head (its owner) has role 1000; other teachers 2000, parents 3000.
 * Every reply to a change is {"code":1,"value":"..."}; a refused one fails with its desc.
 */
public class GroupCommands implements CommandSet {

	private static final int OWNER = 1000, TEACHER = 2000, PARENT = 3000;
	/** Roles in the audit list: the user's request waits for the head, the head has requests. */
	private static final int APPLIED = -1, TO_AUDIT = 0;
	/** Self-made groups get ids from here on. */
	private static final long FIRST_ID = 4001;

	/** Requests to join not audited yet: account ids by group id. */
	private static final Map<Long, List<Long>> sApplications = new ConcurrentHashMap<>();
	private static long sNextId;

	@Override
	public void register() {
		int port = SchoolServer.CLAZZWORK_PORT;
		SchoolServer.registerPath(port, "/group/grouplist", GroupCommands::groupList);
		SchoolServer.registerPath(port, "/group/creatlimit", GroupCommands::create);
		SchoolServer.registerPath(port, "/group/create", GroupCommands::create);
		SchoolServer.registerPath(port, "/group/groupmember", GroupCommands::members);
		SchoolServer.registerPath(port, "/group/caninviteusers", GroupCommands::canInvite);
		SchoolServer.registerPath(port, "/group/invitelimit", GroupCommands::invite);
		SchoolServer.registerPath(port, "/group/quitegrouplimit", GroupCommands::quit);
		SchoolServer.registerPath(port, "/group/quite", GroupCommands::quit);
		SchoolServer.registerPath(port, "/group/dissolvelimit", GroupCommands::dissolve);
		SchoolServer.registerPath(port, "/group/dissolve", GroupCommands::dissolve);
		SchoolServer.registerPath(port, "/group/join", GroupCommands::join);
		SchoolServer.registerPath(port, "/group/invitedauditlist", GroupCommands::auditList);
		SchoolServer.registerPath(port, "/group/audit", GroupCommands::audit);
	}

	@Override
	public void reset() {
		sApplications.clear();
		sNextId = FIRST_ID;
	}

	/** token: the groups the user is in, with the user's role and the members. */
	static JsonObject groupList(Request request) {
		Account user = request.user();
		State state = SchoolServer.state();
		JsonArray list = new JsonArray();
		synchronized (state) {
			for (State.Group group : state.groups) {
				if (!group.members.contains(user.id)) {
					continue;
				}
				JsonObject item = new JsonObject();
				item.addProperty("id", group.id);
				item.addProperty("name", group.name);
				// the members besides the head: the app shows count + 1
				item.addProperty("count", group.members.size() - 1);
				item.addProperty("desc", group.desc);
				item.addProperty("role", role(group, user));
				item.addProperty("classid", group.classId);
				item.addProperty("type", group.type);
				JsonArray members = new JsonArray();
				for (long id : group.members) {
					Account member = state.account(id);
					JsonObject m = new JsonObject();
					m.addProperty("userid", member.id);
					m.addProperty("name", member.name);
					m.addProperty("role", role(group, member));
					m.addProperty("usertype", userType(group, member));
					m.addProperty("remoteid", DynamicCommands.appId(member));
					members.add(m);
				}
				item.add("memberlist", members);
				list.add(item);
			}
		}
		return listReply(list);
	}

	/** name, desc: a new group (type 1) headed by the user, who is its only member. */
	static JsonObject create(Request request) {
		Account user = request.user();
		String name = request.param("name");
		if (name == null || name.trim().isEmpty()) {
			throw new Fail("群组名称不能为空");
		}
		State state = SchoolServer.state();
		synchronized (state) {
			State.Group group = new State.Group();
			group.id = sNextId++;
			group.name = name.trim();
			group.desc = request.param("desc", "");
			group.type = 1;
			group.owner = user.id;
			group.members.add(user.id);
			state.groups.add(group);
		}
		return reply("创建成功");
	}

	/** groupid: the members of a group the user is in. */
	static JsonObject members(Request request) {
		Account user = request.user();
		State state = SchoolServer.state();
		JsonArray list = new JsonArray();
		synchronized (state) {
			State.Group group = group(request.longParam("groupid", 0));
			if (!group.members.contains(user.id)) {
				throw new Fail("您不在该群组中");
			}
			for (long id : group.members) {
				list.add(member(group, state.account(id)));
			}
		}
		return listReply(list);
	}

	/** groupid: the users of the head's other groups who are not in this one. */
	static JsonObject canInvite(Request request) {
		Account user = request.user();
		State state = SchoolServer.state();
		JsonArray list = new JsonArray();
		synchronized (state) {
			State.Group group = ownGroup(user, request.longParam("groupid", 0));
			List<Long> seen = new ArrayList<>(group.members);
			for (State.Group other : state.groups) {
				if (!other.members.contains(user.id)) {
					continue;
				}
				for (long id : other.members) {
					if (!seen.contains(id)) {
						seen.add(id);
						list.add(member(group, state.account(id)));
					}
				}
			}
		}
		return listReply(list);
	}

	/** groupid, userid: the head adds the user to the group. */
	static JsonObject invite(Request request) {
		Account user = request.user();
		State state = SchoolServer.state();
		synchronized (state) {
			State.Group group = ownGroup(user, request.longParam("groupid", 0));
			Account invited = state.account(request.longParam("userid", 0));
			if (invited == null) {
				throw new Fail("用户不存在");
			}
			if (group.members.contains(invited.id)) {
				throw new Fail("已是群成员");
			}
			group.members.add(invited.id);
		}
		SigninCommands.did(user.id, "invite5");
		return reply("邀请成功");
	}

	/**
	 * groupid, userid: without a userid the user leaves the group (its head can only dissolve
	 * it); with one the head removes that member.
	 */
	static JsonObject quit(Request request) {
		Account user = request.user();
		long groupId = request.longParam("groupid", 0);
		long userId = request.longParam("userid", 0);
		State state = SchoolServer.state();
		synchronized (state) {
			State.Group group;
			if (userId == 0) {
				group = group(groupId);
				if (group.owner == user.id) {
					throw new Fail("群主不能退出群组");
				}
				userId = user.id;
			} else {
				group = ownGroup(user, groupId);
				if (userId == user.id) {
					throw new Fail("不能移除群主");
				}
			}
			if (!group.members.remove(Long.valueOf(userId))) {
				throw new Fail("不是群成员");
			}
		}
		return reply(userId == user.id ? "已退出群组" : "已移除");
	}

	/** id: the head dissolves the group. */
	static JsonObject dissolve(Request request) {
		Account user = request.user();
		State state = SchoolServer.state();
		synchronized (state) {
			State.Group group = ownGroup(user, request.longParam("id", 0));
			state.groups.remove(group);
			sApplications.remove(group.id);
		}
		return reply("解散成功");
	}

	/** groupid: the user asks the group's head to let them in. */
	static JsonObject join(Request request) {
		Account user = request.user();
		State state = SchoolServer.state();
		synchronized (state) {
			State.Group group = group(request.longParam("groupid", 0));
			if (group.members.contains(user.id)) {
				throw new Fail("已是群成员");
			}
			List<Long> applicants = sApplications.computeIfAbsent(group.id, k -> new ArrayList<>());
			if (!applicants.contains(user.id)) {
				applicants.add(user.id);
			}
		}
		return reply("申请已发送");
	}

	/** The groups the user asked to join (role -1) and the user's own groups with requests (role 0). */
	static JsonObject auditList(Request request) {
		Account user = request.user();
		State state = SchoolServer.state();
		JsonArray list = new JsonArray();
		synchronized (state) {
			for (State.Group group : state.groups) {
				List<Long> applicants = sApplications.get(group.id);
				if (applicants == null || applicants.isEmpty()) {
					continue;
				}
				if (group.owner == user.id) {
					list.add(auditItem(group, TO_AUDIT));
				} else if (applicants.contains(user.id)) {
					list.add(auditItem(group, APPLIED));
				}
			}
		}
		return listReply(list);
	}

	/** groupid, userid (empty: every applicant), state (1 let in, 2 refuse): the head's answer. */
	static JsonObject audit(Request request) {
		Account user = request.user();
		long userId = request.longParam("userid", 0);
		boolean accept = "1".equals(request.param("state"));
		State state = SchoolServer.state();
		synchronized (state) {
			State.Group group = ownGroup(user, request.longParam("groupid", 0));
			List<Long> applicants = sApplications.get(group.id);
			if (applicants == null || (userId != 0 && !applicants.contains(userId))) {
				throw new Fail("没有待审核的申请");
			}
			List<Long> answered = new ArrayList<>();
			for (long id : applicants) {
				if (userId == 0 || id == userId) {
					answered.add(id);
				}
			}
			applicants.removeAll(answered);
			if (accept) {
				group.members.addAll(answered);
			}
		}
		return reply("审核成功");
	}

	private static State.Group group(long id) {
		for (State.Group group : SchoolServer.state().groups) {
			if (group.id == id) {
				return group;
			}
		}
		throw new Fail("群组不存在");
	}

	/** The group, which the user must head. */
	private static State.Group ownGroup(Account user, long id) {
		State.Group group = group(id);
		if (group.owner != user.id) {
			throw new Fail("只有群主可以操作");
		}
		return group;
	}

	private static int role(State.Group group, Account account) {
		return group.owner == account.id ? OWNER : account.type == 3 ? PARENT : TEACHER;
	}

	/** 0 the group's head teacher, 1 another teacher, 2 a parent. */
	private static int userType(State.Group group, Account account) {
		return account.type == 3 ? 2 : group.owner == account.id ? 0 : 1;
	}

	/** A member as GroupMemberList binds it. */
	private static JsonObject member(State.Group group, Account account) {
		JsonObject m = new JsonObject();
		m.addProperty("id", account.id);
		m.addProperty("userid", account.id);
		m.addProperty("name", account.name);
		m.addProperty("role", role(group, account));
		m.addProperty("userType", userType(group, account));
		return m;
	}

	private static JsonObject auditItem(State.Group group, int role) {
		JsonObject item = new JsonObject();
		item.addProperty("id", group.id);
		item.addProperty("name", group.name);
		item.addProperty("role", role);
		return item;
	}

	private static JsonObject listReply(JsonArray list) {
		JsonObject json = new JsonObject();
		json.addProperty("code", "1");
		json.addProperty("value", "");
		json.add("list", list);
		return json;
	}

	private static JsonObject reply(String value) {
		JsonObject json = new JsonObject();
		json.addProperty("code", 1);
		json.addProperty("value", value);
		return json;
	}
}

// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home-school and job messages on the terminal: contacts (getgroupinfo), sendmsg, the boxes
 * (receive_box, send_box, fav_box), favourites (fav_msg, cancelfav_msg), delivery reports
 * (send_box_report), the month's counts (getnoticenum) and a teacher's familiarity numbers
 * (query_familiarity_number, editteacherfamiliaritynumber); the favourite list on 9040
 * (favorite/list, favorite/del), which holds the same favourites.
 * <p>
 * Message types (msgtype): 1 job, 2 notice, 3 comment, 4 score, 10 homework, 5 safety, 6 a
 * parent's reply, 7 a teacher's reply, 8 a parent writing to a teacher. A box's query_type picks
 * the types: 1 job, 2 all home-school ones, 3 notice, 4 comment, 5 score, 6 homework, 7 safety.
 * Box lists come as "msglist", newest first, for one "month" (yyyyMM): "msgid" is the id of the
 * last message the app shows (0 for the first page) and the page holds the "page_size" older
 * ones; "keystring" keeps those whose text holds it.
 * <p>
 * A teacher writes home-school messages to the students of his classes (the parents read them)
 * and job messages to the staff and the other teachers; a parent writes to the teachers of his
 * children's classes. A recipient without a phone number is reported undelivered. Seeded from
 * seed.json's "messages": "students" besides the parents' children (id, name, classId, tel,
 * ordered), "staff" (id, name, tel), "sent" (from: an account or staff id, sendid, type, to: ids,
 * content), "favorites" (owner, content, contentUserId, contentUserName) and "familiarity" (by
 * teacher id: left, max, numbers of number, relation, dn).
 */
public class MessageCommands implements CommandSet {

	static class Contact {
		long groupId;
		String groupName;
		long id;
		String name;
		String tel;
		boolean ordered;
		/** The account that reads messages sent to this contact, 0 for none. */
		long accountId;
	}

	static class Message {
		long id;
		int type;
		long fromAccount;
		boolean fromParent;
		long senderId;
		String senderName;
		String content;
		String timestamp;
		final List<Contact> to = new ArrayList<>();
	}

	static class Favorite {
		long id;
		long owner;
		String content;
		String contentUserId;
		String contentUserName;
		String time;
		/** The favourite message's fields, null for a favourite that is not a message. */
		JsonObject sms;
	}

	static class Numbers {
		int left;
		int max;
		final List<JsonObject> numbers = new ArrayList<>();
	}

	private static final int[][] QUERY_TYPES = {{}, {1}, {2, 3, 4, 10, 6, 7, 8}, {2}, {3}, {4}, {10}, {5}};

	private static final List<Message> sMessages = new ArrayList<>();
	private static final List<Favorite> sFavorites = new ArrayList<>();
	private static final Map<Long, Numbers> sNumbers = new HashMap<>();
	private static long sNextId;
	private static long sLastTime;

	/**
	 * Sends a message as the account with that id would, to these contact ids; its msg_id.
	 */
	public static synchronized long send(long fromAccount, int type, String content, long... to) {
		Account account = SchoolServer.state().account(fromAccount);
		long senderId = account.type == 3 ? account.children.get(0).id : account.id;
		List<Long> ids = new ArrayList<>();
		for (long id : to) {
			ids.add(id);
		}
		return deliver(account, senderId, type, content, ids, null).id;
	}

	@Override
	public void register() {
		SchoolServer.register("getgroupinfo",
				request -> request.longParam("grouptype", 0) == 1 ? classes(request) : groupInfo(request));
		SchoolServer.register("sendmsg", MessageCommands::sendMsg);
		SchoolServer.register("receive_box", request -> box(request, "receive_box"));
		SchoolServer.register("send_box", request -> box(request, "send_box"));
		SchoolServer.register("fav_box", request -> box(request, "fav_box"));
		SchoolServer.register("fav_msg", MessageCommands::favMsg);
		SchoolServer.register("cancelfav_msg", MessageCommands::cancelFavMsg);
		SchoolServer.register("send_box_report", MessageCommands::report);
		SchoolServer.register("getnoticenum", MessageCommands::noticeNum);
		SchoolServer.register("query_familiarity_number", MessageCommands::queryNumbers);
		SchoolServer.register("editteacherfamiliaritynumber", MessageCommands::editNumber);
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/favorite/list", MessageCommands::favoriteList);
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/favorite/del", MessageCommands::favoriteDel);
	}

	@Override
	public void reset() {
		synchronized (MessageCommands.class) {
			sMessages.clear();
			sFavorites.clear();
			sNumbers.clear();
			sNextId = 5000;
			sLastTime = 0;
			JsonObject seed = seed();
			for (JsonElement e : seed.getAsJsonArray("sent")) {
				JsonObject m = e.getAsJsonObject();
				List<Long> to = new ArrayList<>();
				for (JsonElement id : m.getAsJsonArray("to")) {
					to.add(id.getAsLong());
				}
				Account from = SchoolServer.state().account(m.get("from").getAsLong());
				if (from == null) {
					from = staff(m.get("from").getAsLong());
				}
				deliver(from, m.get("sendid").getAsLong(), m.get("type").getAsInt(), m.get("content").getAsString(), to,
						null);
			}
			for (JsonElement e : seed.getAsJsonArray("favorites")) {
				JsonObject f = e.getAsJsonObject();
				addFavorite(f.get("owner").getAsLong(), f.get("content").getAsString(),
						f.get("contentUserId").getAsString(), f.get("contentUserName").getAsString(), null);
			}
			for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("familiarity").entrySet()) {
				JsonObject f = e.getValue().getAsJsonObject();
				Numbers numbers = new Numbers();
				numbers.left = f.get("left").getAsInt();
				numbers.max = f.get("max").getAsInt();
				for (JsonElement n : f.getAsJsonArray("numbers")) {
					numbers.numbers.add(n.getAsJsonObject().deepCopy());
				}
				sNumbers.put(Long.parseLong(e.getKey()), numbers);
			}
		}
	}

	/** getgroupinfo with grouptype 1: only the groups, the classes the teacher teaches. */
	static JsonObject classes(Request request) {
		JsonArray groups = new JsonArray();
		for (long classId : request.user().classes) {
			JsonObject group = new JsonObject();
			group.addProperty("group_id", classId);
			group.addProperty("group_name", SchoolServer.state().className(classId));
			groups.add(group);
		}
		JsonObject json = new JsonObject();
		json.add("groupList", groups);
		return json;
	}

	/** type (1 job, 2 home-school): the user's contacts by group. */
	static JsonObject groupInfo(Request request) {
		List<Contact> contacts = contacts(request.user(), (int) request.longParam("type", 2));
		JsonArray groups = new JsonArray();
		JsonObject group = null;
		for (Contact c : contacts) {
			if (group == null || group.get("group_id").getAsLong() != c.groupId) {
				group = new JsonObject();
				group.addProperty("group_id", c.groupId);
				group.addProperty("group_name", c.groupName);
				group.addProperty("group_members_count", 0);
				group.add("group_members", new JsonArray());
				groups.add(group);
			}
			JsonObject member = new JsonObject();
			member.addProperty("id", c.id);
			member.addProperty("name", c.name);
			member.addProperty("order_des", c.ordered ? "已开通" : "未开通");
			member.addProperty("order_status", c.ordered ? 1 : 0);
			member.addProperty("province_add", "");
			member.addProperty("tel", c.tel);
			group.getAsJsonArray("group_members").add(member);
			group.addProperty("group_members_count", group.getAsJsonArray("group_members").size());
		}
		JsonObject json = new JsonObject();
		json.add("groupList", groups);
		return json;
	}

	/**
	 * msgtype, sendid, recivid (ids joined by ","), msgid (the message a reply answers, 0 for
	 * none), messagecontent. A reply to a parent counts as the task action reply5, any other
	 * home-school message as sms10.
	 */
	static JsonObject sendMsg(Request request) {
		Account user = request.user();
		String content = request.param("messagecontent");
		if (content == null || content.trim().isEmpty()) {
			throw new Fail("短信内容不能为空");
		}
		List<Long> to = new ArrayList<>();
		for (String id : String.valueOf(request.param("recivid")).split(",")) {
			if (id.trim().matches("\\d+")) {
				to.add(Long.parseLong(id.trim()));
			}
		}
		if (to.isEmpty()) {
			throw new Fail("请选择收件人");
		}
		int type = (int) request.longParam("msgtype", 2);
		synchronized (MessageCommands.class) {
			Message answered = null;
			for (Message m : sMessages) {
				if (m.id == request.longParam("msgid", 0) && readerOf(m, user) != null) {
					answered = m;
				}
			}
			deliver(user, request.longParam("sendid", user.id), type, content, to, answered);
			if (answered != null && answered.fromParent) {
				SigninCommands.did(user.id, "reply5");
			} else if (type != 1 && (answered == null || answered.type != 1)) {
				SigninCommands.did(user.id, "sms10");
			}
		}
		return Reply.desc("发送成功");
	}

	/** query_type, month, msgid, page_size, keystring: one page of the user's box. */
	static synchronized JsonObject box(Request request, String box) {
		Account user = request.user();
		List<Integer> types = types(request);
		String month = String.valueOf(request.param("month"));
		String key = request.param("keystring", "");
		long cursor = request.longParam("msgid", 0);
		int size = (int) request.longParam("page_size", 16);
		List<JsonObject> items = new ArrayList<>();
		if (box.equals("fav_box")) {
			for (Favorite f : sFavorites) {
				if (f.owner == user.id && f.sms != null) {
					items.add(f.sms);
				}
			}
		} else {
			for (Message m : sMessages) {
				if (box.equals("send_box") ? m.fromAccount == user.id : readerOf(m, user) != null) {
					items.add(item(m, user, box.equals("send_box")));
				}
			}
		}
		JsonArray list = new JsonArray();
		for (int i = items.size() - 1; i >= 0 && list.size() < size; i--) {
			JsonObject item = items.get(i);
			long id = item.get("msg_id").getAsLong();
			if (types.contains(item.get("msg_type").getAsInt()) && (cursor <= 0 || id < cursor)
					&& item.get("timestamp").getAsString().replace("-", "").startsWith(month)
					&& item.get("content").getAsString().contains(key)) {
				list.add(item);
			}
		}
		return Reply.msglist(list);
	}

	/** msg_id, msg_type, send_id, send_name, send_content, send_date, student_id. */
	static synchronized JsonObject favMsg(Request request) {
		Account user = request.user();
		long msgId = request.longParam("msg_id", 0);
		if (favoriteOf(user, msgId) != null) {
			throw new Fail("该短信已收藏");
		}
		JsonObject sms = new JsonObject();
		sms.addProperty("msg_id", msgId);
		sms.addProperty("content", request.param("send_content"));
		sms.addProperty("senderid", request.longParam("send_id", 0));
		sms.addProperty("sendername", request.param("send_name"));
		sms.addProperty("msg_type", request.longParam("msg_type", 0));
		sms.addProperty("student_id", request.longParam("student_id", 0));
		sms.addProperty("timestamp", request.param("send_date"));
		sms.addProperty("receiver", "");
		addFavorite(user.id, request.param("send_content"), request.param("send_id"), request.param("send_name"), sms);
		return Reply.desc("收藏成功");
	}

	/** msg_id. */
	static synchronized JsonObject cancelFavMsg(Request request) {
		Favorite favorite = favoriteOf(request.user(), request.longParam("msg_id", 0));
		if (favorite == null) {
			throw new Fail("该短信未收藏");
		}
		sFavorites.remove(favorite);
		return Reply.desc("已取消收藏");
	}

	/** msg_id: each recipient of one of the user's sent messages with its delivery status. */
	static synchronized JsonObject report(Request request) {
		Account user = request.user();
		long msgId = request.longParam("msg_id", 0);
		JsonArray list = new JsonArray();
		for (Message m : sMessages) {
			if (m.id == msgId && m.fromAccount == user.id) {
				for (Contact c : m.to) {
					JsonObject item = new JsonObject();
					item.addProperty("receiver", c.name);
					item.addProperty("status", c.tel.isEmpty() ? "UNDELIV" : "DELIVRD");
					list.add(item);
				}
			}
		}
		JsonObject json = new JsonObject();
		json.add("list", list);
		return json;
	}

	/**
	 * The numbers of messages the user received this month: a parent's by kind, a teacher's
	 * parents' messages (types 6 and 8) and job messages.
	 */
	static synchronized JsonObject noticeNum(Request request) {
		Account user = request.user();
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		Map<Integer, Integer> counts = new HashMap<>();
		for (Message m : sMessages) {
			if (m.timestamp.startsWith(month) && readerOf(m, user) != null) {
				counts.merge(m.type, 1, Integer::sum);
			}
		}
		JsonObject json = new JsonObject();
		if (user.type == 3) {
			json.addProperty("notice_count", counts.getOrDefault(2, 0));
			json.addProperty("remark_count", counts.getOrDefault(3, 0));
			json.addProperty("score_count", counts.getOrDefault(4, 0));
			json.addProperty("homework_count", counts.getOrDefault(10, 0));
			json.addProperty("safemsg_count", counts.getOrDefault(5, 0));
		} else {
			json.addProperty("homemsg_count", counts.getOrDefault(6, 0) + counts.getOrDefault(8, 0));
			json.addProperty("jobmsg_count", counts.getOrDefault(1, 0));
		}
		return json;
	}

	/** A teacher's familiarity numbers and how many changes are left this month. */
	static synchronized JsonObject queryNumbers(Request request) {
		Numbers numbers = numbers(request.user());
		JsonArray list = new JsonArray();
		for (JsonObject n : numbers.numbers) {
			list.add(n);
		}
		JsonObject json = new JsonObject();
		json.add("qqlist", list);
		json.addProperty("left_time", String.valueOf(numbers.left));
		return json;
	}

	/** name, tel, position: sets the number at that position (a new one after the last). */
	static synchronized JsonObject editNumber(Request request) {
		Numbers numbers = numbers(request.user());
		String name = request.param("name");
		String tel = request.param("tel");
		int position = (int) request.longParam("position", 0);
		if (name == null || name.trim().isEmpty() || tel == null || !tel.matches("\\d{5,20}")) {
			throw new Fail("请填写称呼和正确的电话号码");
		}
		if (numbers.left <= 0) {
			throw new Fail("本月修改次数已用完");
		}
		JsonObject number = null;
		for (JsonObject n : numbers.numbers) {
			if (n.get("number").getAsInt() == position) {
				number = n;
			}
		}
		if (number == null) {
			if (position != numbers.numbers.size() + 1 || numbers.numbers.size() >= numbers.max) {
				throw new Fail("亲情号码已满");
			}
			number = new JsonObject();
			number.addProperty("number", position);
			numbers.numbers.add(number);
		}
		number.addProperty("relation", name);
		number.addProperty("dn", tel);
		numbers.left--;
		return Reply.desc("修改成功");
	}

	/** token, keyword: the user's favourites, newest first. */
	static synchronized JsonObject favoriteList(Request request) {
		Account user = request.user();
		String keyword = request.param("keyword", "");
		JsonArray list = new JsonArray();
		for (int i = sFavorites.size() - 1; i >= 0; i--) {
			Favorite f = sFavorites.get(i);
			if (f.owner == user.id && f.content.contains(keyword)) {
				JsonObject item = new JsonObject();
				item.addProperty("id", f.id);
				item.addProperty("favoriter", f.owner);
				item.addProperty("content", f.content);
				item.addProperty("content_user_id", f.contentUserId);
				item.addProperty("content_user_name", f.contentUserName);
				item.addProperty("favorite_at", f.time);
				list.add(item);
			}
		}
		JsonObject json = new JsonObject();
		json.addProperty("result", 1);
		json.add("favoritelist", list);
		return json;
	}

	/** token, favoriteid. */
	static synchronized JsonObject favoriteDel(Request request) {
		Account user = request.user();
		long id = request.longParam("favoriteid", 0);
		if (!sFavorites.removeIf(f -> f.id == id && f.owner == user.id)) {
			throw new Fail("收藏不存在");
		}
		return Reply.desc("删除成功");
	}

	/**
	 * Who of the user's side a message reaches: the contact among its recipients the user reads
	 * for, or null.
	 */
	private static Contact readerOf(Message m, Account user) {
		for (Contact c : m.to) {
			if (c.accountId == user.id) {
				return c;
			}
		}
		return null;
	}

	/** A message as a box lists it: an outbox item also carries its recipients and their count. */
	private static JsonObject item(Message m, Account user, boolean sent) {
		JsonObject item = new JsonObject();
		item.addProperty("msg_id", m.id);
		item.addProperty("content", m.content);
		item.addProperty("senderid", m.senderId);
		item.addProperty("sendername", m.senderName);
		item.addProperty("msg_type", m.type);
		item.addProperty("timestamp", m.timestamp);
		StringBuilder names = new StringBuilder();
		for (Contact c : m.to) {
			names.append(names.length() == 0 ? "" : ",").append(c.name);
		}
		item.addProperty("receiver", sent ? names.toString() : "");
		item.addProperty("cnt", m.to.size());
		Contact reader = sent ? null : readerOf(m, user);
		// A parent reads for a child; a teacher reading a parent's message sees the child it is about.
		item.addProperty("student_id", reader != null && user.type == 3 ? reader.id
				: m.fromParent ? m.senderId : 0);
		return item;
	}

	/**
	 * Stores a message from the account to these contact ids; a recipient the account may not write
	 * this type to is refused, save the sender of the message it answers (null for none).
	 */
	private static Message deliver(Account from, long senderId, int type, String content, List<Long> to,
			Message answered) {
		List<Contact> contacts = contacts(from, type == 1 ? 1 : 2);
		if (answered != null) {
			// the sender as the contacts of the answered message's kind hold him, e.g. staff for a job message
			for (Contact c : contacts(from, answered.type == 1 ? 1 : 2)) {
				if (c.id == answered.senderId) {
					contacts.add(c);
				}
			}
		}
		Message m = new Message();
		for (long id : to) {
			Contact found = null;
			for (Contact c : contacts) {
				if (c.id == id && c.ordered) {
					found = c;
				}
			}
			if (found == null) {
				throw new Fail("收件人不在您的联系人中：" + id);
			}
			m.to.add(found);
		}
		m.id = ++sNextId;
		m.type = type;
		m.fromAccount = from.id;
		m.fromParent = from.type == 3;
		m.senderId = senderId;
		m.senderName = from.name;
		for (Account.Child child : from.children) {
			if (child.id == senderId) {
				m.senderName = child.name + "家长";
			}
		}
		m.content = content;
		m.timestamp = now();
		sMessages.add(m);
		return m;
	}

	/**
	 * Whom the account may write to: kind 2 (home-school) a teacher's students by class or a
	 * parent's teachers by child's class, kind 1 (job) the staff and the other teachers.
	 */
	private static List<Contact> contacts(Account user, int kind) {
		State state = SchoolServer.state();
		List<Contact> list = new ArrayList<>();
		if (kind == 1 && user.type == 1) {
			for (JsonElement e : seed().getAsJsonArray("staff")) {
				JsonObject s = e.getAsJsonObject();
				list.add(contact(1, "全校教职工", s.get("id").getAsLong(), s.get("name").getAsString(),
						s.get("tel").getAsString(), true, 0));
			}
			for (Account a : state.accounts) {
				if (a.type == 1 && a.id != user.id) {
					list.add(contact(1, "全校教职工", a.id, a.name, a.username, true, a.id));
				}
			}
		} else if (kind == 2 && user.type == 1) {
			for (long classId : user.classes) {
				for (Account a : state.accounts) {
					for (Account.Child child : a.children) {
						if (child.classId == classId) {
							list.add(contact(classId, state.className(classId), child.id, child.name, a.username, true, a.id));
						}
					}
				}
				for (JsonElement e : seed().getAsJsonArray("students")) {
					JsonObject s = e.getAsJsonObject();
					if (s.get("classId").getAsLong() == classId) {
						list.add(contact(classId, state.className(classId), s.get("id").getAsLong(),
								s.get("name").getAsString(), s.get("tel").getAsString(), s.get("ordered").getAsBoolean(), 0));
					}
				}
			}
		} else if (kind == 2 && user.type == 3) {
			for (Account.Child child : user.children) {
				for (Account a : state.accounts) {
					if (a.type == 1 && a.classes.contains(child.classId)) {
						list.add(contact(child.classId, state.className(child.classId) + "老师", a.id, a.name,
								a.username, true, a.id));
					}
				}
			}
		}
		return list;
	}

	/** A member of the staff as the sender of a seeded message. */
	private static Account staff(long id) {
		for (JsonElement e : seed().getAsJsonArray("staff")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("id").getAsLong() == id) {
				Account account = new Account();
				account.id = id;
				account.name = s.get("name").getAsString();
				account.type = 1;
				return account;
			}
		}
		throw new IllegalStateException("no staff " + id);
	}

	private static Contact contact(long groupId, String groupName, long id, String name, String tel, boolean ordered,
			long accountId) {
		Contact c = new Contact();
		c.groupId = groupId;
		c.groupName = groupName;
		c.id = id;
		c.name = name;
		c.tel = tel;
		c.ordered = ordered;
		c.accountId = accountId;
		return c;
	}

	private static void addFavorite(long owner, String content, String contentUserId, String contentUserName,
			JsonObject sms) {
		Favorite f = new Favorite();
		f.id = ++sNextId;
		f.owner = owner;
		f.content = content;
		f.contentUserId = contentUserId;
		f.contentUserName = contentUserName;
		f.time = now();
		f.sms = sms;
		sFavorites.add(f);
	}

	private static Favorite favoriteOf(Account user, long msgId) {
		for (Favorite f : sFavorites) {
			if (f.owner == user.id && f.sms != null && f.sms.get("msg_id").getAsLong() == msgId) {
				return f;
			}
		}
		return null;
	}

	/** A teacher's numbers; a teacher with none seeded starts with none and 3 changes of 3. */
	private static Numbers numbers(Account user) {
		if (user.type != 1) {
			throw new Fail("只有老师可以设置亲情号码");
		}
		return sNumbers.computeIfAbsent(user.id, id -> {
			Numbers numbers = new Numbers();
			numbers.left = 3;
			numbers.max = 3;
			return numbers;
		});
	}

	private static List<Integer> types(Request request) {
		int query = (int) request.longParam("query_type", 2);
		List<Integer> types = new ArrayList<>();
		for (int t : QUERY_TYPES[query >= 0 && query < QUERY_TYPES.length ? query : 0]) {
			types.add(t);
		}
		return types;
	}

	/** The time now as the app shows it, one second past the last one handed out at least. */
	private static String now() {
		sLastTime = Math.max(System.currentTimeMillis(), sLastTime + 1000);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sLastTime));
	}

	private static JsonObject seed() {
		return SchoolServer.state().seed.getAsJsonObject("messages");
	}
}

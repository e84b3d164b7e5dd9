// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sign-in, gift box, tasks and exchanges on the terminal.
 * <p>
 * Sign-in: sign_submit (content, mood) signs the user in for today, once a day; is_sign answers
 * result 1 once signed in today, else fails with "未签到"; sign_list (rownum) the latest sign-ins,
 * newest first; get_sign_date (year, month) the days of that month signed in, as yyyy-MM-dd.
 * <p>
 * Gift box (traffic in MB): get_gift_box the total given ("data"), the part exchanged
 * ("data_usage", the sum of the exchange records) and what is left; get_data_config_list the
 * exchange options; exchange_rewards (config_id) exchanges one, which adds a record and lowers
 * what is left. sign_submit with a config_id (ExchangeRewardTask's request) exchanges too.
 * get_exchange_list (page_size, msg_id) the records, newest first, those older than msg_id (0 for
 * the first page).
 * <p>
 * Tasks: get_user_task_list (page_size, msgid) the tasks in taskid order after msgid (0 for the
 * first page); get_action_list (taskid) a task's actions with the user's progress; is_task
 * (page_size, msg_id) the tasks the user has not accepted yet (none fails with "暂无新任务");
 * accept_all_task accepts them all. A task is finished when each action is done its "times". An
 * action's progress is what the account did of it (each area's command reports it through did:
 * sign5 sign_submit, dynamic3 addDynamic, photo5 send_photo, sms10 and reply5 sendmsg, avatar1
 * uploadavatar, nickname1 modifyNickname, disk3 uploadToNetDisk, invite5 group/invitelimit),
 * counted from the seeded times and up to its "times".
 * <p>
 * Seeded from seed.json's "gifts": "configs" (id, data, describe, award_type), "boxes" (total MB
 * by account id), "exchanges" and "signins" (records by account id, with the keys the app reads),
 * "tasks" (taskid, taskorder, taskName, describe: a page path, beginDate, endDate, awardType,
 * awardNum, awardName, actions of taskCode, actionName, times) and "progress" (by account id:
 * taskCode to times done before).
 */
public class SigninCommands implements CommandSet {

	private static final Map<Long, List<JsonObject>> sSignins = new HashMap<>();
	private static final Map<Long, List<JsonObject>> sExchanges = new HashMap<>();
	private static final Map<Long, Set<Long>> sAccepted = new HashMap<>();
	/** Times done since the seed, by account id and taskCode ("1001 sign5"). */
	private static final Map<String, Integer> sDone = new HashMap<>();
	private static long sNextId;

	@Override
	public void register() {
		SchoolServer.register("sign_submit", SigninCommands::signSubmit);
		SchoolServer.register("is_sign", SigninCommands::isSign);
		SchoolServer.register("sign_list", SigninCommands::signList);
		SchoolServer.register("get_sign_date", SigninCommands::signDates);
		SchoolServer.register("get_gift_box", SigninCommands::giftBox);
		SchoolServer.register("get_data_config_list", SigninCommands::configList);
		SchoolServer.register("exchange_rewards", SigninCommands::exchange);
		SchoolServer.register("get_exchange_list", SigninCommands::exchangeList);
		SchoolServer.register("get_user_task_list", SigninCommands::userTasks);
		SchoolServer.register("get_action_list", SigninCommands::actions);
		SchoolServer.register("is_task", SigninCommands::newTasks);
		SchoolServer.register("accept_all_task", SigninCommands::acceptAll);
	}

	@Override
	public void reset() {
		synchronized (SigninCommands.class) {
			sSignins.clear();
			sExchanges.clear();
			sAccepted.clear();
			sDone.clear();
			sNextId = 1;
			copy(gifts().getAsJsonObject("signins"), sSignins);
			copy(gifts().getAsJsonObject("exchanges"), sExchanges);
		}
	}

	/** Adds an exchange record of mb MB for the account, dated now, as an exchange does. */
	public static synchronized void addExchange(long accountId, int mb) {
		JsonObject record = new JsonObject();
		record.addProperty("id", sNextId++);
		record.addProperty("award_type", 2);
		record.addProperty("award_name", "流量");
		record.addProperty("data_usage", mb);
		Date now = new Date();
		record.addProperty("exchange_date", new SimpleDateFormat("yyyy-MM-dd").format(now));
		record.addProperty("exchange_time", new SimpleDateFormat("HH:mm:ss").format(now));
		list(sExchanges, accountId).add(0, record);
	}

	/** The account did the action of this taskCode once more. */
	public static synchronized void did(long accountId, String taskCode) {
		sDone.merge(accountId + " " + taskCode, 1, Integer::sum);
	}

	/** content, mood; or config_id, which makes it an exchange. */
	static synchronized JsonObject signSubmit(Request request) {
		if (request.param("config_id") != null) {
			return exchange(request);
		}
		Account account = request.user();
		List<JsonObject> signins = list(sSignins, account.id);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (!signins.isEmpty() && date(signins.get(0)).equals(today)) {
			throw new Fail("今天已经签到过了");
		}
		JsonObject signin = new JsonObject();
		signin.addProperty("id", sNextId++);
		signin.addProperty("mood", request.param("mood"));
		signin.addProperty("content", request.param("content"));
		signin.addProperty("create_date", Reply.now());
		signins.add(0, signin);
		did(account.id, "sign5");
		return Reply.desc("签到成功");
	}

	static synchronized JsonObject isSign(Request request) {
		List<JsonObject> signins = list(sSignins, request.user().id);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (signins.isEmpty() || !date(signins.get(0)).equals(today)) {
			throw new Fail("未签到");
		}
		return Reply.desc("已签到");
	}

	/** rownum: how many of the latest. */
	static synchronized JsonObject signList(Request request) {
		List<JsonObject> signins = list(sSignins, request.user().id);
		long rownum = request.longParam("rownum", 10);
		JsonArray msglist = new JsonArray();
		for (int i = 0; i < signins.size() && i < rownum; i++) {
			msglist.add(signins.get(i));
		}
		return Reply.msglist(msglist);
	}

	/** year, month: e.g. "2015", "5". */
	static synchronized JsonObject signDates(Request request) {
		List<JsonObject> signins = list(sSignins, request.user().id);
		String month = String.format("%04d-%02d-", request.longParam("year", 0), request.longParam("month", 0));
		JsonArray msglist = new JsonArray();
		for (int i = signins.size() - 1; i >= 0; i--) {
			if (date(signins.get(i)).startsWith(month)) {
				msglist.add(date(signins.get(i)));
			}
		}
		return Reply.msglist(msglist);
	}

	/** award_type: only traffic (2) is kept. */
	static synchronized JsonObject giftBox(Request request) {
		Account account = request.user();
		int total = total(account.id);
		int usage = usage(account.id);
		JsonObject json = Reply.desc("");
		json.addProperty("data", total);
		json.addProperty("data_usage", usage);
		json.addProperty("data_remaining", total - usage);
		return json;
	}

	static synchronized JsonObject configList(Request request) {
		request.user();
		return Reply.msglist(gifts().getAsJsonArray("configs"));
	}

	/** config_id: the exchange option taken. */
	static synchronized JsonObject exchange(Request request) {
		Account account = request.user();
		JsonObject config = null;
		for (JsonElement e : gifts().getAsJsonArray("configs")) {
			if (e.getAsJsonObject().get("id").getAsLong() == request.longParam("config_id", 0)) {
				config = e.getAsJsonObject();
			}
		}
		if (config == null) {
			throw new Fail("兑换项不存在");
		}
		int mb = config.get("data").getAsInt();
		if (total(account.id) - usage(account.id) < mb) {
			throw new Fail("剩余流量不足");
		}
		addExchange(account.id, mb);
		return Reply.desc("兑换成功");
	}

	/** page_size, msg_id: the id of the last record shown, 0 for the first page. */
	static synchronized JsonObject exchangeList(Request request) {
		List<JsonObject> records = list(sExchanges, request.user().id);
		long pageSize = request.longParam("page_size", 20);
		long after = request.longParam("msg_id", 0);
		JsonArray msglist = new JsonArray();
		for (JsonObject record : records) {
			if (msglist.size() < pageSize && (after == 0 || record.get("id").getAsLong() < after)) {
				msglist.add(record);
			}
		}
		return Reply.msglist(msglist);
	}

	/** page_size, msgid: the taskid of the last task shown, 0 for the first page. */
	static synchronized JsonObject userTasks(Request request) {
		Account account = request.user();
		JsonArray msglist = new JsonArray();
		for (JsonElement e : Reply.newer(request, "msgid", 30, gifts().getAsJsonArray("tasks").asList(), SigninCommands::taskid,
				e -> true)) {
			msglist.add(task(account, e.getAsJsonObject()));
		}
		return Reply.msglist(msglist);
	}

	/** taskid. */
	static synchronized JsonObject actions(Request request) {
		Account account = request.user();
		JsonArray msglist = new JsonArray();
		for (JsonElement e : gifts().getAsJsonArray("tasks")) {
			JsonObject task = e.getAsJsonObject();
			if (task.get("taskid").getAsLong() != request.longParam("taskid", 0)) {
				continue;
			}
			for (JsonElement a : task.getAsJsonArray("actions")) {
				JsonObject action = a.getAsJsonObject();
				int times = action.get("times").getAsInt();
				int done = done(account, action);
				JsonObject json = new JsonObject();
				json.addProperty("taskId", task.get("taskid").getAsLong());
				json.addProperty("taskCode", action.get("taskCode").getAsString());
				json.addProperty("taskOrder", task.get("taskorder").getAsString());
				json.addProperty("finish", done >= times ? 1 : 0);
				json.addProperty("times", String.valueOf(times));
				json.addProperty("finishTimes", String.valueOf(done));
				json.addProperty("actionName", action.get("actionName").getAsString());
				msglist.add(json);
			}
		}
		return Reply.msglist(msglist);
	}

	/** page_size, msg_id: as get_user_task_list, of the tasks not accepted yet. */
	static synchronized JsonObject newTasks(Request request) {
		Account account = request.user();
		Set<Long> accepted = sAccepted.computeIfAbsent(account.id, k -> new HashSet<Long>());
		JsonArray msglist = new JsonArray();
		for (JsonElement e : Reply.newer(request, "msg_id", 30, gifts().getAsJsonArray("tasks").asList(), SigninCommands::taskid,
				e -> !accepted.contains(taskid(e)))) {
			msglist.add(task(account, e.getAsJsonObject()));
		}
		if (msglist.size() == 0) {
			throw new Fail("暂无新任务");
		}
		return Reply.msglist(msglist);
	}

	static synchronized JsonObject acceptAll(Request request) {
		Account account = request.user();
		Set<Long> accepted = sAccepted.computeIfAbsent(account.id, k -> new HashSet<Long>());
		for (JsonElement e : gifts().getAsJsonArray("tasks")) {
			accepted.add(taskid(e));
		}
		return Reply.desc("已接受全部任务");
	}

	/** A task as UserTask and EventTask read it, with the account's progress. */
	private static JsonObject task(Account account, JsonObject seed) {
		JsonArray actions = seed.getAsJsonArray("actions");
		int finished = 0;
		for (JsonElement a : actions) {
			if (done(account, a.getAsJsonObject()) >= a.getAsJsonObject().get("times").getAsInt()) {
				finished++;
			}
		}
		JsonObject task = new JsonObject();
		for (String key : new String[] {"taskid", "taskorder", "taskName", "beginDate", "endDate", "awardType",
				"awardNum", "awardName"}) {
			task.add(key, seed.get(key));
		}
		task.addProperty("describe", SchoolServer.url(SchoolServer.TERMINAL_PORT, seed.get("describe").getAsString()));
		int finish = finished == actions.size() ? 1 : 0;
		task.addProperty("finish", finish);
		// a finished task's award has gone to the gift box
		task.addProperty("isExchanged", finish);
		task.addProperty("totalActionNum", actions.size());
		task.addProperty("finishActionNum", finished);
		return task;
	}

	private static int done(Account account, JsonObject action) {
		String code = action.get("taskCode").getAsString();
		JsonObject progress = gifts().getAsJsonObject("progress").getAsJsonObject(String.valueOf(account.id));
		JsonElement done = progress == null ? null : progress.get(code);
		return Math.min(action.get("times").getAsInt(),
				(done == null ? 0 : done.getAsInt()) + sDone.getOrDefault(account.id + " " + code, 0));
	}

	private static int total(long accountId) {
		JsonElement total = gifts().getAsJsonObject("boxes").get(String.valueOf(accountId));
		return total == null ? 0 : total.getAsInt();
	}

	private static int usage(long accountId) {
		int usage = 0;
		for (JsonObject record : list(sExchanges, accountId)) {
			usage += record.get("data_usage").getAsInt();
		}
		return usage;
	}

	private static long taskid(JsonElement task) {
		return task.getAsJsonObject().get("taskid").getAsLong();
	}

	/** A sign-in's day, yyyy-MM-dd. */
	private static String date(JsonObject signin) {
		return signin.get("create_date").getAsString().substring(0, 10);
	}

	private static List<JsonObject> list(Map<Long, List<JsonObject>> map, long accountId) {
		return map.computeIfAbsent(accountId, k -> new ArrayList<JsonObject>());
	}

	/** Copies seeded lists by account id, newest first, and moves sNextId past their ids. */
	private static void copy(JsonObject byAccount, Map<Long, List<JsonObject>> into) {
		for (Map.Entry<String, JsonElement> e : byAccount.entrySet()) {
			List<JsonObject> list = list(into, Long.parseLong(e.getKey()));
			for (JsonElement item : e.getValue().getAsJsonArray()) {
				list.add(item.getAsJsonObject().deepCopy());
				sNextId = Math.max(sNextId, item.getAsJsonObject().get("id").getAsLong() + 1);
			}
		}
	}

	private static JsonObject gifts() {
		return SchoolServer.state().seed.getAsJsonObject("gifts");
	}
}

// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The class timetable on the terminal: getschedule (clazz_id, date as yyyy-MM-dd) answers that
 * day's courses in period order as "msglist" entries of "course"; a weekend day has none. Read
 * from seed.json's "timetable": by class id, five lists of courses, Monday to Friday.
 */
public class TimetableCommands implements CommandSet {

	@Override
	public void register() {
		SchoolServer.register("getschedule", TimetableCommands::schedule);
	}

	@Override
	public void reset() {
	}

	static JsonObject schedule(Request request) {
		request.user();
		JsonArray week = SchoolServer.state().seed.getAsJsonObject("timetable").getAsJsonArray(request.param("clazz_id"));
		if (week == null) {
			throw new Fail("该班级没有课程表");
		}
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(request.param("date"))));
		} catch (ParseException e) {
			throw new Fail("日期格式错误");
		}
		int weekday = day.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		JsonArray list = new JsonArray();
		if (weekday >= 0 && weekday < week.size()) {
			for (JsonElement course : week.get(weekday).getAsJsonArray()) {
				JsonObject item = new JsonObject();
				item.add("course", course);
				list.add(item);
			}
		}
		return Reply.msglist(list);
	}
}

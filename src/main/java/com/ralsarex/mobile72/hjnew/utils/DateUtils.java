package com.ralsarex.mobile72.hjnew.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formats of the message requests and the relative times of the lists.
 */
public class DateUtils {

	/**
	 * The send time of a message, e.g. "2014-05-06 08:30:00". Server times use the same form.
	 */
	public static final String FORMAT_SEND_SMS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The month the message requests carry: year and two-digit month, e.g. "201405".
	 */
	private static final String FORMAT_SMS_MONTH = "yyyyMM";

	public static String nowToString(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	public static String getSmsMonthRequestFormat(Calendar calendar) {
		return new SimpleDateFormat(FORMAT_SMS_MONTH).format(calendar.getTime());
	}

	/**
	 * A server time ("yyyy-MM-dd HH:mm:ss") relative to now: "刚刚" under a minute, "n分钟前" under an
	 * hour, "n小时前" under a day, else the date "yyyy-MM-dd". Text in another form is returned as
	 * it is.
	 */
	public static String getRelativeDate(String time) {
		Date date;
		try {
			date = new SimpleDateFormat(FORMAT_SEND_SMS).parse(time);
		} catch (ParseException e) {
			return time;
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return (minutes / 60) + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}

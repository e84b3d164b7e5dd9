package com.ralsarex.mobile72.hjnew.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralsarex.mobile72.hjnew.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Request helpers: md5, device and client details, times and random numbers.
 */
public class Utilities {

	private static final String DEFAULT_TIME_FORMAT = "yyyyMMddHHmmss";

	private static final Random sRandom = new Random();

	/**
	 * The md5 of the UTF-8 bytes as 32 lower-case hex digits, e.g. "123456" gives
	 * "e10adc3949ba59abbe56e057f20f883e".
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The current time in the given pattern; null means yyyyMMddHHmmss.
	 */
	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern == null ? DEFAULT_TIME_FORMAT : pattern)
				.format(new Date());
	}

	/**
	 * A non-negative random number for the request's extend field.
	 */
	public static int randomInt() {
		return sRandom.nextInt(Integer.MAX_VALUE);
	}

	public static String model() {
		return Build.MODEL;
	}

	public static String sdk() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The device id, or "" when there is no context or the platform refuses it.
	 */
	public static String getIMEI(Context context) {
		if (context == null) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The client description the version check sends: "android|versionName|versionCode", e.g.
	 * "android|1.3.7|20".
	 */
	public static String getClientInfo(Context context) {
		String versionName = "";
		int versionCode = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			L.e(Utilities.class, e);
		}
		return "android|" + versionName + "|" + versionCode;
	}

	/**
	 * How long ago the date was: seconds, minutes, hours or days followed by the "ago" suffix, e.g.
	 * 5 minutes ago gives "5" + created_at_beautify_min + created_at_beautify_suffix.
	 */
	public static String getRelativeDate(Context context, Date date) {
		long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
		long value;
		int unit;
		if (seconds < 60) {
			value = seconds;
			unit = R.string.created_at_beautify_sec;
		} else if (seconds < 3600) {
			value = seconds / 60;
			unit = R.string.created_at_beautify_min;
		} else if (seconds < 86400) {
			value = seconds / 3600;
			unit = R.string.created_at_beautify_hour;
		} else {
			value = seconds / 86400;
			unit = R.string.created_at_beautify_day;
		}
		return value + context.getString(unit) + context.getString(R.string.created_at_beautify_suffix);
	}
}

package com.ralsarex.mobile72.hjnew.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.data.SmsCount;

/**
 * The message counters of each account and month: "lasted" is the latest count the server gave,
 * "old" the count the user has already seen; their difference is what is new. Also the account's
 * new-message alarm rate (Consts.RATE_SMSCOUNT_NOTICE). Counters live in a SharedPreferences file
 * per account, the rates in one file of their own.
 */
public class SmsCountUtils {

	private static SmsCountUtils sInstance;

	private final Context mContext;

	private final Gson mGson = new Gson();

	private SmsCountUtils(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized SmsCountUtils getinstance(Context context) {
		if (sInstance == null) {
			sInstance = new SmsCountUtils(context);
		}
		return sInstance;
	}

	/**
	 * How many more the second count has than the first: compare(3, 5) gives 2.
	 */
	public static int compare(int oldCount, int newCount) {
		return newCount - oldCount;
	}

	private SharedPreferences counts(String accountName) {
		return mContext.getSharedPreferences("smscount_" + accountName, Context.MODE_PRIVATE);
	}

	private SharedPreferences rates() {
		return mContext.getSharedPreferences("smscount_rate", Context.MODE_PRIVATE);
	}

	/**
	 * A stored counter, or all zeros when none is stored.
	 */
	private SmsCount get(String accountName, String key) {
		String json = counts(accountName).getString(key, null);
		return json == null ? new SmsCount() : mGson.fromJson(json, SmsCount.class);
	}

	/**
	 * With onlyIfAbsent a stored counter is kept and the new one dropped.
	 */
	private void set(boolean onlyIfAbsent, String accountName, String key, SmsCount count) {
		SharedPreferences prefs = counts(accountName);
		if (onlyIfAbsent && prefs.contains(key)) {
			return;
		}
		prefs.edit().putString(key, mGson.toJson(count)).commit();
	}

	public SmsCount getCountOld(String accountName, String month) {
		return get(accountName, "old_" + month);
	}

	public SmsCount getCountLasted(String accountName, String month) {
		return get(accountName, "lasted_" + month);
	}

	public void setCountOld(boolean onlyIfAbsent, String accountName, String month, SmsCount count) {
		set(onlyIfAbsent, accountName, "old_" + month, count);
	}

	public void setCountLasted(boolean onlyIfAbsent, String accountName, String month, SmsCount count) {
		set(onlyIfAbsent, accountName, "lasted_" + month, count);
	}

	/**
	 * Drops the account's counters; its alarm rate stays.
	 */
	public void clearCache(String accountName) {
		counts(accountName).edit().clear().commit();
	}

	public int getRateType(String accountName) {
		return rates().getInt(accountName, Consts.RATE_SMSCOUNT_NOTICE.RATE_5_MINUTES);
	}

	public void setRateType(String accountName, int rateType) {
		rates().edit().putInt(accountName, rateType).commit();
	}
}

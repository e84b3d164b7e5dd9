package com.ralsarex.mobile72.hjnew;

/**
 * Constants shared by the app.
 */
public interface Consts {

	/**
	 * The value sent as "origin" with every terminal request.
	 */
	String REQUEST_PARAM_ORIGIN = "android";

	/**
	 * The secret appended to the clazzwork request fields before their md5 signature is taken.
	 */
	String SQ_APP_SECRET = "hjnew_android";

	/**
	 * The host a fixed server address is built from: the hjnew.server.host system property, or the
	 * host written in the code when the property is not set.
	 */
	static String host(String writtenHost) {
		return System.getProperty("hjnew.server.host", writtenHost);
	}

	/**
	 * The result codes TaskManager reports through updateResult and the screens compare in
	 * onUpdate, by their numbers.
	 */
	interface DATA_TYPE {
		/** TaskManager.isSignin reports under it. */
		int IS_SIGNIN = 218;
	}

	/**
	 * The rate types of the new-message alarm (SmsCountUtils.getRateType, AppNewMsgAlarm), in the
	 * order of the choices in R.array.alarm. Any other type turns the alarm off.
	 */
	interface RATE_SMSCOUNT_NOTICE {
		int RATE_5_MINUTES = 0;
		int RATE_30_MINUTES = 1;
		int RATE_10_MINUTES = 2;
	}
}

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
	 * onUpdate. Each names the TaskManager request that reports under it.
	 */
	interface DATA_TYPE {
		int LOGIN = 1;
		int GET_TEACHER_CLASS = 2;
		int GET_HS_INBOX = 4;
		/** getHSOutbox and getOutSmsbox. */
		int GET_HS_OUTBOX = 5;
		int GET_JS_INBOX = 6;
		/** getJSOutbox and getJSOutbox1. */
		int GET_JS_OUTBOX = 7;
		int GET_HS_FAVBOX = 8;
		int GET_JS_FAVBOX = 9;
		int SEND_SMS = 10;
		/** getSmsContact and getAddressBook. */
		int GET_SMS_CONTACT = 11;
		int GET_VCODE = 12;
		int RESET_PASSWORD = 13;
		int UPDATE_PASSWORD = 14;
		int GET_PA_INBOX = 15;
		int GET_HS_INBOX_MORE = 16;
		int GET_HS_OUTBOX_MORE = 17;
		int GET_JS_INBOX_MORE = 18;
		int GET_JS_OUTBOX_MORE = 19;
		int GET_HS_FAVBOX_MORE = 20;
		int GET_PA_INBOX_MORE = 21;
		int GET_JS_FAVBOX_MORE = 22;
		int QUERY_HS_INBOX = 23;
		int QUERY_HS_OUTBOX = 24;
		int QUERY_JS_INBOX = 25;
		int QUERY_JS_OUTBOX = 26;
		int QUERY_HS_FAVBOX = 27;
		int QUERY_JS_FAVBOX = 28;
		int QUERY_PA_INBOX = 29;
		int FAVORITE_SMS = 30;
		int CANCEL_FAVORITE_SMS = 31;
		int GET_DISCUSSES = 32;
		int GET_DISCUSSES_MORE = 33;
		int GET_ALBUMS = 34;
		int GET_ALBUMS_MORE = 35;
		int GET_ALBUM_IMAGES = 36;
		int GET_ALBUM_IMAGES_MORE = 37;
		int GET_IMAGE_COMMENTS = 38;
		int GET_IMAGE_COMMENTS_MORE = 39;
		int ADD_IMAGE_COMMENT = 40;
		int GET_DISCUSS_DETAIL = 41;
		int GET_DISCUSS_COMMENTS = 42;
		int GET_DISCUSS_COMMENTS_MORE = 43;
		int ADD_DISCUSS_COMMENT = 44;
		int WRITE_DISCUSS = 45;
		int UPLOAD_DISCUSS_IMAGE = 46;
		int GET_SCHOOL_NEWS_LIST = 48;
		int GET_SCHOOL_NEWS_LIST_MORE = 49;
		int GET_SCHOOL_NEWS_DETAIL = 50;
		int CREATE_ALBUM = 51;
		int GET_VIDEO = 52;
		int GET_SCHOOL_TIME_TABLE = 53;
		int CHECK_VERSION_INFO = 54;
		int GET_RESOURCES_LIST = 56;
		int GET_RESOURCES_INFO = 57;
		/** Also reported by LoginSqService once the community user info is saved. */
		int UPLOAD_AVATAR_IMAGE = 58;
		int UPLOAD_PHOTO_IMAGE = 59;
		/** Also reported by the message boxes once their stored counters are updated. */
		int GET_SMS_COUNT = 60;
		int GET_SHUOSHUO_LIST = 61;
		int GET_SHUOSHUO_LIST_MORE = 62;
		int GET_SHUOSHUO_COMMENTS = 64;
		int GET_SHUOSHUO_COMMENTS_MORE = 65;
		int ADD_SHUOSHUO_COMMENT = 66;
		int WRITE_SHUOSHUO = 67;
		int TEACHER_P2P_DIAL_REQUEST = 69;
		int QUERY_FAMILIARITY_NUMBER = 70;
		int EDIT_FAMILIARITY_NUMBER = 71;
		int GET_P2P_DIAL_GROUPS = 72;
		int GET_XXT_CONTACT = 73;
		int ADD_TEMP_TO_PRIVATE = 74;
		int DELETE_TEMP_FROM_PRIVATE = 75;
		/** getPrivateTempList and getPublicTempList. */
		int GET_TEMP_LIST = 76;
		int GET_LOG = 175;
		int GET_LOG_MORE = 176;
		int SEND_LOG = 177;
		int SEND_DYNAMIC = 201;
		int GET_DYNAMICS = 202;
		int GET_DYNAMIC_COMMENTS = 203;
		/** sendDynamicAttachment with attachment type "0". */
		int SEND_DYNAMIC_IMAGE_ATTACHMENT = 204;
		int SEND_DYNAMIC_COMMENT = 205;
		int GET_NOTICES = 206;
		/** sendDynamicAttachment with any other attachment type. */
		int SEND_DYNAMIC_AUDIO_ATTACHMENT = 207;
		int GET_MORE_DYNAMICS = 208;
		int GET_MORE_DYNAMIC_COMMENTS = 209;
		int MODIFY_NICKNAME = 210;
		int UPLOAD_PERSONAL_CENTER_BG = 211;
		int LIKE_DYNAMIC = 212;
		int DEL_FAVOURITE_MSG = 213;
		int GET_FAVOURITE_MSGS = 214;
		int GET_SCORE = 215;
		int GET_SIGNIN_HISTORIES = 216;
		int SIGNIN = 217;
		int IS_SIGNIN = 218;
		int DELETE_PHOTO = 219;
		int DELETE_ALBUM = 220;
		int DELETE_NET_DISK_FILE = 221;
		int GET_NET_SHARED_FILE_LIST = 222;
		int MODIFY_NET_DISK_FILE_SHARE = 223;
		int GET_SIGN_DATES = 224;
		int GET_USER_TASK = 225;
		int GET_MORE_USER_TASK = 226;
		int GET_USER_EXCHANGE_TASK = 227;
		int IS_TASK = 228;
		int GET_ACCEPT_TASK = 229;
		int GET_GIFT_BOX = 230;
		int GET_EXCHANGE_RECORD_TASK = 231;
		int GET_MORE_EXCHANGE_RECORD_TASK = 232;
		int GET_CONFIG_LIST = 233;
		int GET_ACTION_LIST = 234;
		int GET_SMS_STATUS_REPORT_LIST = 235;
		int FEEDBACK = 236;
		int HJ_CREATE_GROUP = 237;
		int GET_GROUP_MEMBER_LIST = 238;
		int GET_INVITE_MEMBER_LIST = 239;
		int GET_INVITE_RESULT = 240;
		int HJ_QUIT_GROUP = 241;
		int SYNC_USER_INFO = 242;
		int DELETE_ALBUM_OF_CLASS = 243;
		int DELETE_CLASS_PHOTO = 244;
		int GET_SPECIAL_APP = 245;
		int LOGOUT_ICLASS = 246;
		int LOGOUT_XXT = 247;
		int LOGIN_ICLASS = 401;
		int GET_GROUP_LIST = 402;
		/** getNetDiskList reports under this plus the folder id. */
		int NET_DISK_LIST_BASE = 5500;
		int GET_NET_DISK_LIST_XXT = 5501;
		int GET_OTHER_NET_DISK_LIST_XXT = 5502;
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

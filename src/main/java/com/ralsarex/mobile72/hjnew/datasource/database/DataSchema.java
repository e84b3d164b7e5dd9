/*
 * Holds the SQLite schema as string constants, with one nested interface per table. Each interface
 * gives the table name, its column names, any code values stored in those columns, and CREATE,
 * DROP and trigger statements built by concatenation. The strings are plain SQL, and the column
 * constants are the names to use as ContentValues keys and in queries, so renaming a column means
 * changing the constant and its CREATE string together. A trigger statement must run after the
 * CREATE of the table it is attached to, because SQLite rejects a trigger on a table that does not
 * exist yet. Dropping a table also drops its triggers.
 */
package com.ralsarex.mobile72.hjnew.datasource.database;

import android.provider.BaseColumns;

/**
 * Fields of an interface are implicitly public static final and nested interfaces are implicitly
 * static, so every value here is a compile-time constant reachable as, for example,
 * DataSchema.SmsTable.TABLE_NAME.
 */
public interface DataSchema {
	static final String DATABASE_NAME = "school_hj.db ";
	static final int DATABASE_VERSION = 15;
	/**
	 * Shared prefix that ends in a space; NoticeTable appends its table name to get drop table if
	 * exists T_NOTICE, while the other tables spell the same text out.
	 */
	static final String DROP_TABLE = "drop table if exists ";

	/**
	 * Its CREATE statement declares no _id column even though it extends BaseColumns, so rows are
	 * keyed only by SQLite's implicit rowid.
	 */
	interface SpecTable extends BaseColumns {

		String TABLE_NAME = "spec";

		String APP_ID = "appid";
		String APP_NAME = "appname";
		String APP_ICON = "appicon";
		String APP_URL = "appurl";
		String APP_PACKNAME = "apppackagename";

		/**
		 * Every column except apppackagename is NOT NULL, so a row without id, name, icon or url
		 * is rejected; through DBUtils.replaceValues that failure returns NO_ID instead of an
		 * exception.
		 */
		String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "(" //
				+ APP_ID + " text not null," //
				+ APP_NAME + " text not null," //
				+ APP_ICON + " text not null," //
				+ APP_URL + " text not null," //
				+ APP_PACKNAME + " text );";//
	}

	static final int DATABASE_VERSION_1 = 3;

	/**
	 * Class-work contact groups per account; its delete trigger removes the matching member rows
	 * in ClazzWorkContactTable.
	 */
	interface ClazzWorkContactGroupTable extends BaseColumns {

		String TABLE_NAME = "clazzwork_contact_group";
		// 群ID
		String ID = "id";
		// 群名
		String NAME = "name";
		// 群成员数量
		String MEMBER_COUNT = "member_count";

		String DESC = "desc";

		String TYPE = "type";

		String ROLE = "role";

		String ACCOUNT_NAME = "account_name";

		/**
		 * These are ints but the type column is declared TEXT, so SQLite's text affinity stores
		 * them as the strings '1' and '2'.
		 */
		int TYPE_HOME = 1;
		int TYPE_JOB = 2;

		/**
		 * account_name is required and the autoincrement _id is the primary key; id is a plain
		 * integer with no unique constraint, so the same group id can be stored several times, for
		 * example once per account.
		 */
		String CREATE_TABLE_SQL = "create table "//
				+ TABLE_NAME
				+ "("//
				+ _ID
				+ " integer primary key autoincrement,"
				+ ACCOUNT_NAME
				+ " TEXT NOT NULL,"//
				+ ID + " INTEGER," //
				+ NAME + " TEXT," + TYPE + " TEXT," + DESC + " TEXT," + ROLE
				+ " INTEGER," + MEMBER_COUNT + " INTEGER" + ");";//

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;

		/**
		 * After a group row is deleted, deletes every clazzwork_contact row whose group_id equals
		 * the deleted row's id, not its _id. The match does not look at account_name. Example:
		 * deleting the group with id 5 removes all contacts with group_id 5.
		 */
		String CREATE_TRIGGER_GROUP_DELETE = "create trigger clgroup_delete after delete on "//
				+ TABLE_NAME //
				+ " begin "//
				+ " delete from "//
				+ ClazzWorkContactTable.TABLE_NAME
				+ " where "//
				+ ClazzWorkContactTable.GROUP_ID
				+ "="
				+ "old."
				+ ID
				+ ";" //
				+ " end;";//
	}

	/**
	 * Members of class-work contact groups. group_id holds the owning group's id column value.
	 */
	interface ClazzWorkContactTable extends BaseColumns {

		String TABLE_NAME = "clazzwork_contact";
		// discusser的id属性
		String ID = "id";
		String REMOTEID = "remote_id";
		// discusser的name属性
		String NAME = "name";
		// discusser的type属性
		String TYPE = "type";

		String USER_TYPE = "usertype";
		// contact_group的id属性
		String GROUP_ID = "group_id";

		String ACCOUNT_NAME = "account_name";

		/**
		 * No column here is NOT NULL, unlike account_name in the group table, so rows insert even
		 * with fields missing; remote_id is kept beside id as a separate integer.
		 */
		String CREATE_TABLE_SQL = "CREATE TABLE " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ ACCOUNT_NAME
				+ " TEXT," 
				+ GROUP_ID
				+ " INTEGER," + ID + " INTEGER," + REMOTEID + " INTEGER,"
				+ NAME + " TEXT," + TYPE + " INTEGER," + USER_TYPE + " INTEGER);";

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;
	}

	/**
	 * SMS contact groups per account, with the same group-to-member delete cascade as the
	 * class-work tables.
	 */
	interface SmsContactGroupTable extends BaseColumns {

		String TABLE_NAME = "sms_contact_group";
		// sms_contact_group的id属性
		String ID = "id";
		// sms_contact_group的name属性
		String NAME = "name";
		// sms_contact_group的member_count属性
		String MEMBER_COUNT = "member_count";

		String CONTACT_TYPE = "contact_type";

		String ACCOUNT_NAME = "account_name";

		int TYPE_HOME = 1;
		int TYPE_JOB = 2;

		/**
		 * account_name is required and contact_type is an integer column; as with the class-work
		 * groups, id is not unique.
		 */
		String CREATE_TABLE_SQL = "create table "//
				+ TABLE_NAME
				+ "("//
				+ _ID
				+ " integer primary key autoincrement," 
				+ ACCOUNT_NAME
				+ " TEXT NOT NULL,"//
				+ ID + " INTEGER," //
				+ NAME + " TEXT," + MEMBER_COUNT + " INTEGER,"
				+ CONTACT_TYPE + " integer" + ");";//

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;

		/**
		 * Trigger names share one namespace in SQLite, so this name must stay distinct from
		 * clgroup_delete and p2pgroup_delete. It removes the sms_contact rows whose group_id
		 * equals the deleted group's id.
		 */
		String CREATE_TRIGGER_GROUP_DELETE = "create trigger group_delete after delete on "//
				+ TABLE_NAME //
				+ " begin "//
				+ " delete from "//
				+ SmsContactTable.TABLE_NAME
				+ " where "//
				+ SmsContactTable.GROUP_ID
				+ "="
				+ "old."
				+ ID
				+ ";" //
				+ " end;";//
	}

	/**
	 * Contacts inside SMS groups, each carrying phone, province and order state; group_id holds
	 * the owning group's id value.
	 */
	interface SmsContactTable extends BaseColumns {

		String TABLE_NAME = "sms_contact";
		// discusser的id属性
		String ID = "id";
		// discusser的name属性
		String NAME = "name";
		// discusser的type属性
		String TYPE = "type";
		// discusser的province属性
		String PROVINCE = "province";
		// discusser的telphone属性
		String TELPHONE = "telphone";
		// discusser的order_state属性
		String ORDER_STATE = "order_state";
		// discusser的order_desc属性
		String ORDER_DESC = "order_desc";
		// contact_group的id属性
		String GROUP_ID = "group_id";

		String ACCOUNT_NAME = "account_name";

		/**
		 * order_state and type are integers, while telphone and order_desc are text; nothing is
		 * declared unique, so inserting the same contact twice gives two rows.
		 */
		String CREATE_TABLE_SQL = "CREATE TABLE " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ ACCOUNT_NAME
				+ " TEXT,"
				+ GROUP_ID
				+ " INTEGER," + ID + " INTEGER," + NAME + " TEXT,"
				+ PROVINCE + " TEXT," + TELPHONE + " TEXT," + ORDER_STATE
				+ " INTEGER," + ORDER_DESC + " TEXT," + TYPE + " INTEGER" + ");";

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;

	}

	/**
	 * Received, sent and favourite messages for every role in one table, told apart by sms_type
	 * and separated per account by account_name.
	 */
	interface SmsTable extends BaseColumns {

		String TABLE_NAME = "sms";
		// sms的id属性
		String SMS_ID = "sms_id";
		// sms的type属性
		String SMS_TYPE = "sms_type";
		// sms的boxtype属性
		String SMS_BOX_TYPE = "sms_box_type";
		// sms的content属性
		String SMS_CONTENT = "sms_content";
		// sms的timestamp属性
		String SMS_TIMESTAMP = "sms_timestamp";
		// sms的sms_receiver_name属性（收件人姓名）
		String SMS_RECEIVER_NAME = "sms_receiver_name";
		// sms的sms_sender_id属性（sms的发送者id）
		String SMS_SENDER_ID = "sms_sender_id";
		// sms的sms_sender_name属性（sms的发送者姓名）
		String SMS_SENDER_NAME = "sms_sender_name";
		// 家长APP的sms的学生的id
		String SMS_STUDENT_ID = "sms_student_id";
		// 根据历史账号区分短信
		String ACCOUNT_NAME = "account_name";
		// 查询短信所在月份字段
		String SMS_MONTH = "sms_month";
		// sms是否已读标识
		String SMS_FLAG_READ = "sms_flag_read";

		String SMS_FLAG_FAVORITE = "sms_flag_favorite";

		/**
		 * Value written to the INTEGER column sms_flag_read to mark a message as read.
		 */
		int FLAG_READED = 1;

		/**
		 * Value written to the INTEGER column sms_flag_favorite to mark a message as favourited.
		 */
		int FLAG_FAVORITED = 1;
		/**
		 * 家长APP短信主类型，家长版和教师版需要兼容
		 */
		int TYPE_PA_INBOX = 7;
		/**
		 * 学生短信主类型
		 */
		int TYPE_HS_INBOX = 1;

		/**
		 * Student box codes are 1 to 3, teacher codes 4 to 6 and the parent inbox 7, so no two
		 * roles share a type value in this table.
		 */
		int TYPE_HS_OUTBOX = 2;

		int TYPE_HS_FAVBOX = 3;
		
		/**
		 * 教师短信主类型
		 */

		int TYPE_JS_INBOX = 4;

		int TYPE_JS_OUTBOX = 5;

		int TYPE_JS_FAVBOX = 6;

		/**
		 * sms_timestamp and sms_month are text, so ordering by them is lexical, and for example
		 * '9' sorts after '10'. sms_id has no unique constraint, so a REPLACE through
		 * DBUtils.replaceValues adds a new row rather than overwriting an existing message, unless
		 * _id is supplied.
		 */
		String CREATE_SMS_TABLE_SQL = "create table " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID
				+ " integer primary key autoincrement,"//
				+ ACCOUNT_NAME
				+ " text not null,"// 
				+ SMS_ID
				+ " integer," //
				+ SMS_TYPE
				+ " integer," //
				+ SMS_BOX_TYPE + " integer," + SMS_CONTENT + " text,"
				+ SMS_TIMESTAMP + " text," + SMS_RECEIVER_NAME + " text,"
				+ SMS_SENDER_ID + " integer," + SMS_SENDER_NAME + " text,"
				+ SMS_STUDENT_ID + " integer," + SMS_FLAG_READ + " INTEGER,"
				+ SMS_FLAG_FAVORITE + " INTEGER," + SMS_MONTH + " text);";

		String DROP_SMS_TABLE_SQL = "drop table if exists " + TABLE_NAME;

	}

	/**
	 * Outgoing messages, kept apart from SmsTable under their own column names prefixed outsms_.
	 */
	interface OutSmsTable extends BaseColumns {

		String TABLE_NAME = "outsms";

		String ACCOUNT_NAME = "account_name";

		String SMS_CNT = "cnt";

		String SMS_MSG_ID = "outsms_msg_id";
		// sms的type属性
		String SMS_TYPE = "outsms_type";
		// sms的boxtype属性
		String SMS_BOX_TYPE = "outsms_box_type";
		// sms的id属性
		String SMS_ID = "outsms_id";
		// sms的content属性
		String SMS_CONTENT = "outsms_content";
		// sms的timestamp属性
		String SMS_TIMESTAMP = "outsms_timestamp";

		String SMS_MONTH = "sms_month";

		/**
		 * These are the same numbers as SmsTable.TYPE_HS_OUTBOX and TYPE_JS_OUTBOX, so a type code
		 * read from either table names the same box.
		 */
		int TYPE_HS_OUTBOX = 2;

		int TYPE_JS_OUTBOX = 5;

		/**
		 * outsms_id and cnt are text columns, unlike SmsTable's integer sms_id, so their values
		 * are stored and read back as strings.
		 */
		String CREATE_SMS_TABLE_SQL = "create table " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID
				+ " integer primary key autoincrement,"
				+ ACCOUNT_NAME
				+ " text not null,"
				+ SMS_MSG_ID
				+ " integer,"
				+ SMS_TYPE
				+ " integer,"
				+ SMS_BOX_TYPE
				+ " integer,"
				+ SMS_ID
				+ " text,"
				+ SMS_CONTENT
				+ " text,"
				+ SMS_CNT
				+ " text,"
				+ SMS_TIMESTAMP
				+ " text"
				+ ");";

		String DROP_SMS_TABLE_SQL = "drop table if exists " + TABLE_NAME;

	}
	
	/**
	 * Records SMS ids, one row per id.
	 */
	interface SMSNoticeTable extends BaseColumns {

		String TABLE_NAME = "smsnotice";

		String SMSID = "smsid";

		/**
		 * The unique constraint on smsid makes a second plain insert of the same id fail. A
		 * REPLACE instead deletes the old row and inserts a new one with a fresh _id. For example,
		 * storing "42" twice through DBUtils.replaceValues leaves one row.
		 */
		String CREATE_TABLE_SQL = "CREATE TABLE "//
				+ TABLE_NAME
				+ "("//
				+ _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SMSID
				+ " text  not null" //
				+ ","//
				+ "unique (" + SMSID + ")"//
				+ ");";

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;

	}

	/**
	 * Account names, one per row; there is no unique constraint, so the same name can be stored
	 * more than once.
	 */
	interface HistoryAccountTable extends BaseColumns {

		String TABLE_NAME = "historyaccounts";

		String ACCOUNT_NAME = "account_name";

		String CREATE_TABLE_SQL = "CREATE TABLE " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," //
				+ ACCOUNT_NAME + " TEXT" + ");";

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;
	}

	/**
	 * School news per account, kept as a single BLOB whose layout the schema does not define.
	 */
	interface SchoolNewsTable extends BaseColumns {

		String TABLE_NAME = "schoolnews";
		// schoolnews的accountname属性
		String ACCOUNT_NAME = "account_name";
		// schoolnews
		String SCHOOL_NEWS = "school_news";

		String CREATE_TABLE_SQL = "create table " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + ACCOUNT_NAME
				+ " TEXT," + SCHOOL_NEWS + " BLOB" + ");";

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;

	}

	static interface NewsPushTable extends BaseColumns {
		String TABLE_NAME = "news_push";

		/**
		 * Alias of BaseColumns._ID ("_id"), so the news id is the autoincrement primary key itself
		 * rather than a separate column.
		 */
		String NEWS_ID = BaseColumns._ID;

		String MSG_TYPE = "msgtype";

		String CREATE_DATE = "create_date";

		String IS_INBOUND = "is_inbound";

		String JSON = "json";

		/**
		 * There is no account column, and every column except the key is text, including
		 * is_inbound and create_date.
		 */
		String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "(" + NEWS_ID
				+ " integer primary key autoincrement," + MSG_TYPE + " text,"
				+ CREATE_DATE + " text," + IS_INBOUND + " text," + JSON
				+ " text);";

	}

	/**
	 * One row per account, holding its tokens, profile, current class and last sync times;
	 * account_name is unique.
	 */
	interface AccountTable extends BaseColumns {

		String TABLE_NAME = "account";

		String ACCOUNT_NAME = "account_name";

		String ACCOUNT_PASSWORD = "account_password";

		String XXT_ACCESS_TOKEN = "xxt_access_token";

		String SQ_ACCESS_TOKEN = "sq_access_token";

		String CS_ACCESS_TOKEN = "cs_access_token";

		String USER_ID = "user_id";

		String CS_USER_ID = "cs_user_id";

		String USER_NAME = "user_name";

		/**
		 * 角色
		 */
		String USER_TYPE = "user_type";

		/**
		 * The account_insert trigger clears this flag on other rows only on insert; an UPDATE that
		 * sets it on a second row is not checked.
		 */
		String IS_DEFAULT = "flag_is_default";

		String NICK_NAME = "nickname";

		String LAST_LOGIN_DATE = "last_login_date";

		String CURRENT_CLASS_ID = "current_class_id";

		String CURRENT_CLASS_NAME = "current_class_name";

		String LAST_SYNC_TEACHER_CLASS_DATE = "last_sync_teacher_class_date";
		// 最后一次家校管理同步联系人的时间
		String LAST_SYNC_HOME_SMS_CONTACT = "last_sync_home_sms_contact";
		// 最后一次职校工作同步联系人的时间
		String LAST_SYNC_JOB_SMS_CONTACT = "last_sync_job_sms_contact";

		String REMEMBER = "remember";

		String IM_TOKEN = "im_token";

		String AVATAR_SMALL_URL = "avatar_small_url";

		String AVATAR_MID_URL = "avatar_mid_url";

		String AVATAR_BIG_URL = "avatar_big_url";
		
		String PERSONAL_CENTER_BG = "personal_center_bg";
		
		String IM_ID = "im_id";

		/**
		 * The account_insert trigger runs before every insert, including the insert step of a
		 * REPLACE, and sets every row with flag 1 to 0. Example: if A is the default and B is not,
		 * inserting C with flag 1 leaves only C as default, while inserting C with flag 0 leaves
		 * no default account.
		 */
		int FLAG_NOT_DEFAULT_ACCOUNT = 0;

		int FLAG_IS_DEFAULT_ACCOUNT = 1;

		/**
		 * Because account_name is unique, replacing an existing account through
		 * DBUtils.replaceValues deletes the old row and inserts a new one. Columns absent from the
		 * ContentValues become null, and _id changes unless it is supplied.
		 */
		String CREATE_ACCOUNT_TABLE_SQL = "create table " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID + " integer primary key autoincrement," // ID
				+ ACCOUNT_NAME + " text not null," // 账号姓名
				+ ACCOUNT_PASSWORD + " text," // 账号密码
				
				+ XXT_ACCESS_TOKEN + " text," // 校信通授权令牌
				+ SQ_ACCESS_TOKEN + " text," //
				+ CS_ACCESS_TOKEN + " text," // 云存储授权令牌
				
				+ USER_ID + " integer," // 用户id
				+ CS_USER_ID + " integer," // 用户id
				+ USER_NAME + " text," // 用户名
				+ NICK_NAME + " text," // 昵称
				
				+ USER_TYPE + " integer," // 角色类型
				
				+ IS_DEFAULT + " integer," // 是否为默认的账号，只能有一个为1
				
				+ LAST_LOGIN_DATE + " integer," // 上次登陆时间
				+ CURRENT_CLASS_ID + " integer," // 当前班级ID
				+ CURRENT_CLASS_NAME + " text," // 当前班级名称
				+ LAST_SYNC_TEACHER_CLASS_DATE + " integer,"
				+ LAST_SYNC_HOME_SMS_CONTACT + " integer," //
				+ LAST_SYNC_JOB_SMS_CONTACT + " integer," //
				+ REMEMBER + " integer," //
				+ IM_TOKEN + " text," //
				+ AVATAR_SMALL_URL + " text," //
				+ AVATAR_MID_URL + " text," //
				+ AVATAR_BIG_URL + " text," //
				+ PERSONAL_CENTER_BG + " text," //
				+ IM_ID + " integer," // IM ID号
				
				+ "unique ("
				+ ACCOUNT_NAME + ")" //
				+ ");";

		/**
		 * Dropping the table also drops account_insert, so the trigger must be created again after
		 * the table is recreated.
		 */
		String DROP_ACCOUNT_TABLE_SQL = "drop table if exists " + TABLE_NAME;

		// 插入新账号前清除其他账号的默认标志
		String CREATE_TRIGGER_ACCOUNT_INSERT = "create trigger account_insert"//
				+ " before insert on "//
				+ TABLE_NAME //
				+ " begin "//
				+ "update "//
				+ TABLE_NAME //
				+ " set " //
				+ IS_DEFAULT //
				+ " = "//
				+ FLAG_NOT_DEFAULT_ACCOUNT //
				+ " where " //
				+ IS_DEFAULT //
				+ " = "//
				+ FLAG_IS_DEFAULT_ACCOUNT //
				+ ";" //
				+ " end;";//
	}

	/**
	 * Classes of a teacher account, one row per class.
	 */
	interface TeacherClassTable extends BaseColumns {

		String TABLE_NAME = "teacher_class";

		String ACCOUNT_NAME = "account_name";

		String CLASS_ID = "class_id";

		String CLASS_NAME = "class_name";

		/**
		 * All three data columns are NOT NULL, so a class row without an id or name is rejected.
		 */
		String CREATE_TEACHER_CLASS_TABLE_SQL = "create table " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID + " integer primary key autoincrement,"// ID
				+ ACCOUNT_NAME + " text not null," // 账号姓名
				+ CLASS_ID + " integer not null," // class
				+ CLASS_NAME + " text not null" // classname
				+ ");";

		String DROP_TEACHER_CLASS_TABLE_SQL = "drop table if exists "
				+ TABLE_NAME;
	}

	/**
	 * Children of a parent account, each with that child's class.
	 */
	interface ParentClassTable extends BaseColumns {

		String TABLE_NAME = "parent_class";

		String ACCOUNT_NAME = "account_name";

		/**
		 * The stored column names are the bare id and name, not child_id or child_name, so queries
		 * need these constants rather than names guessed from the Java identifiers.
		 */
		String CHILD_ID = "id";

		String CHILD_NAME = "name";

		String CLASS_ID = "class_id";

		String CLASS_NAME = "class_name";

		/**
		 * No column is required and nothing is unique, so the same child can be inserted
		 * repeatedly.
		 */
		String CREATE_PARENT_CLASS_TABLE_SQL = "create table " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID + " integer primary key autoincrement," // ID
				+ ACCOUNT_NAME + " text," // 账号姓名
				+ CHILD_ID + " integer," // 孩子ID
				+ CHILD_NAME + " text," // 孩子姓名
				+ CLASS_ID + " integer," // 班级ID
				+ CLASS_NAME + " text" // 班级名称
				+ ");";

		String DROP_CHILDREN_CLASS_TABLE_SQL = "drop table if exists "
				+ TABLE_NAME;
	}

	/**
	 * Feed posts, tied to the signed-in user by user_id rather than by an account name column as
	 * in most other tables.
	 */
	interface DynamicTable extends BaseColumns {
		// 动态表
		String TABLE_NAME = "T_DYNAMIC";

		// 动态id
		String DYNAMIC_ID = "dynamic_id";
		// 发送人id
		String SENDER_ID = "sender_id";
		// 发送人类型
		String SENDER_TYPE = "sender_type";
		// 发送人姓名
		String SENDER_NAME = "sender_name";
		// 发送人昵称
		String SENDER_NICK_NAME = "sender_nickname";
		// 当前用户id
		String USER_ID = "user_id";
		// 动态内容
		String DYNAMIC_CONTENT = "dynamic_content";
		// 语音文件地址
		String AUDIO_ATTACHMENT_PATH = "audio_attachment_path";
		// 语音时长
		String VOICE_LENGTH = "voice_length";
		// 视频文件长度
		String VIDEO_LENGTH = "video_length";
		// 图像文件地址
		String IMAGE_ATTACHMENT_PATH = "image_attachment_path";
		// 视频文件地址
		String VIDEO_ATTACHMENT_PATH = "video_attachment_path";
		// 动态类型
		String DYNAMIC_TYPE = "dynamic_type";
		// 发送时间
		String SEND_TIME = "send_time";

		String USER_AVATAR = "user_avatar";
		// 状态
		String STATUS = "status";

		String LIKE_COUNT = "like_count";

		String REPLY_COUNT = "reply_count";
		// 赞标志
		String LIKE_FLAG = "like_flag";

		/**
		 * The counts and like_flag are integers, but voice_length, video_length, dynamic_type,
		 * status and send_time are text, so sorting by them is lexical, and for example '10' sorts
		 * before '9'.
		 */
		String CREATE_DYNAMIC_TABLE_SQL = "create table "//
				+ TABLE_NAME//
				+ "("//
				+ _ID + " integer primary key autoincrement,"//
				+ DYNAMIC_ID + " integer,"//
				+ SENDER_ID + " integer,"//
				+ SENDER_TYPE + " text,"//
				+ SENDER_NAME + " text,"//
				+ SENDER_NICK_NAME + " text,"//
				+ USER_ID + " integer,"//
				+ DYNAMIC_CONTENT + " text,"//
				+ AUDIO_ATTACHMENT_PATH + " text,"//
				+ IMAGE_ATTACHMENT_PATH + " text,"//
				+ VIDEO_ATTACHMENT_PATH + " text,"//
				+ DYNAMIC_TYPE + " text,"//
				+ SEND_TIME + " text,"//
				+ USER_AVATAR + " text,"//
				+ VOICE_LENGTH + " text,"//
				+ VIDEO_LENGTH + " text,"//
				+ STATUS + " text,"//
				+ LIKE_COUNT + " integer,"//
				+ REPLY_COUNT + " integer," + LIKE_FLAG + " integer" + ");";

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;

	}

	/**
	 * Comments on feed posts, linked to DynamicTable through dynamic_id.
	 */
	interface DynamicCommentTable extends BaseColumns {
		// 动态评论表
		String TABLE_NAME = "T_DYNAMIC_COMMENT";
		// 动态id
		String DYNAMIC_ID = "dynamic_id";
		// 发送人id
		String SENDER_ID = "sender_id";
		// 评论id
		String COMMENT_ID = "comment_id";
		// 发送人姓名
		String SENDER_NAME = "sender_name";
		// 发送人昵称
		String SENDER_NICK_NAME = "sender_nickname";
		// 用户id
		String USER_ID = "user_id";
		// 评论内容
		String COMMENT_CONTENT = "comment_content";
		// 发送人头像
		String SENDER_AVATAR = "sender_avatar";
		// 发送时间
		String SEND_TIME = "send_time";

		/**
		 * No constraint or trigger ties dynamic_id to T_DYNAMIC, so deleting a post leaves its
		 * comments in place until they are removed separately.
		 */
		String CREATE_DYNAMIC_COMMENT_TABLE_SQL = "create table "//
				+ TABLE_NAME//
				+ "("//
				+ _ID + " integer primary key autoincrement,"//
				+ DYNAMIC_ID + " integer,"//
				+ SENDER_ID + " integer,"//
				+ COMMENT_ID + " integer,"//
				+ SENDER_NAME + " text,"//
				+ SENDER_NICK_NAME + " text,"//
				+ COMMENT_CONTENT + " text,"//
				+ SENDER_AVATAR + " text,"//
				+ SEND_TIME + " text,"//
				+ USER_ID + " text" + ");";

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;

	}

	/**
	 * Stores a number and one BLOB per account.
	 */
	interface TeacherFNumTable extends BaseColumns {
		String TABLE_NAME = "teacherfnum";
		// teacherfnum的number属性
		String NUMBER = "number";
		// teacherfnum的TeacherFNum属性
		String TEACHERFNUM = "teacherfnum";
		// teacherfnum的accountname属性
		String ACCOUNT_NAME = "account_name";

		String CREATE_TABLE_SQL = "create TABLE " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"//
				+ ACCOUNT_NAME + " TEXT," // 账号
				+ NUMBER + " INTEGER," //
				+ TEACHERFNUM + " BLOB" + ");";

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;
	}

	/**
	 * Dial groups per account, with each group's contents held as one BLOB and a delete cascade to
	 * p2pdialuser.
	 */
	interface P2pDialGroupTable extends BaseColumns {

		String TABLE_NAME = "p2pdialgroup";
		// p2pdialgroup的n集合属性
		String P2PDIALGROUP = "P2pDialGroup";
		// p2pdialgroup的id属性
		String ID = "id";
		// accountname
		String ACCOUNT_NAME = "account_name";

		String CREATE_TABLE_SQL = "create TABLE " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"//
				+ ACCOUNT_NAME + " TEXT," // 账号
				+ ID + " INTEGER," //
				+ P2PDIALGROUP + " BLOB" + ");";

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;

		/**
		 * After a group row is deleted, removes the p2pdialuser rows whose group_id equals the
		 * deleted group's id, without regard to account_name.
		 */
		String CREATE_TRIGGER_GROUP_DELETE = "create trigger p2pgroup_delete after delete on "//
				+ TABLE_NAME //
				+ " begin "//
				+ " delete from "//
				+ P2pDialUserTable.TABLE_NAME
				+ " where "//
				+ P2pDialUserTable.GROUP_ID
				+ "="
				+ "old."
				+ ID
				+ ";" //
				+ " end;";//
	}

	/**
	 * Users of dial groups, each row one BLOB linked to a group through group_id.
	 */
	interface P2pDialUserTable extends BaseColumns {

		String TABLE_NAME = "p2pdialuser";
		// p2pdialuser的n集合属性
		String P2PDIALUSER = "P2pDialUser";
		// p2pdialuser的GroupId属性
		String GROUP_ID = "group_id";
		// accountname
		String ACCOUNT_NAME = "account_name";

		String CREATE_TABLE_SQL = "create TABLE " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"//
				+ ACCOUNT_NAME + " TEXT," // 账号
				+ GROUP_ID + " INTEGER," //
				+ P2PDIALUSER + " BLOB" + ");";

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;
	}

	/**
	 * Discussion data per class and account, with one BLOB for discussions and one for forwarded
	 * discussions.
	 */
	interface DiscussTable extends BaseColumns {

		String TABLE_NAME = "discuss";

		String CLASS_ID = "class_id";

		String DISCUSS = "discuss";

		String FORWARDED_DISCUSS = "forwarded_discuss";

		String ACCOUNT_NAME = "account_name";

		String CREATE_TABLE_SQL = "create TABLE " //
				+ TABLE_NAME //
				+ "(" //
				+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"//
				+ ACCOUNT_NAME + " TEXT," // 账号
				+ CLASS_ID + " INTEGER," //
				+ DISCUSS + " BLOB," + FORWARDED_DISCUSS + " BLOB" + ");";

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;
	}

	/**
	 * Album data per class and account, stored as one BLOB.
	 */
	interface AlbumTable extends BaseColumns {

		String TABLE_NAME = "album";

		String CLASS_ID = "class_id";

		String ALBUM = "album";

		String ACCOUNT_NAME = "account_name";

		String CREATE_TABLE_SQL = "create table "//
				+ TABLE_NAME//
				+ "(" //
				+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"//
				+ ACCOUNT_NAME + " TEXT," // 账号
				+ CLASS_ID + " INTEGER," + ALBUM + " BLOB" + ");";

		String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;

	}

	/**
	 * Notices kept per user_id; read_status is a text column.
	 */
	static interface NoticeTable extends BaseColumns {

		String TABLE_NAME = "T_NOTICE";

		String NOTICE_ID = "notice_id";

		String USER_ID = "user_id";

		String NOTICE_TITLE = "notice_title";

		String NOTICE_CONTENT = "notice_content";

		String NOTICE_TIME = "notice_time";

		String READ_STATUS = "read_status";

		String CREATE_TABLE_SQL = "create table " //
				+ TABLE_NAME //
				+ "("//
				+ _ID + " integer primary key autoincrement," //
				+ NOTICE_ID + " integer," //
				+ USER_ID + " integer," //
				+ NOTICE_TITLE + " text," //
				+ NOTICE_CONTENT + " text," //
				+ NOTICE_TIME + " text," //
				+ READ_STATUS + " text" //
				+ ");";

		/**
		 * Built from the shared DROP_TABLE prefix, giving drop table if exists T_NOTICE.
		 */
		String DROP_TABLE_SQL = DROP_TABLE + TABLE_NAME;
	}
	/**
	 * Saved resource filters per account: the chosen version and grade ids, both stored as text.
	 */
	static interface ResourceConditionTable extends BaseColumns {

		String TABLE_NAME = "resource_condition";
		
		String SELECT_VERSION = "select_version";
		
		String SELECT_GRADE = "select_grade";
		
		String ACCOUNT_NAME = "account_name";

		/**
		 * All three data columns are NOT NULL, so a filter must carry both version and grade;
		 * nothing prevents several rows for one account.
		 */
		String CREATE_RESOURCE_CONDITION_TABLE_SQL = "create table " //
				+ TABLE_NAME //
				+ "("//
				+ _ID + " integer primary key autoincrement," // ID
				+ ACCOUNT_NAME + " text not null," // 账号
				+ SELECT_VERSION + " text not null," // 出版社id
				+ SELECT_GRADE + " text not null" // 年级id

				+ ");";

		String DROP_RESOURCE_CONDITION_TABLE_SQL = "drop table if exists "
				+ TABLE_NAME;
	}
}

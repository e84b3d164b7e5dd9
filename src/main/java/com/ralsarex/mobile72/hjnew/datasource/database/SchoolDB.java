/*
 * Caches per-account school data in a local SQLite database so screens can show it without a
 * network round trip. onCreate builds the tables and the triggers that remove member rows when
 * their group row is deleted, and onUpgrade drops every table, account included, and rebuilds
 * them. Most writers compile an insert statement, bind each list item's fields by position and
 * execute it, wrapped in beginTransaction, setTransactionSuccessful and endTransaction; all three
 * work on the handle from getWritableDatabase, so a write made inside another write's transaction
 * joins it. Readers query by account name or user id, walk the cursor row by row into data
 * objects, and close the cursor in finally. Several readers drop repeated rows by id or by name as
 * they go.
 */
package com.ralsarex.mobile72.hjnew.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.Album;
import com.ralsarex.mobile72.hjnew.data.Discuss;
import com.ralsarex.mobile72.hjnew.data.Dynamic;
import com.ralsarex.mobile72.hjnew.data.DynamicComment;
import com.ralsarex.mobile72.hjnew.data.LocalOutSmsMeta;
import com.ralsarex.mobile72.hjnew.data.LocalSmsMeta;
import com.ralsarex.mobile72.hjnew.data.Notice;
import com.ralsarex.mobile72.hjnew.data.OutSmsTask;
import com.ralsarex.mobile72.hjnew.data.P2pDialGroup;
import com.ralsarex.mobile72.hjnew.data.P2pDialUser;
import com.ralsarex.mobile72.hjnew.data.ParentClass;
import com.ralsarex.mobile72.hjnew.data.ResourceConditionClass;
import com.ralsarex.mobile72.hjnew.data.SchoolNews;
import com.ralsarex.mobile72.hjnew.data.Sms;
import com.ralsarex.mobile72.hjnew.data.SmsContact;
import com.ralsarex.mobile72.hjnew.data.SmsContactGroup;
import com.ralsarex.mobile72.hjnew.data.SpecialAppInfo;
import com.ralsarex.mobile72.hjnew.data.TeacherClass;
import com.ralsarex.mobile72.hjnew.data.TeacherFamiliarityNumber;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.data.utils.CursorHelper;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One helper instance owns the database file. Every public method opens it on demand through
 * getReadableDatabase or getWritableDatabase, so callers never open or close the database
 * themselves.
 */
public class SchoolDB extends SQLiteOpenHelper implements DataSchema {

    private static final String TAG = "SchoolDB";

    public SchoolDB(Context context) {
        // Raising the version number 15 makes an existing install run onUpgrade, which throws away
        // every cached row, stored accounts included.
        super(context, "school_hj.db ", null, 15);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The unique constraint on account_name allows one row per login name. flag_is_default
        // marks the row that getDefaultAccount returns, and the last_sync_* columns hold the
        // values written by the updateAccountSync* methods.
        db.execSQL("create table account"
                + "(_id integer primary key autoincrement,"
                + "account_name text not null,"
                + "account_password text,"
                + "xxt_access_token text,"
                + "sq_access_token text,"
                + "cs_access_token text,"
                + "user_id integer,"
                + "cs_user_id integer,"
                + "user_name text,"
                + "nickname text,"
                + "user_type integer,"
                + "flag_is_default integer,"
                + "last_login_date integer,"
                + "current_class_id integer,"
                + "current_class_name text,"
                + "last_sync_teacher_class_date integer,"
                + "last_sync_home_sms_contact integer,"
                + "last_sync_job_sms_contact integer,"
                + "remember integer,"
                + "im_token text,"
                + "avatar_small_url text,"
                + "avatar_mid_url text,"
                + "avatar_big_url text,"
                + "personal_center_bg text,"
                + "im_id integer,"
                + "unique (account_name)" + ");");
        // Before any new account row is inserted, this trigger clears the default flag on every
        // existing row. The new row then becomes the only flagged one if it carries
        // flag_is_default = 1, which is what getDefaultAccount needs because it accepts exactly
        // one flagged row.
        db.execSQL("create trigger account_insert " + "before insert on "
                + "account"
                + " begin update account set flag_is_default = 0 where "
                + "flag_is_default" + " = 1; end;");

        // parent_class and teacher_class have no uniqueness constraint. Their insert methods keep
        // one set of rows per account by deleting that account's rows before writing new ones.
        db.execSQL("create table parent_class(" + "_id integer primary key autoincrement," + "account_name text," + "id integer," + "name text," + "class_id integer," + "class_name text"
                + ");");
        db.execSQL("create table teacher_class(" + "_id integer primary key autoincrement," + "account_name text not null," + "class_id integer not null," + "class_name text not null"
                + ");");
        // sms rows are grouped by account, sms_month, sms_type and sms_box_type. clearSms and
        // getSms filter on this same key, and insertSms replaces one such group at a time.
        db.execSQL("create table sms(" + "_id integer primary key autoincrement," + "account_name text not null," + "sms_id integer," + "sms_type integer," + "sms_box_type integer,"
                + "sms_content text," + "sms_timestamp text," + "sms_receiver_name text," + "sms_sender_id integer," + "sms_sender_name text," + "sms_student_id integer,"
                + "sms_flag_read INTEGER," + "sms_flag_favorite INTEGER," + "sms_month text" + ");");
        // contact_type holds 1 for rows written by insertHomeSmsContact and 2 for rows written by
        // insertJobSmsContact. Every group reader filters on this value.
        db.execSQL("create table sms_contact_group(_id integer primary key autoincrement,"
                + "account_name TEXT NOT NULL,id INTEGER,name TEXT,member_count INTEGER,contact_type integer);");

        // Contacts refer to their group through group_id, which holds the group's server id from
        // sms_contact_group.id and not its _id.
        db.execSQL("CREATE TABLE sms_contact(_id INTEGER PRIMARY KEY AUTOINCREMENT,account_name TEXT,"
                + "group_id INTEGER,id INTEGER,name TEXT,province TEXT,telphone TEXT,order_state INTEGER,order_desc TEXT,type INTEGER);");

        // Deleting a group row removes every sms_contact row whose group_id equals the deleted
        // group's id. The trigger matches on the id alone, without the account name. This is how
        // insertSmsContact clears old contacts: it deletes only the group rows.
        db.execSQL("create trigger group_delete after delete on sms_contact_group begin  delete from sms_contact where group_id=old.id; end;");
        // Discussions, albums, news, familiarity numbers and p2p dial entries are stored as
        // serialized object BLOBs. Only the columns used in WHERE clauses (account_name, class_id,
        // number, id, group_id) are kept as plain values.
        db.execSQL("create TABLE discuss(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "account_name TEXT," + "class_id INTEGER," + "discuss BLOB,"
                + "forwarded_discuss BLOB" + ");");
        db.execSQL("create table album(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "account_name TEXT," + "class_id INTEGER,album BLOB" + ");");
        db.execSQL("create table schoolnews(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "account_name TEXT," + "school_news BLOB" + ");");
        db.execSQL("create TABLE teacherfnum(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "account_name TEXT," + "number INTEGER," + "teacherfnum BLOB" + ");");
        db.execSQL("create TABLE p2pdialgroup(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "account_name TEXT," + "id INTEGER," + "P2pDialGroup BLOB" + ");");
        db.execSQL("create TABLE p2pdialuser(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "account_name TEXT," + "group_id INTEGER," + "P2pDialUser BLOB" + ");");
        // This trigger does for p2pdialgroup and p2pdialuser what group_delete does for SMS
        // contacts. insertP2pDialGroup relies on it to clear users when it deletes the account's
        // groups.
        db.execSQL("create trigger p2pgroup_delete after delete on p2pdialgroup begin  delete from p2pdialuser where group_id=old.id; end;");

        // The type column is TEXT, although the insert code builds its value from a number. desc
        // can hold NULL because insertContacts binds it through DatabaseUtils.bindObjectToProgram.
        db.execSQL("create table clazzwork_contact_group(_id integer primary key autoincrement," + "account_name TEXT NOT NULL,id INTEGER,name TEXT,type TEXT,"
                + "desc TEXT,role INTEGER,member_count INTEGER);");
        db.execSQL("CREATE TABLE clazzwork_contact(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "account_name TEXT," + "group_id INTEGER,id INTEGER,remote_id INTEGER,name TEXT,type INTEGER,usertype INTEGER);");
        // Deleting a clazzwork group removes its contacts by group id, so deleteContactGroup and
        // insertContacts also clear the matching clazzwork_contact rows.
        db.execSQL("create trigger clgroup_delete after delete on clazzwork_contact_group begin  delete from clazzwork_contact where group_id=old.id; end;");

        // The unique smsid column makes a second insertSMSNotice with the same id fail. That
        // method then returns false.
        db.execSQL("CREATE TABLE smsnotice(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "smsid text  not null," + "unique (smsid)" + ");");


        db.execSQL("create table resource_condition" + "(_id integer primary key autoincrement," + "account_name text not null," + "select_version text not null,"
                + "select_grade text not null" + ");");

        // Dynamics are keyed by user_id, the viewing user, and not by account name. status is
        // written as the text '1' on insert and set to '0' by updateDynamicStatus;
        // getUnreadDynamicCount counts rows whose status is '1'.
        db.execSQL("create table T_DYNAMIC(_id integer primary key autoincrement," + "dynamic_id integer," + "sender_id integer,sender_type text,sender_name text,sender_nickname text," + "user_id integer,"
                + "dynamic_content text," + "audio_attachment_path text," + "image_attachment_path text,video_attachment_path text," + "dynamic_type text," + "send_time text,user_avatar text,voice_length text,video_length text,"
                + "status text," + "like_count integer," + "reply_count integer," + "like_flag integer" + ");");

        // Likes and comments share this table. A like is a row whose send_time holds the literal
        // text 'like', and getDynamicComments and getDynamicLikes split the rows on that value.
        db.execSQL("create table T_DYNAMIC_COMMENT(_id integer primary key autoincrement," + "dynamic_id integer," + "sender_id integer,comment_id integer,sender_name text,sender_nickname text,"
                + "comment_content text," + "sender_avatar text," + "send_time text,user_id text" + ");");

        // spec has no _id and no uniqueness constraint, so inserting the same appid twice stores
        // two rows. delSpec removes every row with that appid.
        db.execSQL("create table spec(" + "appid text not null," + "appname text not null," + "appicon text not null," + "appurl text not null," + "apppackagename text " + ");");
        // read_status is text: insertNotices stores whatever the notice carries,
        // getLastUnreadNoticeByUserId looks for '0', and updateNoticeReadStatus writes '1'.
        db.execSQL("create table T_NOTICE(" + "_id integer primary key autoincrement," + "notice_id integer," + "user_id integer," + "notice_title text," + "notice_content text," + "notice_time text,"
                + "read_status text" + ");");
        db.execSQL("create table news_push(" + "_id integer primary key autoincrement," + "msgtype text," + "create_date text," + "is_inbound text," + "json text" + ");");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old and new version numbers are ignored: any upgrade drops all tables and recreates
        // them, and the triggers go with their tables.
        deleteAllTable(db);
        onCreate(db);
    }

    private void deleteAllTableExceptAccount(SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS parent_class");
        db.execSQL("DROP TABLE IF EXISTS teacher_class");
        db.execSQL("DROP TABLE IF EXISTS sms");
        db.execSQL("DROP TABLE IF EXISTS sms_contact_group");
        db.execSQL("DROP TABLE IF EXISTS sms_contact");
        db.execSQL("DROP TABLE IF EXISTS discuss");
        db.execSQL("DROP TABLE IF EXISTS album");
        db.execSQL("DROP TABLE IF EXISTS schoolnews");
        db.execSQL("DROP TABLE IF EXISTS teacherfnum");
        db.execSQL("DROP TABLE IF EXISTS p2pdialgroup");
        db.execSQL("DROP TABLE IF EXISTS p2pdialuser");

        db.execSQL("DROP TABLE IF EXISTS clazzwork_contact_group");
        db.execSQL("DROP TABLE IF EXISTS clazzwork_contact");

        db.execSQL("DROP TABLE IF EXISTS smsnotice");

        db.execSQL("DROP TABLE IF EXISTS resource_condition");

        db.execSQL("DROP TABLE IF EXISTS spec");
        db.execSQL("DROP TABLE IF EXISTS T_DYNAMIC");
        db.execSQL("DROP TABLE IF EXISTS T_DYNAMIC_COMMENT");

        db.execSQL("DROP TABLE IF EXISTS T_NOTICE");

        db.execSQL("DROP TABLE IF EXISTS news_push");

    }

    /**
     * account is dropped first, then the rest. DROP TABLE IF EXISTS lets this run on a database
     * where some tables were never created.
     */
    private void deleteAllTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS account");
        deleteAllTableExceptAccount(db);
    }

    /**
     * Android transactions on one handle can nest. A write helper called inside another method's
     * transaction opens an inner level, and the outer endTransaction decides whether everything
     * commits.
     */
    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    /**
     * Commits only if setTransactionSuccessful was called after the matching beginTransaction and
     * no inner level ended without success; otherwise every change since the outermost begin is
     * rolled back. Each begin must be paired with exactly one end, which is why callers place this
     * in finally.
     */
    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    /**
     * Returns the number of rows changed. Any exception is printed and swallowed, and the result
     * stays 0, so a caller cannot tell a failure from a WHERE clause that matched nothing.
     */
    protected int update(String table, ContentValues values, String where, String[] whereArgs) {
        int numRows = 0;
        try {
            beginTransaction();
            numRows = getWritableDatabase().update(table, values, where, whereArgs);
            setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
        return numRows;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert reports an error without throwing.
     * The result stays 0 if something throws before or during the insert.
     */
    protected long insert(String table, ContentValues values) {
        long rowId = 0;
        try {
            beginTransaction();
            rowId = getWritableDatabase().insert(table, null, values);
            setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
        return rowId;
    }

    /**
     * Unlike the write helpers, no transaction is opened. The cursor is returned open and the
     * caller must close it.
     */
    protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        return cursor;
    }

    /**
     * Returns the number of rows removed, with errors printed and swallowed the same way as in
     * update.
     */
    protected int delete(String table, String where, String[] whereArgs) {
        int numRows = 0;
        try {
            beginTransaction();
            numRows = getWritableDatabase().delete(table, where, whereArgs);
            setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
        return numRows;
    }

    public long replaceAccount(ContentValues cv) {
        return DBUtils.replaceValues(getWritableDatabase(), "account", cv);
    }

    public long replaceSMSNotice(ContentValues cv) {
        return DBUtils.replaceValues(getWritableDatabase(), "smsnotice", cv);
    }

    /**
     * The statement is closed in its own finally before the transaction is marked successful. A
     * duplicate smsid makes execute throw, which lands in the outer catch and turns the result
     * into false; the transaction then ends without success.
     */
    public boolean insertSMSNotice(String smsID) {
        boolean succed = true;
        String sql = "insert into smsnotice(smsid) values (?)";
        try {
            beginTransaction();
            SQLiteStatement insert = getWritableDatabase().compileStatement(sql);
            try {
                int i = 1;
                insert.bindString(i++, smsID);
                insert.execute();
            } finally {
                insert.close();
            }
            setTransactionSuccessful();
        } catch (Exception e) {
            succed = false;
            e.printStackTrace();
        } finally {
            endTransaction();
        }

        return succed;
    }

    /**
     * Answers whether any smsnotice row has this id; the result is true or false and never a
     * number. The cursor is closed in finally as well as in the try block.
     */
    public Boolean getSMSNoticeCount(String SMSID) {
        boolean exist = false;
        Cursor cursor = getReadableDatabase().query("smsnotice", null, "smsid=?", new String[] {SMSID}, null, null, null);

        try {
            if (cursor.getCount() > 0) {
                exist = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return exist;
    }

    /**
     * Removes every spec row with the given appid. Errors are printed and the transaction ends
     * without success, so nothing is reported to the caller.
     */
    public void delSpec(String appid) {
        try {
            beginTransaction();
            getWritableDatabase().delete("spec", "appid=?", new String[] {appid});
            setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    /**
     * bindString throws IllegalArgumentException for a null value, so a SpecialAppInfo with any
     * null field is caught by the general catch and the method returns false with nothing
     * inserted.
     */
    public boolean insertSpec(SpecialAppInfo sai) {
        boolean succed = true;
        String sql = "insert into spec(appid,appname,appicon,appurl,apppackagename) values (?,?,?,?,?)";

        try {
            beginTransaction();
            SQLiteStatement insert = getWritableDatabase().compileStatement(sql);
            insert.bindString(1, sai.getAppid());
            insert.bindString(2, sai.getAppname());
            insert.bindString(3, sai.getAppicon());
            insert.bindString(4, sai.getAppurl());
            insert.bindString(5, sai.getApppackname());

            insert.execute();
            insert.close();
            setTransactionSuccessful();
        } catch (Exception e) {

            succed = false;
            e.printStackTrace();
        } finally {
            endTransaction();
        }
        return succed;
    }

    /**
     * Rows come back in the order SQLite returns them for an unordered scan. An empty table gives
     * an empty list, and an exception while reading leaves whatever was assigned before it: null
     * if the list was never created, otherwise a partly filled list.
     */
    public List<SpecialAppInfo> getNowSpec() {
        Cursor cursor = query("spec", null, null, null, null, null, null, null);
        List<SpecialAppInfo> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<SpecialAppInfo>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                SpecialAppInfo item = new SpecialAppInfo();
                // A new CursorHelper is created for each row; it reads columns by name from the
                // cursor's current position.
                CursorHelper ch = new CursorHelper(cursor);

                item.setAppid(ch.getString("appid"));
                item.setAppname(ch.getString("appname"));
                item.setAppicon(ch.getString("appicon"));
                item.setAppurl(ch.getString("appurl"));
                item.setApppackname(ch.getString("apppackagename"));
                result.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Only the named row is changed. Setting true here does not clear the flag on other accounts,
     * so two rows can end up flagged and getDefaultAccount then returns null; clearDefaultAccount
     * must run first to keep a single default.
     */
    public int setDefaultAccount(String accountName, boolean isDefault) {
        int i = 0;
        if (isDefault) {
            i = 1;
        }
        ContentValues values = new ContentValues();
        values.put("flag_is_default", i);
        return update("account", values, "account_name=?", new String[] {accountName});
    }

    public int clearDefaultAccount() {
        ContentValues values = new ContentValues();
        values.put("flag_is_default", 0);
        // A null WHERE clause updates every account row, so afterwards getDefaultAccount returns
        // null until a row is flagged again.
        return update("account", values, null, null);
    }

    /**
     * Writes directly on the writable handle, without the update helper, so no transaction is
     * opened and the count of changed rows is discarded.
     */
    public void updateSheQuAccessToken(String accountName, String accessToken) {
        ContentValues cv = new ContentValues();
        cv.put("sq_access_token", accessToken);
        getWritableDatabase().update("account", cv, "account_name=?", new String[] {accountName});
    }

    public int updateAccountSyncTeacherClassTime(String accountName, long time) {
        return updateAccountSyncTime(accountName, "last_sync_teacher_class_date", time);
    }

    public int updateAccountSyncHSContactTime(String accountName, long time) {
        return updateAccountSyncTime(accountName, "last_sync_home_sms_contact", time);
    }

    public int updateAccountSyncJSContactTime(String accountName, long time) {
        return updateAccountSyncTime(accountName, "last_sync_job_sms_contact", time);
    }

    /**
     * The long is turned into its decimal text; the integer affinity of the last_sync_* columns
     * stores numeric text as an INTEGER again. For example, 1234567 is written as "1234567" and
     * read back as 1234567.
     */
    public int updateAccountSyncTime(String accountName, String syncWhat, long time) {
        return updateAccountSyncTime(accountName, syncWhat, String.valueOf(time));
    }

    /**
     * syncWhat is used as the column name, so it must be one of the account table's columns. An
     * unknown name makes the update throw; the update helper catches that and returns 0.
     */
    public int updateAccountSyncTime(String accountName, String syncWhat, String time) {
        ContentValues values = new ContentValues();
        values.put(syncWhat, time);
        return update("account", values, "account_name=?", new String[] {accountName});
    }

    /**
     * Only the account row is removed. Classes, contacts, messages and other per-account rows stay
     * until their own delete methods run.
     */
    public int deleteAccount(String accountName) {
        return delete("account", "account_name=?", new String[] {accountName});
    }

    /**
     * The projection fixes the column order, so index 0 is account_name, 1 the password, 2
     * remember and 3 the big avatar URL. An empty table gives an empty array, and an exception
     * while reading leaves whatever was assigned before it: null if the array was never created.
     */
    public Account[] getAccounts() {
        Cursor cursor = getReadableDatabase().query("account", new String[] {"account_name", "account_password", "remember", "avatar_big_url"},
                null, null, null, null, null);
        Account[] accountArray = null;
        try {
            int numRows = cursor.getCount();
            cursor.moveToFirst();
            accountArray = new Account[numRows];
            for (int i = 0; i < numRows; ++i) {
                accountArray[i] = new Account();
                accountArray[i].setAccountName(cursor.getString(0));
                accountArray[i].setAccountPassword(cursor.getString(1));
                accountArray[i].setRemember(cursor.getInt(2));
                accountArray[i].setBigAvatarUrl(cursor.getString(3));

                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return accountArray;
    }

    /**
     * Reads all columns of the flagged row through Account.fromCursor. A result is built only when
     * exactly one row is flagged; with zero or several flagged rows the method returns null.
     */
    public Account getDefaultAccount() {
        Account account = null;
        Cursor cursor = getReadableDatabase().query("account", null, "flag_is_default = ?", new String[] {String.valueOf(1)}, null, null, null);
        try {
            int numRows = cursor.getCount();
            cursor.moveToFirst();
            if (numRows == 1) {
                Account item = Account.fromCursor(cursor);
                String accountName = item.getAccountName();
                item.setBigAvatarUrl(item.getBigAvatarUrl());
                // Each class list comes from its own query, keyed by the account name just read.
                item.setTeacherClass(getTeacherClass(accountName));
                item.setParentClass(getParentClass(accountName));
                account = item;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return account;
    }

    /**
     * Columns are read by their position in the projection. An account with no rows gives an empty
     * array, and a failure while reading leaves null if the array was never created.
     */
    public ParentClass[] getParentClass(String accountName) {
        Cursor cursor = getReadableDatabase().query("parent_class", new String[] {"id", "name", "class_id", "class_name"},
                "account_name = ?", new String[] {accountName}, null, null, null);
        ParentClass[] pcs = null;
        try {
            int numRows = cursor.getCount();
            cursor.moveToFirst();
            pcs = new ParentClass[numRows];
            for (int i = 0; i < numRows; ++i) {
                pcs[i] = new ParentClass();
                pcs[i].setChildId(cursor.getLong(0));
                pcs[i].setChildName(cursor.getString(1));
                pcs[i].setClassId(cursor.getLong(2));
                pcs[i].setClassName(cursor.getString(3));

                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return pcs;
    }

    /**
     * Returns an empty array for an account without teacher classes. It is null only if reading
     * failed before the array was created.
     */
    public TeacherClass[] getTeacherClass(String accountName) {
        Cursor cursor = getReadableDatabase().query("teacher_class", new String[] {"class_id", "class_name"},
                "account_name = ?", new String[] {accountName}, null, null, null);
        TeacherClass[] tcs = null;
        try {
            int numRows = cursor.getCount();
            cursor.moveToFirst();
            tcs = new TeacherClass[numRows];
            for (int i = 0; i < numRows; ++i) {
                tcs[i] = new TeacherClass();
                tcs[i].setId(cursor.getLong(0));
                tcs[i].setName(cursor.getString(1));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return tcs;
    }

    /**
     * The account's old rows are deleted inside the transaction, so they are restored if the
     * inserts below roll back. Only SQLException is caught. An IllegalArgumentException
     * from binding a null name propagates after the transaction ends without success.
     */
    public void insertParentClass(String accountName, List<ParentClass> clsses) {
        String sql = "insert into parent_class(account_name,id,name,class_id,class_name) values (?,?,?,?,?)";
        try {
            beginTransaction();
            getWritableDatabase().delete("parent_class", "account_name=?", new String[] {accountName});
            SQLiteStatement insert = getWritableDatabase().compileStatement(sql);
            // An empty list still commits, leaving the account with no parent_class rows. The same
            // compiled statement is reused, and every parameter is bound again on each pass.
            for (int i = 0, size = clsses.size(); i < size; ++i) {
                ParentClass item = clsses.get(i);
                insert.bindString(1, accountName);
                insert.bindLong(2, item.getChildId());
                insert.bindString(3, item.getChildName());
                insert.bindLong(4, item.getClassId());
                insert.bindString(5, item.getClassName());
                insert.execute();
            }
            insert.close();
            setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    public boolean insertTeacherClass(String accountName, List<TeacherClass> clsses) {
        // Unlike insertParentClass, the delete runs outside the transaction and is not undone when
        // the inserts fail. Returns true only after every class row is written.
        getWritableDatabase().delete("teacher_class", "account_name=?", new String[] {accountName});
        String sql = "insert into teacher_class(account_name,class_id,class_name) values (?,?,?)";
        try {
            beginTransaction();
            SQLiteStatement insert = getWritableDatabase().compileStatement(sql);
            // With an empty list the method commits nothing but the earlier delete and returns
            // true.
            for (int i = 0, size = clsses.size(); i < size; ++i) {
                int col = 1;
                TeacherClass item = clsses.get(i);
                insert.bindString(col++, accountName);
                insert.bindLong(col++, item.getId());
                insert.bindString(col++, item.getName());
                insert.execute();
            }
            insert.close();
            setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }
    }

    public boolean insertHomeSmsContact(String accountName, List<SmsContactGroup> groupList) {
        // Home contacts are stored and read with contact_type 1.
        return insertSmsContact(accountName, 1, groupList);
    }

    public boolean insertJobSmsContact(String accountName, List<SmsContactGroup> groupList) {
        // Job contacts are stored and read with contact_type 2.
        return insertSmsContact(accountName, 2, groupList);
    }

    /**
     * The group delete runs before and outside the transaction. The group_delete trigger also
     * removes the contacts of those groups, so a failure during the inserts leaves this account
     * and type with no groups. Each group row is written first, then its members with the group's
     * server id as group_id. Only SQLException is caught; a null member list or a null string
     * field throws out of the method after the transaction ends without success.
     */
    private boolean insertSmsContact(String accountName, int type, List<SmsContactGroup> groupList) {
        getWritableDatabase().delete("sms_contact_group", "account_name=? and contact_type = ?", new String[] {accountName, String.valueOf(type)});
        String sql1 = "insert into sms_contact_group(account_name,id,name,member_count,contact_type) values (?,?,?,?,?)";
        String sql2 = "insert into sms_contact(account_name,group_id,id,name,province,telphone,order_state,order_desc,type) values (?,?,?,?,?,?,?,?,?)";
        try {
            beginTransaction();
            // group
            SQLiteStatement insert = getWritableDatabase().compileStatement(sql1);
            // contact
            SQLiteStatement insertSms = getWritableDatabase().compileStatement(sql2);
            for (int i = 0, groupNum = groupList.size(); i < groupNum; ++i) {
                SmsContactGroup groupItem = groupList.get(i);
                int col = 1;
                insert.bindString(col++, accountName);
                insert.bindLong(col++, groupItem.getId());
                insert.bindString(col++, groupItem.getName());
                insert.bindLong(col++, groupItem.getMemberNum());
                insert.bindLong(col++, type);
                insert.execute();

                List<SmsContact> contactList = groupItem.getContact();
                for (int j = 0, contactNum = contactList.size(); j < contactNum; ++j) {
                    SmsContact contactItem = contactList.get(j);
                    col = 1;
                    insertSms.bindString(col++, accountName);
                    insertSms.bindLong(col++, groupItem.getId());
                    insertSms.bindLong(col++, contactItem.getId());
                    insertSms.bindString(col++, contactItem.getName());
                    insertSms.bindString(col++, contactItem.getProvince());
                    insertSms.bindString(col++, contactItem.getTelphone());
                    insertSms.bindLong(col++, contactItem.getOrderStatus());
                    insertSms.bindString(col++, contactItem.getOrderDes());
                    insertSms.bindLong(col++, contactItem.getType());
                    insertSms.execute();
                }
            }
            insert.close();
            insertSms.close();
            setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }
    }

    public List<SmsContactGroup> getHomeSmsContactGroups(String accountName, boolean onlyGroup, int type) {
        return getSmsContactGroups(accountName, 1, onlyGroup, type);
    }

    public List<SmsContactGroup> getHomeSmsContactGroups(String accountName, boolean onlyGroup) {
        return getSmsContactGroups(accountName, 1, onlyGroup);
    }

    /**
     * Groups that appear more than once with the same id are kept once, at their first position in
     * the cursor; the contacts of a repeated row are still read. For example, stored ids 5, 5, 7
     * give a list with groups 5 and 7.
     */
    private List<SmsContactGroup> getSmsContactGroups(String accountName, int type, boolean onlyGroup) {
        Cursor cursor = query("sms_contact_group", null, "account_name=? and contact_type = ?", new String[] {accountName, String.valueOf(type)}, null, null, null, null);
        List<SmsContactGroup> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<SmsContactGroup>();
            Set<Long> set = new HashSet<Long>();
            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                SmsContactGroup groupItem = SmsContactGroup.fromCursorHelper(ch);
                if (!onlyGroup) {
                    groupItem.setContact(getSmsContactsByGroup(accountName, groupItem.getId()));
                }
                if (!set.contains(groupItem.getId())) {
                    result.add(groupItem);
                    set.add(groupItem.getId());
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * set.add returns false for an id already seen, so a contact listed twice in one group is kept
     * once, at its first row.
     */
    private List<SmsContact> getSmsContactsByGroup(String accountName, long groupId) {
        Cursor cursor = query("sms_contact", null, "account_name=? and group_id=?", new String[] {accountName, String.valueOf(groupId)}, null, null, null,
                null);
        List<SmsContact> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            Set<Long> set = new HashSet<Long>();
            result = new ArrayList<SmsContact>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                SmsContact item = SmsContact.fromCursorHelper(ch);
                if (set.add(item.getId())) {
                    result.add(item);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public List<SmsContactGroup> getJobSmsContactGroups(String accountName, boolean onlyGroup, int type) {
        return getSmsContactGroups(accountName, 2, onlyGroup, type);
    }

    public List<SmsContactGroup> getJobSmsContactGroups(String accountName, boolean onlyGroup) {
        return getSmsContactGroups(accountName, 2, onlyGroup);
    }

    /**
     * 家校通信
     * 
     * @param type 排除type对应的联系人，取其他类型的联系人
     */
    public List<SmsContact> getHomeSmsContacts(String accountName, int type) {
        return getSmsContacts(accountName, type);
    }

    /**
     * 职务通信
     * 
     * @param type 排除type对应的联系人，取其他类型的联系人
     */
    public List<SmsContact> getJobSmsContacts(String accountName, int type) {
        return getSmsContacts(accountName, type);
    }

    // 无重复
    private List<SmsContactGroup> getSmsContactGroups(String accountName, int type, boolean onlyGroup, int type_n) {
        Cursor cursor = query("sms_contact_group", null, "account_name=? and contact_type = ?", new String[] {accountName, String.valueOf(type)}, null, null, null, null);
        List<SmsContactGroup> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<SmsContactGroup>();
            Set<Long> set = new HashSet<Long>();
            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                SmsContactGroup groupItem = SmsContactGroup.fromCursorHelper(ch);
                if (!onlyGroup) {
                    groupItem.setContact(getSmsContactsByGroup(accountName, groupItem.getId(), type_n));
                }
                if (!set.contains(groupItem.getId())) {
                    result.add(groupItem);
                    set.add(groupItem.getId());
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    // 无重复
    private List<SmsContact> getSmsContactsByGroup(String accountName, long groupId, int type) {
        Cursor cursor = query("sms_contact", null, "account_name=? and group_id=? and type!=?", new String[] {
                accountName, String.valueOf(groupId), String.valueOf(type)}, null, null, null, null);
        List<SmsContact> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            HashMap<String, String> map = new HashMap<String, String>();
            result = new ArrayList<SmsContact>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                SmsContact item = SmsContact.fromCursorHelper(ch);
                if (!map.containsKey(item.getName())) {
                    map.put(item.getName(), item.getName());
                    result.add(item);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    // 无重复
    private List<SmsContact> getSmsContacts(String accountName, int type) {
        Cursor cursor = query("sms_contact", null, "account_name=? and type!=?", new String[] {accountName, String.valueOf(type)}, null, null, null,
                null);
        List<SmsContact> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            HashMap<String, String> map = new HashMap<String, String>();
            result = new ArrayList<SmsContact>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                SmsContact item = SmsContact.fromCursorHelper(ch);
                if (!map.containsKey(item.getName())) {
                    map.put(item.getName(), item.getName());
                    result.add(item);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * 获取有手机号的家校通讯录分组
     * 
     * @param onlyGroup 是否只取组，不取组下的联系人
     */
    public List<SmsContactGroup> getHomeSmsContactGroupsWithTel(String accountName, boolean onlyGroup) {
        return getSmsContactGroupsWithTel(accountName, 1, onlyGroup);
    }

    /**
     * 获取有手机号的职务通讯录分组
     * 
     * @param onlyGroup 是否只取组，不取组下的联系人
     */
    public List<SmsContactGroup> getJobSmsContactGroupsWithTel(String accountName, boolean onlyGroup) {
        return getSmsContactGroupsWithTel(accountName, 2, onlyGroup);
    }

    /**
     * 获取有手机号的家校通讯录个人联系人
     */
    public List<SmsContact> getHomeSmsContactsWithTel(String accountName) {
        return getSmsContactsWithTel(accountName, 1, true);
    }

    /**
     * 获取有手机号的职务通讯录个人联系人
     */
    public List<SmsContact> getJobSmsContactsWithTel(String accountName) {
        return getSmsContactsWithTel(accountName, 2, true);
    }

    // 无重复,只获取电话不为空
    private List<SmsContactGroup> getSmsContactGroupsWithTel(String accountName, int type, boolean onlyGroup) {
        Cursor cursor = query("sms_contact_group", null, "account_name=? and contact_type = ? ",
                new String[] {accountName, String.valueOf(type)}, null, null, null, null);
        List<SmsContactGroup> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<SmsContactGroup>();

            Set<Long> set = new HashSet<Long>();
            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                SmsContactGroup groupItem = SmsContactGroup.fromCursorHelper(ch);
                List<SmsContact> cs = getSmsContactsWithTelAndAccountNameByGroup(groupItem.getId(), accountName);
                if (cs.size() > 0) {
                    if (!onlyGroup) {
                        groupItem.setContact(cs);
                    }
                    if (!set.contains(groupItem.getId())) {
                        result.add(groupItem);
                        set.add(groupItem.getId());
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    // 无重复,只获取电话不为空
    private List<SmsContact> getSmsContactsWithTel(String accountName, int type, boolean withTel) {
        String telConditon = "";
        if (withTel) {
            telConditon = " and telphone is not null";
        }
        Cursor cursor = query("sms_contact", null, "telphone!=? and account_name=? and group_id in (select id from sms_contact_group where account_name=? and contact_type=?)" + telConditon,
                new String[] {"null", accountName, accountName, String.valueOf(type)}, null, null, null, null);
        List<SmsContact> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<SmsContact>(rowNums);
            HashMap<String, String> map = new HashMap<String, String>();

            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                SmsContact item = SmsContact.fromCursorHelper(ch);
                if (!map.containsKey(item.getName())) {
                    map.put(item.getName(), item.getName());
                    result.add(item);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    // 无重复,只获取电话不为空
    private List<SmsContact> getSmsContactsWithTelAndAccountNameByGroup(long groupId, String accountName) {
        Cursor cursor = query("sms_contact", null, "group_id=? and telphone!=? and account_name=? and telphone is not null", new String[] {
                String.valueOf(groupId), "null", accountName}, null, null, null, null);
        List<SmsContact> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<SmsContact>(rowNums);
            HashMap<String, String> map = new HashMap<String, String>();

            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                SmsContact item = SmsContact.fromCursorHelper(ch);
                if (!map.containsKey(item.getName())) {
                    map.put(item.getName(), item.getName());
                    result.add(item);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Runs on the writable handle without opening its own transaction. Called from insertSms, the
     * delete becomes part of that method's transaction and is rolled back with it.
     */
    public int clearSms(String accountName, int smsBox, String month, int smsType) {

        return getWritableDatabase().delete("sms", "account_name=? AND sms_month=? AND sms_type=? AND sms_box_type=?", new String[] {
                accountName, month, String.valueOf(smsType), String.valueOf(smsBox)});
    }

    /**
     * With append false, the stored messages for this account, box, month and type are replaced;
     * with append true, the list is added after them. Any exception, including
     * IllegalArgumentException from a null content or timestamp, is caught, so the delete and the
     * inserts roll back together and the method returns false.
     */
    public boolean insertSms(String accountName, int boxType, int smsType, String month, List<Sms> smsList, boolean append) {

        String sql = "insert into sms(account_name,sms_box_type,sms_month,sms_id,sms_content,sms_type,sms_timestamp,sms_student_id,sms_receiver_name,sms_sender_id,sms_sender_name) values (?,?,?,?,?,?,?,?,?,?,?)";

        try {
            beginTransaction();
            if (!append) {
                clearSms(accountName, boxType, month, smsType);
            }
            SQLiteStatement insert = getWritableDatabase().compileStatement(sql);
            for (int i = 0, size = smsList.size(); i < size; ++i) {
                Sms item = smsList.get(i);
                int col = 1;
                insert.bindString(col++, accountName);
                insert.bindLong(col++, boxType);
                insert.bindString(col++, month);
                insert.bindLong(col++, item.getId());
                insert.bindString(col++, item.getContent());
                insert.bindLong(col++, smsType);
                insert.bindString(col++, item.getTimestamp());
                insert.bindLong(col++, item.getStudentId());
                // A missing receiver or sender name is stored as an empty string, because
                // bindString rejects null.
                insert.bindString(col++, item.getReceiver() == null ? "" : item.getReceiver());
                insert.bindLong(col++, item.getSenderId());
                insert.bindString(col++, item.getSender() == null ? "" : item.getSender());
                insert.execute();
            }
            insert.close();
            setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }
    }

    public boolean insertOutSms(String accountName, int boxType, int smsType, String month, List<OutSmsTask> smsList, boolean append) {

        String sql = "insert into outsms(cnt,outsms_content,outsms_timestamp,outsms_msg_id) values (?,?,?,?)";

        try {
            beginTransaction();
            if (!append) {
                clearSms(accountName, boxType, month, smsType);
            }
            SQLiteStatement insert = getWritableDatabase().compileStatement(sql);
            for (int i = 0, size = smsList.size(); i < size; ++i) {
                OutSmsTask item = smsList.get(i);
                int col = 1;
                insert.bindLong(col++, item.getCnt());
                insert.bindString(col++, month);
                insert.bindString(col++, item.getContent());
                insert.bindString(col++, item.getTimestamp());
                insert.execute();
            }
            insert.close();
            setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }
    }

    /**
     * The base filter has three placeholders. An smsType of -1 leaves out the type filter; any
     * other value grows the argument array by one. For example, smsType 3 gives the arguments
     * {accountName, month, box, "3"}.
     */
    public List<LocalSmsMeta> getSms(String accountName, int smsBox, String month, int smsType) {
        StringBuilder where = new StringBuilder();
        String[] args = {accountName, month, String.valueOf(smsBox)};
        where.append("account_name=? AND sms_month=? AND sms_box_type=?");
        if (smsType != -1) {
            where.append(" AND sms_type=?");
            String[] oldArgs = args;
            args = new String[args.length + 1];
            System.arraycopy(oldArgs, 0, args, 0, oldArgs.length);
            args[oldArgs.length] = String.valueOf(smsType);
        }
        // sms_timestamp is a text column, so the descending sort compares timestamps character by
        // character.
        Cursor cursor = query("sms", null, where.toString(), args, null, null, "sms_timestamp desc", null);
        List<LocalSmsMeta> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<LocalSmsMeta>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                LocalSmsMeta item = LocalSmsMeta.fromCursorHelper(ch);
                result.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Builds its filter and arguments the same way as getSms, with an smsType of -1 meaning no
     * type filter. The query runs inside the try, so a failing query is caught and the method
     * returns null.
     */
    public List<LocalOutSmsMeta> getOutSms(String accountName, int smsBox, String month, int smsType) {
        StringBuilder where = new StringBuilder();
        String[] args = {accountName, month, String.valueOf(smsBox)};
        where.append("account_name=? AND sms_month=? AND outsms_box_type=?");
        if (smsType != -1) {
            where.append(" AND outsms_type=?");
            String[] oldArgs = args;
            args = new String[args.length + 1];
            System.arraycopy(oldArgs, 0, args, 0, oldArgs.length);
            args[oldArgs.length] = String.valueOf(smsType);
        }
        Cursor cursor = null;
        List<LocalOutSmsMeta> result = null;
        try {
            cursor = query("outsms", null, where.toString(), args, null, null, "outsms_timestamp desc", null);
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<LocalOutSmsMeta>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                LocalOutSmsMeta item = LocalOutSmsMeta.fromCursorHelper(ch);
                result.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * 取信箱类型为7的短信
     * 
     * @param smsType -1 表示不按类型过滤
     */
    public List<LocalSmsMeta> getPAInboxSms(String accountName, String month, int smsType) {

        return getSms(accountName, 7, month, smsType);
    }

    /**
     * The optional delete and the inserts share one transaction, so with append false a failure
     * leaves the old discussions in place. Any exception is caught, and the method falls through
     * to return false.
     */
    public boolean insertDiscusses(String accountName, long classId, List<Discuss> discussList, boolean append) {
        try {
            beginTransaction();
            if (!append) {
                getWritableDatabase().delete("discuss", "account_name=? AND class_id=?", new String[] {accountName, String.valueOf(classId)});
            }
            String sql = "insert into discuss(account_name,class_id,discuss,forwarded_discuss) values (?,?,?,?)";

            SQLiteStatement insert = getWritableDatabase().compileStatement(sql);
            for (int i = 0; i < discussList.size(); ++i) {
                Discuss item = discussList.get(i);
                int col = 1;
                insert.bindString(col++, accountName);
                insert.bindLong(col++, classId);
                insert.bindBlob(col++, SerializableUtils.toByteArray(item));
                insert.bindBlob(col++, SerializableUtils.toByteArray(item.getForwardedDiscuss()));
                insert.execute();
            }
            insert.close();
            setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
        return false;
    }

    public List<Discuss> getDiscusses(String accountName, long classId) {

        Cursor cursor = query("discuss", null, "account_name=? AND class_id=?", new String[] {accountName, String.valueOf(classId)}, null, null, null, null);
        List<Discuss> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<Discuss>(rowNums);
            for (int i = 0; i < rowNums; ++i) {

                // Rows for which Discuss.fromCursor gives null are skipped, so the list can be
                // shorter than the cursor.
                Discuss item = Discuss.fromCursor(cursor);
                if (item != null) {
                    result.add(item);
                }

                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Each album is stored as one serialized BLOB row for the account and class. With append false
     * the class's existing albums are deleted first in the same transaction, so a failure keeps
     * the old rows.
     */
    public boolean insertAlbumes(String accountName, long classId, List<Album> albums, boolean append) {
        try {
            beginTransaction();
            if (!append) {
                getWritableDatabase().delete("album", "account_name=? AND class_id=?", new String[] {accountName, String.valueOf(classId)});
            }
            String sql = "insert into album(account_name,class_id,album) values (?,?,?)";

            SQLiteStatement insert = getWritableDatabase().compileStatement(sql);
            for (int i = 0; i < albums.size(); ++i) {
                Album album = albums.get(i);
                int col = 1;
                insert.bindString(col++, accountName);
                insert.bindLong(col++, classId);
                insert.bindBlob(col++, SerializableUtils.toByteArray(album));
                insert.execute();
            }
            insert.close();
            setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
        return false;
    }

    public List<Album> getAlbumes(String accountName, long classId) {
        Cursor cursor = getWritableDatabase().query("album", null, "account_name=? AND class_id=?", new String[] {accountName, String.valueOf(classId)}, null, null,
                null);
        List<Album> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<Album>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                result.add(Album.fromCursor(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Only SQLException is caught here. Any other exception leaves the method after the
     * transaction ends without success, which rolls back the delete as well.
     */
    public boolean insertSchoolNews(String accountName, List<SchoolNews> news, boolean append) {
        try {
            beginTransaction();
            if (!append) {
                getWritableDatabase().delete("schoolnews", "account_name=?", new String[] {accountName});
            }
            String sql = "insert into schoolnews(account_name,school_news) values (?,?)";

            SQLiteStatement insert = getWritableDatabase().compileStatement(sql);
            for (int i = 0; i < news.size(); ++i) {
                int col = 1;
                insert.bindString(col++, accountName);
                insert.bindBlob(col++, SerializableUtils.toByteArray(news.get(i)));
                insert.execute();
            }
            insert.close();
            setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }

    }

    public List<SchoolNews> getSchoolNews(String accountName) {
        Cursor cursor = getReadableDatabase().query("schoolnews", null, "account_name=?", new String[] {accountName}, null, null, null);
        List<SchoolNews> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<SchoolNews>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                result.add(SchoolNews.fromCursor(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * The delete sits inside the transaction, so the old numbers are restored if the inserts fail.
     * The number column is stored next to the BLOB so deleteTeacherFamiliarityNumber can match one
     * entry without deserializing it.
     */
    public boolean insertTeacherFamiliarityNumbers(String accountName, List<TeacherFamiliarityNumber> numbers) {
        try {
            beginTransaction();
            getWritableDatabase().delete("teacherfnum", "account_name=?", new String[] {accountName});
            String sql = "insert into teacherfnum(account_name,number,teacherfnum) values (?,?,?)";
            SQLiteStatement insert = getWritableDatabase().compileStatement(sql);
            for (int i = 0; i < numbers.size(); ++i) {
                int col = 1;
                insert.bindString(col++, accountName);
                insert.bindLong(col++, numbers.get(i).getNumber());
                insert.bindBlob(col++, SerializableUtils.toByteArray(numbers.get(i)));
                insert.execute();
            }
            insert.close();
            setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }
    }

    /**
     * A null number deletes all of the account's rows; otherwise only rows with that account and
     * number are removed. No transaction is opened, and the count of deleted rows is returned.
     */
    public int deleteTeacherFamiliarityNumber(String accountName, TeacherFamiliarityNumber number) {
        String[] args = number == null ? new String[] {accountName} : new String[] {accountName, String.valueOf(number.getNumber())};
        return getWritableDatabase().delete("teacherfnum", number == null ? "account_name=?" : "account_name=? AND number=?", args);
    }

    public List<TeacherFamiliarityNumber> getTeacherFamiliarityNumbers(String accountName) {
        Cursor cursor = getReadableDatabase().query("teacherfnum", null, "account_name=?", new String[] {accountName}, null, null, null);
        List<TeacherFamiliarityNumber> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<TeacherFamiliarityNumber>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                result.add(TeacherFamiliarityNumber.fromCursor(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * The delete runs before the transaction, and the p2pgroup_delete trigger removes the users of
     * the deleted groups with them. Each group is stored as a BLOB with its group id in a plain
     * column, followed by its users under the same id. A group with a null user list gets no user
     * rows.
     */
    public boolean insertP2pDialGroup(String accountName, List<P2pDialGroup> groupList) {
        getWritableDatabase().delete("p2pdialgroup", "account_name=?", new String[] {accountName});
        String sql1 = "insert into p2pdialgroup(account_name,id,P2pDialGroup) values (?,?,?)";
        String sql2 = "insert into p2pdialuser(account_name,group_id,P2pDialUser) values (?,?,?)";
        try {
            beginTransaction();
            // group
            SQLiteStatement insert = getWritableDatabase().compileStatement(sql1);
            // contact
            SQLiteStatement insertSms = getWritableDatabase().compileStatement(sql2);
            for (int i = 0, groupNum = groupList.size(); i < groupNum; ++i) {
                P2pDialGroup groupItem = groupList.get(i);
                int col = 1;
                insert.bindString(col++, accountName);
                insert.bindLong(col++, groupItem.getGroup_id());
                insert.bindBlob(col++, SerializableUtils.toByteArray(groupItem));
                insert.execute();

                List<P2pDialUser> contactList = groupItem.getList();
                if (contactList != null) {
                    for (int j = 0, contactNum = contactList.size(); j < contactNum; ++j) {
                        P2pDialUser contactItem = contactList.get(j);
                        col = 1;
                        insertSms.bindString(col++, accountName);
                        insertSms.bindLong(col++, groupItem.getGroup_id());
                        insertSms.bindBlob(col++, SerializableUtils.toByteArray(contactItem));
                        insertSms.execute();
                    }
                }
            }
            insert.close();
            insertSms.close();
            setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }
    }

    /**
     * An empty list returns false before the database is touched. Only the first group in the list
     * is used: its users for this account are deleted outside the transaction, then its current
     * users are inserted.
     */
    public boolean insertP2pDialUser(String accountName, List<P2pDialGroup> groupList) {
        if (groupList.size() <= 0) {
            return false;
        }
        // group
        P2pDialGroup groupItem = groupList.get(0);

        getWritableDatabase().delete("p2pdialuser", "account_name=? AND group_id=?",
                new String[] {accountName, String.valueOf(groupItem.getGroup_id())});
        String sql2 = "insert into p2pdialuser(account_name,group_id,P2pDialUser) values (?,?,?)";
        try {
            beginTransaction();
            SQLiteStatement insertSms = getWritableDatabase().compileStatement(sql2);
            List<P2pDialUser> contactList = groupItem.getList();
            if (contactList != null) {
                for (int j = 0, contactNum = contactList.size(); j < contactNum; ++j) {
                    P2pDialUser contactItem = contactList.get(j);
                    int col = 1;
                    insertSms.bindString(col++, accountName);
                    insertSms.bindLong(col++, groupItem.getGroup_id());
                    insertSms.bindBlob(col++, SerializableUtils.toByteArray(contactItem));
                    insertSms.execute();
                }
            }
            insertSms.close();
            setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }
    }

    /**
     * Groups are not deduplicated. With onlyGroup false, each group's users are loaded by a
     * separate query keyed by the group id read from the row.
     */
    public List<P2pDialGroup> getP2pDialGroups(String accountName, boolean onlyGroup) {
        Cursor cursor = query("p2pdialgroup", null, "account_name=?", new String[] {accountName}, null, null, null, null);
        List<P2pDialGroup> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<P2pDialGroup>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                P2pDialGroup groupItem = P2pDialGroup.fromCursor(cursor);
                if (!onlyGroup) {
                    groupItem.setList(getP2pDialUsersByGroupId(accountName, groupItem.getGroup_id()));
                }
                result.add(groupItem);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    private List<P2pDialUser> getP2pDialUsersByGroupId(String accountName, long groupId) {
        Cursor cursor = query("p2pdialuser", null, "account_name=? AND group_id=?", new String[] {accountName, String.valueOf(groupId)}, null,
                null, null, null);
        List<P2pDialUser> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<P2pDialUser>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                result.add(P2pDialUser.fromCursor(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * synchronized serializes this method only with the other synchronized methods on the same
     * instance, getContactGroupById and getContactById. Deleting the account's groups also removes
     * their contacts through the clgroup_delete trigger, and that delete runs before the
     * transaction, so it is not undone if the inserts fail.
     */
    public synchronized boolean insertContacts(String accountName, List<ClazzWorkContactGroup> groupList) {
        getWritableDatabase().delete("clazzwork_contact_group", "account_name=?", new String[] {accountName});
        L.e(SchoolDB.class, "插入开始" + accountName);
        String sql1 = "insert into clazzwork_contact_group(account_name,id,name,type,member_count,role,desc) values (?,?,?,?,?,?,?)";
        String sql2 = "insert into clazzwork_contact(account_name,group_id,id,remote_id,name,type,usertype) values (?,?,?,?,?,?,?)";
        try {
            beginTransaction();
            // group
            SQLiteStatement insert = getWritableDatabase().compileStatement(sql1);
            // contact
            SQLiteStatement insertSms = getWritableDatabase().compileStatement(sql2);
            for (int i = 0, groupNum = groupList.size(); i < groupNum; ++i) {
                ClazzWorkContactGroup groupItem = groupList.get(i);
                int col = 1;
                insert.bindString(col++, accountName);
                insert.bindLong(col++, groupItem.group_id);
                insert.bindString(col++, groupItem.group_name);
                // The group type is stored as its decimal text, because the column is TEXT.
                insert.bindString(col++, String.valueOf(groupItem.type));
                insert.bindLong(col++, groupItem.group_members_count);
                insert.bindLong(col++, groupItem.role);
                // bindObjectToProgram binds NULL for a null desc, where bindString would throw.
                DatabaseUtils.bindObjectToProgram(insert, col++, groupItem.desc);
                insert.execute();

                List<ClazzWorkContact> contactList = groupItem.group_members;
                // group_members must be non-null. A null list throws NullPointerException, which
                // is not a SQLException, so it escapes after the transaction ends without success.
                for (int j = 0, contactNum = contactList.size(); j < contactNum; ++j) {
                    ClazzWorkContact contactItem = contactList.get(j);
                    col = 1;
                    insertSms.bindString(col++, accountName);
                    insertSms.bindLong(col++, groupItem.group_id);
                    insertSms.bindLong(col++, contactItem.id);
                    insertSms.bindLong(col++, contactItem.remoteId);
                    insertSms.bindString(col++, contactItem.name);
                    insertSms.bindLong(col++, contactItem.type);
                    insertSms.bindLong(col++, (contactItem.userType));
                    insertSms.execute();
                }
            }
            insert.close();
            insertSms.close();
            L.e(SchoolDB.class, "插入结束");
            setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }
    }

    /**
     * 取出账号下的所有分组，onlyGroup为false时再逐组读取联系人
     * 
     * @param onlyGroup 是否只取组，不取组下的联系人
     */
    public List<ClazzWorkContactGroup> getContactGroups(String accountName, boolean onlyGroup) {
        // Unlike the SMS group readers, these groups are not deduplicated. With onlyGroup false,
        // each group's members come from getContactsByGroup using the group's server id.
        Cursor cursor = query("clazzwork_contact_group", null, "account_name=?", new String[] {accountName}, null, null, null, null);
        List<ClazzWorkContactGroup> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<ClazzWorkContactGroup>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                ClazzWorkContactGroup groupItem = ClazzWorkContactGroup.fromCursorHelper(ch);
                if (!onlyGroup) {
                    groupItem.group_members = getContactsByGroup(accountName, groupItem.group_id);
                }
                result.add(groupItem);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Same as the two-argument version, but limited to the rows whose group id equals groupid.
     * There may be none, one, or several if the id was stored more than once.
     */
    public List<ClazzWorkContactGroup> getContactGroups(String accountName, boolean onlyGroup, long groupid) {

        Cursor cursor = query("clazzwork_contact_group", null, "account_name=? and id=?",
                new String[] {accountName, String.valueOf(groupid)}, null, null, null, null);
        List<ClazzWorkContactGroup> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<ClazzWorkContactGroup>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                ClazzWorkContactGroup groupItem = ClazzWorkContactGroup.fromCursorHelper(ch);
                if (!onlyGroup) {
                    groupItem.group_members = getContactsByGroup(accountName, groupItem.group_id);
                }
                result.add(groupItem);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;

    }

    public List<ClazzWorkContact> getContactsByGroup(String accountName, long groupId) {
        Cursor cursor = query("clazzwork_contact", null, "account_name=? and group_id=?",
                new String[] {accountName, String.valueOf(groupId)}, null, null, null, null);
        List<ClazzWorkContact> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<ClazzWorkContact>(rowNums);
            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                ClazzWorkContact user = ClazzWorkContact.fromCursorHelper(ch);
                result.add(user);

                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Sorting by usertype first means that when the same person appears in several groups, the
     * copy with the lowest usertype is kept. The key is the id and name joined as text: id 12 with
     * name "Li" gives "12Li".
     */
    public List<ClazzWorkContact> getContacts(String accountName) {
        String o = "usertype asc ";// 根据用户类型升序排序
        Cursor cursor = query("clazzwork_contact", null, "account_name = ? ", new String[] {accountName}, null, null, o, null);
        List<ClazzWorkContact> result = null;
        try {
            int rowNums = cursor.getCount();
            cursor.moveToFirst();
            result = new ArrayList<ClazzWorkContact>(rowNums);
            Set<String> set = new HashSet<String>();
            for (int i = 0; i < rowNums; ++i) {
                CursorHelper ch = new CursorHelper(cursor);
                ClazzWorkContact user = ClazzWorkContact.fromCursorHelper(ch);
                if (!set.contains(user.id + user.name)) {
                    set.add(user.id + user.name);
                    result.add(user);
                }

                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Returns null when no group matches. Members are attached only when onlyGroup is false; a
     * null onlyGroup throws while being unboxed, which is caught, so the group is returned without
     * members.
     */
    public synchronized ClazzWorkContactGroup getContactGroupById(String accountName, long id, Boolean onlyGroup) {
        ClazzWorkContactGroup user = null;
        Cursor cursor = null;
        try {
            cursor = query("clazzwork_contact_group", null, "account_name=? and id=?",
                    new String[] {accountName, String.valueOf(id)}, null, null, null, null);
            if (cursor.moveToFirst()) {
                user = ClazzWorkContactGroup.fromCursorHelper(new CursorHelper(cursor));
            }

            if (!onlyGroup && user != null) {
                user.group_members = getContactsByGroup(accountName, user.group_id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return user;
    }

    /**
     * Returns the first matching contact or null. A contact that sits in several groups has
     * several rows with the same id, and which of them comes first is left to SQLite.
     */
    public synchronized ClazzWorkContact getContactById(String accountName, long id) {
        ClazzWorkContact user = null;
        Cursor cursor = null;
        try {
            cursor = query("clazzwork_contact", null, "account_name=? and id=?",
                    new String[] {accountName, String.valueOf(id)}, null, null, null, null);
            if (cursor.moveToFirst()) {
                CursorHelper ch = new CursorHelper(cursor);
                user = ClazzWorkContact.fromCursorHelper(ch);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return user;
    }

    /**
     * The clgroup_delete trigger also removes the contacts of every deleted group.
     */
    public int deleteContactGroup(String accountName) {
        return delete("clazzwork_contact_group", "account_name=?", new String[] {accountName});
    }

    public int deleteContact(String accountName) {
        return delete("clazzwork_contact", "account_name=?", new String[] {accountName});
    }

    public int deleteParentClass(String accountName) {
        return delete("parent_class", "account_name=?", new String[] {accountName});
    }

    public int deleteTeacherClass(String accountName) {
        return delete("teacher_class", "account_name=?", new String[] {accountName});
    }

    public int deleteSms(String accountName) {
        return delete("sms", "account_name=?", new String[] {accountName});
    }

    /**
     * The group_delete trigger also removes the sms_contact rows of the deleted groups.
     */
    public int deleteSmsContactGroup(String accountName) {
        return delete("sms_contact_group", "account_name=?", new String[] {accountName});
    }

    public int deleteSmsContact(String accountName) {
        return delete("sms_contact", "account_name=?", new String[] {accountName});
    }

    public int deleteDiscuss(String accountName) {
        return delete("discuss", "account_name=?", new String[] {accountName});
    }

    public int deleteAlbum(String accountName) {
        return delete("album", "account_name=?", new String[] {accountName});
    }

    public int deleteSchoolNews(String accountName) {
        return delete("schoolnews", "account_name=?", new String[] {accountName});
    }

    public int deleteTeacherFamiliarityNumber(String accountName) {
        return delete("teacherfnum", "account_name=?", new String[] {accountName});
    }

    /**
     * The account's previous row is deleted outside the transaction, which leaves at most one row
     * per account after a successful insert. A null version or grade makes bindString throw
     * IllegalArgumentException, which is not caught and escapes after the transaction ends.
     */
    public boolean insertResourceCondition(String accountName, String selectVersion, String selectGrade) {
        getWritableDatabase().delete("resource_condition", "account_name=?", new String[] {accountName});
        boolean succed = true;
        String sql = "insert into resource_condition(account_name,select_version,select_grade) values (?,?,?)";

        try {
            beginTransaction();
            SQLiteStatement insert = getWritableDatabase().compileStatement(sql);
            int i = 1;
            insert.bindString(i++, accountName);
            insert.bindString(i++, selectVersion);
            insert.bindString(i++, selectGrade);
            insert.execute();
            insert.close();
            setTransactionSuccessful();
        } catch (SQLException e) {
            succed = false;
            e.printStackTrace();
        } finally {
            endTransaction();
        }

        return succed;
    }

    /**
     * The query selects all columns in table order, so index 1 is account_name, 2 select_version
     * and 3 select_grade, with _id at index 0. Only the first row is read, and null is returned
     * when the account has none.
     */
    public ResourceConditionClass getResourceConditionClass(String accountName) {

        ResourceConditionClass obj = null;
        Cursor cursor = getReadableDatabase().query("resource_condition", null, "account_name=?", new String[] {accountName}, null, null, null);
        if (cursor.getCount() != 0) {

            cursor.moveToFirst();
            obj = new ResourceConditionClass();
            cursor.moveToFirst();
            obj.setAccountName(cursor.getString(1));
            obj.setSelectedVersion(cursor.getString(2));
            obj.setSelectedGrade(cursor.getString(3));
            cursor.moveToNext();

        }
        cursor.close();

        return obj;

    }

    /**
     * moveToNext starts before the first row, so the loop also covers an empty cursor. Each
     * dynamic costs two more queries, one for its comments and one for its likes, both limited to
     * the same user.
     */
    public List<Dynamic> getDynamicsByUserId(long userId) {
        Cursor cursor = getReadableDatabase().query("T_DYNAMIC", null, "user_id=?",
                new String[] {String.valueOf(userId)}, null, null, null);
        List<Dynamic> result = null;
        try {
            result = new ArrayList<Dynamic>();
            while (cursor.moveToNext()) {
                Dynamic item = Dynamic.fromCursor(cursor);
                List<DynamicComment> comments = getDynamicComments(item.getDynamicId(), userId);
                List<DynamicComment> likes = getDynamicLikes(item.getDynamicId(), userId);
                item.setComments(comments);
                item.setLikes(likes);
                result.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same as getDynamicsByUserId, limited to dynamics from one sender.
     */
    public List<Dynamic> getDynamicsByUserIdAndSenderId(long userId, long senderId) {
        Cursor cursor = getReadableDatabase().query("T_DYNAMIC", null, "user_id=? and sender_id =? ", new String[] {String.valueOf(userId), String.valueOf(senderId)},
                null, null, null);
        List<Dynamic> result = null;
        try {
            result = new ArrayList<Dynamic>();
            while (cursor.moveToNext()) {
                Dynamic item = Dynamic.fromCursor(cursor);
                List<DynamicComment> comments = getDynamicComments(item.getDynamicId(), userId);
                List<DynamicComment> likes = getDynamicLikes(item.getDynamicId(), userId);
                item.setComments(comments);
                item.setLikes(likes);
                result.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads every notice for all users, in the order the table scan returns them.
     */
    public List<Notice> getNotices() {
        Cursor cursor = getReadableDatabase().query("T_NOTICE", null, null, null, null, null, null);
        List<Notice> result = null;
        try {
            result = new ArrayList<Notice>();
            while (cursor.moveToNext()) {
                Notice item = Notice.fromCursor(cursor);
                result.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The built SQL reads: select * from T_NOTICE where user_id = ? and read_status = ? order by
     * notice_id desc limit 1 offset 0. It is bound to the user id and "0", so it returns the
     * unread notice with the highest notice_id, or null if there is none.
     */
    public Notice getLastUnreadNoticeByUserId(long userId) {
        StringBuilder sb = new StringBuilder("select * from ");
        String f1 = " =? ";
        String f2 = f1 + " and ";
        sb.append("T_NOTICE")
                .append(" where ").append("user_id")
                .append(f2).append("read_status").append(f1)
                .append(" order by ").append("notice_id")
                .append(" desc limit 1 offset 0");
        
        Cursor cursor = getReadableDatabase().rawQuery(sb.toString(), new String[] {String.valueOf(userId), "0"});
        
        try {
            // The loop runs at most once because it returns the first row. The finally block still
            // closes the cursor on that early return.
            while (cursor.moveToNext()) {
                Notice item = Notice.fromCursor(cursor);
                return item;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
   
    /**
     * Looks at all users' notices and returns the one with the highest notice_id, or null when the
     * table is empty.
     */
    public Notice getLastNotice() {
        StringBuilder sb = new StringBuilder("select * from ");
        sb.append("T_NOTICE").append(" order by ").append("notice_id")
                .append(" desc limit 1 offset 0");
        Cursor cursor = getReadableDatabase().rawQuery(sb.toString(), null);
        try {
            while (cursor.moveToNext()) {
                Notice item = Notice.fromCursor(cursor);
                return item;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
   
    public void updateNoticeReadStatus (long noticeId,long userId){
     ContentValues cv = new ContentValues();
     cv.put("read_status", "1");
     // The condition already contains "=?", so updateMultiCols passes it through unchanged, and
     // the two arguments fill notice_id and user_id in that order.
     updateMultiCols("T_NOTICE", cv, "notice_id=? and user_id =? ", new String[] {String.valueOf(noticeId),String.valueOf(userId)});


}

    /**
     * Deletes every notice for every user before inserting the new list, all in one transaction.
     * Only SQLException is caught; a null string field throws IllegalArgumentException, which
     * escapes after the transaction ends without success and the old notices are kept.
     */
    public boolean insertNotices(List<Notice> notice) {
        boolean succed = true;
        String sql = "insert into T_NOTICE(notice_id,notice_content,notice_time,notice_title,user_id,read_status) values (?,?,?,?,?,?)";
        try {
            beginTransaction();
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from T_NOTICE");
            // notice
            SQLiteStatement insertSms = db.compileStatement(sql);

            for (int i = 0, contactNum = notice.size(); i < contactNum; ++i) {
                Notice item = notice.get(i);
                int col = 1;
                insertSms.bindLong(col++, item.getNoticeId());
                insertSms.bindString(col++, item.getNoticeContent());
                insertSms.bindString(col++, item.getNoticeTime());
                insertSms.bindString(col++, item.getNoticeTitle());
                insertSms.bindLong(col++, item.getUserId());
                insertSms.bindString(col++, item.getReadStatus());
                insertSms.execute();
            }

            insertSms.close();
            setTransactionSuccessful();
        } catch (SQLException e) {
            succed = false;
            e.printStackTrace();
        } finally {
            endTransaction();
        }

        return succed;
    }

    public void updateDynamicStatus(long dynamicId) {
        ContentValues cv = new ContentValues();
        cv.put("status", "0");
        // updateMultiCols turns "dynamic_id" into "dynamic_id=?". Every row with that dynamic id
        // is marked read, whichever user it was cached for.
        updateMultiCols("T_DYNAMIC", cv, "dynamic_id", String.valueOf(dynamicId));
    }

    /**
     * 查询动态表有未读动态数量
     */
    public int getUnreadDynamicCount(long userId) {
        // The user id is a long concatenated into the SQL, so no quoting is needed. count(*)
        // returns one row even when nothing matches, giving 0; -5 is returned only when reading
        // throws.
        String sql = "select count(*) from T_DYNAMIC where user_id = " + userId + " and status = '1'";

        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return -5;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -5;
    }

    /**
     * 获取本地动态的最大动态id
     */
    public long getMaxLocalDynamicId(long userId) {
        // With no rows for the user, max() still returns one row holding NULL, so the result is
        // what getLong gives for NULL and not the -5 fallback.
        String sql = "select max(dynamic_id) from T_DYNAMIC where user_id = " + userId + " order by dynamic_id desc ";

        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return -5;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -5;
    }

    public int insertDynamics(List<Dynamic> dynamics, long userId) {
        return insertDynamics(dynamics, userId, false);
    }

    /**
     * With append false, the user's dynamics and all of the user's comments are deleted first,
     * inside the transaction. Each inserted row gets status "1", the unread mark that
     * getUnreadDynamicCount counts. On success the method returns the size of the list, and on
     * SQLException it returns -20247.
     */
    public int insertDynamics(List<Dynamic> dynamics, long userId, boolean append) {
        int i = 0;
        String sql = "insert into T_DYNAMIC(sender_name,sender_nickname,dynamic_id,sender_id,user_id,dynamic_content,audio_attachment_path,image_attachment_path,"
                + "video_attachment_path,dynamic_type,send_time,user_avatar,voice_length,status,like_count,reply_count,like_flag,sender_type) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            beginTransaction();
            SQLiteDatabase db = getWritableDatabase();
            if (!append) {
                // This delete count is only logged; it is replaced by the list size on success.
                i = db.delete("T_DYNAMIC", "user_id=?", new String[] {String.valueOf(userId)});
                deleteDynamicCommentsByUserId(userId);
            }
            Log.d("schooldb>insertDynamic", "delete " + i + " records");
            SQLiteStatement insert = db.compileStatement(sql);
            for (int j = 0, groupNum = dynamics.size(); j < groupNum; ++j) {
                Dynamic item = dynamics.get(j);
                int col = 1;
                insert.bindString(col++, item.getSenderName());
                insert.bindString(col++, item.getSenderNickname());
                insert.bindLong(col++, item.getDynamicId());
                insert.bindLong(col++, item.getSenderId());
                insert.bindLong(col++, userId);
                insert.bindString(col++, item.getDynamicContent());
                insert.bindString(col++, item.getAudioAttachmentUrl());
                insert.bindString(col++, item.getImageAttachmentUrl());
                insert.bindString(col++, item.getVideoAttachmentUrl());
                insert.bindString(col++, item.getDynamicType());
                insert.bindString(col++, item.getUpdateTime());
                insert.bindString(col++, item.getUserAvatar());
                insert.bindString(col++, item.getVoiceLength());
                insert.bindString(col++, "1");
                insert.bindLong(col++, item.getLikeCount());
                insert.bindLong(col++, item.getReplyCount());
                insert.bindLong(col++, item.getLikeFlag());
                insert.bindString(col++, item.getSenderType());
                insert.execute();

                // Likes come before comments in the combined list; both getters must return
                // non-null lists. insertDynamicComments opens a nested transaction, and if it ends
                // without success the outer transaction rolls back when it ends.
                List<DynamicComment> comments = new ArrayList<DynamicComment>();
                comments.addAll(item.getLikes());
                comments.addAll(item.getComments());
                insertDynamicComments(comments, userId, append);

            }
            insert.close();
            setTransactionSuccessful();
            i = dynamics.size();

        } catch (SQLException e) {
            e.printStackTrace();
            i = -20247;

        } finally {
            endTransaction();
        }
        return i;
    }
    /**
     * Limits the replace to one sender. When append is false, the comments must be deleted before
     * the dynamics, because the comment delete finds its dynamic ids through a subquery on
     * T_DYNAMIC; in the reverse order that subquery would find nothing.
     */
    public int insertDynamics(List<Dynamic> dynamics, long userId,boolean append,long senderId) {
        int i = 0;
        String sql = "insert into T_DYNAMIC(sender_name,sender_nickname,dynamic_id,sender_id,user_id,dynamic_content,audio_attachment_path,image_attachment_path,"
                + "video_attachment_path,dynamic_type,send_time,user_avatar,voice_length,status,like_count,reply_count,like_flag,sender_type) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            beginTransaction();
            SQLiteDatabase db = getWritableDatabase();
            if (!append) {
            	db.delete("T_DYNAMIC_COMMENT", "user_id=? and dynamic_id in (select dynamic_id from T_DYNAMIC where user_id=? and sender_id=?)",
            	        new String[] {String.valueOf(userId), String.valueOf(userId), String.valueOf(senderId)});
            	i = db.delete("T_DYNAMIC", "user_id=? and sender_id =? ", new String[] {String.valueOf(userId),String.valueOf(senderId)});
            }
            Log.d("schooldb>insertDynamic", "delete " + i + " records");
            SQLiteStatement insert = db.compileStatement(sql);
            for (int j = 0, groupNum = dynamics.size(); j < groupNum; ++j) {
                Dynamic item = dynamics.get(j);
                int col = 1;
                insert.bindString(col++, item.getSenderName());
                insert.bindString(col++, item.getSenderNickname());
                insert.bindLong(col++, item.getDynamicId());
                insert.bindLong(col++, item.getSenderId());
                insert.bindLong(col++, userId);
                insert.bindString(col++, item.getDynamicContent());
                insert.bindString(col++, item.getAudioAttachmentUrl());
                insert.bindString(col++, item.getImageAttachmentUrl());
                insert.bindString(col++, item.getVideoAttachmentUrl());
                insert.bindString(col++, item.getDynamicType());
                insert.bindString(col++, item.getUpdateTime());
                insert.bindString(col++, item.getUserAvatar());
                insert.bindString(col++, item.getVoiceLength());
                insert.bindString(col++, "1");
                insert.bindLong(col++, item.getLikeCount());
                insert.bindLong(col++, item.getReplyCount());
                insert.bindLong(col++, item.getLikeFlag());
                insert.bindString(col++, item.getSenderType());
                insert.execute();

                List<DynamicComment> comments = new ArrayList<DynamicComment>();
                comments.addAll(item.getLikes());
                comments.addAll(item.getComments());
                insertDynamicComments(comments, userId, append);

            }
            insert.close();
            setTransactionSuccessful();
            i = dynamics.size();

        } catch (SQLException e) {
            e.printStackTrace();
            i = -20247;

        } finally {
            endTransaction();
        }
        return i;
    }

    /**
     * The commentId argument is matched against dynamic_id, and the user_id filter limits rows to
     * those cached for this user. Rows whose send_time is 'like' are left out, and the rest are
     * ordered by comment_id.
     */
    public List<DynamicComment> getDynamicComments(long commentId, long userId) {
        Cursor cursor = getReadableDatabase().query("T_DYNAMIC_COMMENT", null, "dynamic_id=? and user_id =? and send_time !='like'",
                new String[] {String.valueOf(commentId), String.valueOf(userId)}, null, null, "comment_id asc ");
        List<DynamicComment> result = null;
        try {
            result = new ArrayList<DynamicComment>();
            while (cursor.moveToNext()) {
                DynamicComment item = DynamicComment.fromCursor(cursor);
                result.add(item);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }

    /**
     * Returns the like rows of one dynamic for one user, in comment_id order.
     */
    public List<DynamicComment> getDynamicLikes(long commentId, long userId) {
        Cursor cursor = getReadableDatabase().query("T_DYNAMIC_COMMENT", null, "dynamic_id=? and send_time =? and user_id =? ",
                new String[] {String.valueOf(commentId), "like", String.valueOf(userId)}, null, null, "comment_id asc ");
        List<DynamicComment> result = null;
        try {
            result = new ArrayList<DynamicComment>();
            while (cursor.moveToNext()) {
                DynamicComment item = DynamicComment.fromCursor(cursor);
                result.add(item);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }

    public int insertDynamicComments(List<DynamicComment> comments, long userId) {
        return insertDynamicComments(comments, userId, false);
    }

    /**
     * Removes every comment and like cached for the user, without its own transaction. It joins
     * the transaction of insertDynamics when called from there.
     */
    public int deleteDynamicCommentsByUserId(long userId) {
        int i = 0;
        SQLiteDatabase db = getWritableDatabase();
        i = db.delete("T_DYNAMIC_COMMENT", "user_id=?", new String[] {String.valueOf(userId)});
        return i;
    }

    /**
     * Returns -2 for a null or empty list without touching the database. With append false, the
     * rows deleted are those for the user and the dynamic id of the first comment only, so the
     * list is expected to hold comments of one dynamic. On SQLException the result is -20247.
     */
    public int insertDynamicComments(List<DynamicComment> comments, long userId, boolean append) {
        if (comments == null || comments.size() == 0) {
            return -2;
        }
        int i = 0;
        String sql = "insert into T_DYNAMIC_COMMENT(sender_name,sender_nickname,dynamic_id,sender_id,comment_id,comment_content,sender_avatar,send_time,user_id) values (?,?,?,?,?,?,?,?,?)";
        try {
            beginTransaction();
            SQLiteDatabase db = getWritableDatabase();
            if (!append) {
                // delete the current user's comments of this dynamic
                i = db.delete("T_DYNAMIC_COMMENT", "user_id=? and dynamic_id=?", new String[] {String.valueOf(userId),
                        String.valueOf(comments.get(0).getDynamicId())});
            }
            Log.d("schoolDb", "delete " + i + " records");
            SQLiteStatement insert = db.compileStatement(sql);
            for (int j = 0, groupNum = comments.size(); j < groupNum; ++j) {
                DynamicComment item = comments.get(j);
                int col = 1;
                insert.bindString(col++, item.getSenderName());
                insert.bindString(col++, item.getSenderNickname());
                insert.bindLong(col++, item.getDynamicId());
                insert.bindLong(col++, item.getSenderId());
                insert.bindLong(col++, item.getCommentId());
                insert.bindString(col++, item.getCommentContent());
                insert.bindString(col++, item.getUserAvatar());
                insert.bindString(col++, item.getUpdateTime());
                insert.bindLong(col++, userId);
                insert.execute();
            }
            insert.close();
            setTransactionSuccessful();
            // inserted count minus deleted count
            i = comments.size() - i;
        } catch (SQLException e) {
            i = -20247;
            e.printStackTrace();
        } finally {
            endTransaction();
        }

        return i;
    }

    /**
     * Spaces are removed only for the test, not from the clause itself. "account_name" becomes
     * "account_name=?", while "notice_id=? and user_id =? " contains "=?" once spaces are stripped
     * and is used as given. The condition array must have one value per placeholder.
     */
    public void updateMultiCols(String tableName, ContentValues cv, String conditionColumn, String[] condition) {
        String whereClause = conditionColumn;
        if (!conditionColumn.replace(" ", "").contains("=?"))
            whereClause += "=?";
        getWritableDatabase().update(tableName, cv, whereClause, condition);
    }

    /**
     * Wraps the single value in an array for the overload above, which suits a bare column name
     * that receives "=?".
     */
    public void updateMultiCols(String tableName, ContentValues cv, String conditionColumn, String condition) {
        updateMultiCols(tableName, cv, conditionColumn, new String[] {condition});
    }

    // avatar urls
    public void updateCSAvatar(String accountName, String big, String mid, String small) {

        ContentValues cv = new ContentValues();
        cv.put("avatar_big_url", big);
        cv.put("avatar_mid_url", mid);
        cv.put("avatar_small_url", small);
        updateMultiCols("account", cv, "account_name", accountName);
    }
    
    // iclass token
    public void updateIClassToken(String accountName, String iclassToken) {
        L.d(this, "update iclass token");
        ContentValues cv = new ContentValues();
        cv.put("im_token", iclassToken);
        updateMultiCols("account", cv, "account_name", accountName);
    }
}

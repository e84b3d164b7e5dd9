/*
 * A thin layer over SchoolDB. Most methods pass their arguments to one SchoolDB method and return
 * its result unchanged. A few add a step of their own: addAccount runs an update on the writable
 * database and falls back to replaceAccount, updateAccountAColumn wraps one value in
 * ContentValues, deleteDataByAccountName makes five deletes in turn, and the withTel flag of the
 * SMS contact getters picks which SchoolDB query runs. Most data is keyed by account name; notices
 * and special apps take none, and dynamics and their comments are keyed by user id.
 */
package com.ralsarex.mobile72.hjnew.datasource;

import android.content.ContentValues;

import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.Album;
import com.ralsarex.mobile72.hjnew.data.Dynamic;
import com.ralsarex.mobile72.hjnew.data.DynamicComment;
import com.ralsarex.mobile72.hjnew.data.LocalOutSmsMeta;
import com.ralsarex.mobile72.hjnew.data.LocalSmsMeta;
import com.ralsarex.mobile72.hjnew.data.Notice;
import com.ralsarex.mobile72.hjnew.data.OutSmsTask;
import com.ralsarex.mobile72.hjnew.data.ParentClass;
import com.ralsarex.mobile72.hjnew.data.ResourceConditionClass;
import com.ralsarex.mobile72.hjnew.data.Sms;
import com.ralsarex.mobile72.hjnew.data.SmsContactGroup;
import com.ralsarex.mobile72.hjnew.data.SpecialAppInfo;
import com.ralsarex.mobile72.hjnew.data.TeacherClass;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.datasource.database.SchoolDB;

import java.util.List;

/**
 * The app's local store as the screens, adapters and TaskManager use it, over SchoolDB.
 */
public class DataSource {

	/**
	 * Set once in the constructor. Every method goes through this one SchoolDB, and DataSource
	 * keeps no other state.
	 */
	private final SchoolDB mDB;

	/**
	 * db is not checked, so a null one makes every later call throw NullPointerException.
	 */
	public DataSource(SchoolDB db) {
		mDB = db;
	}

	// account

	/**
	 * Every stored login (name, password, remember flag, avatar), for the login history.
	 */
	public Account[] getAccounts() {
		return mDB.getAccounts();
	}

	public int deleteAccount(String accountName) {
		return mDB.deleteAccount(accountName);
	}

	public int clearDefaultAccount() {
		return mDB.clearDefaultAccount();
	}

	/**
	 * Stores the values under their account_name: an existing row is updated in place, so the
	 * columns not given keep their values; a new name is inserted.
	 */
	public void addAccount(ContentValues cv) {
		// The row key. cv must carry account_name, because it is the match value for the update
		// below.
		String accountName = cv.getAsString("account_name");
		// The update runs first so an existing row keeps the columns that cv does not name. For
		// example, cv holding account_name "a" and only a password changes only that row's
		// password.
		int updated = mDB.getWritableDatabase().update("account", cv, "account_name=?",
				new String[] { accountName });
		// Zero matched rows means the name is new, so the whole cv goes to replaceAccount. Any
		// positive count skips this, so the row is written once.
		if (updated == 0) {
			mDB.replaceAccount(cv);
		}
	}

	/**
	 * Sets one column of the account's row, e.g. its nickname.
	 */
	public void updateAccountAColumn(String accountName, String column, String value) {
		// A fresh ContentValues holding just this column, so only that one value reaches
		// updateMultiCols, which picks the row by account_name.
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		mDB.updateMultiCols("account", cv, "account_name", accountName);
	}

	public void updateCSAvatar(String accountName, String big, String mid, String small) {
		mDB.updateCSAvatar(accountName, big, mid, small);
	}

	public void updateIClassToken(String accountName, String iclassToken) {
		mDB.updateIClassToken(accountName, iclassToken);
	}

	public void updateAccountSheQuAccessToken(String accountName, String accessToken) {
		mDB.updateSheQuAccessToken(accountName, accessToken);
	}

	public int updateAccountSyncHSContactTime(String accountName, long time) {
		return mDB.updateAccountSyncHSContactTime(accountName, time);
	}

	public int updateAccountSyncJSContactTime(String accountName, long time) {
		return mDB.updateAccountSyncJSContactTime(accountName, time);
	}

	public void insertParentClass(String accountName, List<ParentClass> classes) {
		mDB.insertParentClass(accountName, classes);
	}

	public boolean insertTeacherClass(String accountName, List<TeacherClass> classes) {
		return mDB.insertTeacherClass(accountName, classes);
	}

	public int updateAccountSyncTeacherClassTime(String accountName, long time) {
		return mDB.updateAccountSyncTeacherClassTime(accountName, time);
	}

	/**
	 * Clears the account's cached messages, discussions, albums, school news and familiarity
	 * numbers. The account, its classes and its contacts stay.
	 */
	public void deleteDataByAccountName(String accountName) {
		// Each call runs on its own. If one throws, the ones before it have already run and the
		// ones after it do not.
		mDB.deleteSms(accountName);
		mDB.deleteDiscuss(accountName);
		mDB.deleteAlbum(accountName);
		mDB.deleteSchoolNews(accountName);
		mDB.deleteTeacherFamiliarityNumber(accountName);
	}

	// message contacts

	public boolean insertHomeSmsContact(String accountName, List<SmsContactGroup> groups) {
		return mDB.insertHomeSmsContact(accountName, groups);
	}

	public boolean insertJobSmsContact(String accountName, List<SmsContactGroup> groups) {
		return mDB.insertJobSmsContact(accountName, groups);
	}

	/**
	 * withTel keeps only the contacts that have a phone number.
	 */
	public List<SmsContactGroup> getHomeSmsContactGroups(String accountName, boolean onlyGroup,
			boolean withTel) {
		// withTel picks between two SchoolDB queries, and onlyGroup goes to whichever one runs.
		// For example, withTel true and onlyGroup false calls
		// getHomeSmsContactGroupsWithTel(accountName, false).
		return withTel ? mDB.getHomeSmsContactGroupsWithTel(accountName, onlyGroup)
				: mDB.getHomeSmsContactGroups(accountName, onlyGroup);
	}

	public List<SmsContactGroup> getJobSmsContactGroups(String accountName, boolean onlyGroup,
			boolean withTel) {
		// The same choice as for home contacts, applied to the job SMS contacts.
		return withTel ? mDB.getJobSmsContactGroupsWithTel(accountName, onlyGroup)
				: mDB.getJobSmsContactGroups(accountName, onlyGroup);
	}

	// messages

	public List<LocalSmsMeta> getSms(String accountName, int smsBox, String month, int smsType) {
		return mDB.getSms(accountName, smsBox, month, smsType);
	}

	public boolean insertSms(String accountName, int smsBox, int smsType, String month,
			List<Sms> smsList, boolean append) {
		return mDB.insertSms(accountName, smsBox, smsType, month, smsList, append);
	}

	public List<LocalOutSmsMeta> getOutSms(String accountName, int smsBox, String month, int smsType) {
		return mDB.getOutSms(accountName, smsBox, month, smsType);
	}

	public boolean insertOutSms(String accountName, int smsBox, int smsType, String month,
			List<OutSmsTask> smsList, boolean append) {
		return mDB.insertOutSms(accountName, smsBox, smsType, month, smsList, append);
	}

	/**
	 * Whether the message key ("accountName_smsId") is recorded as seen.
	 */
	public Boolean getSMSNoticeCount(String smsId) {
		return mDB.getSMSNoticeCount(smsId);
	}

	// albums, notices, dynamics

	public List<Album> getAlbums(String accountName, long classId) {
		return mDB.getAlbumes(accountName, classId);
	}

	public boolean insertAlbums(String accountName, long classId, List<Album> albums, boolean append) {
		return mDB.insertAlbumes(accountName, classId, albums, append);
	}

	public List<Notice> getNotices() {
		return mDB.getNotices();
	}

	public boolean insertNotices(List<Notice> notices) {
		return mDB.insertNotices(notices);
	}

	public List<Dynamic> getDynamicsByUserId(long userId) {
		return mDB.getDynamicsByUserId(userId);
	}

	public List<Dynamic> getDynamicsByUserIdAndSenderId(long userId, long senderId) {
		return mDB.getDynamicsByUserIdAndSenderId(userId, senderId);
	}

	/**
	 * The three insertDynamics overloads differ only in how many arguments they pass on. The
	 * shorter ones leave append and senderId to the matching SchoolDB overloads.
	 */
	public int insertDynamics(List<Dynamic> dynamics, long userId) {
		return mDB.insertDynamics(dynamics, userId);
	}

	public int insertDynamics(List<Dynamic> dynamics, long userId, boolean append) {
		return mDB.insertDynamics(dynamics, userId, append);
	}

	public int insertDynamics(List<Dynamic> dynamics, long userId, boolean append, long senderId) {
		return mDB.insertDynamics(dynamics, userId, append, senderId);
	}

	public List<DynamicComment> getDynamicCommentsByCommentId(long commentId, long userId) {
		return mDB.getDynamicComments(commentId, userId);
	}

	public int insertDynamicComments(List<DynamicComment> comments, long userId) {
		return mDB.insertDynamicComments(comments, userId);
	}

	public int insertDynamicComments(List<DynamicComment> comments, long userId, boolean append) {
		return mDB.insertDynamicComments(comments, userId, append);
	}

	// subscribed special apps

	public List<SpecialAppInfo> getSpecnow() {
		// Read through getNowSpec. Special apps are not tied to an account here, and delSpec
		// removes one by its appId alone.
		return mDB.getNowSpec();
	}

	public boolean insertSpec(SpecialAppInfo app) {
		return mDB.insertSpec(app);
	}

	public void delSpec(String appId) {
		mDB.delSpec(appId);
	}

	// chat contacts and groups

	public boolean insertContact(String accountName, List<ClazzWorkContactGroup> groups) {
		return mDB.insertContacts(accountName, groups);
	}

	/**
	 * Every contact of the account once, teachers first. Contacts have no groups to leave out, so
	 * onlyGroup does not change the result.
	 */
	public List<ClazzWorkContact> getContacts(String accountName, boolean onlyGroup) {
		return mDB.getContacts(accountName);
	}

	public List<ClazzWorkContactGroup> getContactGroups(String accountName, boolean onlyGroup) {
		// Unlike getContacts, this passes onlyGroup on to SchoolDB.
		return mDB.getContactGroups(accountName, onlyGroup);
	}

	/**
	 * The group with its members, or null when it is not stored.
	 */
	public ClazzWorkContactGroup getContactGroupById(String accountName, long groupId) {
		// The third SchoolDB argument is fixed at false for every caller of this method.
		return mDB.getContactGroupById(accountName, groupId, false);
	}

	public ClazzWorkContact getContactById(String accountName, long id) {
		return mDB.getContactById(accountName, id);
	}

	// resource filter

	public boolean insertResourceCondition(String accountName, String selectVersion, String selectGrade) {
		// Both resource filter methods are keyed by accountName alone.
		return mDB.insertResourceCondition(accountName, selectVersion, selectGrade);
	}

	public ResourceConditionClass getResourceConditionClass(String accountName) {
		return mDB.getResourceConditionClass(accountName);
	}
}

/*
 * A singleton that caches the current account's conversation threads from a content provider. It
 * re-queries on a background AsyncTask whenever the thread table changes, then hands the new list
 * to each registered listener on the main thread. Each list ends with two fixed ThreadItems built
 * from 1 and 2, placed after the queried rows; the initial list holds only those two.
 */
package com.ralsarex.mobile72.hjnew.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;

import com.ralsarex.mobile72.hjnew.AccountManager;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.model.ThreadItem;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.im.provider.Ws;

import java.util.ArrayList;

public class ThreadsManager {
	
	/**
	 * Captured once when the instance is built, and every query filters on this account's name.
	 * initInstance builds a new manager that uses the then-current account.
	 */
	private Account account;
	private DataSource mDataSource;
	private ArrayList<ThreadsUpdateListener> listeners;
	private static ThreadsManager threadsManager;
	/**
	 * Replaced as a whole by each background refresh rather than changed in place.
	 */
	private  ArrayList<ThreadItem> threadList;
	private ContentResolver cr;
	private static final String[] THREAD_PORJECTION = new String[]{
		"_id",
		"buddy_id",
		"msg_body",
		"msg_id",
		"msg_is_inbound",
		"msg_outbound_status",
		"msg_receive_time",
		"msg_sent_time",
		"msg_type",
		"unread_count",
		"user_id",
		"chat_type"
	};
	
	/**
	 * cr is assigned before the first ThreadAsync starts because its query goes through cr. The
	 * observer watches descendant URIs as well.
	 */
	private ThreadsManager(ContentResolver cr) {
		SchoolApp mSchoolApp = SchoolApp.getInstance();
		 AccountManager accountManager = mSchoolApp.getAccountManager();
		 account = accountManager.getAccount();
		 mDataSource = mSchoolApp.getDataSource();
		 listeners = new ArrayList<ThreadsUpdateListener>();
		 threadList = initThreadList();
		 this.cr = cr;
		 new ThreadAsync().execute(new String[]{""});
		 cr.registerContentObserver(Ws.ThreadTable.CONTENT_URI, true, threadObserver);
	}
	
	/**
	 * Its Handler is bound to the thread that builds the manager, so onChange runs there. Each
	 * change starts a full re-query.
	 */
	ContentObserver threadObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			new ThreadAsync().execute(new String[]{""});
		}
	};
	
	/**
	 * Builds the instance on the first call. Later calls ignore the context.
	 */
	public static ThreadsManager getInstance(Context context) {
		if(threadsManager ==null)
			threadsManager = new ThreadsManager(context.getContentResolver());
		return threadsManager;
	}
	
	/**
	 * Replaces the instance on each call. If construction throws, the stack trace is printed and
	 * the previous instance stays.
	 */
	public static void initInstance(Context context) {
		try {
			threadsManager = new ThreadsManager(context.getContentResolver());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private ArrayList<ThreadItem> initThreadList() {
		ArrayList<ThreadItem> resultThreads = new ArrayList<ThreadItem>();
		resultThreads.add(new ThreadItem(1));
		resultThreads.add(new ThreadItem(2));
		return resultThreads;
	}
	
	public void addThreadsUpdateListener(ThreadsUpdateListener listener) {
		// A listener that is already registered is not added twice.
		if(!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeThreadsUpdateListener(ThreadsUpdateListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Runs on the calling thread. Rows come newest receive time first, rows whose ThreadItem
	 * reports broken are dropped, and the cursor is closed even on error. For example, three rows
	 * with one broken give 2 + 2 = 4 items.
	 */
	private ArrayList<ThreadItem> getCurrentThreads() {
		ArrayList<ThreadItem> resultThreads = new ArrayList<ThreadItem>();
		Cursor mThreadsCursor = null;
		try {
			mThreadsCursor = cr.query(
					Ws.ThreadTable.CONTENT_URI,
					THREAD_PORJECTION, "account_name=?",
					new String[] { account.getAccountName() }, "msg_receive_time desc");
			if (mThreadsCursor != null) {
				while (mThreadsCursor.moveToNext()) {
					ThreadItem threadItem = new ThreadItem(mThreadsCursor,
							mDataSource, account);
					if (!threadItem.isBroken())
						resultThreads.add(threadItem);
				}
			}
		} finally {
			if (mThreadsCursor != null)
				mThreadsCursor.close();
		}
		
		resultThreads.add(new ThreadItem(1));
		resultThreads.add(new ThreadItem(2));

		return resultThreads;
	}
	
	public ArrayList<ThreadItem> getThreadList() {
		return threadList;
	}

	/**
	 * Sums unread counts over a fresh query rather than the cached threadList, including the two
	 * fixed items.
	 */
	public int getUnreadMessageCount(){
		ArrayList<ThreadItem> items = getCurrentThreads();
		int total = 0;
		for(int i = 0; i<items.size();i++){
			total += items.get(i).getUnreadcount();
		}
		return total;
	}

	public void fetchThreads() {
		new ThreadAsync().execute(new String[] { "" });
	}

	/**
	 * doInBackground swaps threadList off the main thread. onPostExecute then passes that same
	 * list object to every listener.
	 */
	class ThreadAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			threadList = getCurrentThreads();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			for(ThreadsUpdateListener listener : listeners){
				listener.updated(threadList);
			}
		}

	}
	
	public interface ThreadsUpdateListener{
		void updated(ArrayList<ThreadItem> threads);
	}
}

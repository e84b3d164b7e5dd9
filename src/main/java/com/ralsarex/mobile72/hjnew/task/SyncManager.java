/*
 * Keeps the given TaskManager and the SchoolApp instance. startSync returns false, and
 * stopAutoSync and stopSync return without acting.
 */
package com.ralsarex.mobile72.hjnew.task;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.SchoolApp;

public class SyncManager implements Consts.DATA_TYPE {
	
	private TaskManager mTaskManager;

	private SchoolApp mSchoolApp;

	public SyncManager(TaskManager taskManager) {
		mTaskManager = taskManager;
		mSchoolApp = SchoolApp.getInstance();
	}

	public boolean startSync() {
		return false;
	}

	public void stopAutoSync() {

	}

	public void stopSync() {

	}
}

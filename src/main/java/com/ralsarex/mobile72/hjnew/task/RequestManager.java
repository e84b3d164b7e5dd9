package com.ralsarex.mobile72.hjnew.task;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the running tasks handed to it so they can be stopped by class or all together. A task
 * leaves the list when it finishes or is stopped.
 */
public class RequestManager {

	private final List<IManageableTask> mTasks = new ArrayList<IManageableTask>();

	public void manageTask(IManageableTask task) {
		synchronized (mTasks) {
			mTasks.add(task);
		}
		task.setRequestManager(this);
	}

	public void removeTask(IManageableTask task) {
		synchronized (mTasks) {
			mTasks.remove(task);
		}
	}

	/**
	 * Stops every managed task that is an instance of clss, running ones included.
	 */
	public <T extends IManageableTask> void stopTask(Class<T> clss) {
		List<IManageableTask> stopping = new ArrayList<IManageableTask>();
		synchronized (mTasks) {
			for (IManageableTask task : mTasks) {
				if (clss.isInstance(task)) {
					stopping.add(task);
				}
			}
			mTasks.removeAll(stopping);
		}
		for (IManageableTask task : stopping) {
			task.stop(true);
		}
	}

	public void stopAll() {
		List<IManageableTask> stopping;
		synchronized (mTasks) {
			stopping = new ArrayList<IManageableTask>(mTasks);
			mTasks.clear();
		}
		for (IManageableTask task : stopping) {
			task.stop(true);
		}
	}
}

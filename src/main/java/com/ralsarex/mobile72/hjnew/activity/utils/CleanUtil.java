package com.ralsarex.mobile72.hjnew.activity.utils;

import android.os.AsyncTask;

public class CleanUtil {

    /**
     * Cancels the asynctask if it is not finished yet.
     * 
     * @param task
     * @return false if the task is null or finished, otherwise the result
     *         of cancel(true).
     */
    public static boolean cancelTask(AsyncTask<?, ?, ?> task) {
        // A null task stops at the check, so cancel is never called on null. cancel(true) may
        // interrupt a task that is running.
        return isAsynctaskFinished(task) ? false : task.cancel(true);
    }

    /**
     * Checks whether the asynctask is null or finished.
     * 
     * @param task
     */
    public static boolean isAsynctaskFinished(AsyncTask<?, ?, ?> task) {
        // A pending or running task counts as not finished.
        return task == null || AsyncTask.Status.FINISHED == task.getStatus();
    }
}

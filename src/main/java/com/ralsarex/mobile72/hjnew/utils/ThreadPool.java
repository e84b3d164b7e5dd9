package com.ralsarex.mobile72.hjnew.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads of a FileDownloaderManager; stop interrupts them.
 */
public class ThreadPool {

	private final ExecutorService mExecutor = Executors.newCachedThreadPool();

	public void stop() {
		mExecutor.shutdownNow();
	}
}

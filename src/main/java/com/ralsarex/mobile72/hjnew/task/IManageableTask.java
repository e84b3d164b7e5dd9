package com.ralsarex.mobile72.hjnew.task;

public interface IManageableTask {

	/**
	 * 设置请求管理器
	 * 
	 * @param requestManager
	 */
	void setRequestManager(RequestManager requestManager);

	/**
	 * 停止任务
	 * 
	 * @param forceStopExecuting
	 *            如果正在执行，是否强制停止
	 * @return 是否已经停止
	 */
	public boolean stop(boolean forceStopExecuting);
}

/*
 * Points BaseApiRequestTask at a second terminal endpoint on port 8081 for the first two
 * constructors. The url constructor always requires auth. Subclasses still supply the command type
 * and parse the response.
 */
package com.ralsarex.mobile72.hjnew.task;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.Consts;

/**
 * 学信通服务器请求任务基类
 */
public abstract class BaseXXTRequestTask<T> extends BaseApiRequestTask<T> {
	
	public BaseXXTRequestTask(Bundle params) {
		super("http://" + Consts.host("terminal.school.example") + ":8081/xxtbus5/terminal/terminal.do", params);
	}

	public BaseXXTRequestTask(boolean needAuth, Bundle params) {
		super("http://" + Consts.host("terminal.school.example") + ":8081/xxtbus5/terminal/terminal.do", needAuth, params);
	}
	
	public BaseXXTRequestTask(String url, Bundle params) {
		super(url, true, params);
	}
		   
}

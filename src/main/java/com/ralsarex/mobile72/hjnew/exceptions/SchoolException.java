package com.ralsarex.mobile72.hjnew.exceptions;

/**
 * A request the server answered with a failure: its result code and its description.
 */
public class SchoolException extends Exception {

	private final int mResult;

	private final String mDesc;

	public SchoolException(String desc) {
		this(0, desc);
	}

	public SchoolException(int result, String desc) {
		super(desc);
		mResult = result;
		mDesc = desc;
	}

	public int getResult() {
		return mResult;
	}

	public String getDesc() {
		return mDesc;
	}
}

// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

/**
 * A refused request: answered as {"result": result, "desc": desc}. Result 0 is an error whose desc
 * the app shows, -10000 an unknown or expired token.
 */
public class Fail extends RuntimeException {

	public static final int ERROR = 0;
	public static final int TOKEN_EXPIRED = -10000;

	public final int result;

	public Fail(String desc) {
		this(ERROR, desc);
	}

	public Fail(int result, String desc) {
		super(desc);
		this.result = result;
	}
}

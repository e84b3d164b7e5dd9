package com.ralsarex.mobile72.hjnew.exceptions;

/**
 * A request was not sent because no network is connected.
 */
public class NetworkNotAvaiableException extends SchoolException {

	public NetworkNotAvaiableException() {
		super("network not available");
	}
}

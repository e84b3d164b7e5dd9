package com.ralsarex.mobile72.hjnew.exceptions;

/**
 * The server replied with an HTTP status other than 200: the status is the result and the reason
 * phrase the description.
 */
public class ServerException extends SchoolException {

	public ServerException(int statusCode, String reason) {
		super(statusCode, reason);
	}
}

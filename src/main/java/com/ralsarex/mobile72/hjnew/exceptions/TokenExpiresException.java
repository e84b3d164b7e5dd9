package com.ralsarex.mobile72.hjnew.exceptions;

/**
 * The server no longer accepts the access token the request carried; the user must log in again.
 */
public class TokenExpiresException extends Exception {

	public TokenExpiresException() {
		super("token expires");
	}
}

package com.ralsarex.mobile72.hjnew.im.bean;

/**
 * {"action":"login","token":"..."}: the first message on a new connection.
 */
public class LoginAction extends MessageOut {

	private String token;

	public LoginAction(String token) {
		this.action = "login";
		this.token = token;
	}
}

/*
 * Exposes the current account, its name, role checks and a callback for when the token expires.
 */
package com.ralsarex.mobile72.hjnew;

import com.ralsarex.mobile72.hjnew.data.Account;

public interface ISchoolComponent {

	public Account getAccount();
	public String getAccountName();
	
	public boolean isTeacher();
	public boolean isParent();
	
	void onTokenExpires();
}

// Stand-in for the SchoolException of the xintong school library (com.xintong.android.school.ext), which no repository serves.
package com.xintong.android.school.ext.exception;

public class SchoolException extends Exception {

	public SchoolException(String message) {
		super(message);
	}

	public SchoolException(String message, Throwable cause) {
		super(message, cause);
	}
}

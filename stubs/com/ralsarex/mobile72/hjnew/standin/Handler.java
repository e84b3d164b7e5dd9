// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonObject;

/**
 * Answers one terminal command or one path. The reply gets "result": 1 unless the handler puts
 * its own; a failure is thrown as a Fail.
 */
public interface Handler {
	JsonObject handle(Request request) throws Exception;
}

// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

/**
 * One area's commands. SchoolServer.start() finds every class of this package whose name ends in
 * "Commands" and that implements it, makes one with its no-argument constructor and calls
 * register() once; reset() runs then and on every SchoolServer.reset(), after the shared State is
 * seeded again.
 */
public interface CommandSet {

	/** Registers the area's handlers with SchoolServer.register / registerPath. */
	void register();

	/** Drops the area's own state and seeds it again, e.g. from SchoolServer.state().seed. */
	void reset();
}

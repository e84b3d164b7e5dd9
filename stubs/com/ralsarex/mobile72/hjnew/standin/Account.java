// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * A user of the school server, as seed.json's "accounts" hold them. type 1 is a teacher (classes:
 * the class ids taught), 3 a parent (children: each child with its class). The password is kept
 * in clear; the app sends its md5.
 */
public class Account {

	public static class Child {
		public long id;
		public String name;
		public long classId;
	}

	public long id;
	public String username;
	public String password;
	public String name;
	public String nickname;
	public int type;
	public List<Long> classes = new ArrayList<>();
	public List<Child> children = new ArrayList<>();
	/** The personal-centre background URL, "" until one is uploaded. */
	public String bgUrl = "";

	/** The class shown after login: a teacher's first class, a parent's first child's class. */
	public long firstClassId() {
		if (type == 3) {
			return children.isEmpty() ? 0 : children.get(0).classId;
		}
		return classes.isEmpty() ? 0 : classes.get(0);
	}

	/** Whether a user id the app sends is this account's own or, for a parent, one of the children's. */
	public boolean owns(long userId) {
		if (id == userId) {
			return true;
		}
		for (Child child : children) {
			if (child.id == userId) {
				return true;
			}
		}
		return false;
	}

	/** Whether the account teaches the class or has a child in it. */
	public boolean inClass(long classId) {
		if (classes.contains(classId)) {
			return true;
		}
		for (Child child : children) {
			if (child.classId == classId) {
				return true;
			}
		}
		return false;
	}
}

// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's shared state, made from seed.json on start and on every reset: the accounts,
 * classes and class groups, and the tokens handed out since.
 */
public class State {

	public static class SchoolClass {
		public long id;
		public String name;
	}

	/** A chat group; type 0 is a class group. owner is the account id of its head (role 1000). */
	public static class Group {
		public long id;
		public String name;
		public String desc = "";
		public int type;
		public long classId;
		public long owner;
		public List<Long> members = new ArrayList<>();
	}

	/** seed.json as read; areas keep their own sections here. */
	public final JsonObject seed;
	public final List<Account> accounts;
	public final List<SchoolClass> classes;
	public final List<Group> groups;
	/** Every token handed out (xxt access tokens and im tokens alike) with its account. */
	public final Map<String, Account> tokens = new ConcurrentHashMap<>();

	State(JsonObject seed) {
		this.seed = seed;
		Gson gson = new Gson();
		accounts = gson.fromJson(seed.get("accounts"), new TypeToken<List<Account>>() {}.getType());
		classes = gson.fromJson(seed.get("classes"), new TypeToken<List<SchoolClass>>() {}.getType());
		groups = gson.fromJson(seed.get("groups"), new TypeToken<List<Group>>() {}.getType());
	}

	public synchronized Account account(String username) {
		for (Account a : accounts) {
			if (a.username.equals(username)) {
				return a;
			}
		}
		return null;
	}

	public synchronized Account account(long id) {
		for (Account a : accounts) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	public synchronized SchoolClass schoolClass(long id) {
		for (SchoolClass c : classes) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	public String className(long id) {
		SchoolClass c = schoolClass(id);
		return c == null ? "" : c.name;
	}

	/** Hands out a new token for the account; tokens stay valid until reset. */
	public String newToken(Account account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, account);
		return token;
	}
}

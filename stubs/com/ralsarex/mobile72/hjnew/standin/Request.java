// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the server read it: the query, form or multipart fields, the uploaded files and
 * the raw body.
 */
public class Request {

	/** A file part of a multipart request. */
	public static class Upload {
		public final String fileName;
		public final String contentType;
		public final byte[] data;

		Upload(String fileName, String contentType, byte[] data) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}
	}

	public final int port;
	public final String method;
	public final String path;
	/** The Content-Type header, or null. */
	public final String contentType;
	public final byte[] body;
	final Map<String, List<String>> params = new LinkedHashMap<>();
	final Map<String, Upload> files = new LinkedHashMap<>();

	Request(int port, String method, String path, String contentType, byte[] body) {
		this.port = port;
		this.method = method;
		this.path = path;
		this.contentType = contentType;
		this.body = body;
	}

	public boolean isMultipart() {
		return contentType != null && contentType.startsWith("multipart/form-data");
	}

	/** The first value of a field, or null. */
	public String param(String name) {
		List<String> values = params.get(name);
		return values == null ? null : values.get(0);
	}

	/** The first value of a field, or def when it is missing. */
	public String param(String name, String def) {
		String value = param(name);
		return value == null ? def : value;
	}

	/** A field as a long; a missing or empty field gives def. */
	public long longParam(String name, long def) {
		String value = param(name);
		return value == null || value.isEmpty() ? def : Long.parseLong(value.trim());
	}

	public Upload file(String name) {
		return files.get(name);
	}

	void add(String name, String value) {
		params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
	}

	/**
	 * The "extend" field decoded: SchoolApp.encrypt of "token,time,random" (Base64 of UTF-8).
	 */
	public String extendDecoded() {
		String extend = param("extend");
		if (extend == null) {
			return null;
		}
		try {
			return new String(Base64.getDecoder().decode(extend.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * The token the request carries: the first part of "extend" on the terminal, else the "token"
	 * field (clazzwork).
	 */
	public String token() {
		String extend = extendDecoded();
		if (extend != null) {
			return extend.split(",", -1)[0];
		}
		return param("token");
	}

	/**
	 * The account whose token the request carries; an absent or unknown token fails with
	 * result -10000. A command that needs auth starts with this.
	 */
	public Account user() {
		String token = token();
		Account account = token == null ? null : SchoolServer.state().tokens.get(token);
		if (account == null) {
			throw new Fail(Fail.TOKEN_EXPIRED, "登录已过期，请重新登录");
		}
		return account;
	}
}

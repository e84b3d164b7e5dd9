// Stand-in for the school's servers, which can't be had: one small program that answers, on
// 127.0.0.1 at the ports the app's code writes, the protocols the app speaks, with state kept in
// memory and seeded from seed.json next to this file. No Android classes: it runs with plain java
// (java -cp <classes>:<gson.jar> com.ralsarex.mobile72.hjnew.standin.SchoolServer).
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The stand-in school server. Ports (as the app's code writes them):
 * <ul>
 * <li>8082: the classSpace terminal, POST /classSpace/module/terminal/terminal (form or multipart
 * with commandtype, origin, extend and the command's fields), the topic API under /topicapi/, and
 * files put with putFile and the pictures seed.json names served back by GET;</li>
 * <li>8081: the xxt terminal, POST /xxtbus5/terminal/terminal.do, the same protocol and commands;</li>
 * <li>9040: the clazzwork paths (api/login, group/grouplist, ...);</li>
 * <li>4885: the video list and, below /xyt, its preview pictures.</li>
 * </ul>
 * Every reply is a JSON object with "result" (1 ok, 0 error with "desc", -10000 token expired).
 * Areas add their commands in their own CommandSet classes in this package, each named ...Commands
 * (AccountCommands, TopicCommands, ...): they are found on start, nothing central lists them.
 */
public final class SchoolServer {

	public static final String HOST = "127.0.0.1";
	public static final int TERMINAL_PORT = 8082;
	public static final int XXT_PORT = 8081;
	public static final int CLAZZWORK_PORT = 9040;
	public static final int VIDEO_PORT = 4885;
	public static final String TERMINAL_PATH = "/classSpace/module/terminal/terminal";
	public static final String XXT_TERMINAL_PATH = "/xxtbus5/terminal/terminal.do";

	private static final String SEED = "seed.json";
	private static final String STUB_DIR = "stubs/com/ralsarex/mobile72/hjnew/standin/";
	/** The one placeholder every picture path of the seed serves. */
	private static final String PICTURE = "picture.png";
	/** Where a running server (of any class loader) leaves its stop action. */
	private static final String STOP_KEY = "hjnew.standin.stop";

	private static final Map<String, Handler> sCommands = new ConcurrentHashMap<>();
	private static final Map<String, Handler> sPaths = new ConcurrentHashMap<>();
	private static final Map<String, byte[]> sFiles = new ConcurrentHashMap<>();
	private static final List<HttpServer> sServers = new ArrayList<>();
	private static List<CommandSet> sCommandSets;
	private static ExecutorService sExecutor;
	private static volatile State sState;
	private static volatile Request sLastRequest;

	private SchoolServer() {
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in school server on " + HOST + " ports " + TERMINAL_PORT + ", " + XXT_PORT
				+ ", " + CLAZZWORK_PORT + ", " + VIDEO_PORT);
	}

	/**
	 * Starts the server once; later calls do nothing. A server left running by another class
	 * loader (another Robolectric sandbox) is stopped first.
	 */
	public static synchronized void start() throws Exception {
		if (!sServers.isEmpty()) {
			return;
		}
		Object previous = System.getProperties().get(STOP_KEY);
		if (previous instanceof Runnable) {
			((Runnable) previous).run();
		}
		if (sCommandSets == null) {
			sCommandSets = findCommandSets();
			for (CommandSet set : sCommandSets) {
				set.register();
			}
		}
		reset();
		sExecutor = Executors.newCachedThreadPool();
		for (int port : new int[] {TERMINAL_PORT, XXT_PORT, CLAZZWORK_PORT, VIDEO_PORT}) {
			HttpServer server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
			final int p = port;
			server.createContext("/", exchange -> serve(p, exchange));
			server.setExecutor(sExecutor);
			server.start();
			sServers.add(server);
		}
		System.getProperties().put(STOP_KEY, (Runnable) SchoolServer::stop);
	}

	public static synchronized void stop() {
		for (HttpServer server : sServers) {
			server.stop(0);
		}
		sServers.clear();
		if (sExecutor != null) {
			sExecutor.shutdownNow();
			sExecutor = null;
		}
		System.getProperties().remove(STOP_KEY);
	}

	/**
	 * Drops all state (tokens, uploaded files, every area's own) and seeds it again from seed.json;
	 * its "files" (path: text) are served as if uploaded, and each picture path it names (a
	 * string starting with / and ending in .jpg or .png) serves the placeholder picture.
	 */
	public static synchronized void reset() throws IOException {
		sState = new State(readSeed());
		sFiles.clear();
		if (sState.seed.has("files")) {
			for (Map.Entry<String, JsonElement> file : sState.seed.getAsJsonObject("files").entrySet()) {
				sFiles.put(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
			}
		}
		putPictures(sState.seed, readStub(PICTURE));
		sLastRequest = null;
		if (sCommandSets != null) {
			for (CommandSet set : sCommandSets) {
				set.reset();
			}
		}
	}

	public static State state() {
		return sState;
	}

	/** The last request the server read, whatever it was, for tests to inspect. */
	public static Request lastRequest() {
		return sLastRequest;
	}

	/** Answers a terminal command (ports 8082 and 8081); a later registration replaces an earlier one. */
	public static void register(String commandtype, Handler handler) {
		sCommands.put(commandtype, handler);
	}

	/** Answers a path on a port, e.g. (9040, "/api/login"), whatever the method. */
	public static void registerPath(int port, String path, Handler handler) {
		sPaths.put(port + path, handler);
	}

	/** Keeps a file that GET on port 8082 at this path serves back; returns its URL. */
	public static String putFile(String path, byte[] data) {
		sFiles.put(path, data);
		return url(TERMINAL_PORT, path);
	}

	/** The URL the app reaches a path of this server at. */
	public static String url(int port, String path) {
		return "http://" + System.getProperty("hjnew.server.host", HOST) + ":" + port + path;
	}

	private static JsonObject readSeed() throws IOException {
		try (Reader reader = new InputStreamReader(openStub(SEED), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	/** A file next to this class, from the classpath or else from the source tree. */
	private static InputStream openStub(String name) throws IOException {
		InputStream in = SchoolServer.class.getResourceAsStream(name);
		return in != null ? in : new FileInputStream(STUB_DIR + name);
	}

	private static byte[] readStub(String name) throws IOException {
		try (InputStream in = openStub(name)) {
			return in.readAllBytes();
		}
	}

	private static void putPictures(JsonElement json, byte[] picture) {
		if (json.isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
				putPictures(e.getValue(), picture);
			}
		} else if (json.isJsonArray()) {
			for (JsonElement e : json.getAsJsonArray()) {
				putPictures(e, picture);
			}
		} else if (json.isJsonPrimitive() && json.getAsString().matches("/\\S*\\.(jpg|png)")) {
			sFiles.put(json.getAsString(), picture);
		}
	}

	/** Every class of this package named ...Commands that implements CommandSet, in name order. */
	private static List<CommandSet> findCommandSets() throws Exception {
		String pkg = SchoolServer.class.getPackage().getName();
		String dir = pkg.replace('.', '/') + "/";
		TreeSet<String> names = new TreeSet<>();
		URL self = SchoolServer.class.getResource("SchoolServer.class");
		if ("jar".equals(self.getProtocol())) {
			try (JarFile jar = ((JarURLConnection) self.openConnection()).getJarFile()) {
				Enumeration<JarEntry> entries = jar.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					if (name.startsWith(dir) && name.endsWith(".class") && name.indexOf('/', dir.length()) < 0) {
						names.add(name.substring(dir.length()));
					}
				}
			}
		} else {
			for (String name : new File(self.toURI()).getParentFile().list()) {
				names.add(name);
			}
		}
		List<CommandSet> sets = new ArrayList<>();
		for (String name : names) {
			if (!name.endsWith("Commands.class")) {
				continue;
			}
			Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - ".class".length()), false,
					SchoolServer.class.getClassLoader());
			if (CommandSet.class.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
				sets.add((CommandSet) c.getDeclaredConstructor().newInstance());
			}
		}
		return sets;
	}

	private static void serve(int port, HttpExchange exchange) throws IOException {
		try {
			Request request = read(port, exchange);
			sLastRequest = request;
			Handler handler;
			if ((port == TERMINAL_PORT && request.path.equals(TERMINAL_PATH))
					|| (port == XXT_PORT && request.path.equals(XXT_TERMINAL_PATH))) {
				String commandtype = request.param("commandtype");
				handler = commandtype == null ? null : sCommands.get(commandtype);
				if (handler == null) {
					reply(exchange, 200, error(Fail.ERROR, "unknown commandtype: " + commandtype));
					return;
				}
			} else {
				handler = sPaths.get(port + request.path);
				if (handler == null) {
					byte[] data = port == TERMINAL_PORT ? sFiles.get(request.path)
							: port == VIDEO_PORT && request.path.startsWith("/xyt/") ? sFiles.get(request.path.substring(4))
							: null;
					if (data != null) {
						exchange.sendResponseHeaders(200, data.length);
						exchange.getResponseBody().write(data);
					} else {
						exchange.sendResponseHeaders(404, -1);
					}
					return;
				}
			}
			JsonObject json;
			try {
				json = handler.handle(request);
				if (!json.has("result")) {
					json.addProperty("result", 1);
				}
			} catch (Fail fail) {
				json = error(fail.result, fail.getMessage());
			}
			reply(exchange, 200, json);
		} catch (Exception e) {
			e.printStackTrace();
			JsonObject json = error(Fail.ERROR, "server error: " + e);
			reply(exchange, 500, json);
		} finally {
			exchange.close();
		}
	}

	private static JsonObject error(int result, String desc) {
		JsonObject json = new JsonObject();
		json.addProperty("result", result);
		json.addProperty("desc", desc);
		return json;
	}

	private static void reply(HttpExchange exchange, int status, JsonObject json) throws IOException {
		byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
	}

	private static Request read(int port, HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			body.write(buf, 0, n);
		}
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		Request request = new Request(port, exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
				contentType, body.toByteArray());
		addForm(request, exchange.getRequestURI().getRawQuery());
		if (request.isMultipart()) {
			readMultipart(request, contentType);
		} else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			addForm(request, new String(request.body, StandardCharsets.UTF_8));
		}
		return request;
	}

	private static void addForm(Request request, String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			request.add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart body at its boundary: fields become params, parts with a filename files. */
	private static void readMultipart(Request request, String contentType) {
		String boundary = null;
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) {
				boundary = part.substring("boundary=".length()).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] body = request.body;
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				break;
			}
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				break;
			}
			// The part runs from after the delimiter's line end to before the CRLF that precedes
			// the next delimiter.
			int headersStart = partStart + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			int contentEnd = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
			if (headersEnd >= 0 && headersEnd < next) {
				String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
				byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(contentEnd, headersEnd + 4));
				String name = headerParam(headers, "name");
				String fileName = headerParam(headers, "filename");
				if (fileName != null) {
					String type = null;
					for (String line : headers.split("\r\n")) {
						if (line.toLowerCase().startsWith("content-type:")) {
							type = line.substring("content-type:".length()).trim();
						}
					}
					request.files.put(name, new Request.Upload(fileName, type, content));
				} else if (name != null) {
					request.add(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	private static String headerParam(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:")) {
				continue;
			}
			for (String part : line.split(";")) {
				part = part.trim();
				if (part.startsWith(key + "=")) {
					return part.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}

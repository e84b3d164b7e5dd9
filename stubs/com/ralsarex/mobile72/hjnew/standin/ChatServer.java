// Stand-in for the school's chat server, which can't be had: a WebSocket server on 127.0.0.1 port
// 9051 path /im, as the app's ChatService writes it. Users log in with the im token the stand-in
// school server hands out (clazzwork api/login); accounts and groups are the school server's State.
// No Android classes: it runs with plain java
// (java -cp <classes>:<gson.jar>:<Java-WebSocket.jar> com.ralsarex.mobile72.hjnew.standin.ChatServer),
// and starts the school server in the same process when it is not running yet.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The protocol, one JSON object a frame. The client sends an "action":
 * <ul>
 * <li>{"action":"login","token":"..."}: answered {"type":"auth-success"} then the friend list
 * {"type":"friends","friends":[contact...],"classFriends":[contact...]}, a contact being
 * {"id":1001,"name":"...","type":1,"status":1,"groupId":3001,"groupName":"...","avatarUrl":""};
 * then the messages kept while the user was away. An unknown token gets
 * {"type":"error","errorCode":403,"errorMessage":"..."}. A second login of the same user sends
 * {"type":"disconnect"} to the older connection and closes it.</li>
 * <li>{"action":"send","to":1001,"groupId":0,"contentType":"txt","content":"..."} (to a group:
 * "to":0 and "groupId"): relayed to the other user, or to the group's other members, as
 * {"type":"message","from":{"id":..,"name":".."},"groupId":0,"contentType":"txt","content":"...",
 * "timestamp":millis,"sendsmstype":0}, or kept until the user logs in.</li>
 * <li>{"action":"hb"}: the answer to the server's heartbeat {"type":"hb"}, sent to every logged-in
 * connection every HB_SECONDS.</li>
 * </ul>
 * Any other action before login gets the 403 error.
 */
public final class ChatServer {

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 9051;
	public static final String PATH = "/im";
	public static final long HB_SECONDS = 30;
	/** Where a running chat server (of any class loader) leaves its stop action. */
	private static final String STOP_KEY = "hjnew.standin.chat.stop";

	private static Server sServer;
	private static ScheduledExecutorService sTimer;

	private ChatServer() {
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in chat server on ws://" + HOST + ":" + PORT + PATH);
	}

	/**
	 * Starts the server (and the school server) once; later calls do nothing. A chat server left
	 * running by another class loader (another Robolectric sandbox) is stopped first.
	 */
	public static synchronized void start() throws Exception {
		if (sServer != null) {
			return;
		}
		Object previous = System.getProperties().get(STOP_KEY);
		if (previous instanceof Runnable) {
			((Runnable) previous).run();
		}
		SchoolServer.start();
		Server server = new Server();
		server.start();
		server.mStarted.await(10, TimeUnit.SECONDS);
		if (server.mStartError != null) {
			throw server.mStartError;
		}
		sServer = server;
		sTimer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "chat-heartbeat");
			t.setDaemon(true);
			return t;
		});
		sTimer.scheduleAtFixedRate(ChatServer::heartbeat, HB_SECONDS, HB_SECONDS, TimeUnit.SECONDS);
		System.getProperties().put(STOP_KEY, (Runnable) ChatServer::stop);
	}

	public static synchronized void stop() {
		if (sServer != null) {
			try {
				sServer.stop(10000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			sServer = null;
			sTimer.shutdownNow();
			sTimer = null;
		}
		System.getProperties().remove(STOP_KEY);
	}

	/** Sends {"type":"hb"} to every logged-in connection now. */
	public static void heartbeat() {
		Server server = sServer;
		if (server != null) {
			for (WebSocket conn : server.connectionsOf(null)) {
				conn.send("{\"type\":\"hb\"}");
			}
		}
	}

	/** When the user last answered a heartbeat (millis), 0 if never. */
	public static long lastHeartbeat(long userId) {
		Server server = sServer;
		if (server == null) {
			return 0;
		}
		synchronized (server) {
			Long time = server.mLastHeartbeat.get(userId);
			return time == null ? 0 : time;
		}
	}

	/** Whether the user has a logged-in connection. */
	public static boolean online(long userId) {
		Server server = sServer;
		return server != null && !server.connectionsOf(userId).isEmpty();
	}

	/** Sends a server message (e.g. a "broadcast" or "public" one) to the user's connections. */
	public static void send(long userId, String json) {
		Server server = sServer;
		if (server != null) {
			for (WebSocket conn : server.connectionsOf(userId)) {
				conn.send(json);
			}
		}
	}

	private static final class Server extends WebSocketServer {

		/** The logged-in connections and their account ids. */
		private final Map<WebSocket, Long> mUsers = new LinkedHashMap<>();
		/** Messages for users who were not logged in, by account id. */
		private final Map<Long, List<String>> mPending = new HashMap<>();
		private final Map<Long, Long> mLastHeartbeat = new HashMap<>();
		private final CountDownLatch mStarted = new CountDownLatch(1);
		private volatile Exception mStartError;

		Server() {
			super(new InetSocketAddress(HOST, PORT));
			setReuseAddr(true);
		}

		@Override
		public void onStart() {
			mStarted.countDown();
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			if (!PATH.equals(handshake.getResourceDescriptor())) {
				conn.close();
			}
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			synchronized (this) {
				mUsers.remove(conn);
			}
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
			if (conn == null) {
				// the server itself failed, e.g. the port is taken
				mStartError = ex;
				mStarted.countDown();
			}
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
			JsonObject in;
			try {
				in = JsonParser.parseString(message).getAsJsonObject();
			} catch (RuntimeException e) {
				return;
			}
			String action = in.has("action") ? in.get("action").getAsString() : "";
			if ("login".equals(action)) {
				login(conn, in.has("token") ? in.get("token").getAsString() : null);
				return;
			}
			Long userId;
			synchronized (this) {
				userId = mUsers.get(conn);
			}
			if (userId == null) {
				conn.send(error("not logged in"));
			} else if ("send".equals(action)) {
				relay(SchoolServer.state().account(userId), in);
			} else if ("hb".equals(action)) {
				synchronized (this) {
					mLastHeartbeat.put(userId, System.currentTimeMillis());
				}
			}
		}

		private void login(WebSocket conn, String token) {
			Account account = token == null ? null : SchoolServer.state().tokens.get(token);
			if (account == null) {
				conn.send(error("invalid token"));
				return;
			}
			List<WebSocket> older = connectionsOf(account.id);
			List<String> pending;
			synchronized (this) {
				mUsers.put(conn, account.id);
				pending = mPending.remove(account.id);
			}
			for (WebSocket old : older) {
				old.send("{\"type\":\"disconnect\"}");
				old.close();
			}
			conn.send("{\"type\":\"auth-success\"}");
			conn.send(friends(account).toString());
			if (pending != null) {
				for (String json : pending) {
					conn.send(json);
				}
			}
		}

		/** friends: the other members of the user's groups, each once; classFriends: those of each class group. */
		private JsonObject friends(Account user) {
			State state = SchoolServer.state();
			JsonArray friends = new JsonArray();
			JsonArray classFriends = new JsonArray();
			List<Long> seen = new ArrayList<>();
			synchronized (state) {
				for (State.Group group : state.groups) {
					if (!group.members.contains(user.id)) {
						continue;
					}
					for (long id : group.members) {
						Account a = state.account(id);
						if (id == user.id || a == null) {
							continue;
						}
						if (!seen.contains(id)) {
							seen.add(id);
							friends.add(contact(a, group));
						}
						if (group.type == 0) {
							classFriends.add(contact(a, group));
						}
					}
				}
			}
			JsonObject json = new JsonObject();
			json.addProperty("type", "friends");
			json.add("friends", friends);
			json.add("classFriends", classFriends);
			return json;
		}

		private JsonObject contact(Account a, State.Group group) {
			JsonObject c = new JsonObject();
			c.addProperty("id", a.id);
			c.addProperty("name", a.name);
			c.addProperty("type", a.type);
			c.addProperty("status", connectionsOf(a.id).isEmpty() ? 0 : 1);
			c.addProperty("groupId", group.id);
			c.addProperty("groupName", group.name);
			c.addProperty("avatarUrl", "");
			return c;
		}

		private void relay(Account sender, JsonObject in) {
			long to = in.has("to") ? in.get("to").getAsLong() : 0;
			long groupId = in.has("groupId") ? in.get("groupId").getAsLong() : 0;
			List<Long> receivers = new ArrayList<>();
			if (groupId != 0) {
				State state = SchoolServer.state();
				synchronized (state) {
					for (State.Group group : state.groups) {
						if (group.id == groupId && group.members.contains(sender.id)) {
							receivers.addAll(group.members);
						}
					}
				}
				receivers.remove(Long.valueOf(sender.id));
			} else if (to != 0) {
				receivers.add(to);
			}
			JsonObject from = new JsonObject();
			from.addProperty("id", sender.id);
			from.addProperty("name", sender.name);
			JsonObject out = new JsonObject();
			out.addProperty("type", "message");
			out.add("from", from);
			out.addProperty("groupId", groupId);
			out.add("contentType", in.get("contentType"));
			out.add("content", in.get("content"));
			out.addProperty("timestamp", System.currentTimeMillis());
			out.addProperty("sendsmstype", 0);
			String json = out.toString();
			for (long id : receivers) {
				List<WebSocket> conns = connectionsOf(id);
				if (conns.isEmpty()) {
					synchronized (this) {
						mPending.computeIfAbsent(id, k -> new ArrayList<>()).add(json);
					}
				}
				for (WebSocket conn : conns) {
					conn.send(json);
				}
			}
		}

		/** The logged-in connections of a user, or of everyone when userId is null. */
		private synchronized List<WebSocket> connectionsOf(Long userId) {
			List<WebSocket> conns = new ArrayList<>();
			for (Map.Entry<WebSocket, Long> e : mUsers.entrySet()) {
				if ((userId == null || e.getValue().equals(userId)) && e.getKey().isOpen()) {
					conns.add(e.getKey());
				}
			}
			return conns;
		}

		private static String error(String message) {
			JsonObject json = new JsonObject();
			json.addProperty("type", "error");
			json.addProperty("errorCode", 403);
			json.addProperty("errorMessage", message);
			return json.toString();
		}
	}
}

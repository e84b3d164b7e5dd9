package com.ralsarex.mobile72.hjnew.im;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A WebSocket client that hands its events to one listener. After removeListener the events of this
 * connection are dropped, so a replaced connection no longer reaches the chat service.
 */
public class MyWebSocketClient extends WebSocketClient {

	private WebSocketClientListener mListener;

	public MyWebSocketClient(String url) throws URISyntaxException {
		super(new URI(url));
	}

	public void setWebSocketClientListener(WebSocketClientListener listener) {
		mListener = listener;
	}

	public void removeListener() {
		mListener = null;
	}

	@Override
	public void onOpen(ServerHandshake serverHandshakeData) {
		WebSocketClientListener l = mListener;
		if (l != null) {
			l.onOpen(serverHandshakeData);
		}
	}

	@Override
	public void onMessage(String message) {
		WebSocketClientListener l = mListener;
		if (l != null) {
			l.onMessage(message);
		}
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		WebSocketClientListener l = mListener;
		if (l != null) {
			l.onClose(code, reason, remote);
		}
	}

	@Override
	public void onError(Exception ex) {
		WebSocketClientListener l = mListener;
		if (l != null) {
			l.onError(ex);
		}
	}

	public interface WebSocketClientListener {
		void onOpen(ServerHandshake serverHandshakeData);

		void onMessage(String message);

		void onClose(int code, String reason, boolean remote);

		void onError(Exception ex);
	}
}

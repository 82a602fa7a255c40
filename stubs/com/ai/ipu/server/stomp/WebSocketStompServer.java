package com.ai.ipu.server.stomp;

import com.ai.ipu.server.connect.ps.EventChannelTool;
import com.ai.ipu.server.connect.ps.ISubscriber;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the platform's STOMP push server (no registry serves it): STOMP 1.2 over WebSocket
 * (Java-WebSocket) at the given path. CONNECT or STOMP is answered CONNECTED; SUBSCRIBE makes the
 * destination (a topic name) known to EventChannelTool; UNSUBSCRIBE, DISCONNECT or a closed socket
 * forget it; a frame with a receipt header is answered with RECEIPT. Published data reaches each
 * subscriber as the body of a MESSAGE frame.
 */
public class WebSocketStompServer {
	private static final Logger logger = LoggerFactory.getLogger(WebSocketStompServer.class);
	private static final AtomicLong MESSAGE_ID = new AtomicLong();

	private final String path;
	private WebSocketServer server;

	public WebSocketStompServer(String path) {
		this.path = path;
	}

	/** Listens on the port and returns once the server is bound. */
	public void start(int port) throws Exception {
		CountDownLatch started = new CountDownLatch(1);
		Exception[] failure = new Exception[1];
		server = new WebSocketServer(new InetSocketAddress(port)) {
			@Override
			public void onOpen(WebSocket conn, ClientHandshake handshake) {
				if (!handshake.getResourceDescriptor().startsWith(path)) {
					conn.close(CloseFrame.POLICY_VALIDATION, "unknown path");
					return;
				}
				conn.setAttachment(new ConcurrentHashMap<String, ISubscriber>());
			}

			@Override
			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
				forget(conn);
			}

			@Override
			public void onMessage(WebSocket conn, String message) {
				for (String frame : message.split("\0")) {
					String trimmed = frame.replaceFirst("^[\\r\\n]+", "");
					if (!trimmed.isEmpty()) {
						handleFrame(conn, trimmed);
					}
				}
			}

			@Override
			public void onError(WebSocket conn, Exception ex) {
				logger.error("STOMP server error: " + ex.getMessage());
				if (conn == null) {
					failure[0] = ex;
					started.countDown();
				}
			}

			@Override
			public void onStart() {
				started.countDown();
			}
		};
		server.setReuseAddr(true);
		server.start();
		if (!started.await(10, TimeUnit.SECONDS) || failure[0] != null) {
			throw new IllegalStateException("STOMP server did not start on port " + port, failure[0]);
		}
		logger.info("STOMP server listening on port " + port + " at " + path);
	}

	private void handleFrame(WebSocket conn, String frame) {
		String[] headAndBody = frame.split("\r?\n\r?\n", 2);
		String[] lines = headAndBody[0].split("\r?\n");
		String command = lines[0].trim();
		Map<String, String> headers = new HashMap<>();
		for (int i = 1; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			if (colon > 0) {
				headers.putIfAbsent(lines[i].substring(0, colon), lines[i].substring(colon + 1));
			}
		}
		Map<String, ISubscriber> subscriptions = conn.getAttachment();
		switch (command) {
		case "CONNECT":
		case "STOMP":
			conn.send("CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\0");
			break;
		case "SUBSCRIBE":
			String id = headers.get("id");
			String destination = headers.get("destination");
			if (id == null || destination == null) {
				sendError(conn, "SUBSCRIBE needs id and destination");
				return;
			}
			ISubscriber subscriber = (topic, data) -> deliver(conn, topic, id, data);
			subscriptions.put(id, subscriber);
			EventChannelTool.subscribe(destination, subscriber);
			break;
		case "UNSUBSCRIBE":
			ISubscriber removed = subscriptions.remove(String.valueOf(headers.get("id")));
			if (removed != null) {
				EventChannelTool.unsubscribe(removed);
			}
			break;
		case "DISCONNECT":
			sendReceipt(conn, headers);
			forget(conn);
			conn.close();
			return;
		case "SEND":
		case "ACK":
		case "NACK":
			break;
		default:
			sendError(conn, "unknown command " + command);
			return;
		}
		sendReceipt(conn, headers);
	}

	private void deliver(WebSocket conn, String topic, String subscriptionId, Object data) {
		if (!conn.isOpen()) {
			forget(conn);
			return;
		}
		conn.send("MESSAGE\ndestination:" + topic + "\nsubscription:" + subscriptionId + "\nmessage-id:"
				+ MESSAGE_ID.incrementAndGet() + "\ncontent-type:application/json;charset=UTF-8\n\n" + data + "\0");
	}

	private void sendReceipt(WebSocket conn, Map<String, String> headers) {
		if (headers.containsKey("receipt")) {
			conn.send("RECEIPT\nreceipt-id:" + headers.get("receipt") + "\n\n\0");
		}
	}

	private void sendError(WebSocket conn, String message) {
		conn.send("ERROR\nmessage:" + message + "\n\n\0");
	}

	private void forget(WebSocket conn) {
		Map<String, ISubscriber> subscriptions = conn.getAttachment();
		if (subscriptions != null) {
			subscriptions.values().forEach(EventChannelTool::unsubscribe);
			subscriptions.clear();
		}
	}

	public void stop() throws InterruptedException {
		if (server != null) {
			server.stop();
		}
	}
}

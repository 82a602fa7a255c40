package com.ai.ipu.server.connect.util;

import com.ai.ipu.server.stomp.WebSocketStompServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the connect server registry (no registry serves it): each server is kept under the
 * name of the system property that holds its port.
 */
public class ConnectServerManager {
	private static final Map<String, WebSocketStompServer> SERVERS = new ConcurrentHashMap<>();

	public static void registerServer(String portProperty, WebSocketStompServer server) {
		SERVERS.put(portProperty, server);
	}

	public static Map<String, WebSocketStompServer> getServers() {
		return SERVERS;
	}
}

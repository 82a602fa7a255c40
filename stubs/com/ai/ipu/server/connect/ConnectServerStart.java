package com.ai.ipu.server.connect;

import com.ai.ipu.server.connect.util.ConnectServerManager;
import com.ai.ipu.server.stomp.WebSocketStompServer;

import java.util.Map;

/**
 * Stand-in for the connect server launcher (no registry serves it): starts every registered server
 * on the port held by its system property and returns once they listen.
 */
public class ConnectServerStart {

	public static void start(String[] args, boolean block) throws Exception {
		for (Map.Entry<String, WebSocketStompServer> entry : ConnectServerManager.getServers().entrySet()) {
			entry.getValue().start(Integer.parseInt(System.getProperty(entry.getKey())));
		}
		if (block) {
			Thread.currentThread().join();
		}
	}
}

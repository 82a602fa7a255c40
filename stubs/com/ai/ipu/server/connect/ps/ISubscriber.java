package com.ai.ipu.server.connect.ps;

/**
 * Stand-in for a topic subscriber of the connect server (no registry serves it).
 */
public interface ISubscriber {
	void receive(String topic, Object data);
}

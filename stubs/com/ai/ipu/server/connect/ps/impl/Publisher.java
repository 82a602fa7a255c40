package com.ai.ipu.server.connect.ps.impl;

import com.ai.ipu.server.connect.ps.EventChannelTool;
import com.ai.ipu.server.connect.ps.ISubscriber;

/**
 * Stand-in for the connect server's publisher (no registry serves it): hands an event's data to
 * every subscriber of the topic, then calls the event's callback.
 */
public class Publisher {
	private final String name;

	public Publisher(String name) {
		this.name = name;
	}

	public void publish(String topic, EventChannelTool.PublisherEvent<?> event) {
		ISubscriber[] subscribers = EventChannelTool.getSubscribers(topic).toArray(new ISubscriber[0]);
		for (ISubscriber subscriber : subscribers) {
			subscriber.receive(topic, event.getData());
		}
		event.callback(name, subscribers);
	}
}

package com.ai.ipu.server.connect.ps;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the connect server's event channels (no registry serves it): the subscribers of
 * each topic, and the event type that a publisher hands to them.
 */
public class EventChannelTool {
	private static final Map<String, List<ISubscriber>> CHANNELS = new ConcurrentHashMap<>();

	public static boolean isExistSubscriber(String topic) {
		return !getSubscribers(topic).isEmpty();
	}

	public static List<ISubscriber> getSubscribers(String topic) {
		return CHANNELS.getOrDefault(topic, new CopyOnWriteArrayList<>());
	}

	public static void subscribe(String topic, ISubscriber subscriber) {
		CHANNELS.computeIfAbsent(topic, name -> new CopyOnWriteArrayList<>()).add(subscriber);
	}

	public static void unsubscribe(ISubscriber subscriber) {
		CHANNELS.values().forEach(subscribers -> subscribers.remove(subscriber));
	}

	public abstract static class PublisherEvent<T> {
		private final T data;

		public PublisherEvent(T data) {
			this.data = data;
		}

		public T getData() {
			return data;
		}

		public abstract void callback(String name, ISubscriber... subscribers);
	}
}

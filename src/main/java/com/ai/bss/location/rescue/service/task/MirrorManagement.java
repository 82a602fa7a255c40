/*
 * Publishes a message string to a named event-channel topic for the mirror screens; the two topic
 * constants are the names the alarm and location handlers publish on.
 */
package com.ai.bss.location.rescue.service.task;

import com.ai.ipu.server.connect.ps.EventChannelTool;
import com.ai.ipu.server.connect.ps.ISubscriber;
import com.ai.ipu.server.connect.ps.impl.Publisher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MirrorManagement {
	private static final Logger logger = LoggerFactory.getLogger(MirrorManagement.class);
	
	public static final String TOPIC_LOCATION = "personnel";
	public static final String TOPIC_ALARM = "alarm";
	public static void sendData(String topic,String msg){
		logger.debug("推送镜屏数据: topic=" + topic + " , data=" + msg);
		// With no subscriber on the topic the message is dropped and nothing is published.
		if (!EventChannelTool.isExistSubscriber(topic)) {
			return;
		}
		
		Publisher publisher = new Publisher(topic);
		EventChannelTool.PublisherEvent<?> publisherEvent = new EventChannelTool.PublisherEvent<String>(msg) {
			@Override
			public void callback(String name, ISubscriber... subscribers) {
				
			}
		};
		publisher.publish(topic, publisherEvent);
	}
	
}

/*
 * Boots the application: it first registers and starts a STOMP-over-WebSocket server, then starts
 * the Spring Boot context. That context scans com.ai.bss and com.ai.abc for components and
 * entities, and enables JPA repositories, scheduled tasks and async methods.
 */
package com.ai.bss.location.rescue;

import com.ai.ipu.server.connect.ConnectServerStart;
import com.ai.ipu.server.connect.util.ConnectServerManager;
import com.ai.ipu.server.stomp.WebSocketStompServer;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableJpaRepositories(basePackages = {"com.ai.bss"})
@EntityScan(basePackages = {"com.ai.bss", "com.ai.abc"})
@ComponentScan(basePackages = { "com.ai.bss", "com.ai.abc" })
@EnableScheduling
@EnableAsync
@SpringBootApplication
public class LocationRescueApp {
	public static void main(String[] args) throws Exception {

		// The port property is set before the server is registered under that same key, and the
		// connect server is started before Spring runs.
		System.setProperty("websocket.port", "7100");
		ConnectServerManager.registerServer("websocket.port", new WebSocketStompServer("/stomp"));
		ConnectServerStart.start(args, false);

		SpringApplication.run(LocationRescueApp.class, args);
	}
}

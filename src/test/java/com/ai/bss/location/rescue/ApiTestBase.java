/*
 * Serves as the shared base of the API tests. It runs the Spring Boot app on port 18080 and, from
 * a static initializer, a STOMP websocket server on port 17100. Helpers post JSON with
 * RestTemplate and parse the answers with fastjson. ok asserts the success flag, and assertCode
 * compares the code field. The employee and terminal helpers chain create, query and bind calls,
 * and report posts a terminal position. MirrorScreen is a raw websocket client that writes STOMP
 * text frames itself and queues every incoming frame for tests to poll.
 */
package com.ai.bss.location.rescue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.ipu.server.connect.ConnectServerStart;
import com.ai.ipu.server.connect.util.ConnectServerManager;
import com.ai.ipu.server.stomp.WebSocketStompServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

/**
 * The app on a test port, with the STOMP server started as LocationRescueApp.main starts it; helpers
 * post JSON to the controllers and report positions as a terminal does.
 */
@SpringBootTest(classes = LocationRescueApp.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = "server.port=18080")
public abstract class ApiTestBase {
	/**
	 * MirrorScreen connects to this same port, so the two values must stay equal.
	 */
	static final int STOMP_PORT = 17100;

	static {
		try {
			// The port property is set before the server is registered under that same property
			// name and before the connect servers start.
			System.setProperty("websocket.port", String.valueOf(STOMP_PORT));
			ConnectServerManager.registerServer("websocket.port", new WebSocketStompServer("/stomp"));
			// The static block runs once, when the class is first loaded and before any subclass
			// test runs. A failure is rethrown, so class initialization fails instead of tests
			// running without a STOMP server.
			ConnectServerStart.start(new String[0], false);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private final RestTemplate rest = new RestTemplate();

	protected JSONObject post(String path, Object body) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		// Strings are sent unchanged, so a literal "{}" posts an empty object. Any other body is
		// serialized by fastjson.
		String json = body instanceof String ? (String) body : JSON.toJSONString(body);
		// Error codes are read from the JSON body. RestTemplate's default handler throws on 4xx
		// and 5xx statuses, so assertCode only works while the app answers its errors with a 2xx
		// status.
		return JSON.parseObject(rest.postForObject("http://localhost:18080" + path, new HttpEntity<>(json, headers), String.class));
	}

	/** Posts and asserts success. */
	protected JSONObject ok(String path, Object body) {
		JSONObject answer = post(path, body);
		// On failure, the assertion message carries the whole answer.
		assertTrue(answer.getBooleanValue("success"), answer.toJSONString());
		return answer;
	}

	protected void assertCode(String code, String path, Object body) {
		assertEquals(code, post(path, body).getString("code"));
	}

	/**
	 * Builds a HashMap from alternating keys and values, with later duplicate keys overwriting
	 * earlier ones. An odd count throws ArrayIndexOutOfBoundsException, and a non-String key
	 * throws ClassCastException. A null value, such as report's alarmType, stays in the map, and
	 * fastjson leaves null fields out by default when serializing.
	 */
	protected static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	protected static String unique(String prefix) {
		// Appends the first 8 hex digits of a random UUID, for example "T" followed by eight hex
		// characters.
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	/** Creates an employee of org 0000 and answers its id. */
	protected String createEmployee(String name) {
		ok("/workEmployee/createWorkEmployee", map("name", name, "code", name, "orgCode", "0000", "mainJobPosition", "CREW"));
		// Takes the first row of a query by name, so the name must be unique for the id to be this
		// employee's.
		return ok("/workEmployee/queryWorkEmployee", map("data", map("name", name))).getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("id");
	}

	/** A new terminal bound to a new employee; answers {terminalId, employeeId}. */
	protected String[] employeeWithTerminal(String name) {
		String employeeId = createEmployee(name);
		String terminalId = unique("T");
		// Bind type "1" binds the terminal to an employee.
		ok("/device/bindDevice", map("deviceId", terminalId, "bindType", "1", "associatedId", employeeId));
		return new String[] { terminalId, employeeId };
	}

	protected JSONObject report(String terminalId, double longitude, double latitude, String alarmType) {
		return ok("/dmp/terminal/report", map("terminalId", terminalId, "longitude", longitude, "latitude", latitude, "alarmType", alarmType));
	}

	/** A mirror screen: a STOMP client subscribed to one topic, keeping the bodies of its MESSAGE frames. */
	protected static class MirrorScreen extends WebSocketClient {
		/**
		 * Frames are added on the websocket thread and polled on the test thread. The blocking
		 * queue hands them over between the two.
		 */
		private final BlockingQueue<String> frames = new LinkedBlockingQueue<>();

		public MirrorScreen(String topic) throws Exception {
			super(new URI("ws://localhost:" + STOMP_PORT + "/stomp"));
			assertTrue(connectBlocking(5, TimeUnit.SECONDS));
			// A STOMP frame is its command, header lines, a blank line and a body ended by NUL.
			send("CONNECT\naccept-version:1.2\nhost:localhost\n\n\0");
			assertTrue(next().startsWith("CONNECTED"));
			// The receipt header makes the server answer with RECEIPT once the subscription is
			// registered. The constructor therefore returns only when pushes to the topic will be
			// captured.
			send("SUBSCRIBE\nid:screen\ndestination:" + topic + "\nreceipt:subscribed\n\n\0");
			assertTrue(next().startsWith("RECEIPT"));
		}

		private String next() throws InterruptedException {
			// String.valueOf turns a timeout's null into "null", so the caller's startsWith check
			// fails instead of throwing a NullPointerException.
			return String.valueOf(frames.poll(5, TimeUnit.SECONDS));
		}

		/** The body of the next MESSAGE frame within the seconds, or null. */
		public String nextMessage(long seconds) throws InterruptedException {
			String frame = frames.poll(seconds, TimeUnit.SECONDS);
			// Any frame other than MESSAGE, such as an ERROR frame, fails the test.
			assertTrue(frame == null || frame.startsWith("MESSAGE"), frame);
			// The body runs from after the blank line that ends the headers up to the trailing
			// NUL. For example, a MESSAGE frame with one header, a blank line, {"a":1} and NUL
			// yields {"a":1}.
			return frame == null ? null : frame.substring(frame.indexOf("\n\n") + 2, frame.length() - 1);
		}

		/** The data of the next push whose current position is the entity's. */
		public JSONObject nextPushFor(String entityId) throws InterruptedException {
			// Skips pushes without a current position and pushes for other entities. A 5 second
			// silence ends the loop with an AssertionError.
			for (String body = nextMessage(5); body != null; body = nextMessage(5)) {
				JSONObject data = JSON.parseObject(body).getJSONObject("data");
				if (data.getJSONObject("currentEntityPosition") != null && entityId.equals(data.getJSONObject("currentEntityPosition").getString("entityId"))) {
					return data;
				}
			}
			throw new AssertionError("no push for " + entityId);
		}

		@Override
		public void onMessage(String message) {
			frames.add(message);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception ex) {
		}
	}
}

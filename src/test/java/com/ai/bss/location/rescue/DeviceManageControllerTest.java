/*
 * Tests the /device endpoints: adding, paging, reading, modifying and deleting devices, and
 * binding and unbinding them, through the app's HTTP API. The helpers add a device under a unique
 * number, fetch one page with a filter, and create a bindable SHIP tool and bind a terminal to it.
 * One test plants an unusable sign in CacheUtil and expects the app to get a new one. The last
 * test calls HttpServiceUtil directly against a local ServerSocket and checks that every request
 * closes its connection.
 */
package com.ai.bss.location.rescue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.bss.location.rescue.util.CacheUtil;
import com.ai.bss.location.rescue.util.HttpServiceUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** The /device endpoints, through the IoT northbound stand-in over HTTP. */
class DeviceManageControllerTest extends ApiTestBase {

	private String addDevice(String type) {
		String deviceNo = unique("D");
		// The remarks value "备注" is checked later by the single-read test.
		ok("/device/addDeviceInfo", map("deviceNo", deviceNo, "deviceTypeId", type, "deviceTypeName", type, "remarks", "备注"));
		return deviceNo;
	}

	private JSONObject page(Object filter) {
		// The answer's data holds both the row list, under data, and the total count.
		return ok("/device/queryPageDeviceInfo", map("data", filter, "pageNumber", 1, "pageSize", 100)).getJSONObject("data");
	}

	private String bindTool(String deviceId, String name) {
		// The flag "1" lets the tool take a terminal. Bind type "2" binds the terminal to a tool
		// rather than an employee.
		JSONObject tool = ok("/equipment/createEquipmentInfo", map("data", map("code", name, "name", name, "type", "SHIP", "isAllowBindTerminal", "1"))).getJSONObject("data");
		ok("/device/bindDevice", map("deviceId", deviceId, "bindType", "2", "associatedId", tool.getString("id")));
		return tool.getString("id");
	}

	@Test
	void pageFiltersByNumberTypeAndBinding() {
		String bound = addDevice("BD_CARD");
		String unbound = addDevice("BD_SHIP");
		ok("/device/bindDevice", map("deviceId", bound, "bindType", "1", "associatedId", createEmployee(unique("持有人"))));
		JSONObject row = page(map("deviceNo", bound)).getJSONArray("data").getJSONObject(0);
		// The device was added with the type name "BD_CARD", yet it reads back as 北斗卡. The display
		// name therefore comes from the type id.
		assertEquals("北斗卡", row.getString("deviceTypeName"));
		assertTrue(row.getString("bindName").startsWith("持有人"));
		// The filter key is spelled IsBindDevice, with a capital I. The value "1" keeps only bound
		// devices and "2" only unbound ones.
		String boundOnly = page(map("IsBindDevice", "1")).toJSONString();
		String unboundOnly = page(map("IsBindDevice", "2")).toJSONString();
		assertTrue(boundOnly.contains(bound) && !boundOnly.contains(unbound));
		assertTrue(unboundOnly.contains(unbound) && !unboundOnly.contains(bound));
		assertTrue(!page(map("deviceTypeId", "BD_SHIP")).toJSONString().contains(bound));
		// The total covers at least the two devices just added.
		assertTrue(page(map()).getIntValue("total") >= 2);
	}

	@Test
	void deviceTypesAreListed() {
		assertEquals(3, ok("/device/queryDeviceTypeList", "{}").getJSONArray("data").size());
	}

	@Test
	void oneDeviceIsReadWithItsTypeAndNeedsAnId() {
		String deviceNo = addDevice("BD_BRACELET");
		JSONObject device = ok("/device/queryOneDeviceInfo", map("deviceId", deviceNo)).getJSONObject("data");
		assertEquals("北斗手环", device.getString("deviceTypeName"));
		assertEquals("备注", device.getString("remarks"));
		// An empty device id gives code 500.
		assertCode("500", "/device/queryOneDeviceInfo", map("deviceId", ""));
	}

	@Test
	void addRefusesATakenNumberWithThePlatformsMessage() {
		String deviceNo = addDevice("BD_CARD");
		// The call uses post rather than ok, because this request is expected to be refused.
		JSONObject refused = post("/device/addDeviceInfo", map("deviceNo", deviceNo, "deviceTypeId", "BD_CARD"));
		assertEquals("505", refused.getString("code"));
		assertEquals("添加失败:设备编号已存在", refused.getString("msg"));
		// A missing deviceNo gives 500, while a taken number gives 505 with the platform's
		// message.
		assertCode("500", "/device/addDeviceInfo", map("deviceTypeId", "BD_CARD"));
	}

	@Test
	void modifyChangesTheDevice() {
		String deviceNo = addDevice("BD_CARD");
		ok("/device/modifyDeviceInfo", map("deviceId", deviceNo, "deviceTypeId", "BD_SHIP", "deviceTypeName", "船载", "remarks", "新备注"));
		JSONObject device = ok("/device/queryOneDeviceInfo", map("deviceId", deviceNo)).getJSONObject("data");
		assertEquals("BD_SHIP", device.getString("deviceTypeId"));
		assertEquals("新备注", device.getString("remarks"));
		// Modifying an unknown device id gives code 505.
		assertCode("505", "/device/modifyDeviceInfo", map("deviceId", unique("none")));
	}

	@Test
	void deleteUnbindsAndRemovesButKeepsADeviceThatReported() {
		String deviceNo = addDevice("BD_CARD");
		ok("/device/bindDevice", map("deviceId", deviceNo, "bindType", "1", "associatedId", createEmployee(unique("员工"))));
		ok("/device/deleteDeviceInfo", map("deviceId", deviceNo));
		assertEquals(0, page(map("deviceNo", deviceNo)).getIntValue("total"));
		// Deleting a device also removes its binding, so no binding data is answered.
		assertNull(ok("/device/queryBindDeviceInfo", map("deviceId", deviceNo)).get("data"));

		String reported = addDevice("BD_CARD");
		ok("/device/bindDevice", map("deviceId", reported, "bindType", "1", "associatedId", createEmployee(unique("员工"))));
		// Once a terminal has reported a position, deleting it is refused with this message.
		report(reported, 100, 10, null);
		assertEquals("删除失败:终端已上传数据", post("/device/deleteDeviceInfo", map("deviceId", reported)).getString("msg"));
	}

	@Test
	void bindingIsReadForAnEmployeeAndForATool() {
		String[] employee = employeeWithTerminal(unique("员工"));
		JSONObject employeeBinding = ok("/device/queryBindDeviceInfo", map("deviceId", employee[0])).getJSONObject("data");
		assertEquals("1", employeeBinding.getString("bindType"));
		assertEquals(employee[1], employeeBinding.getString("workEmployeeId"));
		String deviceNo = unique("D");
		String toolId = bindTool(deviceNo, unique("渔船"));
		JSONObject toolBinding = ok("/device/queryBindDeviceInfo", map("deviceId", deviceNo)).getJSONObject("data");
		assertEquals("2", toolBinding.getString("bindType"));
		assertEquals(toolId, toolBinding.getString("resourceToolId"));
		// A missing deviceId gives code 500.
		assertCode("500", "/device/queryBindDeviceInfo", map());
	}

	@Test
	void associatesAreEmployeesOrBindableToolsByName() {
		String name = unique("可选");
		String employeeId = createEmployee(name);
		JSONArray employees = ok("/device/queryAssociatInfo", map("bindType", "1", "name", name)).getJSONArray("data");
		// Searches employees when the bind type is "1". The first row must be this employee,
		// because the name is unique.
		assertEquals(employeeId, employees.getJSONObject(0).getString("id"));
		ok("/equipment/createEquipmentInfo", map("data", map("name", name + "船", "type", "SHIP", "isAllowBindTerminal", "1")));
		ok("/equipment/createEquipmentInfo", map("data", map("name", name + "标", "type", "BUOY", "isAllowBindTerminal", "0")));
		JSONArray tools = ok("/device/queryAssociatInfo", map("bindType", "2", "name", name)).getJSONArray("data");
		// The buoy cannot take a terminal, so only the ship matches the name.
		assertEquals(1, tools.size());
		assertEquals(name + "船", tools.getJSONObject(0).getString("name"));
	}

	@Test
	void bindingAgainReplacesTheEarlierOwner() {
		String[] first = employeeWithTerminal(unique("前"));
		String second = createEmployee(unique("后"));
		// Binding a bound terminal to another employee replaces the owner. Binding it to a tool
		// afterwards switches its bind type to "2".
		ok("/device/bindDevice", map("deviceId", first[0], "bindType", "1", "associatedId", second));
		assertEquals(second, ok("/device/queryBindDeviceInfo", map("deviceId", first[0])).getJSONObject("data").getString("workEmployeeId"));
		bindTool(first[0], unique("渔船"));
		assertEquals("2", ok("/device/queryBindDeviceInfo", map("deviceId", first[0])).getJSONObject("data").getString("bindType"));
		// Bind type "3" and an unknown associate id both give 401. A missing deviceId gives 500.
		assertCode("401", "/device/bindDevice", map("deviceId", first[0], "bindType", "3", "associatedId", second));
		assertCode("401", "/device/bindDevice", map("deviceId", first[0], "bindType", "1", "associatedId", "999999"));
		assertCode("500", "/device/bindDevice", map("bindType", "1"));
	}

	@Test
	void unbindRemovesEveryListedBinding() {
		String[] first = employeeWithTerminal(unique("甲"));
		String[] second = employeeWithTerminal(unique("乙"));
		// Several device ids go in one comma-separated string.
		ok("/device/unbindDevice", map("deviceId", first[0] + "," + second[0]));
		assertNull(ok("/device/queryBindDeviceInfo", map("deviceId", first[0])).get("data"));
		assertNull(ok("/device/queryBindDeviceInfo", map("deviceId", second[0])).get("data"));
		assertCode("500", "/device/unbindDevice", map());
	}

	@Test
	void aSignThePlatformNoLongerKnowsLeadsToANewLogin() throws Exception {
		String deviceNo = addDevice("BD_CARD");
		// The cached sign is swapped for one the platform does not accept. The read must still
		// succeed.
		CacheUtil.setCache("ebc_iot_north_sign", "expired-sign");
		assertEquals(deviceNo, ok("/device/queryOneDeviceInfo", map("deviceId", deviceNo)).getJSONObject("data").getString("deviceId"));
		// The same bad sign is planted again before a write. Afterwards the cache must hold a
		// different sign, which shows the app replaced it.
		CacheUtil.setCache("ebc_iot_north_sign", "expired-sign");
		ok("/device/modifyDeviceInfo", map("deviceId", deviceNo, "deviceTypeId", "BD_CARD"));
		assertTrue(!"expired-sign".equals(CacheUtil.getCache("ebc_iot_north_sign")));
	}

	@Test
	void eachNorthboundRequestClosesItsConnection() throws Exception {
		// Port 0 binds to any free port.
		try (ServerSocket server = new ServerSocket(0)) {
			String url = "http://localhost:" + server.getLocalPort() + "/";
			Charset utf8 = StandardCharsets.UTF_8;
			// Covers the GET, both POST overloads and the PUT.
			List<Runnable> calls = List.of(() -> HttpServiceUtil.sendGet(url, utf8, null),
					() -> HttpServiceUtil.sendPost(url, map("a", 1), utf8),
					() -> HttpServiceUtil.sendPost(url, map("a", 1), utf8, new HashMap<>()),
					() -> HttpServiceUtil.sendPut(url, new HashMap<>(), utf8));
			for (Runnable call : calls) {
				// The call runs on another thread, because this thread must accept the connection
				// and answer it.
				CompletableFuture<Void> sent = CompletableFuture.runAsync(call);
				try (Socket socket = server.accept()) {
					// A 3 second read timeout makes a connection left open fail the test instead
					// of hanging it.
					socket.setSoTimeout(3000);
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), utf8));
					int bodyLength = 0;
					// Reads header lines up to the blank line. If the stream ends early, readLine
					// answers null and isEmpty throws.
					for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
						if (line.toLowerCase().startsWith("content-length:")) {
							// The prefix "content-length:" is 15 characters long, so the length
							// value starts at index 15.
							bodyLength = Integer.parseInt(line.substring(15).trim());
						}
					}
					// Skips the request body so that the final read sees only the end of the
					// stream. The skip counts characters, which equals the byte count for an ASCII
					// body like {"a":1}.
					in.skip(bodyLength);
					Writer out = new OutputStreamWriter(socket.getOutputStream(), utf8);
					// The declared length of 2 matches the body "{}".
					out.write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 2\r\n\r\n{}");
					out.flush();
					// Waits until the client has finished with the response before checking that
					// it closed.
					sent.get();
					// A result of -1 means the client closed the connection. A kept-alive
					// connection would instead hit the 3 second timeout and throw.
					assertEquals(-1, in.read());
				}
			}
		}
	}
}

package com.ai.bss.iot.northbound;

import static com.ai.bss.components.common.util.ConditionUtils.containsIfSet;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.characteristic.spec.service.api.CharacteristicSpecService;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.position.model.EntityPosition;
import com.ai.bss.position.service.impl.EntityPositionServiceImpl;
import com.ai.bss.work.rescue.service.impl.RescueServiceImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the IoT platform's northbound API and for the terminals that report to it, served on
 * the app's own port (url.iot.login and url.iot.service point here). Login gives a sign to the
 * account in aap.iot.*; every northbound call with a sign it did not give answers 登录超时. Devices
 * are kept in memory. A terminal report moves what the terminal is bound to and, with an alarm
 * type, opens a rescue task; a device that has reported can no longer be deleted.
 */
@RestController
public class IotNorthboundController {
	private static final String SIGN_HEADER = "ebc_iot_north_sign";

	@Value("${aap.iot.userCode}")
	private String userCode;
	@Value("${aap.iot.passWord}")
	private String passWord;

	@Autowired
	private EntityPositionServiceImpl entityPositionService;
	@Autowired
	private RescueServiceImpl rescueService;
	@Autowired
	private CharacteristicSpecService characteristicSpecService;

	private final Set<String> signs = ConcurrentHashMap.newKeySet();
	private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();

	@PostMapping("/sso/login")
	public Map<String, Object> login(@RequestBody Map<String, String> account) {
		if (!userCode.equals(account.get("userCode")) || !passWord.equals(account.get("passWord"))) {
			return answer("1", "用户名或密码错误", null);
		}
		Map<String, String> result = new HashMap<>();
		result.put("sign", UUID.randomUUID().toString());
		result.put("session_id", UUID.randomUUID().toString());
		signs.add(result.get("sign"));
		return answer("0", "登录成功", result);
	}

	@PostMapping("/dmp/terminalNorthApi/device")
	public synchronized Map<String, Object> addDevice(@RequestHeader(value = SIGN_HEADER, required = false) String sign, @RequestBody Map<String, Object> device) {
		if (!signs.contains(sign)) {
			return answer("1", "登录超时", null);
		}
		if (device.get("deviceId") == null || devices.containsKey(String.valueOf(device.get("deviceId")))) {
			return answer("1", "设备编号已存在", null);
		}
		device.put("status", "REGISTERED");
		devices.put(String.valueOf(device.get("deviceId")), device);
		return answer("0", "成功", null);
	}

	@PostMapping("/dmp/terminalNorthApi/updateDevice")
	public synchronized Map<String, Object> updateDevice(@RequestHeader(value = SIGN_HEADER, required = false) String sign, @RequestBody Map<String, Object> device) {
		if (!signs.contains(sign)) {
			return answer("1", "登录超时", null);
		}
		Map<String, Object> stored = devices.get(String.valueOf(device.get("deviceId")));
		if (stored == null) {
			return answer("1", "设备不存在", null);
		}
		stored.putAll(device);
		return answer("0", "成功", null);
	}

	@GetMapping("/dmp/terminalNorthApi/deleteDevice")
	public synchronized Map<String, Object> deleteDevice(@RequestHeader(value = SIGN_HEADER, required = false) String sign, @RequestParam String deviceId) {
		if (!signs.contains(sign)) {
			return answer("1", "登录超时", null);
		}
		Map<String, Object> stored = devices.get(deviceId);
		if (stored == null) {
			return answer("1", "设备不存在", null);
		}
		if ("ACTIVE".equals(stored.get("status"))) {
			return answer("1", "只有注册或停用状态的设备才能删除！", null);
		}
		devices.remove(deviceId);
		return answer("0", "成功", null);
	}

	@GetMapping("/dmp/terminalNorthApi/deviceSimpleDetail")
	public synchronized Map<String, Object> deviceSimpleDetail(@RequestHeader(value = SIGN_HEADER, required = false) String sign, @RequestParam String deviceId) {
		if (!signs.contains(sign)) {
			return answer("1", "登录超时", null);
		}
		Map<String, Object> stored = devices.get(deviceId);
		return stored == null ? answer("1", "设备不存在", null) : answer("0", "成功", stored);
	}

	/** Devices whose terminalSN contains the one asked for, of the types in specIdList, in resourceIdList and not in notIn, each when given. */
	@PostMapping("/dmp/terminalNorthApi/findTerminal")
	public synchronized Map<String, Object> findTerminal(@RequestHeader(value = SIGN_HEADER, required = false) String sign, @RequestBody Map<String, Object> request) {
		if (!signs.contains(sign)) {
			return answer("1", "登录超时", null);
		}
		Map<String, Object> params = (Map<String, Object>) request.getOrDefault("businessParams", new HashMap<>());
		List<?> specIdList = (List<?>) params.get("specIdList");
		List<?> resourceIdList = (List<?>) params.get("resourceIdList");
		List<?> notIn = (List<?>) params.get("notIn");
		List<Map<String, Object>> rows = devices.values().stream()
				.filter(device -> containsIfSet(params.get("terminalSN"), device.get("terminalSN"))
						&& (specIdList == null || specIdList.contains(device.get("productId")))
						&& (resourceIdList == null || resourceIdList.contains(device.get("deviceId")))
						&& (notIn == null || !notIn.contains(device.get("deviceId"))))
				.map(device -> {
					Map<String, Object> row = new HashMap<>(device);
					row.put("resourceId", device.get("deviceId"));
					row.put("specId", device.get("productId"));
					return row;
				}).collect(Collectors.toList());
		PageBean<Map<String, Object>> page = PageBean.of(rows, (Integer) request.getOrDefault("pageNumber", 1), (Integer) request.getOrDefault("pageSize", 20));
		Map<String, Object> answer = answer("0", "成功", page.getData());
		answer.put("totalResultNumber", rows.size());
		return answer;
	}

	/**
	 * A terminal's report: {"terminalId", "longitude", "latitude"} and, for an alarm, "alarmType" (an
	 * ALARM_TYPE code; 1 tags the target 040, any other 050).
	 */
	@PostMapping("/dmp/terminal/report")
	public CommonResponse<EntityPosition> report(@RequestBody Map<String, Object> report) {
		String alarmType = report.get("alarmType") == null ? null : String.valueOf(report.get("alarmType"));
		CharacteristicSpec alarmTypes = characteristicSpecService.findBusinessSpecByCharSpecCode("ALARM_TYPE");
		if (alarmType != null && alarmTypes.getCharacteristicSpecValues().stream().noneMatch(value -> value.getCode().equals(alarmType))) {
			return CommonResponse.fail("400", "未知告警类型");
		}
		if (report.get("terminalId") == null || !(report.get("longitude") instanceof Number) || !(report.get("latitude") instanceof Number)) {
			return CommonResponse.fail("400", "上报数据不完整");
		}
		String terminalId = String.valueOf(report.get("terminalId"));
		CommonResponse<EntityPosition> moved = entityPositionService.reportPosition(terminalId, ((Number) report.get("longitude")).doubleValue(),
				((Number) report.get("latitude")).doubleValue(), alarmType == null ? null : "1".equals(alarmType) ? "040" : "050");
		if (moved.isSuccess()) {
			synchronized (this) {
				devices.computeIfPresent(terminalId, (id, device) -> {
					device.put("status", "ACTIVE");
					return device;
				});
			}
			if (alarmType != null) {
				rescueService.openTask(moved.getData(), alarmType);
			}
		}
		return moved;
	}

	private static Map<String, Object> answer(String resultCode, String resultMsg, Object result) {
		Map<String, Object> answer = new HashMap<>();
		answer.put("resultCode", resultCode);
		answer.put("resultMsg", resultMsg);
		answer.put("result", result);
		return answer;
	}
}

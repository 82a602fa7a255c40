/*
 * Drives the alarm endpoints over HTTP against the app started by ApiTestBase. Most tests begin
 * with the private alarm helper. It creates an employee with a bound terminal, reports a position
 * that carries an alarm type, and then finds the resulting open alarm row by employee id to get
 * its work task id. Tests then assign rescuers, close or delete the task, and check that the row
 * leaves the open list from loadAlarmDetails and appears in the closed history from
 * queryPageCloseAlarmTask. One test subscribes a MirrorScreen to the alarm topic before raising an
 * alarm, so that it can catch the push.
 */
package com.ai.bss.location.rescue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/** Alarms, rescue tasks, the alarm push and the sea map. */
class AlarmTest extends ApiTestBase {

	/** Raises an alarm from a new employee's terminal; answers {terminalId, employeeId, workTaskId}. */
	private String[] alarm(String name, String alarmType) {
		// Index 0 of the answer is the terminal id and index 1 is the employee id, which the
		// returned array keeps in the same places.
		String[] employee = employeeWithTerminal(name);
		// Reports at longitude 130 and latitude 20, and the alarm type makes this report raise an
		// alarm. If no open alarm results, openAlarm answers null and the getString call below
		// throws a NullPointerException.
		report(employee[0], 130, 20, alarmType);
		return new String[] { employee[0], employee[1], openAlarm(employee[1]).getString("workTaskId") };
	}

	/** The open alarm of the employee, or null. */
	private JSONObject openAlarm(String employeeId) {
		// Fetches every open alarm with an empty filter and scans it in order, matching
		// targetEmployeeRoleId against the employee id. The first match wins.
		JSONArray alarms = ok("/alarmManagement/loadAlarmDetails", "{}").getJSONArray("data");
		for (int i = 0; i < alarms.size(); i++) {
			if (employeeId.equals(alarms.getJSONObject(i).getString("targetEmployeeRoleId"))) {
				return alarms.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONArray history(Object filter) {
		// The rows sit two levels down, at data.data. Only the first page of 1000 rows is fetched,
		// so any closed alarm beyond it is not seen.
		return ok("/alarmManagement/queryPageCloseAlarmTask", map("data", filter, "pageNumber", 1, "pageSize", 1000)).getJSONObject("data").getJSONArray("data");
	}

	@Test
	void seaMapHasATokenWithTheConfiguredCentre() {
		JSONObject seaMap = ok("/gisParam/seaMapParam", "{}").getJSONObject("data");
		assertNotNull(seaMap.getString("token"));
		// Both values are compared as strings, so the service must answer exactly these textual
		// forms.
		assertEquals("123.396036", seaMap.getString("longitude"));
		assertEquals("8", seaMap.getString("scale"));
	}

	@Test
	void openAlarmsCarryTypeNameTimeAndAssignment() {
		String[] alarm = alarm(unique("落水"), "1");
		JSONObject row = openAlarm(alarm[1]);
		assertEquals("落水告警", row.getString("businessTypeZH"));
		// The flag is "0" because no rescuer has been assigned yet. The duration is "0分钟" because
		// the row is read straight after the alarm is raised.
		assertEquals("0", row.getString("isAssignAlarm"));
		assertEquals("0分钟", row.getString("durationTime"));
		assertEquals(alarm[0], row.getString("terminalId"));
	}

	@Test
	void alarmMapHasAreaTypesToolTypesAreasAndFixedTools() {
		String area = unique("区域");
		ok("/mapTag/addMapTagInfo", map("mapAreaName", area, "mapAreaContent", "[[1,1],[2,1],[2,2]]", "businessType", "1", "entityId", "1"));
		String buoy = unique("浮标");
		ok("/equipment/createEquipmentInfo", map("data", map("name", buoy, "type", "BUOY", "isAllowBindTerminal", "0")));
		JSONObject mapTool = ok("/alarmManagement/loadMapAreaTool", "{}").getJSONObject("data");
		// The four area types and three tool types are fixed lists, so adding a type breaks these
		// counts.
		assertEquals(4, mapTool.getJSONArray("mapAreaTypeList").size());
		assertEquals(3, mapTool.getJSONArray("toolTypeList").size());
		assertTrue(mapTool.getString("mapAreaList").contains(area));
		assertTrue(mapTool.getString("toolList").contains(buoy));
	}

	@Test
	void assigningARescuerAnswersTheRescuersPosition() {
		String[] alarm = alarm(unique("遇险"), "2");
		String[] rescuer = employeeWithTerminal(unique("救援"));
		// The rescuer reports first, at longitude 131 and latitude 21, so that assignRescuer has a
		// position to answer.
		report(rescuer[0], 131, 21, null);
		JSONObject position = ok("/alarmManagement/assignRescuer", map("workTaskId", alarm[2], "rescuersId", rescuer[1])).getJSONObject("data");
		assertEquals(rescuer[1], position.getString("entityId"));
		assertEquals(131.0, position.getDoubleValue("longitude"));
		// Assignment flips the open row's isAssignAlarm flag from "0" to "1".
		assertEquals("1", openAlarm(alarm[1]).getString("isAssignAlarm"));
		// A missing workTaskId or rescuersId gives code 500. An unknown task id gives 505.
		assertCode("500", "/alarmManagement/assignRescuer", map("workTaskId", alarm[2]));
		assertCode("500", "/alarmManagement/assignRescuer", map("rescuersId", rescuer[1]));
		assertCode("505", "/alarmManagement/assignRescuer", map("workTaskId", "999999", "rescuersId", rescuer[1]));
	}

	@Test
	void closedAndFalseAlarmsLeaveTheOpenListForTheHistory() {
		String[] rescued = alarm(unique("救起"), "1");
		String[] mistaken = alarm(unique("误报"), "2");
		String rescuer = createEmployee(unique("救援"));
		ok("/alarmManagement/assignRescuer", map("workTaskId", rescued[2], "rescuersId", rescuer));
		// The rescued task had a rescuer assigned and closes with isAssignAlarm "1". The mistaken
		// one had none and closes with "0".
		ok("/alarmManagement/closeRescue", map("workTaskId", rescued[2], "isAssignAlarm", "1"));
		ok("/alarmManagement/closeRescue", map("workTaskId", mistaken[2], "isAssignAlarm", "0"));
		assertEquals(null, openAlarm(rescued[1]));
		assertEquals(null, openAlarm(mistaken[1]));
		String all = history(map()).toJSONString();
		// History rows are matched by terminal id, found by a substring search of the serialized
		// page.
		assertTrue(all.contains(rescued[0]) && all.contains(mistaken[0]));
		// Assigning to a closed task gives 505, the same code as an unknown task.
		assertCode("505", "/alarmManagement/assignRescuer", map("workTaskId", rescued[2], "rescuersId", rescuer));
		assertCode("500", "/alarmManagement/closeRescue", map());
	}

	@Test
	void aRepeatedAlarmKeepsOneOpenTaskUntilItCloses() {
		String[] alarm = alarm(unique("重复"), "1");
		// This second alarm report arrives while the task is still open. Closing that one task
		// must leave no open alarm for the employee, which shows the repeat did not open a second
		// task.
		report(alarm[0], 130, 20, "1");
		ok("/alarmManagement/closeRescue", map("workTaskId", alarm[2], "isAssignAlarm", "0"));
		assertEquals(null, openAlarm(alarm[1]));
		// Once the earlier task is closed, a new alarm opens a fresh task with a different id.
		report(alarm[0], 130, 20, "1");
		assertNotEquals(alarm[2], openAlarm(alarm[1]).getString("workTaskId"));
	}

	@Test
	void historyIsFilteredByTypeAndTime() {
		String[] manual = alarm(unique("手动"), "2");
		ok("/alarmManagement/closeRescue", map("workTaskId", manual[2], "isAssignAlarm", "0"));
		JSONArray manualOnly = history(map("businessType", "2"));
		assertTrue(manualOnly.toJSONString().contains(manual[0]));
		assertTrue(!history(map("businessType", "1")).toJSONString().contains(manual[0]));
		// The range from 2000 to 2100 includes the alarm. An end time of 2000 alone excludes it.
		assertTrue(history(map("startTime", "2000-01-01 00:00:00", "endTime", "2100-01-01 00:00:00")).toJSONString().contains(manual[0]));
		assertTrue(!history(map("endTime", "2000-01-01 00:00:00")).toJSONString().contains(manual[0]));
		// A closed alarm with no rescuer shows "-" as the rescuer name.
		assertEquals("-", find(manualOnly, manual[0]).getString("rescueUserName"));
	}

	/**
	 * Looks a row up by terminal id and throws an AssertionError naming the id when none matches.
	 */
	private static JSONObject find(JSONArray rows, String terminalId) {
		for (int i = 0; i < rows.size(); i++) {
			if (terminalId.equals(rows.getJSONObject(i).getString("terminalId"))) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError(terminalId);
	}

	@Test
	void alarmTypesAreListed() {
		JSONArray types = ok("/alarmManagement/queryAlarmTypeList", "{}").getJSONArray("data");
		assertEquals(3, types.size());
		// The order of the list matters, because the third entry, index 2, must be the offline
		// alarm type.
		assertEquals("离线告警", types.getJSONObject(2).getString("alarmTypeName"));
	}

	@Test
	void deletedAlarmsLeaveTheHistory() {
		String[] alarm = alarm(unique("删除"), "1");
		// The close succeeds without isAssignAlarm, and the closed task can then be deleted from
		// the history.
		ok("/alarmManagement/closeRescue", map("workTaskId", alarm[2]));
		ok("/alarmManagement/deleteCloseAlarm", map("workTaskId", alarm[2]));
		assertTrue(!history(map()).toJSONString().contains(alarm[0]));
		assertCode("500", "/alarmManagement/deleteCloseAlarm", map());
	}

	@Test
	void taskTraceFollowsTheTarget() {
		String[] alarm = alarm(unique("轨迹"), "1");
		// The alarm report and this plain report make two target trace points. No rescuer was
		// assigned, so the rescue trace stays empty.
		report(alarm[0], 130.5, 20.5, null);
		JSONObject trace = ok("/alarmManagement/queryAlarmWorkTaskTrace", map("workTaskId", alarm[2])).getJSONObject("data");
		assertEquals(2, trace.getJSONArray("targetTrace").size());
		assertEquals(0, trace.getJSONArray("rescueTrace").size());
		assertCode("500", "/alarmManagement/queryAlarmWorkTaskTrace", map());
	}

	@Test
	void eachAlarmIsPushedToTheAlarmScreen() throws Exception {
		MirrorScreen screen = new MirrorScreen("alarm");
		String name = unique("推送");
		alarm(name, "2");
		// Reads pushes with a 5 second wait each and skips those for other employees. A timeout
		// yields null and fails the assertNotNull.
		for (String body = screen.nextMessage(5); ; body = screen.nextMessage(5)) {
			assertNotNull(body);
			JSONObject data = JSON.parseObject(body).getJSONObject("data");
			if (name.equals(data.getString("employeeName"))) {
				// Alarm type "2" must arrive on the screen as 手动告警.
				assertEquals("手动告警", data.getString("businessTypeZH"));
				break;
			}
		}
		screen.closeBlocking();
	}
}

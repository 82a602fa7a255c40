/*
 * Checks the location screens: how areas gather employees and tools, the status counts, violations
 * in forbidden areas, trace queries, the personnel push and the offline timer. Tests report
 * positions for freshly created employees and ships, then read loadLocationDetails and
 * loadEmployeeStatusCount. Statuses are compared as the strings "000", "010", "030" and "050".
 * Counts are checked against a reading taken before the test's own reports. The offline test calls
 * TimingTask directly after setting its overtime field to "0", and restores "20" afterwards.
 */
package com.ai.bss.location.rescue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.bss.location.rescue.service.task.TimingTask;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/** Location screens, the personnel push and the offline check. */
class LocationTest extends ApiTestBase {
	@Autowired
	private TimingTask timingTask;

	private JSONObject details() {
		return ok("/locationManagement/loadLocationDetails", "{}").getJSONObject("data");
	}

	/**
	 * Finds the first row whose key equals the value. On a miss it fails with a message listing
	 * every row.
	 */
	private static JSONObject find(JSONArray rows, String key, String value) {
		for (int i = 0; i < rows.size(); i++) {
			if (value.equals(rows.getJSONObject(i).getString(key))) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError(value + " not in " + rows);
	}

	/** A new ship bound to a new terminal; answers {terminalId, toolId}. */
	private String[] shipWithTerminal() {
		String ship = ok("/equipment/createEquipmentInfo", map("data", map("name", unique("渔船"), "type", "SHIP", "isAllowBindTerminal", "1"))).getJSONObject("data").getString("id");
		String shipTerminal = unique("T");
		ok("/device/bindDevice", map("deviceId", shipTerminal, "bindType", "2", "associatedId", ship));
		return new String[] { shipTerminal, ship };
	}

	private JSONObject counts() {
		return ok("/locationManagement/loadEmployeeStatusCount", "{}").getJSONObject("data");
	}

	@Test
	void areasHoldTheirEmployeesWithTheWorstStatusAndToolsShowAsTools() {
		String area = unique("作业区");
		// The area is a square from 150 to 151 and from 10 to 11, with business type "2".
		ok("/mapTag/addMapTagInfo", map("mapAreaName", area, "mapAreaContent", "[[150,10],[151,10],[151,11],[150,11]]", "businessType", "2", "entityId", "1"));
		String[] inside = employeeWithTerminal(unique("区内"));
		String[] sos = employeeWithTerminal(unique("区内"));
		String[] outside = employeeWithTerminal(unique("区外"));
		// Two employees and the ship report inside the square. The outside employee reports at
		// longitude 152, beyond 151. The sos employee's report carries alarm type "2".
		report(inside[0], 150.5, 10.5, null);
		report(sos[0], 150.2, 10.2, "2");
		report(outside[0], 152, 10.5, null);
		String[] ship = shipWithTerminal();
		report(ship[0], 150.6, 10.6, null);

		JSONObject details = details();
		JSONObject tag = find(details.getJSONArray("aggregatedMapAreaList"), "mapAreaName", area);
		// The count is 2 because the ship is not an employee. It appears separately in the same
		// list as a tool row, keyed by coreEntityId.
		assertEquals(2, tag.getIntValue("employeeCount"));
		// The area takes its sos member's "050" rather than the normal "000".
		assertEquals("050", tag.getString("locationStatus"));
		assertEquals("000", find(tag.getJSONArray("ebcEntityPositionList"), "entityId", inside[1]).getString("locationStatus"));
		assertEquals("#1E90FF", tag.getString("areaColor"));
		// The employee outside every area is listed among the unaggregated positions.
		assertEquals("000", find(details.getJSONArray("unaggregatedEntityPositionList"), "entityId", outside[1]).getString("locationStatus"));
		JSONObject tool = find(details.getJSONArray("aggregatedMapAreaList"), "coreEntityId", ship[1]);
		assertTrue(tool.getBooleanValue("moveTool"));
		assertEquals("/icon/ship.png", tool.getString("toolIconUrl"));
	}

	@Test
	void statusCountsFollowReportsAndAlarms() {
		JSONObject before = counts();
		String[] employee = employeeWithTerminal(unique("计数"));
		report(employee[0], 140, 10, null);
		JSONObject normal = counts();
		assertEquals(before.getIntValue("allNum") + 1, normal.getIntValue("allNum"));
		assertEquals(before.getIntValue("normalNum") + 1, normal.getIntValue("normalNum"));
		// The alarm report moves the employee from normal to sos. The normal count falls back to
		// its earlier value and the sos count rises by one.
		report(employee[0], 140, 10, "1");
		JSONObject sos = counts();
		assertEquals(before.getIntValue("normalNum"), sos.getIntValue("normalNum"));
		assertEquals(before.getIntValue("sosNum") + 1, sos.getIntValue("sosNum"));
	}

	@Test
	void employeesInsideAForbiddenAreaAreViolationsUntilTheyLeave() {
		String area = unique("禁入区");
		ok("/mapTag/addMapTagInfo", map("mapAreaName", area, "mapAreaContent", "[[160,10],[161,10],[161,11],[160,11]]", "businessType", "3", "entityId", "1"));
		String[] employee = employeeWithTerminal(unique("闯入"));
		int violationBefore = counts().getIntValue("violationNum");
		// The point 160.5, 10.5 lies inside the forbidden square, so both the area and the
		// employee show "010" and the violation count rises.
		report(employee[0], 160.5, 10.5, null);
		JSONObject tag = find(details().getJSONArray("aggregatedMapAreaList"), "mapAreaName", area);
		assertEquals("010", tag.getString("locationStatus"));
		assertEquals("010", find(tag.getJSONArray("ebcEntityPositionList"), "entityId", employee[1]).getString("locationStatus"));
		assertEquals(violationBefore + 1, counts().getIntValue("violationNum"));
		// The employee moves to longitude 162, outside the square. The status returns to "000" and
		// the violation count drops back.
		report(employee[0], 162, 10.5, null);
		assertEquals("000", find(details().getJSONArray("unaggregatedEntityPositionList"), "entityId", employee[1]).getString("locationStatus"));
		assertEquals(violationBefore, counts().getIntValue("violationNum"));
	}

	@Test
	void reportingShipsAreNotCountedAsEmployees() {
		String[] ship = shipWithTerminal();
		JSONObject before = counts();
		report(ship[0], 162, 12, null);
		// fastjson's JSONObject equality compares contents, so every count must be unchanged by
		// the ship's report.
		assertEquals(before, counts());
	}

	@Test
	void traceIsReadForEachTimeTypeAndChecked() {
		String[] employee = employeeWithTerminal(unique("轨迹"));
		report(employee[0], 141, 11, null);
		report(employee[0], 141.1, 11.1, null);
		// Time types "1" to "3" must each cover the two reports just made.
		for (String timeType : new String[] { "1", "2", "3" }) {
			JSONObject trace = ok("/locationManagement/queryEmployeeTrace", map("entityId", employee[1], "timeType", timeType)).getJSONObject("data");
			assertEquals(2, trace.getIntValue("traceNum"));
			// Element 1 of the second point holds that report's longitude, 141.1.
			assertEquals("141.1", trace.getJSONArray("coordArray").getJSONArray(1).getString(1));
		}
		// Time type "4" needs an explicit start and end time.
		JSONObject range = ok("/locationManagement/queryEmployeeTrace", map("entityId", employee[1], "timeType", "4", "startTime", "2000-01-01 00:00:00", "endTime", "2100-01-01 00:00:00")).getJSONObject("data");
		assertEquals(2, range.getIntValue("traceNum"));
		// A range with no reports gives 505. A missing timeType gives 502, an empty startTime
		// gives 503, and an unknown type such as "5" gives 504.
		assertCode("505", "/locationManagement/queryEmployeeTrace", map("entityId", employee[1], "timeType", "4", "startTime", "2000-01-01 00:00:00", "endTime", "2000-01-02 00:00:00"));
		assertCode("502", "/locationManagement/queryEmployeeTrace", map("entityId", employee[1]));
		assertCode("503", "/locationManagement/queryEmployeeTrace", map("entityId", employee[1], "timeType", "4", "startTime", ""));
		assertCode("504", "/locationManagement/queryEmployeeTrace", map("entityId", employee[1], "timeType", "5"));
	}

	@Test
	void eachReportIsPushedToThePersonnelScreenWithCounts() throws Exception {
		// The screen subscribes before the report so that the push is captured.
		MirrorScreen screen = new MirrorScreen("personnel");
		String[] employee = employeeWithTerminal(unique("推送"));
		report(employee[0], 142, 12, null);
		JSONObject push = screen.nextPushFor(employee[1]);
		assertEquals(employee[1], push.getJSONObject("currentEntityPosition").getString("entityId"));
		assertTrue(push.getJSONObject("countMap").getIntValue("allNum") >= 1);
		screen.closeBlocking();
	}

	@Test
	void silentPositionsTurnOfflineOnTheTimer() throws Exception {
		String[] employee = employeeWithTerminal(unique("离线"));
		report(employee[0], 143, 13, null);
		int offlineBefore = counts().getIntValue("offlineNum");
		// The screen subscribes before the timer runs so that it catches the offline push.
		MirrorScreen screen = new MirrorScreen("personnel");
		// An overtime of "0" makes every reported position overdue. The finally block restores
		// "20" even if the check throws.
		ReflectionTestUtils.setField(timingTask, "overtime", "0");
		try {
			timingTask.checkDeviceOvertime();
		} finally {
			ReflectionTestUtils.setField(timingTask, "overtime", "20");
		}
		assertTrue(counts().getIntValue("offlineNum") > offlineBefore);
		JSONObject push = screen.nextPushFor(employee[1]);
		// The pushed position's charValueSet must include "030".
		assertTrue(push.getJSONObject("currentEntityPosition").getString("charValueSet").contains("030"));
		assertEquals("030", find(details().getJSONArray("unaggregatedEntityPositionList"), "entityId", employee[1]).getString("locationStatus"));
		// A fresh report brings the employee back from "030" to "000".
		report(employee[0], 143, 13, null);
		assertEquals("000", find(details().getJSONArray("unaggregatedEntityPositionList"), "entityId", employee[1]).getString("locationStatus"));
		screen.closeBlocking();
	}
}

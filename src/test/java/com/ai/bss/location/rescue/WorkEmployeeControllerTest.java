/*
 * Drives the work-employee endpoints: paged name search, the organisation and job-position lists,
 * modify and delete with their error codes, and employees bound to terminals. The counts checked
 * assume that no other employee's name contains the unique(...) prefix a test builds.
 */
package com.ai.bss.location.rescue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/** The /workEmployee endpoints. */
class WorkEmployeeControllerTest extends ApiTestBase {

	/**
	 * Searches by name and returns the response's data object, which holds total and that page's
	 * rows under data.
	 */
	private JSONObject page(String name, int pageNumber, int pageSize) {
		return ok("/workEmployee/queryWorkEmployee", map("data", map("name", name), "pageNumber", pageNumber, "pageSize", pageSize)).getJSONObject("data");
	}

	@Test
	void createdEmployeesArePagedAndFoundByName() {
		String prefix = unique("船员");
		createEmployee(prefix + "甲");
		createEmployee(prefix + "乙");
		createEmployee(prefix + "丙");
		// Three matches at page size 2 give total 3, two rows on page 1 and the last one on page
		// 2.
		assertEquals(3, page(prefix, 1, 2).getIntValue("total"));
		assertEquals(2, page(prefix, 1, 2).getJSONArray("data").size());
		assertEquals(1, page(prefix, 2, 2).getJSONArray("data").size());
		// The full name must find the one employee, which must be in organisation 0000.
		JSONObject found = page(prefix + "乙", 1, 10).getJSONArray("data").getJSONObject(0);
		assertEquals("0000", found.getString("orgCode"));
	}

	@Test
	void organisationsAreTheValidOnes() {
		JSONArray organisations = ok("/workEmployee/queryAllOrganize", "{}").getJSONArray("data");
		assertEquals(1, organisations.size());
		assertEquals("0000", organisations.getJSONObject(0).getString("orgCode"));
	}

	@Test
	void jobPositionsAreListed() {
		String positions = ok("/workEmployee/queryJobPositionList", "{}").getString("data");
		assertTrue(positions.contains("CAPTAIN") && positions.contains("RESCUER"), positions);
	}

	@Test
	void modifyChangesTheEmployeeAndNeedsAKnownId() {
		String name = unique("船长");
		String id = createEmployee(name);
		ok("/workEmployee/modifyWorkEmployee", map("id", id, "name", name + "改", "orgCode", "0000"));
		assertEquals(1, page(name + "改", 1, 10).getIntValue("total"));
		// A missing or empty id answers code 500, while an unknown id instead answers with success
		// false.
		assertCode("500", "/workEmployee/modifyWorkEmployee", map("name", "x"));
		assertCode("500", "/workEmployee/modifyWorkEmployee", map("id", "", "name", "x"));
		assertEquals(false, post("/workEmployee/modifyWorkEmployee", map("id", "999999", "name", "x")).getBooleanValue("success"));
	}

	@Test
	void deleteRemovesEveryIdAndReportsFailures() {
		String prefix = unique("删除");
		String first = createEmployee(prefix + "1");
		String second = createEmployee(prefix + "2");
		ok("/workEmployee/deleteWorkEmployee", map("ids", first + "," + second));
		assertEquals(0, page(prefix, 1, 10).getIntValue("total"));
		// Deleting an id that is already deleted answers 504, and an empty or absent ids answers
		// 500.
		assertCode("504", "/workEmployee/deleteWorkEmployee", map("ids", first));
		assertCode("500", "/workEmployee/deleteWorkEmployee", map("ids", ""));
		assertCode("500", "/workEmployee/deleteWorkEmployee", map("other", "1"));
	}

	@Test
	void boundEmployeesAreListedWithTheirTerminals() {
		String[] bound = employeeWithTerminal(unique("绑定"));
		String rows = ok("/workEmployee/queryEmployeeBindDeviceList", "{}").getString("data");
		// The check reads data as raw JSON text: the employee id must be a workEmployeeId value,
		// and bound[0] must appear anywhere in it.
		assertTrue(rows.contains("\"workEmployeeId\":\"" + bound[1] + "\"") && rows.contains(bound[0]), rows);
	}
}

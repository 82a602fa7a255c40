/*
 * Exercises tools, under /equipment, and map tags, under /mapTag, through the HTTP API. createTool
 * makes a SHIP with the requested bind flag and workOrgId "9999". toolPage queries tools by name.
 * addTag saves a tag with the SQUARE polygon and reads its id back by paging on the unique name.
 * The tests check that tools are forced into org "0000", that deleting a tool removes its binding,
 * the fixed type lists, the filters, and the error codes for missing or wrong fields.
 */
package com.ai.bss.location.rescue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/** The /equipment and /mapTag endpoints. */
class EquipmentAndMapTagTest extends ApiTestBase {
	/**
	 * Four longitude and latitude corners, running from 110 to 111 and from 20 to 21.
	 */
	private static final String SQUARE = "[[110,20],[111,20],[111,21],[110,21]]";

	private JSONObject createTool(String name, String allowBind) {
		// Sends workOrgId "9999" so that tests can see the app store "0000" instead.
		return ok("/equipment/createEquipmentInfo", map("data", map("code", name, "name", name, "type", "SHIP", "workOrgId", "9999", "isAllowBindTerminal", allowBind))).getJSONObject("data");
	}

	private JSONArray toolPage(String name) {
		return ok("/equipment/queryEquipmentInfo", map("data", map("name", name))).getJSONObject("data").getJSONArray("data");
	}

	private JSONArray tagPage(Object filter) {
		return ok("/mapTag/queryPageMapTagInfo", map("data", filter, "pageNumber", 1, "pageSize", 100)).getJSONObject("data").getJSONArray("data");
	}

	private String addTag(String name, String type, String entityId) {
		ok("/mapTag/addMapTagInfo", map("mapAreaName", name, "mapAreaContent", SQUARE, "businessType", type, "entityId", entityId));
		// Takes the first row found by name, which relies on the name being unique. The id comes
		// back as mapAreaId.
		return tagPage(map("mapAreaName", name)).getJSONObject(0).getString("mapAreaId");
	}

	@Test
	void toolsAreSavedUnderOrg0000AndPaged() {
		String name = unique("渔船");
		JSONObject tool = createTool(name, "1");
		assertEquals("0000", tool.getString("workOrgId"));
		// Modifying needs the numeric id together with the full record. The name gains the suffix
		// "改".
		ok("/equipment/modifyEquipmentInfo", map("data", map("id", tool.getLong("id"), "code", name, "name", name + "改", "type", "SHIP", "isAllowBindTerminal", "1")));
		JSONArray page = toolPage(name);
		assertEquals(1, page.size());
		assertEquals(name + "改", page.getJSONObject(0).getString("name"));
		assertEquals("0000", page.getJSONObject(0).getString("workOrgId"));
	}

	@Test
	void deletingAToolRemovesItsTerminalBinding() {
		String name = unique("救生艇");
		String toolId = createTool(name, "1").getString("id");
		String terminal = unique("T");
		ok("/device/bindDevice", map("deviceId", terminal, "bindType", "2", "associatedId", toolId));
		// Deletion takes a list of tool ids under data.
		ok("/equipment/deleteEquipmentInfo", map("data", Collections.singletonList(toolId)));
		assertEquals(0, toolPage(name).size());
		assertNull(ok("/device/queryBindDeviceInfo", map("deviceId", terminal)).get("data"));
	}

	@Test
	void toolTypesCarryTheirIcons() {
		// The order of the list matters, because the first entry must be SHIP with its icon.
		JSONObject ship = ok("/equipment/loadAllResourceToolType", "{}").getJSONArray("data").getJSONObject(0);
		assertEquals("SHIP", ship.getString("resourceToolType"));
		assertEquals("/icon/ship.png", ship.getString("iconUrl"));
	}

	@Test
	void toolsThatTakeNoTerminalAreListed() {
		String fixed = unique("浮标");
		String bindable = unique("渔船");
		createTool(fixed, "0");
		createTool(bindable, "1");
		String tools = ok("/equipment/queryAllEquipmentNotBind", "{}").getString("data");
		assertTrue(tools.contains(fixed) && !tools.contains(bindable));
	}

	@Test
	void tagsArePagedByNameAndType() {
		String name = unique("区域");
		addTag(name + "考勤", "1", "1");
		addTag(name + "禁入", "3", "1");
		// The name filter matches the shared prefix, so both tags are found.
		assertEquals(2, tagPage(map("mapAreaName", name)).size());
		// Filters on mapAreaType "3", the businessType the 禁入 tag was saved with, so only that tag
		// matches.
		JSONArray exclusion = tagPage(map("mapAreaName", name, "mapAreaType", "3"));
		assertEquals(1, exclusion.size());
		assertEquals(name + "禁入", exclusion.getJSONObject(0).getString("mapAreaName"));
	}

	@Test
	void oneTagIsReadByIdAndNeedsAnId() {
		String name = unique("区域");
		String id = addTag(name, "2", "1");
		JSONObject tag = ok("/mapTag/queryOneMapTagInfo", map("mapTagId", id)).getJSONArray("data").getJSONObject(0);
		assertEquals(name, tag.getString("mapAreaName"));
		assertEquals("GEO", tag.getString("mapType"));
		assertCode("500", "/mapTag/queryOneMapTagInfo", map());
	}

	@Test
	void areaTypesHaveTheirColours() {
		JSONArray types = ok("/mapTag/queryMapAreaTypeList", "{}").getJSONArray("data");
		assertEquals(4, types.size());
		// The third area type, index 2, must have the colour #DC143C.
		assertEquals("#DC143C", types.getJSONObject(2).getString("color"));
	}

	@Test
	void tagsNeedNameContentAndToModifyAnId() {
		String name = unique("区域");
		String id = addTag(name, "2", "1");
		ok("/mapTag/modifyMapTagInfo", map("mapAreaId", id, "mapAreaName", name + "改", "mapAreaContent", SQUARE, "businessType", "4"));
		assertEquals("4", tagPage(map("mapAreaName", name + "改")).getJSONObject(0).getString("businessType"));
		// A missing name or content gives 500 on add, and a missing id gives 500 on modify.
		assertCode("500", "/mapTag/addMapTagInfo", map("mapAreaContent", SQUARE));
		assertCode("500", "/mapTag/addMapTagInfo", map("mapAreaName", name));
		assertCode("500", "/mapTag/modifyMapTagInfo", map("mapAreaName", name, "mapAreaContent", SQUARE));
	}

	@Test
	void tagsAreDeletedByAListOrOneIdAndOtherwiseRefused() {
		String name = unique("区域");
		String first = addTag(name + "1", "1", "1");
		String second = addTag(name + "2", "1", "1");
		String third = addTag(name + "3", "1", "1");
		// mapTagIds accepts a list of ids or one id. A number such as 5 gives 501, and a missing
		// field gives 500.
		ok("/mapTag/deleteMapTagInfo", map("mapTagIds", Arrays.asList(first, second)));
		ok("/mapTag/deleteMapTagInfo", map("mapTagIds", third));
		assertEquals(0, tagPage(map("mapAreaName", name)).size());
		assertCode("501", "/mapTag/deleteMapTagInfo", map("mapTagIds", 5));
		assertCode("500", "/mapTag/deleteMapTagInfo", map());
	}

	@Test
	void tagsOfAnEntityAreListed() {
		// A unique entity id means only the tag added here belongs to it.
		String entityId = unique("E");
		String name = unique("区域");
		addTag(name, "1", entityId);
		JSONArray tags = ok("/mapTag/queryAllMapAreaByOrg", map("entityId", entityId)).getJSONArray("data");
		assertEquals(1, tags.size());
		assertEquals(name, tags.getJSONObject(0).getString("mapAreaName"));
	}
}

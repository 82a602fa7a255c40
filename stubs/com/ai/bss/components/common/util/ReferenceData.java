package com.ai.bss.components.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Stand-in helper: reads one list of the platform's reference data from stubs/reference-data.json.
 */
public class ReferenceData {

	public static <T> List<T> load(String key, Class<T> type) {
		try (InputStream in = ReferenceData.class.getResourceAsStream("/reference-data.json")) {
			JSONObject all = JSON.parseObject(in, JSONObject.class);
			return all.getJSONArray(key).toJavaList(type);
		} catch (IOException e) {
			throw new IllegalStateException("reference-data.json cannot be read", e);
		}
	}
}

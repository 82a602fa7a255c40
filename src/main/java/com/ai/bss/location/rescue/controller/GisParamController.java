/*
 * Exposes one endpoint, /gisParam/seaMapParam, that returns the GIS and SDK parameters from
 * GisParamService wrapped in a success response.
 */
package com.ai.bss.location.rescue.controller;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.location.rescue.service.interfaces.GisParamService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/gisParam")
public class GisParamController {
	@Autowired
	GisParamService gisParamService;
	/**
	 * 获取gis和sdk相关参数
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/seaMapParam")
	public CommonResponse<Map<String, Object>> getSeaMapParam() throws Exception {
		// The map is wrapped as success without inspection, so this handler never returns a fail
		// response itself.
		Map<String, Object> GisTokenMap = gisParamService.getSeaMapParam();
		return CommonResponse.ok(GisTokenMap);
	}
}

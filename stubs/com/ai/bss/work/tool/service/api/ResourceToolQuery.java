package com.ai.bss.work.tool.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.components.common.model.PageInfo;
import com.ai.bss.work.tool.model.ResourceToolType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's resource tool queries.
 */
public interface ResourceToolQuery {
	CommonResponse<List<ResourceToolType>> loadAllResourceToolType(CommonRequest<?> request);

	/** A page of tools matching workOrgId, type and isAllowBindTerminal, code and name (part of it), each when set. */
	CommonResponse<PageBean<Map<String, Object>>> queryWorkToolByConditions(CommonRequest<HashMap<String, Object>> request);

	/** Tools of workOrgId whose isAllowBindTerminal is the flag, named with resourceToolName when set. */
	CommonResponse<PageInfo<Map<String, Object>>> queryWorkToolByOrgAndBindFlag(CommonRequest<HashMap<String, Object>> request);

	/** Tool bindings of the terminals in deviceIdList, all of them when it is absent. */
	CommonResponse<PageInfo<Map<String, Object>>> queryWorkToolsDevRela(CommonRequest<Map<String, Object>> request);
}

package com.ai.bss.worker.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's map tag queries.
 */
public interface MapAreaTagQuery {
	/** A page of tags filtered by mapAreaName (part of it), entityId and businessType, each when set. */
	CommonResponse<PageBean<Map<String, Object>>> queryMapAreaTag(CommonRequest<Map<String, Object>> request);

	/** The tags matching every set key that is a map area field; other keys are ignored. */
	CommonResponse<List<Map<String, Object>>> queryAllMapAreaByConditions(CommonRequest<?> request);
}

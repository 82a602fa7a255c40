package com.ai.bss.position.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.position.model.EntityPosition;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's position queries.
 */
public interface EntityPositionQuery {
	/** Every current position. */
	CommonResponse<List<EntityPosition>> loadEntityPositionList(CommonRequest<Long> request);

	/** Trace points (latitude, longitude, createDate) of entityId from startTime to endTime, in time order, paged. */
	CommonResponse<PageBean<Map<String, Object>>> queryEntityTraceByCondition(CommonRequest<Map<String, Object>> request);
}

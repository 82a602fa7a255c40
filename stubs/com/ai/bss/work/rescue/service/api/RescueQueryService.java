package com.ai.bss.work.rescue.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's rescue task queries.
 */
public interface RescueQueryService {
	/** Undeleted tasks whose status is not notStatus. */
	CommonResponse<List<Map<String, Object>>> queryWorkTaskRescue(CommonRequest<Map<String, Object>> request);

	/** A page of undeleted tasks filtered by status, businessType and an alarm time from startTime to endTime. */
	CommonResponse<PageBean<Map<String, Object>>> queryHisWorkTaskRescue(CommonRequest<Map<String, Object>> request);

	/** The trace of the task's target, and of its rescuer once assigned, from the alarm to its close or now. */
	CommonResponse<Map<String, Object>> queryWorkTaskRescuePositionTrace(CommonRequest<String> request);
}

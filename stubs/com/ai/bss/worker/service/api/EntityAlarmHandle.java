package com.ai.bss.worker.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.task.model.common.WorkTask;

import java.util.Map;

/**
 * Stand-in for the platform's alarm hook: every bean implementing it is called with each rescue
 * task that an alarm opens.
 */
public interface EntityAlarmHandle {
	CommonResponse<Map<String, Object>> alarmHandle(CommonRequest<WorkTask> workTask);
}

package com.ai.bss.work.rescue.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.rescue.model.WorkTaskRescue;

/**
 * Stand-in for the platform's rescue task commands; each fails for an unknown task, and all but
 * deleteTask for a closed one.
 */
public interface RescueCommand {
	CommonResponse<WorkTaskRescue> assignRescueEmployee(CommonRequest<WorkTaskRescue> request);

	CommonResponse<WorkTaskRescue> closeTask(CommonRequest<WorkTaskRescue> request);

	CommonResponse<WorkTaskRescue> falseAlarm(CommonRequest<WorkTaskRescue> request);

	/** Hides the task from the history (a logical delete). */
	CommonResponse<WorkTaskRescue> deleteTask(CommonRequest<WorkTaskRescue> request);
}

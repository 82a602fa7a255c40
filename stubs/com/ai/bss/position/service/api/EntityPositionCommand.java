package com.ai.bss.position.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;

/**
 * Stand-in for the platform's position commands.
 */
public interface EntityPositionCommand {
	/** Tags offline every position silent for the request's minutes. */
	CommonResponse<Void> entityPositionTimeout(CommonRequest<Integer> request);
}

package com.ai.bss.worker.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.position.service.api.outparam.LoadMapViewParam;

import java.util.Map;

/**
 * Stand-in for the platform's position hook: every bean implementing it is called with the map view
 * and the changed position on each position change.
 */
public interface EntityPositionChangeHandle {
	CommonResponse<Map<String, Object>> entityPositionChange(CommonRequest<LoadMapViewParam> commonRequest);
}

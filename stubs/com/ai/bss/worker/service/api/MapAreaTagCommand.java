package com.ai.bss.worker.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.worker.model.MapTagInfoDto;

import java.util.List;

/**
 * Stand-in for the platform's map tag commands.
 */
public interface MapAreaTagCommand {
	CommonResponse<Void> createMapAreaTag(CommonRequest<MapTagInfoDto> request);

	/** Fails for an unknown mapAreaId. */
	CommonResponse<Void> modifyMapAreaTag(CommonRequest<MapTagInfoDto> request);

	CommonResponse<Void> deleteMapArea(CommonRequest<List<String>> request);
}

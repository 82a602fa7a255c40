package com.ai.bss.position.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.position.model.MapAreaBusinessType;
import com.ai.bss.position.service.api.outparam.LoadMapViewParam;

import java.util.List;

/**
 * Stand-in for the platform's map area queries.
 */
public interface MapAreaQuery {
	/** The map view of the map area set in the request's data (every set when it is null). */
	CommonResponse<LoadMapViewParam> loadMapView(CommonRequest<String> request);

	CommonResponse<List<MapAreaBusinessType>> queryMapAreaBusinessType(CommonRequest<String> request);
}

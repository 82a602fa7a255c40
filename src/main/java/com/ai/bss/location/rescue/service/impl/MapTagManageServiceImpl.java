/*
 * Passes map tag requests through to the worker and position services. Each method wraps its
 * argument in a CommonRequest and returns the service's response unchanged. Queries go to
 * MapAreaTagQuery; creates, edits and deletes go to MapAreaTagCommand; the business type list
 * comes from MapAreaQuery, which LocationManagementServiceImpl uses for fence colors.
 */
package com.ai.bss.location.rescue.service.impl;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.location.rescue.service.interfaces.MapTagManageService;
import com.ai.bss.position.model.MapAreaBusinessType;
import com.ai.bss.position.service.api.MapAreaQuery;
import com.ai.bss.worker.model.MapTagInfoDto;
import com.ai.bss.worker.service.api.MapAreaTagCommand;
import com.ai.bss.worker.service.api.MapAreaTagQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MapTagManageServiceImpl implements MapTagManageService {
	@Autowired
	private MapAreaTagCommand mapAreaTagCommand;
	@Autowired
	private MapAreaTagQuery mapAreaTagQuery;
	@Autowired
	private MapAreaQuery mapAreaQuery;

	@Override
	public CommonResponse<PageBean<Map<String, Object>>> queryPageMapTagInfo(Map<String, String> params, int pageNumber,
			int pageSize) throws Exception {
		Map<String, Object> data = new HashMap<>();
		// With null params an empty filter map is sent. Otherwise all three keys are put even when
		// their values are null, and the incoming mapAreaType value is sent as businessType.
		if(params!=null) {
			data.put("mapAreaName", params.get("mapAreaName"));
			data.put("entityId", params.get("entityId"));
			data.put("businessType", params.get("mapAreaType"));
		}
		CommonRequest<Map<String, Object>> commonRequest = new CommonRequest<>(data, pageNumber, pageSize);
		return mapAreaTagQuery.queryMapAreaTag(commonRequest);
	}

	@Override
	public CommonResponse<List<Map<String, Object>>> queryOneMapTagInfo(Map<String, String> params) throws Exception {
		Map<String, Object> data = new HashMap<>();
		// The caller's mapTagId is sent as mapAreaId. Unlike the paged query there is no null
		// check, so null params throw NullPointerException.
		data.put("mapAreaId", params.get("mapTagId"));
		CommonRequest<Map<String, Object>> commonRequest = new CommonRequest<>(data);
		// This uses the same condition query as queryAllMapAreaByOrg, so the result is a list even
		// though a single tag id is given.
		return mapAreaTagQuery.queryAllMapAreaByConditions(commonRequest);
	}

	@Override
	public CommonResponse<List<MapAreaBusinessType>> queryMapAreaTypeList() {
		// The business types come from the map area service.
		CommonRequest<String> resourcesRequest = new CommonRequest<>("5");
		return mapAreaQuery.queryMapAreaBusinessType(resourcesRequest);
	}

	@Override
	public CommonResponse<Void> addMapTagInfo(MapTagInfoDto mapTagInfoDto) throws Exception {
		CommonRequest<MapTagInfoDto> param = new CommonRequest<>(mapTagInfoDto);
		return mapAreaTagCommand.createMapAreaTag(param);
	}

	@Override
	public CommonResponse<Void> modifyMapTagInfo(MapTagInfoDto mapTagInfoDto) throws Exception {
		CommonRequest<MapTagInfoDto> param = new CommonRequest<>(mapTagInfoDto);
		return mapAreaTagCommand.modifyMapAreaTag(param);
	}

	@Override
	public CommonResponse<Void> deleteMapTagInfo(List<String> mapTagIdsList) throws Exception {
		// The whole id list goes out in one request, unlike employee deletion, which calls the
		// service once per id.
		CommonRequest<List<String>> param = new CommonRequest<>(mapTagIdsList);
		return mapAreaTagCommand.deleteMapArea(param);
	}

	@Override
	public CommonResponse<List<Map<String, Object>>> queryAllMapAreaByOrg(Map<String, Object> dataMap) throws Exception {
		// dataMap is forwarded as it stands, so its keys must be the ones the condition query
		// reads.
		CommonRequest<Map<String,Object>> request= new CommonRequest<>(dataMap);	
		return mapAreaTagQuery.queryAllMapAreaByConditions(request);
	
	}

}

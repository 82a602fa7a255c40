/*
 * Builds the data for a location map view. It loads map areas and loose entity positions from the
 * position service, turns each into an enriched form that carries a location status, counts
 * positions per status group, and reshapes trace records into coordinate triples. A position's
 * status is the greatest code, compared as a string, in the tagList of its charValueSet JSON,
 * starting from "000". getEntityPositionStatus supplies that status to the counter and to the
 * private getEmployeeAllStatus, which rolls the highest worker status up to each area in
 * getMapAreaAllStatus. loadLocationDetails runs both enrichment paths over one loadMapView result,
 * and no state is kept between calls beyond the injected services.
 */
package com.ai.bss.location.rescue.service.impl;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.components.common.util.ComponentReflectionUtils;
import com.ai.bss.location.rescue.model.EbcEntityPosition;
import com.ai.bss.location.rescue.model.EbcMapArea;
import com.ai.bss.location.rescue.service.interfaces.LocationManagementService;
import com.ai.bss.location.rescue.service.interfaces.MapTagManageService;
import com.ai.bss.position.model.EntityPosition;
import com.ai.bss.position.model.MapArea;
import com.ai.bss.position.model.MapAreaBusinessType;
import com.ai.bss.position.service.api.EntityPositionQuery;
import com.ai.bss.position.service.api.MapAreaQuery;
import com.ai.bss.position.service.api.outparam.LoadMapViewParam;
import com.ai.bss.work.tool.model.ResourceToolType;
import com.ai.bss.work.tool.service.api.ResourceToolQuery;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class LocationManagementServiceImpl implements LocationManagementService {
	Logger logger = LoggerFactory.getLogger(LocationManagementServiceImpl.class);
	@Autowired
	private MapAreaQuery mapAreaQuery;
	@Autowired
	private EntityPositionQuery entityPositionQuery;
	@Autowired
	private ResourceToolQuery resourceToolQuery;
	@Autowired
	MapTagManageService mapTagManageService;

	@Override
	public CommonResponse<Map<String, Object>> loadLocationDetails() throws Exception {
		String data = "0";
		// The fixed string is passed as the request data as it stands; the response's data
		// supplies both the aggregated areas and the unaggregated positions used below.
		CommonResponse<LoadMapViewParam> commonResponse = mapAreaQuery.loadMapView(new CommonRequest<String>(data));

		Map<String, Object> resultMap = new HashMap<>();
		// When the call returns null or has no data, both keys are still present with empty lists,
		// so callers can read them without null checks.
		if (commonResponse != null && commonResponse.getData() != null) {
			resultMap.put("aggregatedMapAreaList",
					getMapAreaAllStatus(commonResponse.getData().getAggregatedMapAreaList()));
			resultMap.put("unaggregatedEntityPositionList",
					getEmployeeAllStatus(commonResponse.getData().getUnaggregatedEntityPositionList()));
		} else {
			resultMap.put("aggregatedMapAreaList",new ArrayList<>());
			resultMap.put("unaggregatedEntityPositionList",new ArrayList<>());
		}
		return CommonResponse.ok(resultMap);
	}

	@Override
	public Map<String, Integer> loadEmployeeStatusCount() throws Exception {
		int normalNum = 0;
		int violationNum = 0;
		int offlineNum = 0;
		int sosNum = 0;
		int allNum = 0;
		// The request carries null data and is sent to the position list query with no filter
		// value.
		CommonRequest<Long> request = new CommonRequest<Long>(null);
		CommonResponse<List<EntityPosition>> commonResponse = entityPositionQuery.loadEntityPositionList(request);
		if (commonResponse != null && commonResponse.getData() != null) {
			List<EntityPosition> entityPositionList = commonResponse.getData();
			for (EntityPosition entityPosition : entityPositionList) {
				// Each position is counted in the group of its highest status code. A code outside
				// the eight cases lands in no group but is still counted in allNum, so allNum can
				// exceed the sum of the four groups; for example, a tagList of ["025"] gives
				// "025", which only raises allNum.
				switch (getEntityPositionStatus(entityPosition)) {
				case "000":
				case "015":
					normalNum++;
					break;
				case "010":
				case "020":
					violationNum++;
					break;
				case "030":
				case "035":
					offlineNum++;
					break;
				case "040":
				case "050":
					sosNum++;
					break;
				}
				allNum++;
			}
		}
		Map<String, Integer> resultMap = new HashMap<String, Integer>();
		resultMap.put("allNum", allNum);
		resultMap.put("normalNum", normalNum);
		resultMap.put("violationNum", violationNum);
		resultMap.put("sosNum", sosNum);
		resultMap.put("offlineNum", offlineNum);
		logger.debug("人员定位获取缓存统计数据: " + JSON.toJSONString(resultMap));
		return resultMap;
	}

	@Override
	public CommonResponse<Map<String, Object>> queryEmployeeTrace(Map<String, Object> requestMap, int pageNumber,
			int pageSize) throws Exception {
		// The page number and page size are forwarded unchanged inside the request.
		CommonRequest<Map<String, Object>> commonRequest = new CommonRequest<Map<String, Object>>(requestMap, pageNumber,
				pageSize);
		CommonResponse<PageBean<Map<String, Object>>> response = entityPositionQuery
				.queryEntityTraceByCondition(commonRequest);
		// A null response, null page or empty record list gives the fail response rather than an
		// empty result.
		if (response != null && response.getData() != null && !CollectionUtils.isEmpty(response.getData().getData())) {
			List<Map<String, Object>> traceList = response.getData().getData();
			// The caller's own requestMap is returned as the response data, with traceNum and
			// coordArray added to it, so the map passed in is changed.
			requestMap.put("traceNum", traceList.size());
			// Each row holds latitude, longitude and createDate as text in that order;
			// String.valueOf turns a missing key into the text "null" instead of failing.
			String[][] resultArray = new String[traceList.size()][3];
			for (int i = 0; i < traceList.size(); i++) {
				String[] coordArray = new String[3];
				coordArray[0] = String.valueOf(traceList.get(i).get("latitude"));
				coordArray[1] = String.valueOf(traceList.get(i).get("longitude"));
				coordArray[2] = String.valueOf(traceList.get(i).get("createDate"));
				resultArray[i] = coordArray;
			}
			requestMap.put("coordArray", resultArray);
			return CommonResponse.ok(requestMap);
		} else {
			return CommonResponse.fail("505", "无轨迹信息");
		}
	}

	@Override
	public List<EbcMapArea> getMapAreaAllStatus(List<MapArea> mapAreaList) throws Exception {
		List<EbcMapArea> ebcMapAreaList = new ArrayList<>();
		// A null or empty list returns at once, before either type list is fetched.
		if (CollectionUtils.isEmpty(mapAreaList)) {
			return ebcMapAreaList;
		}
		// 获得标签颜色
		List<MapAreaBusinessType> mapAreaTypeList = mapTagManageService.queryMapAreaTypeList().getData();
		// 设备类型列表
		List<ResourceToolType> toolTypeList = resourceToolQuery.loadAllResourceToolType(new CommonRequest<Map<String, Object>>(null)).getData();
		// Both lookup lists are fetched once per call and reused for every area.
		for (MapArea mapArea : mapAreaList) {
			EbcMapArea ebcMapArea = new EbcMapArea();
			ComponentReflectionUtils.copyAttributeFromParent(mapArea, ebcMapArea);
			// All three flags start false, so an area that matches neither a tool type nor a
			// business type stays unflagged and is dropped below.
			ebcMapArea.setMoveTool(false);//是否为移动工具
			ebcMapArea.setFixTool(false);//是否为固定工具
			ebcMapArea.setMapArea(false);//是否为围栏
			//判断是否包含在工具类型中
			for(ResourceToolType toolType : toolTypeList) {
				// Tool types are checked first. On a match the area takes the tool icon, and
				// exactly one flag becomes true: a moving tool when it has a core entity position,
				// a fixed tool when it has none.
				if(toolType.getResourceToolType().equals(mapArea.getCoreEntityType())) {
					ebcMapArea.setToolIconUrl(toolType.getIconUrl());// 工具icon
					ebcMapArea.setMoveTool(mapArea.getCoreEntityPosition()!=null);// 移动工具
					ebcMapArea.setFixTool(mapArea.getCoreEntityPosition()==null);// 固定工具
					break;
				}
			}
			// Only areas that are not tools are matched against business types for a fence color.
			if(!ebcMapArea.isMoveTool() && !ebcMapArea.isFixTool()) {
				for(MapAreaBusinessType areaType : mapAreaTypeList) {
					if(areaType.getMapAreaBusinessType().equals(mapArea.getBusinessType())) {
						ebcMapArea.setAreaColor(areaType.getColor()); // 围栏颜色
						ebcMapArea.setMapArea(true);// 是否为围栏
						break;
					}
				}
			}
			// Areas that matched neither list are left out of the result.
			if(ebcMapArea.isMoveTool() || ebcMapArea.isFixTool() || ebcMapArea.isMapArea()) {
				// The area's own positions go through the private overload, which returns the
				// filtered worker list and the highest status among them.
				Map<String, Object> ebcEntityPositionMap = getEmployeeAllStatus(mapArea.getEntityPositionList(),
						mapArea.getBusinessType());
				List<EbcEntityPosition> ebcEntityPositionList = (List<EbcEntityPosition>) ebcEntityPositionMap
						.get("ebcEntityPositionList");
				ebcMapArea.setEbcEntityPositionList(ebcEntityPositionList);
				// The count is the number of distinct "WOR" entries kept after filtering, not the
				// size of the raw position list.
				ebcMapArea.setEmployeeCount(ebcEntityPositionList.size());
				ebcMapArea.setLocationStatus((String) ebcEntityPositionMap.get("locationStatus"));
				// The raw positions are replaced by an empty list and the shape is set to null, so
				// the returned area carries only the enriched workers.
				ebcMapArea.setEntityPositionList(new ArrayList<>());
				ebcMapArea.setMapAreaShape(null);
				ebcMapAreaList.add(ebcMapArea);
			}
		}
		return ebcMapAreaList;
	}

	@Override
	public List<EbcEntityPosition> getEmployeeAllStatus(List<EntityPosition> entityPositionList) throws Exception {
		// Delegates with a null area type and returns only the worker list, without the rolled-up
		// status.
		Map<String, Object> resultMap = getEmployeeAllStatus(entityPositionList, null);
		return (List<EbcEntityPosition>) resultMap.get("ebcEntityPositionList");
	}

	/**
	 * 获取人员带状态告警的对应关系
	 * 
	 * @param entityPositionList
	 * @param mapAreaType
	 */
	private Map<String, Object> getEmployeeAllStatus(List<EntityPosition> entityPositionList, String mapAreaType)
			throws Exception {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// A non-empty input with no qualifying entry still reports "000"; only a null or empty
		// input reports a null status.
		String locationStatus = "000";
		List<EbcEntityPosition> ebcEntityPositionList = new ArrayList<>();
		if (CollectionUtils.isEmpty(entityPositionList)) {
			resultMap.put("ebcEntityPositionList", ebcEntityPositionList);
			resultMap.put("locationStatus", null);
			return resultMap;
		}
		List<String> entityIdList = new ArrayList<String>();
		for (EntityPosition entityPosition : entityPositionList) {
			// Only entries whose type is "WOR" are kept, and a repeated entity id is skipped, so
			// the first position for each id wins.
			if (entityIdList.contains(entityPosition.getEntityId())
					|| !"WOR".equals(entityPosition.getEntityType())) {
				continue;
			}
			EbcEntityPosition ebcEntityPosition = new EbcEntityPosition();
			ComponentReflectionUtils.copyAttributeFromParent(entityPosition, ebcEntityPosition);
			String maxStatus = getEntityPositionStatus(entityPosition);
			ebcEntityPosition.setLocationStatus(maxStatus);
			// charValueSet is cleared on the copy once its status has been read.
			ebcEntityPosition.setCharValueSet(null);
			ebcEntityPositionList.add(ebcEntityPosition);
			if (locationStatus != null) {
				// Keeps the greater status by String.compareTo; for example, a current "010" and
				// an entry "035" give "035".
				locationStatus = locationStatus.compareTo(maxStatus) > 0 ? locationStatus : maxStatus;
			}
			// Ids of skipped non-"WOR" entries are never recorded, so only kept workers take part
			// in the duplicate check.
			entityIdList.add(entityPosition.getEntityId());
		}
		resultMap.put("ebcEntityPositionList", ebcEntityPositionList);
		resultMap.put("locationStatus", locationStatus);

		return resultMap;
	}

	@Override
	public String getEntityPositionStatus(EntityPosition entityPosition) {
		String maxStatus = "000";
		// When parsing gives null, the default "000" is returned unchanged.
		JSONObject statusJsonObj = JSONObject.parseObject(entityPosition.getCharValueSet());
		// 遍历得到人员最高的状态
		if (statusJsonObj != null) {
			// A tagList value that is not a List throws ClassCastException. Each element is turned
			// to text and compared as a string, so the order is lexicographic: "040" beats "035",
			// and "5" would beat "100".
			List tagList = (List) statusJsonObj.get("tagList");
			if (!CollectionUtils.isEmpty(tagList)) {
				for (Object tagObj : tagList) {
					String status = String.valueOf(tagObj);
					maxStatus = maxStatus.compareTo(status) > 0 ? maxStatus : status;
				}
			}
		}
		return maxStatus;
	}

}

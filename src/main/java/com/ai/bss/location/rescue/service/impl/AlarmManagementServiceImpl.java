/*
 * Backs the alarm screens: it lists open rescue tasks, loads map tags and tools for the map,
 * assigns rescuers, closes or false-alarms tasks, pages closed tasks, lists alarm types, deletes
 * tasks and fetches a task's position trace. Task data comes from RescueQueryService as maps whose
 * charValueSet field is a JSON string. The two task-list methods parse that string with fastjson
 * and flatten selected fields into new maps for the front end. Writes go through RescueCommand,
 * and assignRescuer then reads the rescuer's position from EntityPositionRepository.
 */
package com.ai.bss.location.rescue.service.impl;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.characteristic.spec.service.api.CharacteristicSpecService;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.components.common.model.PageInfo;
import com.ai.bss.location.rescue.service.interfaces.AlarmManagementService;
import com.ai.bss.location.rescue.service.interfaces.MapTagManageService;
import com.ai.bss.location.rescue.util.DateUtil;
import com.ai.bss.location.rescue.util.EbcConstant;
import com.ai.bss.position.model.EntityPosition;
import com.ai.bss.position.model.MapAreaBusinessType;
import com.ai.bss.position.repository.EntityPositionRepository;
import com.ai.bss.position.service.api.MapAreaQuery;
import com.ai.bss.work.rescue.model.WorkTaskRescue;
import com.ai.bss.work.rescue.service.api.RescueCommand;
import com.ai.bss.work.rescue.service.api.RescueQueryService;
import com.ai.bss.work.tool.model.ResourceToolType;
import com.ai.bss.work.tool.service.api.ResourceToolQuery;
import com.ai.bss.worker.service.api.MapAreaTagQuery;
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

/**
 * 报警处理
 *
 */
@Service
public class AlarmManagementServiceImpl implements AlarmManagementService {

	Logger logger = LoggerFactory.getLogger(AlarmManagementServiceImpl.class);
	
	@Autowired
	private RescueCommand rescueCommand;
	
	@Autowired
	private RescueQueryService rescueQueryService;
	
	@Autowired
	private EntityPositionRepository entityPositionRepository;
	
	@Autowired
	private MapAreaTagQuery mapAreaTagQuery;
	
	@Autowired
	private MapAreaQuery mapAreaQuery;
	
	@Autowired
	private ResourceToolQuery resourceToolQuery;
	
	@Autowired
	private CharacteristicSpecService characteristicSpecService;
	
	@Autowired
	MapTagManageService mapTagManageService;

	/**
	 * notStatus END asks the rescue query for tasks not in status END. An empty or null result
	 * returns an empty list before the ALARM_TYPE spec is loaded.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public CommonResponse<List<Map<String, Object>>> loadAlarmDetails() throws Exception {
		Map<String, Object> param = new HashMap<>();
		param.put("notStatus", "END");
		CommonRequest<Map<String, Object>> request = new CommonRequest<>(param);
		CommonResponse<List<Map<String, Object>>> response = rescueQueryService.queryWorkTaskRescue(request);
		/**
		 * 报警数据解析为前台可用的list,条件为报警任务为全部未完成的
		 */
		if(CollectionUtils.isEmpty(response.getData())) {
			return CommonResponse.ok(new ArrayList<Map<String,Object>>()) ;
		}
		
		CharacteristicSpec characteristicSpec = characteristicSpecService.findBusinessSpecByCharSpecCode("ALARM_TYPE");
		List<Map<String,Object>> alarmTaskList = new ArrayList<Map<String, Object>>();
		for(Map<String, Object> responseMap : response.getData()) {
			Map<String, Object> alarmMap = new HashMap<>();
			// charValueSet is read through toString and parsed as JSON. Its alarmTime must be a
			// numeric string, because Long.valueOf throws on anything else and the whole call
			// fails.
			JSONObject alarmJsonObj = JSONObject.parseObject(responseMap.get("charValueSet").toString());
			alarmMap.put("workTaskId", responseMap.get("workTaskId"));
			alarmMap.put("terminalId", responseMap.get("terminalId"));
			
			long alarmTimeLong = Long.valueOf(alarmJsonObj.getString("alarmTime"));
			alarmMap.put("alarmTime", DateUtil.formatDate(alarmTimeLong));
			// The duration runs from the alarm time to now, with alarmTime treated as epoch
			// milliseconds, so the value changes on every call.
			alarmMap.put("durationTime", DateUtil.getDifferenceString(alarmTimeLong, System.currentTimeMillis()));
			alarmMap.put("targetEmployeeRoleId", responseMap.get("targetEmployeeRoleId"));
			alarmMap.put("rescueWorkEmployeeRoleId", responseMap.get("rescueWorkEmployeeRoleId"));
			
			String businessType = alarmJsonObj.getString("businessType");
			// Picks the first ALARM_TYPE value whose code equals the task's businessType; if none
			// matches, neither businessType nor businessTypeZH is put in the map.
			for(CharacteristicSpecValue characteristicSpecValue : characteristicSpec.getCharacteristicSpecValues()) {
				if(characteristicSpecValue.getCode().equals(businessType)) {
					alarmMap.put("businessType", characteristicSpecValue.getCode());
					alarmMap.put("businessTypeZH", characteristicSpecValue.getValue());
					break;
				}
			}
			
			alarmMap.put("rescueTargetEntityPosition", responseMap.get("rescueTargetEntityPosition"));
			
			/**
			 * 标记是否已指派救援人员
			 * 0:未指派
			 * 1:已指派,同时返回救援人员位置
			 */
			if(responseMap.get("rescueWorkEmployeeRoleId") == null) {
				alarmMap.put("isAssignAlarm", EbcConstant.IS_ASSIGN_RESCUER_FALSE);
			} else {
				alarmMap.put("rescueEntityPosition", responseMap.get("rescueEntityPosition"));
				alarmMap.put("isAssignAlarm", EbcConstant.IS_ASSIGN_RESCUER_TRUE);
			}
			
			alarmTaskList.add(alarmMap);
		}
		
		return CommonResponse.ok(alarmTaskList);
	}

	/**
	 * 加载地图标签&&对象（固定和移动）
	 * 本方法返回地图标签类型、区域列表、资源工具类型列表、资源工具列表
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public CommonResponse<Map<String, Object>> loadMapAreaTool(HashMap<String, Object> dataMap) throws Exception {
		// Makes four independent lookups and returns them under fixed keys. dataMap is the filter
		// for the area and tool queries, while the two type lists ignore it.
		Map<String,Object> resultMap = new HashMap<>();
		
		List<MapAreaBusinessType> mapAreaTypeList = mapTagManageService.queryMapAreaTypeList().getData();
		List<ResourceToolType> toolTypeList = resourceToolQuery.loadAllResourceToolType(new CommonRequest(null)).getData();
		List<Map<String,Object>> mapAreaList = mapAreaTagQuery.queryAllMapAreaByConditions(new CommonRequest(dataMap)).getData();
		// The tool query returns its data as a PageInfo, which is unwrapped so only that page's
		// rows are returned.
		List<Map<String,Object>> toolList = ((PageInfo) resourceToolQuery.queryWorkToolByOrgAndBindFlag(new CommonRequest(dataMap)).getData()).getData();
		
		resultMap.put("mapAreaTypeList", mapAreaTypeList);
		resultMap.put("toolTypeList", toolTypeList);
		resultMap.put("mapAreaList", mapAreaList);
		resultMap.put("toolList", toolList);
		
		return CommonResponse.ok(resultMap);
	}

	
	@Override
	public CommonResponse<EntityPosition> assignRescuer(WorkTaskRescue workTaskRescue) throws Exception {
		CommonRequest<WorkTaskRescue> commonRequest = new CommonRequest<>(workTaskRescue);
		// Assignment runs first, and the rescuer's position is read only after it succeeds.
		CommonResponse<WorkTaskRescue> response = rescueCommand.assignRescueEmployee(commonRequest);
		if (response.isSuccess()) {
			// If the rescuer has several stored positions, the first one returned is used. With
			// none, the call still succeeds with null data, so callers must allow a null position.
			List<EntityPosition> list = entityPositionRepository.findByEntityId(workTaskRescue.getRescueWorkEmployeeRoleId());
			if(!CollectionUtils.isEmpty(list)) {
				return CommonResponse.ok(list.get(0));
			} else {
				return CommonResponse.ok(null);
			}
		} else {
			// Any unsuccessful command response is reported as code 505, and the command's own
			// message is not passed on.
			return CommonResponse.fail("505", "指派失败");
		}
	}
	
	@Override
	public CommonResponse<WorkTaskRescue> closeRescue(WorkTaskRescue workTaskRescue, String isAssignAlarm) throws Exception {
		CommonRequest<WorkTaskRescue> commonRequest = new CommonRequest<>(workTaskRescue);
		// When isAssignAlarm is "1" the task is closed normally; any other value, null included,
		// marks it as a false alarm.
		if (EbcConstant.IS_ASSIGN_RESCUER_TRUE.equals(isAssignAlarm)) {
			return rescueCommand.closeTask(commonRequest);
		}
		return rescueCommand.falseAlarm(commonRequest);
	}

	@Override
	public CommonResponse<PageBean<Map<String, Object>>> queryPageCloseAlarmTask(Map<String, Object> dataMap, int pageNumber, int pageSize) throws Exception {
		CommonRequest<Map<String, Object>> request = new CommonRequest<>(dataMap, pageNumber, pageSize);
		CommonResponse<PageBean<Map<String, Object>>> response = rescueQueryService.queryHisWorkTaskRescue(request);
		// An empty page returns the history response as is. Otherwise its rows are replaced in
		// place, so total and paging fields from the query are kept.
		if(CollectionUtils.isEmpty(response.getData().getData())) {
			return response;
		}
		
		List<Map<String,Object>> alarmTaskList = new ArrayList<Map<String, Object>>();
		for(Map<String, Object> responseMap : response.getData().getData()) {
			Map<String, Object> alarmMap = new HashMap<>();
			JSONObject alarmJsonObj = JSONObject.parseObject(responseMap.get("charValueSet").toString());
			alarmMap.put("workTaskId", responseMap.get("workTaskId"));
			alarmMap.put("terminalId", responseMap.get("terminalId"));
			// Coordinates and businessType are copied raw from charValueSet; unlike
			// loadAlarmDetails, the type code is not translated to its display value.
			alarmMap.put("longitude", alarmJsonObj.getString("longitude"));
			alarmMap.put("latitude", alarmJsonObj.getString("latitude"));
			alarmMap.put("businessType", alarmJsonObj.getString("businessType"));
			alarmMap.put("targetUserId", responseMap.get("targetEmployeeRoleId"));
			alarmMap.put("targetUserName", responseMap.get("targetEmployeeRoleName"));
			
			long alarmTimeLong = Long.valueOf(alarmJsonObj.getString("alarmTime"));
			alarmMap.put("alarmTime", DateUtil.formatDate(alarmTimeLong));
			
			// Tasks with a rescuer get isFalseAlarm "1" and tasks without one get "0". A rescued
			// task with no close time shows "-" for rescue time and duration.
			if(responseMap.get("rescueWorkEmployeeRoleId") != null) {
				alarmMap.put("rescueUserId", responseMap.get("rescueWorkEmployeeRoleId"));
				alarmMap.put("rescueUserName", responseMap.get("rescueWorkEmployeeRoleName"));	
				
				if(responseMap.get("rescueCloseTime") != null) {
					// rescueCloseTime is parsed by DateUtil.convertDate to get milliseconds for
					// the duration, while the original text is returned as rescueTime.
					long rescueTimeLong = DateUtil.convertDate(responseMap.get("rescueCloseTime").toString()).getTime();
					alarmMap.put("rescueTime", responseMap.get("rescueCloseTime").toString());
					alarmMap.put("durationTime", DateUtil.getDifferenceString(alarmTimeLong, rescueTimeLong));

				} else {
					alarmMap.put("rescueTime", "-");
					alarmMap.put("durationTime", "-");
				}
				alarmMap.put("isFalseAlarm", "1");
			} else {
				// rescueUserId is put explicitly as null so that every row carries the key.
				alarmMap.put("rescueUserId", null);
				alarmMap.put("rescueUserName", "-");
				alarmMap.put("rescueTime", "-");
				alarmMap.put("durationTime", "-");
				alarmMap.put("isFalseAlarm", "0");
			}
			
			alarmTaskList.add(alarmMap);
		}
		
		response.getData().setData(alarmTaskList);
		return response;
	}
	
	@Override
	public List<Map<String, String>> queryAlarmTypeList() throws Exception {
		// Maps every ALARM_TYPE value, in spec order, to alarmTypeId and alarmTypeName. A missing
		// spec, or one with no values, yields an empty list rather than null.
		CharacteristicSpec characteristicSpec = characteristicSpecService.findBusinessSpecByCharSpecCode("ALARM_TYPE");
		if(characteristicSpec != null && !CollectionUtils.isEmpty(characteristicSpec.getCharacteristicSpecValues())) {
			List<Map<String, String>> resultList = new ArrayList<Map<String,String>>();
			for(CharacteristicSpecValue characteristicSpecValue : characteristicSpec.getCharacteristicSpecValues()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("alarmTypeId", characteristicSpecValue.getCode());
				map.put("alarmTypeName", characteristicSpecValue.getValue());
				resultList.add(map);
			}
			return resultList;
		}
		return new ArrayList<Map<String,String>>();
	}

	@Override
	public CommonResponse<WorkTaskRescue> deleteCloseAlarm(WorkTaskRescue workTaskRescue) throws Exception {
		CommonRequest<WorkTaskRescue> commonRequest = new CommonRequest<>(workTaskRescue);
		// Deletes the task as given, with no check of its status in this method.
		return rescueCommand.deleteTask(commonRequest);
	}

	@Override
	public CommonResponse<Map<String, Object>> queryAlarmWorkTaskTrace(String workTaskId) throws Exception {
		// The raw CommonRequest constructor wraps the id as the request data, and the trace
		// response is returned unchanged.
		CommonRequest<String> request = new CommonRequest(workTaskId);
		return rescueQueryService.queryWorkTaskRescuePositionTrace(request);
	}
}

/*
 * Receives position-change pushes as an EntityPositionChangeHandle callback, enriches them through
 * LocationManagementService and publishes the result on the personnel topic. Aggregated areas and
 * unaggregated positions pass through the service's status helpers, the current position is copied
 * as is, and an employee status count is added. Failures are logged and the callback returns null.
 */
package com.ai.bss.location.rescue.service.task;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.location.rescue.service.interfaces.LocationManagementService;
import com.ai.bss.position.service.api.outparam.LoadMapViewParam;
import com.ai.bss.worker.service.api.EntityPositionChangeHandle;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 人员定位镜屏如果收到推送,则执行注解接口方法
 */
@Component
public class LocationMirrorTask implements EntityPositionChangeHandle{
    
    Logger logger = LoggerFactory.getLogger(LocationMirrorTask.class);
    
	@Autowired
	LocationManagementService locationManagementService;
	
	@Override
	public CommonResponse<Map<String, Object>> entityPositionChange(
			CommonRequest<LoadMapViewParam> commonRequest) {
	    logger.debug("人员定位接收镜屏数据: " + JSON.toJSONString(commonRequest));
		
	    try {
    		Map<String,Object> resultMap = new HashMap<>();
    		// With no request or no data, the three keys are still filled with empty lists and
    		// null, so the screen receives the same shape every time.
    		if(commonRequest == null || commonRequest.getData() == null){
    			resultMap.put("aggregatedMapAreaList",new ArrayList<>());
    			resultMap.put("unaggregatedEntityPositionList",new ArrayList<>());
    			resultMap.put("currentEntityPosition",null);
    		}else{
    			resultMap.put("aggregatedMapAreaList",locationManagementService.getMapAreaAllStatus(commonRequest.getData().getAggregatedMapAreaList()));
    			resultMap.put("unaggregatedEntityPositionList",locationManagementService.getEmployeeAllStatus(commonRequest.getData().getUnaggregatedEntityPositionList()));
    			resultMap.put("currentEntityPosition",commonRequest.getData().getCurrentEntityPosition());
    		}
    		// The count is loaded outside the branch, so it is sent even for an empty request.
    		resultMap.put("countMap",locationManagementService.loadEmployeeStatusCount());
    		String msg = JSON.toJSONString(CommonResponse.ok(resultMap));
            logger.info("人员定位推送镜屏数据: " + msg);
	        MirrorManagement.sendData(MirrorManagement.TOPIC_LOCATION, msg);
	    } catch (Exception e) {
	        logger.error("人员定位推送镜屏失败: " + e.getMessage());
	    }
		return null;
	}
}

/*
 * Receives pushed alarm work tasks as an EntityAlarmHandle callback, flattens each into a string
 * map for the mirror screen, and publishes it on the alarm topic through MirrorManagement. The
 * task's charValueSet JSON supplies coordinates, alarm time and business type, and the type code
 * is matched against the ALARM_TYPE characteristic spec to add its display value. Any failure is
 * only logged, and the caller always gets null.
 */
package com.ai.bss.location.rescue.service.task;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.characteristic.spec.service.api.CharacteristicSpecService;
import com.ai.bss.location.rescue.util.DateUtil;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.worker.service.api.EntityAlarmHandle;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.HashedMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 实时报警镜屏如果收到推送,则执行注解接口方法
 */
@Component
public class AlarmMirrorTask implements EntityAlarmHandle{
    
    Logger logger = LoggerFactory.getLogger(AlarmMirrorTask.class);
    
    @Autowired
    private CharacteristicSpecService characteristicSpecService;
	
	@Override
	public CommonResponse<Map<String, Object>> alarmHandle(
			CommonRequest<WorkTask> workTask) {
	    logger.debug("实时报警接收镜屏数据: " + JSON.toJSONString(workTask));
		
	    try {
    		// A null or unparsable charValueSet ends in an exception caught below, so nothing is
    		// published for that task.
    		String charValueSet = workTask.getData().getCharValueSet();
    		JSONObject alarmJsonObj = JSONObject.parseObject(charValueSet);
    		Map<String,String> resultMap = new HashedMap();
    		resultMap.put("workTaskId", workTask.getData().getWorkTaskId());
    		resultMap.put("employeeName", workTask.getData().getTargetEmployeeRoleName());
    		resultMap.put("longitude", alarmJsonObj.getString("longitude"));
    		resultMap.put("latitude", alarmJsonObj.getString("latitude"));
    		// alarmTime must be a numeric string; Long.valueOf throws on a missing or non-numeric
    		// value, which aborts the whole push.
    		resultMap.put("alarmTime", DateUtil.formatDate(Long.valueOf(alarmJsonObj.getString("alarmTime"))));
    		
    		String businessType = alarmJsonObj.getString("businessType");
    		CharacteristicSpec characteristicSpec = characteristicSpecService.findBusinessSpecByCharSpecCode("ALARM_TYPE");
    		// If the spec or its values are absent, or no code matches, businessType and
    		// businessTypeZH are left out, while the rest of the map is still sent.
    		if(characteristicSpec != null && !CollectionUtils.isEmpty(characteristicSpec.getCharacteristicSpecValues())){
    			List<CharacteristicSpecValue> characteristicSpecValues = characteristicSpec.getCharacteristicSpecValues();
    			for(CharacteristicSpecValue characteristicSpecValue : characteristicSpecValues){
    				if(characteristicSpecValue.getCode().equals(businessType)){
    					resultMap.put("businessType", characteristicSpecValue.getCode());
    					resultMap.put("businessTypeZH", characteristicSpecValue.getValue());
    					break;
    				}
    			}
    		}
    		String msg = JSON.toJSONString(CommonResponse.ok(resultMap));
            logger.info("实时报警推送镜屏数据: " + msg);
    		MirrorManagement.sendData(MirrorManagement.TOPIC_ALARM, msg);
	    }catch (Exception e) {
	        logger.error("实时报警推送镜屏失败: " + e.getMessage());
	    }
		// The result reaches the screen only through the mirror topic, never through this return
		// value.
		return null;
	}
}

/*
 * Serves the personnel-location page under /locationManagement: the staff list, counts by status,
 * and an employee's track over a chosen time window. The track handler turns a timeType code into
 * start and end strings using DateUtil and the current server time. It then asks
 * LocationManagementService for the points in one large page.
 */
package com.ai.bss.location.rescue.controller;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.location.rescue.service.interfaces.LocationManagementService;
import com.ai.bss.location.rescue.util.DateUtil;
import com.ai.bss.location.rescue.util.EbcConstant;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/locationManagement")
public class LocationManagementController {
	@Autowired
	LocationManagementService locationManagementService;
	
	/**
	 * 初始化页面左侧列表员工数据
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/loadLocationDetails")
	public CommonResponse<Map<String, Object>> loadLocationDetails() throws Exception{		
		return locationManagementService.loadLocationDetails();
	}
	
	/**
	 * 查询员工的 带任务、空闲、离线数据
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/loadEmployeeStatusCount")
	public CommonResponse<Map<String,Integer>> loadEmployeeStatusCount() throws Exception{
		Map<String,Integer> resultMap = locationManagementService.loadEmployeeStatusCount();
		
		return CommonResponse.ok(resultMap);
	}
	
	/**
	 * 查询员工轨迹
	 * @param request
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/queryEmployeeTrace")
	public CommonResponse<Map<String,Object>> queryEmployeeTrace(@RequestBody Map<String, String> request) throws Exception{
		// The null check on timeType must come first, because a switch on a null String throws
		// NullPointerException.
		if(request==null || request.get("entityId")==null || request.get("timeType")==null){
			return CommonResponse.fail("502", "查询失败");
		}
		
		int pageNumber = 1;
		// The track is requested as a single page, so the service is asked for at most 10000
		// points.
		int pageSize = 10000;
		String startTime = null;
		String endTime = null;
		Map<String,Object> requestMap = new HashMap<String, Object>();
		
		requestMap.put("entityId", request.get("entityId"));
		
		//1:10分钟,2：1小时，3：一天，4:自定义时间
		switch (request.get("timeType")) {
		case EbcConstant.LOCUS_TIME_INTERVAL_TENMINUTE:
			// Preset windows end at the current time and reach back a fixed span: in the
			// ten-minute case, the end is now and dateAddMinute with -10 gives a start ten minutes
			// earlier.
			endTime = DateUtil.getSysDateTime();
			startTime = DateUtil.dateAddMinute(endTime,-10);
			break;
		case EbcConstant.LOCUS_TIME_INTERVAL_ONEHOUR:
			endTime = DateUtil.getSysDateTime();
			startTime = DateUtil.dateAddHour(endTime,-1);
			break;
		case EbcConstant.LOCUS_TIME_INTERVAL_ONEDAY:
			endTime = DateUtil.getSysDateTime();
			startTime = DateUtil.dateAddDay(endTime,-1);
			break;
		case EbcConstant.LOCUS_TIME_INTERVAL_CUSTOM:
			startTime = request.get("startTime");
			endTime = request.get("endTime");
			// For a custom window both bounds are taken from the page as given, with no format or
			// order check here; a missing or "" value returns code "503".
			if(startTime==null || "".equals(startTime) || endTime==null || "".equals(endTime)){
				return CommonResponse.fail("503", "日期不能为空");
			}
			break;
		default:
			// Any timeType not matching the four constants returns "504".
			return CommonResponse.fail("504", "时间段无效");
		}
		requestMap.put("startTime", startTime);
		requestMap.put("endTime", endTime);
		
		return locationManagementService.queryEmployeeTrace(requestMap,pageNumber, pageSize);
	}
}

/*
 * Exposes the alarm-rescue page's HTTP endpoints under /alarmManagement, each returning a JSON
 * CommonResponse. Handlers check the required request keys, fill a WorkTaskRescue or a filter map,
 * and hand it to AlarmManagementService, whose response is mostly returned unchanged. Missing
 * input yields a fail response with code "500" before the service is reached. Several values the
 * page does not send, such as the organisation and assigner ids, are fixed in this class.
 */
package com.ai.bss.location.rescue.controller;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.location.rescue.service.interfaces.AlarmManagementService;
import com.ai.bss.location.rescue.util.EbcConstant;
import com.ai.bss.position.model.EntityPosition;
import com.ai.bss.work.rescue.model.WorkTaskRescue;
import com.ailk.org.apache.commons.lang3.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/alarmManagement")
public class AlarmManagementController {
	@Autowired
	AlarmManagementService alarmManagementService;
	
	/**
	 * 初始化页面左侧列表告警数据
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/loadAlarmDetails")
	public CommonResponse<List<Map<String, Object>>> loadAlarmDetails() throws Exception{		
		return alarmManagementService.loadAlarmDetails();
	}
	/**
	 * 初始化地图和圈选
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/loadMapAreaTool")
	public CommonResponse<Map<String, Object>> loadMapAreaTool(HttpServletRequest request) throws Exception{		
		// The map-and-area data is always loaded for entity "1" in organisation "0000", with the
		// binding flag set to EbcConstant.TOOL_BIND_REJECT; nothing is read from the request.
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("entityId", "1");
		dataMap.put("workOrgId", "0000");
		dataMap.put("isAllowBindTerminal", EbcConstant.TOOL_BIND_REJECT);
		
		return alarmManagementService.loadMapAreaTool(dataMap);
	}
	
	/**
	 * 指派救援人员
	 * @param params
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/assignRescuer")
	public CommonResponse<EntityPosition> assignRescuer(@RequestBody Map<String, String> params,HttpServletRequest request) throws Exception {
		// Both workTaskId and rescuersId must be non-empty; a null body or either key null or ""
		// returns code "500" without touching the service.
		if(params == null || StringUtils.isEmpty(params.get("workTaskId")) || StringUtils.isEmpty(params.get("rescuersId"))){
			return CommonResponse.fail("500", "指派失败");
		}
		
		//页面仅传入 任务id和 救援人员id；指派人账号写死
		WorkTaskRescue workTaskRescue = new WorkTaskRescue();
		workTaskRescue.setWorkTaskId(params.get("workTaskId"));
		workTaskRescue.setRescueWorkEmployeeRoleId(params.get("rescuersId"));
		// The assignment time is taken from this server's clock when the request arrives, and the
		// assigner role id is always "2".
		workTaskRescue.setAssignTime(new Date());
		workTaskRescue.setAssignWorkEmployeeRoleId("2");
		
		return alarmManagementService.assignRescuer(workTaskRescue);
		
	}
	
	/**
	 * 关闭告警救援
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/closeRescue")
	public CommonResponse<WorkTaskRescue> closeRescue(@RequestBody Map<String, String> params) throws Exception {
		if(params == null || StringUtils.isEmpty(params.get("workTaskId"))){
			return CommonResponse.fail("500", "关闭失败");
		}
		
		WorkTaskRescue workTaskRescue = new WorkTaskRescue();
		workTaskRescue.setWorkTaskId(params.get("workTaskId"));
		// The close time is stamped here; isAssignAlarm is passed through unchecked and is null if
		// the page omits it.
		workTaskRescue.setCloseTime(new Date());
		
		return alarmManagementService.closeRescue(workTaskRescue,params.get("isAssignAlarm"));
		
	}
	
	/**
	 * 查看关闭告警任务列表
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/queryPageCloseAlarmTask")
	public CommonResponse<PageBean<Map<String, Object>>> queryPageCloseAlarmTask(@RequestBody CommonRequest<Map<String, String>> request) throws Exception {
		// Page values below 1 are replaced: a request with pageNumber 0 and pageSize -5 becomes
		// page 1 with EbcConstant.DEFAULT_PAGE_SIZE rows.
		int pageNumber = request.getPageNumber() < 1 ? 1 : request.getPageNumber();
        int pageSize = (request.getPageSize() < 1) ? EbcConstant.DEFAULT_PAGE_SIZE : request.getPageSize();

        Map<String,Object> dataMap = new HashMap<String,Object>();
        // The status filter is always END, so only ended tasks are requested whatever the page
        // sends.
        dataMap.put("status", "END");
        
        // Only these three filters are copied from the request data; other keys are ignored, and a
        // missing data map leaves the filters absent.
        if(request != null && request.getData()!=null){
        	dataMap.put("businessType", request.getData().get("businessType"));            
            dataMap.put("startTime", request.getData().get("startTime"));
            dataMap.put("endTime", request.getData().get("endTime"));
        }
		return alarmManagementService.queryPageCloseAlarmTask(dataMap,pageNumber,pageSize);
		
	}
	
	/**
	 * 查询告警类型列表
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/queryAlarmTypeList")
	public CommonResponse<List<Map<String,String>>> queryAlarmTypeList() throws Exception {	
		
		List<Map<String,String>> resultList = alarmManagementService.queryAlarmTypeList();
		
		// The service returns a plain list, so it is wrapped as a success here.
		return CommonResponse.ok(resultList);
	}
	
	/**
	 * 删除关闭的告警
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/deleteCloseAlarm")
	public CommonResponse<WorkTaskRescue> deleteCloseAlarm(@RequestBody Map<String, String> params) throws Exception {
		if(params == null || StringUtils.isEmpty(params.get("workTaskId"))){
			return CommonResponse.fail("500", "删除失败");
		}
		
		// Only the task id is set on the WorkTaskRescue passed to the service.
		WorkTaskRescue workTaskRescue = new WorkTaskRescue();
		workTaskRescue.setWorkTaskId(params.get("workTaskId"));
		
		return alarmManagementService.deleteCloseAlarm(workTaskRescue);
	}
	
	/**
	 * 查询告警救援任务的员工轨迹
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/queryAlarmWorkTaskTrace")
	public CommonResponse<Map<String, Object>> queryAlarmWorkTaskTrace(@RequestBody Map<String, String> params) throws Exception {
		if(params == null || StringUtils.isEmpty(params.get("workTaskId"))){
			return CommonResponse.fail("500", "获取轨迹失败");
		}
		
		// Only the task id String is forwarded, not the whole body.
		return alarmManagementService.queryAlarmWorkTaskTrace(params.get("workTaskId"));
	}
}

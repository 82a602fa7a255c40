/*
 * Exposes employee management under /workEmployee: paged employee search, organization and
 * job-position lookups, create, modify, delete and the employee-to-device binding list. Handlers
 * forward to WorkEmployeeService and return its CommonResponse as JSON. Only delete and modify
 * check for a missing identifier first; search and creation pass straight through without
 * validation.
 */
package com.ai.bss.location.rescue.controller;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.location.rescue.service.interfaces.WorkEmployeeService;
import com.ai.bss.location.rescue.util.EbcConstant;
import com.ai.bss.person.model.Organization;
import com.ai.bss.user.dto.EmployeeDto;
import com.ai.bss.user.dto.UserDto;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 员工接口
 *
 */
@Controller
@RequestMapping("/workEmployee")
public class WorkEmployeeController {
	
	@Autowired
	WorkEmployeeService userManageService;
	
	/**
	 * 查询员工信息列表(分页)
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/queryWorkEmployee")
	public CommonResponse<PageBean<UserDto>> queryWorkEmployee(@RequestBody CommonRequest<UserDto> reqMap) throws Exception {
		// The whole CommonRequest, including page number and size, is passed on unchecked, so any
		// paging defaults are left to the service.
		return userManageService.queryWorkEmployee(reqMap);
	}
	
	/**
	 * 查询所有组织
	 * @return
	 * @throws Exception
	 */
   @ResponseBody
   @RequestMapping("/queryAllOrganize")
   public CommonResponse<List<Organization>> queryAllOrganize() throws Exception{
	   // Builds a filter whose data status is set to the valid constant, so the service is asked
	   // for organizations in that status.
	   Organization organize = new Organization();
	   organize.setDataStatus(EbcConstant.data_status_valid);
	   CommonRequest<Organization> params = CommonRequest.builder().data(organize).build();
       return userManageService.queryAllOrganize(params);
   }
   
   /**
    * 获取岗位列表
    * @return
    * @throws Exception
    */
   @ResponseBody
   @RequestMapping("/queryJobPositionList")
   public CommonResponse<List<CharacteristicSpecValue>> queryJobPositionList() throws Exception{
       // The service returns a plain list here, so the controller wraps it in a success response
       // itself; an exception from the service propagates instead.
       List<CharacteristicSpecValue> resultList = userManageService.queryJobPositionList();
       return CommonResponse.ok(resultList);
   }
   
   /**
    * 新增员工
    * @param employeeDto
    * @return
    * @throws Exception
    */
   @ResponseBody
   @RequestMapping("/createWorkEmployee")
   public CommonResponse<Void> createWorkEmployee(@RequestBody EmployeeDto employeeDto)
           throws Exception {
       return userManageService.createWorkEmployee(employeeDto);
   }
   
   /**
    * 删除员工
    * @param reqMap
    * @return
    * @throws Exception
    */
   @ResponseBody
   @RequestMapping("/deleteWorkEmployee")
   public CommonResponse<Void> deleteWorkEmployee(@RequestBody Map<String, String> reqMap) throws Exception{
       // ids must be present and non-empty. The whole map, not just ids, goes to the service,
       // which decides how ids is parsed.
       if(reqMap == null || reqMap.get("ids") == null || "".equals(reqMap.get("ids"))) {
           return CommonResponse.fail("500", "删除失败");
       }
       return userManageService.deleteWorkEmployee(reqMap);
   }
   
   /**
    * 修改员工
    * @param employeeDto
    * @return
    * @throws Exception
    */
   @ResponseBody
   @RequestMapping("/modifyWorkEmployee")
   public CommonResponse<Void> modifyWorkEmployee(@RequestBody EmployeeDto employeeDto) throws Exception{
       // A request with a missing or empty id is refused with code 500 before reaching the
       // service.
       if(employeeDto == null || employeeDto.getId() == null || "".equals(employeeDto.getId())) {
           return CommonResponse.fail("500", "修改失败");
       }
       return userManageService.modifyWorkEmployee(employeeDto);
   }
   
   /**
	 * 查询员工关联设备列表
	 * @return
	 */
   @ResponseBody
   @RequestMapping("/queryEmployeeBindDeviceList")
   public CommonResponse<List<Map<String,Object>>> queryEmployeeBindDeviceList(){
	   // Takes no parameters, so the list is not filtered by anything in the request.
	   return userManageService.queryEmployeeBindDeviceList();
   }
}

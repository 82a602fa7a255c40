/*
 * Serves device management under /device: paged and single lookups, device types, create, modify
 * and delete, and bind/unbind. Each handler checks its key field and calls DeviceManageService.
 * Lookups wrap the returned data in a success response. Add, modify and delete read resultCode
 * from the returned map and turn anything other than
 * NorthboundInterfaceConstant.resultCode_succeed into a "505" failure carrying resultMsg. Input
 * errors use code "500" instead.
 */
package com.ai.bss.location.rescue.controller;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageInfo;
import com.ai.bss.location.rescue.service.interfaces.DeviceManageService;
import com.ai.bss.location.rescue.util.EbcConstant;
import com.ai.bss.location.rescue.util.NorthboundInterfaceConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/device")
public class DeviceManageController {
	@Autowired
	DeviceManageService deviceManageService;
	
	/**
	 * 查询设备信息
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/queryPageDeviceInfo")
	public CommonResponse<PageInfo<Map<String, Object>>> queryPageDeviceInfo(@RequestBody CommonRequest<Map<String,String>> request) throws Exception{
		// Page number and size below 1 fall back to 1 and EbcConstant.DEFAULT_PAGE_SIZE; a missing
		// data map becomes an empty one, so the service always receives a non-null filter map.
		int pageNumber = request.getPageNumber() < 1 ? 1 : request.getPageNumber();
        int pageSize = (request.getPageSize() < 1) ? EbcConstant.DEFAULT_PAGE_SIZE : request.getPageSize();
        
        Map<String,String> params = request.getData() == null ? new HashMap<String, String>() : request.getData();
        
        PageInfo<Map<String, Object>> resultPage = deviceManageService.queryPageDeviceInfo(params,pageNumber,pageSize);
        
        return CommonResponse.ok(resultPage);
	}
	
	/**
	 * 查询设备类型列表
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/queryDeviceTypeList")
	public CommonResponse<List<Map<String, String>>> queryDeviceTypeList(){
		List<Map<String, String>> resultList = deviceManageService.queryDeviceTypeList();
		
		return CommonResponse.ok(resultList);
	}
	
	/**
	 * 查询单个设备信息
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/queryOneDeviceInfo")
	public CommonResponse<Map<String, Object>> queryOneDeviceInfo(@RequestBody Map<String,String> params) throws Exception{
		// deviceId must be present and not ""; otherwise code "500" is returned before the service
		// is called.
		if(params == null || params.get("deviceId") == null || "".equals(params.get("deviceId"))){
			return CommonResponse.fail("500", "操作失败");
		}
		
        Map<String, Object> resultMap = deviceManageService.queryOneDeviceInfo(params);
		
        return CommonResponse.ok(resultMap);
	}
	
	/**
	 * 新增设备信息
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/addDeviceInfo")
	public CommonResponse<Void> addDeviceInfo(@RequestBody Map<String,String> params) throws Exception{
		// Creation requires deviceNo, not deviceId; a null or "" value returns code "500".
		if(params == null || params.get("deviceNo") == null || "".equals(params.get("deviceNo"))){
			return CommonResponse.fail("500", "添加失败");
		}
		
        Map<String, Object> resultMap = deviceManageService.addDeviceInfo(params);
      
        // String.valueOf lets resultCode be compared as text whether the service stored a String
        // or a number; a missing code becomes "null" and counts as failure.
        if(NorthboundInterfaceConstant.resultCode_succeed.equals(String.valueOf(resultMap.get("resultCode")))){
        	return CommonResponse.ok(null);
        }
		
        // The service's resultMsg is appended to the message, so a missing message shows as
        // "添加失败:null".
        return CommonResponse.fail("505", "添加失败:"+resultMap.get("resultMsg"));
	}
	
	/**
	 * 修改设备信息
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/modifyDeviceInfo")
	public CommonResponse<Void> modifyDeviceInfo(@RequestBody Map<String,String> params) throws Exception{
		if(params == null || params.get("deviceId") == null || "".equals(params.get("deviceId"))){
			return CommonResponse.fail("500", "修改失败");
		}
		
        Map<String, Object> resultMap = deviceManageService.modifyDeviceInfo(params);
       
        // Same success test as addDeviceInfo: only a resultCode whose text equals
        // resultCode_succeed counts as done.
        if(NorthboundInterfaceConstant.resultCode_succeed.equals(String.valueOf(resultMap.get("resultCode")))){
        	return CommonResponse.ok(null);
        }
		
        return CommonResponse.fail("505", "修改失败:" + resultMap.get("resultMsg"));
	}
	
	/**
	 * 删除设备信息
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/deleteDeviceInfo")
	public CommonResponse<Void> deleteDeviceInfo(@RequestBody Map<String,String> params) throws Exception{
		if(params == null || params.get("deviceId") == null || "".equals(params.get("deviceId"))){
			return CommonResponse.fail("500", "删除失败");
		}
		
        Map<String, Object> resultMap = deviceManageService.deleteDeviceInfo(params);
       
        if(NorthboundInterfaceConstant.resultCode_succeed.equals(String.valueOf(resultMap.get("resultCode")))){
        	return CommonResponse.ok(null);
        }
        // This one service message, saying only registered or disabled devices can be deleted, is
        // replaced with the text that the terminal has already uploaded data; any other message
        // passes through unchanged.
        if("只有注册或停用状态的设备才能删除！".equals(String.valueOf(resultMap.get("resultMsg")))){
        	resultMap.put("resultMsg", "终端已上传数据");
        }
		
        return CommonResponse.fail("505", "删除失败:" + resultMap.get("resultMsg"));
	}
	
	/**
	 * 查询已关联的信息
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/queryBindDeviceInfo")
	public CommonResponse<Map<String, Object>> queryBindDeviceInfo(@RequestBody Map<String,String> params) throws Exception{
		if(params == null || params.get("deviceId") == null || "".equals(params.get("deviceId"))){
			return CommonResponse.fail("500", "获取绑定关系失败");
		}
		
        // The service's map is returned as-is; its content is not checked here.
        Map<String, Object> resultMap = deviceManageService.queryBindDeviceInfo(params);
		
        return CommonResponse.ok(resultMap);
	}
	
	/**
	 * 查询关联信息
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/queryAssociatInfo")
	public CommonResponse<List<? extends Object>> queryAssociatInfo(@RequestBody Map<String,Object> params) throws Exception{
        // No key is checked for this lookup; the raw body map, whose values need not be Strings,
        // goes straight to the service.
        List<? extends Object> resultList = deviceManageService.queryAssociatInfo(params);
        
		return CommonResponse.ok(resultList);
	}
	
	/**
	 * 绑定关联信息
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/bindDevice")
	public CommonResponse<Void> bindDevice(@RequestBody Map<String,String> params) throws Exception{
		if(params == null || params.get("deviceId") == null || "".equals(params.get("deviceId"))){
			return CommonResponse.fail("500", "关联终端失败");
		}
		
		// The service builds the whole response, so bind success and failure codes come from it,
		// not from the resultCode check used above.
		return deviceManageService.bindDevice(params);
	}
	
	/**
	 * 解绑关联信息
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/unbindDevice")
	public CommonResponse<Void> unbindDevice(@RequestBody Map<String,String> params) throws Exception{
		if(params == null || params.get("deviceId") == null || "".equals(params.get("deviceId"))){
			return CommonResponse.fail("500", "解绑终端失败");
		}
		
		// As with binding, the unbind result is the service's own CommonResponse.
		return deviceManageService.unbindDevice(params);
	}
}

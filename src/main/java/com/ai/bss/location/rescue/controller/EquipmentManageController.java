/*
 * Handles the equipment (ResourceTool) pages under /equipment: paged listing, create, modify,
 * delete, type lookup and listing equipment not bound to a terminal. Each handler normalises
 * paging or stamps the fixed organisation id "0000" into the request, then returns
 * EquipmentManageService's response unchanged.
 */
package com.ai.bss.location.rescue.controller;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.location.rescue.service.interfaces.EquipmentManageService;
import com.ai.bss.location.rescue.util.EbcConstant;
import com.ai.bss.work.tool.model.ResourceTool;
import com.ai.bss.work.tool.model.ResourceToolType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/equipment")
public class EquipmentManageController {
    Logger logger = LoggerFactory.getLogger(EquipmentManageController.class);
    @Autowired
    EquipmentManageService equipmentManageService;
    
    /**
     * 分页查询设备信息
     * @param conditionMap
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping("/queryEquipmentInfo")
    public CommonResponse<PageBean<Map<String, Object>>> queryEquipmentInfo(@RequestBody CommonRequest<HashMap<String,Object>> conditionMap) throws Exception {

    	// Normalised page values are written back into the request object because the whole
    	// request, not separate numbers, goes to the service; a page size of 0 becomes
    	// EbcConstant.DEFAULT_PAGE_SIZE and a page number of 0 becomes 1.
    	int pageNumber = conditionMap.getPageNumber() < 1 ? 1 : conditionMap.getPageNumber();
        int pageSize = (conditionMap.getPageSize() < 1) ? EbcConstant.DEFAULT_PAGE_SIZE : conditionMap.getPageSize();
        conditionMap.setPageSize(pageSize);
        conditionMap.setPageNumber(pageNumber);
        
        // The body must carry a data map, since the fixed organisation id is put into it; any
        // workOrgId the page sent is overwritten.
        conditionMap.getData().put("workOrgId", "0000");
        
        return equipmentManageService.queryEquipmentInfo(conditionMap);
    }

    /**
     * 修改设备信息
     * @param resourceToolCommonRequest
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping("/modifyEquipmentInfo")
    public CommonResponse<ResourceTool> modifyEquipmentInfo(@RequestBody CommonRequest<ResourceTool> resourceToolCommonRequest) throws Exception {
    	// The request must include data; the equipment's organisation is set to "0000" whatever
    	// value was submitted.
    	resourceToolCommonRequest.getData().setWorkOrgId("0000");//写死默认的orgid
        return equipmentManageService.modifyEquipmentInfo(resourceToolCommonRequest);
    }

    /**
     * 新增设备信息
     * @param resourceToolCommonRequest
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping("/createEquipmentInfo")
    public CommonResponse<ResourceTool> createEquipmentInfo(@RequestBody CommonRequest<ResourceTool> resourceToolCommonRequest) throws Exception {
    	// Creation uses the same fixed organisation id as modification, so both write to
    	// organisation "0000".
    	resourceToolCommonRequest.getData().setWorkOrgId("0000");//写死默认的orgid
        return equipmentManageService.createEquipmentInfo(resourceToolCommonRequest);
    }

    /**
     * 删除设备信息
     * @param resourceToolCommonRequest
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping("/deleteEquipmentInfo")
    public CommonResponse<ResourceTool> deleteEquipmentInfo(@RequestBody CommonRequest<List<String>> resourceToolCommonRequest) throws Exception {
        // The request's list of Strings is forwarded without any check for null or an empty list.
        return equipmentManageService.deleteEquipmentInfo(resourceToolCommonRequest);
    }
    
    /**
     * 查询设备类型
     * @return
     * @throws Exception
     */
    @ResponseBody
	@RequestMapping("/loadAllResourceToolType")
	public CommonResponse<List<ResourceToolType>> loadAllResourceToolType() throws Exception{		
    	
    	// The service takes a CommonRequest, so one with null data is built; no filters are sent.
    	CommonRequest commonRequest = new CommonRequest(null);
    	
        return equipmentManageService.loadAllResourceToolType(commonRequest);
	}
    
    /**
     * 查询未绑定终端的录入设备
     * @return
     * @throws Exception
     */
    @ResponseBody
	@RequestMapping("/queryAllEquipmentNotBind")
	public CommonResponse<List<Map<String, Object>>> queryAllEquipmentNotBind(HttpServletRequest request) throws Exception{		
    	// The filter is fixed to organisation "0000" with the binding flag
    	// EbcConstant.TOOL_BIND_REJECT; the HttpServletRequest is not read.
    	HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("workOrgId", "0000");
		dataMap.put("isAllowBindTerminal", EbcConstant.TOOL_BIND_REJECT);
		
        return equipmentManageService.queryAllEquipmentNotBind(dataMap);
	}
}

/*
 * Maps equipment (resource tool) requests onto the resource tool command and query services and
 * returns their responses, mostly unchanged. Deletion runs two commands in order: first the tools'
 * terminal relations are removed, then the tools themselves. The unbound-equipment query unwraps
 * the paged result into a plain list.
 */
package com.ai.bss.location.rescue.service.impl;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.components.common.model.PageInfo;
import com.ai.bss.location.rescue.service.interfaces.EquipmentManageService;
import com.ai.bss.work.tool.model.ResourceTool;
import com.ai.bss.work.tool.model.ResourceToolType;
import com.ai.bss.work.tool.service.api.ResourceToolCommand;
import com.ai.bss.work.tool.service.api.ResourceToolQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Thin delegation to the resource tool services.
 */
@Service
public class EquipmentManageServiceImpl implements EquipmentManageService  {

    Logger logger = LoggerFactory.getLogger(EquipmentManageServiceImpl.class);

    @Autowired
    private ResourceToolCommand resourceToolCommand;

    @Autowired
    private ResourceToolQuery resourceToolQuery;

    /**
     * 查询设备信息根据条件查询
     */
    @Override
    public CommonResponse<PageBean<Map<String, Object>>> queryEquipmentInfo(CommonRequest<HashMap<String, Object>> conditionMap) throws Exception {
        // The caller's condition map is passed through unchanged, and paging and filtering are
        // left to the query service.
        return  resourceToolQuery.queryWorkToolByConditions(conditionMap);
    }

    /**
     * 修改设备信息
     */
    @Override
    public CommonResponse<ResourceTool> modifyEquipmentInfo(CommonRequest<ResourceTool> resourceToolCommonRequest) throws Exception{
        return resourceToolCommand.createWorkTool(resourceToolCommonRequest);
    }

    /**
     * 新增设备信息
     */
    @Override
    public CommonResponse<ResourceTool> createEquipmentInfo(CommonRequest<ResourceTool> resourceToolCommonRequest) {
        return resourceToolCommand.createWorkTool(resourceToolCommonRequest);
    }

    /**
     * 查询所有类型
     */
    @Override
    public CommonResponse<List<ResourceToolType>> loadAllResourceToolType(CommonRequest commonRequest){
        return resourceToolQuery.loadAllResourceToolType(commonRequest);
    }

    /**
     * 删除设备信息及其终端绑定关系
     */
    @Override
    public CommonResponse<ResourceTool> deleteEquipmentInfo(CommonRequest<List<String>> resourceToolCommonRequest) throws Exception{

        // Terminal relations are removed by tool id first, using the same id list as the tool
        // deletion. That call's response is not checked, so the returned response reflects only
        // deleteWorkTool.
        resourceToolCommand.deleteWorkToolsDevRelaByWorkToolId(resourceToolCommonRequest);

        return resourceToolCommand.deleteWorkTool(resourceToolCommonRequest);
    }

    @Override
    public CommonResponse<List<Map<String, Object>>> queryAllEquipmentNotBind(HashMap<String,Object> dataMap) throws Exception {

        // The caller's map is wrapped as the request data. The rows are unwrapped from the
        // PageInfo, the paging total is dropped, and CommonResponse.ok is returned whatever the
        // query response reports.
        CommonRequest<HashMap<String,Object>> request = new CommonRequest(dataMap);
        CommonResponse<PageInfo<Map<String, Object>>> response = resourceToolQuery.queryWorkToolByOrgAndBindFlag(request);

        return CommonResponse.ok(response.getData().getData());
    }
}

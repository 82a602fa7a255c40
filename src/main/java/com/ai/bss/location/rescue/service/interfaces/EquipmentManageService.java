/*
 * Declares the equipment operations over ResourceTool records: a paged query from a condition map,
 * create, modify and delete through CommonRequest wrappers, a list of all tool types, and a list
 * of equipment not yet bound.
 */
package com.ai.bss.location.rescue.service.interfaces;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.work.tool.model.ResourceTool;
import com.ai.bss.work.tool.model.ResourceToolType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface EquipmentManageService {
    CommonResponse<PageBean<Map<String,Object>>> queryEquipmentInfo(CommonRequest<HashMap<String,Object>> request) throws Exception;
    CommonResponse<ResourceTool> modifyEquipmentInfo(CommonRequest<ResourceTool> request) throws Exception;
    /**
     * Delete takes a list of strings in one request, so several records can go in a single call.
     */
    CommonResponse<ResourceTool> deleteEquipmentInfo(CommonRequest<List<String>> request) throws Exception;
    /**
     * Unlike query, modify, delete and the unbound list, create and the type loader declare no
     * checked exception.
     */
    CommonResponse<ResourceTool> createEquipmentInfo(CommonRequest<ResourceTool> request);
    CommonResponse<List<ResourceToolType>> loadAllResourceToolType(CommonRequest request);
    CommonResponse<List<Map<String,Object>>> queryAllEquipmentNotBind(HashMap<String,Object> request) throws Exception;
}

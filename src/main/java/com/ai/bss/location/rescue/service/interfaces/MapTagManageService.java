/*
 * Declares the map-tag operations: paged and single lookups from a string condition map, a list of
 * map-area business types, add and modify from a MapTagInfoDto, delete by a list of strings, and
 * an all-area query by organization from an object condition map.
 */
package com.ai.bss.location.rescue.service.interfaces;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.position.model.MapAreaBusinessType;
import com.ai.bss.worker.model.MapTagInfoDto;

import java.util.List;
import java.util.Map;

public interface MapTagManageService  {

    CommonResponse<PageBean<Map<String,Object>>> queryPageMapTagInfo(Map<String, String> conditionMap, int pageNo, int pageSize) throws Exception;

    CommonResponse<List<Map<String,Object>>> queryOneMapTagInfo(Map<String, String> conditionMap) throws Exception;

    /**
     * Only this type-list query declares no checked exception; every other method here throws
     * Exception.
     */
    CommonResponse<List<MapAreaBusinessType>> queryMapAreaTypeList();

    CommonResponse<Void> addMapTagInfo(MapTagInfoDto mapTagInfoDto) throws Exception;

    CommonResponse<Void> modifyMapTagInfo(MapTagInfoDto mapTagInfoDto) throws Exception;

    CommonResponse<Void> deleteMapTagInfo(List<String> idList) throws Exception;

    CommonResponse<List<Map<String,Object>>> queryAllMapAreaByOrg(Map<String, Object> conditionMap) throws Exception;

}

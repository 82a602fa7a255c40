/*
 * Exposes map tag maintenance under /mapTag: paged and single lookups, the tag type list, create,
 * modify, delete and a per-organization listing. Handlers check only that required request fields
 * are present, overwrite fixed defaults before a save, and return the CommonResponse from
 * MapTagManageService as the JSON body. A missing field short-circuits with a failure response and
 * never reaches the service.
 */
package com.ai.bss.location.rescue.controller;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.location.rescue.service.interfaces.MapTagManageService;
import com.ai.bss.location.rescue.util.EbcConstant;
import com.ai.bss.position.model.MapAreaBusinessType;
import com.ai.bss.worker.model.MapTagInfoDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 地图标记管理
 *
 */
@Controller
@RequestMapping("/mapTag")
public class MapTagManageController {
	
	@Autowired
	MapTagManageService mapTagManageService;
	
	/**
	 * 查询地图标记信息（分页）
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/queryPageMapTagInfo")
	public CommonResponse<PageBean<Map<String,Object>>> queryPageMapTagInfo(@RequestBody CommonRequest<Map<String, String>> reqMap) throws Exception {
		// Page numbers below 1 become 1, and page sizes below 1 fall back to the default. So
		// pageNumber -3 with pageSize 0 queries page 1 with EbcConstant.DEFAULT_PAGE_SIZE rows,
		// and the filter map in data passes through unchanged.
		int curPage = reqMap.getPageNumber() < 1 ? 1 : reqMap.getPageNumber();
		int pageSize = reqMap.getPageSize() < 1 ? EbcConstant.DEFAULT_PAGE_SIZE : reqMap.getPageSize();
		return mapTagManageService.queryPageMapTagInfo(reqMap.getData(), curPage, pageSize);
	}
	
   /**
    * 查询地图标记详情展示信息
    * @param reqMap
    * @return
    * @throws Exception
    */
   @ResponseBody
   @RequestMapping("/queryOneMapTagInfo")
   public CommonResponse<List<Map<String, Object>>> queryOneMapTagInfo(@RequestBody Map<String, String> reqMap) throws Exception{
       // Only the presence of mapTagId is checked, so an empty string still reaches the service;
       // the failure is reported as code 500 inside the response body.
       if(reqMap == null || reqMap.get("mapTagId") == null) {
           return CommonResponse.fail("500", "操作失败");
       }
       return mapTagManageService.queryOneMapTagInfo(reqMap);
   }
   
	/**
	 * 查询地图标记类型列表
	 * @return
	 */
   @ResponseBody
   @RequestMapping("/queryMapAreaTypeList")
   public CommonResponse<List<MapAreaBusinessType>> queryMapAreaTypeList(){
       return mapTagManageService.queryMapAreaTypeList();
   }
   
   /**
    * 新增地图标记
    * @param mapTagInfoDto
    * @return
    * @throws Exception
    */
   @ResponseBody
   @RequestMapping("/addMapTagInfo")
   public CommonResponse<Void> addMapTagInfo(@RequestBody MapTagInfoDto mapTagInfoDto) throws Exception{
       // Name and content are required; mapAreaId is not required for creation, unlike
       // modifyMapTagInfo.
       if(mapTagInfoDto == null || mapTagInfoDto.getMapAreaName() == null || mapTagInfoDto.getMapAreaContent() == null) {
           return CommonResponse.fail("500", "添加失败");
       }
       
       /**
        * 为mapAreaSetId、priority、mapType填上默认值
        */
       mapTagInfoDto.setMapAreaSetId(0L);
       // Any mapAreaSetId, priority or mapType sent by the client is overwritten, so every tag
       // saved here gets set id 0, priority 10 and type GEO.
       mapTagInfoDto.setPriority("10");
       mapTagInfoDto.setMapType("GEO");
       
       return mapTagManageService.addMapTagInfo(mapTagInfoDto);
   }
   
   /**
    * 修改地图标记
    * @param mapTagInfoDto
    * @return
    * @throws Exception
    */
   @ResponseBody
   @RequestMapping("/modifyMapTagInfo")
   public CommonResponse<Void> modifyMapTagInfo(@RequestBody MapTagInfoDto mapTagInfoDto) throws Exception{
       // Same checks as creation, plus mapAreaId, which selects the tag to update.
       if(mapTagInfoDto == null || mapTagInfoDto.getMapAreaName() == null || mapTagInfoDto.getMapAreaId() == null || mapTagInfoDto.getMapAreaContent() == null) {
           return CommonResponse.fail("500", "修改失败");
       }
       
       /**
        * 为mapAreaSetId、priority、mapType填上默认值
        */
       mapTagInfoDto.setMapAreaSetId(0L);
       // As on creation, client values for these three fields are replaced, so a modify also
       // resets an existing tag's priority and type to 10 and GEO.
       mapTagInfoDto.setPriority("10");
       mapTagInfoDto.setMapType("GEO");
       
       return mapTagManageService.modifyMapTagInfo(mapTagInfoDto);
   }
   
   /**
    * 删除地图标记
    * @param reqMap
    * @return
    * @throws Exception
    */
   @ResponseBody
   @RequestMapping("/deleteMapTagInfo")
   public CommonResponse<Void> deleteMapTagInfo(@RequestBody Map<String, Object> reqMap) throws Exception{
       if(reqMap == null || reqMap.get("mapTagIds") == null) {
           return CommonResponse.fail("500", "删除失败");
       }
       List<String> mapTagIdsList = new ArrayList<String>();
       
       /**
        * 兼容字符串和List
        */
       if(reqMap.get("mapTagIds") instanceof List) {
       	// Each element is converted with toString, so a JSON array [12, "34"] becomes ["12",
       	// "34"].
       	for(Object object : (List)reqMap.get("mapTagIds")) {
       		mapTagIdsList.add(object.toString());
       	}
       } else if(reqMap.get("mapTagIds") instanceof String) {
       	// A single string becomes a one-element list and is not split, so "1,2" stays one id.
       	mapTagIdsList.add((String) reqMap.get("mapTagIds"));
       } else {
       	// Any other JSON type, such as a bare number, is rejected with code 501, which is distinct
       	// from the 500 used when the key is missing.
       	return CommonResponse.fail("501", "删除失败:标记类型错误");
       }
       
       return mapTagManageService.deleteMapTagInfo(mapTagIdsList);
   }
   
   /**
    * Only entityId is forwarded from the body; other keys are dropped, and a missing entityId is
    * passed on as a null value.
    */
   @ResponseBody
   @RequestMapping("/queryAllMapAreaByOrg")
   public CommonResponse<List<Map<String,Object>>> queryAllMapTagByOrg(@RequestBody Map<String,String> paramMap) throws Exception{
	   Map<String,Object> dataMap = new HashMap<String,Object>();
	   dataMap.put("entityId", paramMap.get("entityId"));
	   
	   return mapTagManageService.queryAllMapAreaByOrg(dataMap);
   }
}

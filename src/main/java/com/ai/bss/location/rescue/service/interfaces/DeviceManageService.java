package com.ai.bss.location.rescue.service.interfaces;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Device operations keyed by plain string maps. Paging and single lookups return bare maps or
 * PageInfo rather than CommonResponse, while bindDevice and unbindDevice return
 * CommonResponse<Void>. queryBindDeviceInfo is meant to be checked before binding to detect an
 * existing person-device binding.
 */
public interface DeviceManageService {
	
	/**
	 * 设备列表的分页查询
	 * @param deviceInfoConditionMap 条件的查询的参数
	 * @param pageNo 第几页的参数
	 * @param pageSize 每页加载多少数据的参数
	 * @return
	 * @throws Exception
	 */
	public PageInfo<Map<String,Object>> queryPageDeviceInfo(Map<String, String> deviceInfoConditionMap, int pageNo, int pageSize) throws Exception;
	
	/**
	 * 查询设备类型列表，作为下拉框选项
	 * @return
	 */
	public List<Map<String,String>>  queryDeviceTypeList();
	
	/**
	 * 根据参数，该方法用于查询一个设备的信息
	 * @return
	 * @throws Exception 
	 */
	public Map<String,Object> queryOneDeviceInfo(Map<String,String> deviceInfoMap) throws Exception;
	
	/**
	 * 实现增加设备信息
	 * @param deviceInfoMap
	 * @return
	 * @throws Exception
	 */
	public Map<String,Object> addDeviceInfo(Map<String, String> deviceInfoMap)  throws Exception;
	
	/**
	 * 实现修改设备信息
	 * @param deviceInfoMap
	 * @return
	 * @throws Exception
	 */
	public Map<String,Object> modifyDeviceInfo(Map<String, String> deviceInfoMap) throws Exception;
	
	/**
	 * 实现删除设备信息
	 * @param deviceInfoCondition
	 * @return
	 * @throws Exception
	 */
	public Map<String,Object> deleteDeviceInfo(Map<String, String> deviceInfoCondition) throws Exception;
	
	/**
	 * 实现建立绑定关系
	 * @param userSpaceDeviceMap
	 * @return
	 * @throws Exception
	 */
	public CommonResponse<Void> bindDevice(Map<String, String> userSpaceDeviceMap) throws Exception;
	
	/**
	 * 查询该人员是否已经绑定了该设备
	 * @param queryUserSpaceDeviceMap
	 * @return
	 * @throws Exception
	 */
	public Map<String,Object> queryBindDeviceInfo(Map<String, String> queryUserSpaceDeviceMap) throws Exception;

	/**
	 * 实现解除绑定关系
	 * @param userSpaceDeviceMap
	 * @return
	 * @throws Exception
	 */
	public CommonResponse<Void> unbindDevice(Map<String, String> userSpaceDeviceMap) throws Exception;
	
	/**
	 * 根据设备的code查询对应的设备的数据列表
	 * @param searchMap
	 * @return
	 * @throws Exception 
	 */
	public List<? extends Object> queryAssociatInfo(Map<String, Object> searchMap) throws Exception;
	
}

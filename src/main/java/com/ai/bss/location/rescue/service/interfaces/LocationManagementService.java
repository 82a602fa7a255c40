package com.ai.bss.location.rescue.service.interfaces;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.location.rescue.model.EbcEntityPosition;
import com.ai.bss.location.rescue.model.EbcMapArea;
import com.ai.bss.position.model.EntityPosition;
import com.ai.bss.position.model.MapArea;

import java.util.List;
import java.util.Map;

/**
 * Location and employee-status operations. getMapAreaAllStatus and getEmployeeAllStatus are also
 * called from LocationMirrorTask with the lists carried by each pushed position change.
 * loadEmployeeStatusCount is recomputed on every push, so its cost adds to each mirror update.
 */
public interface LocationManagementService {

	/**
	 * 调用接口，获取定位信息
	 * @return
	 * @throws Exception 
	 */
	public CommonResponse<Map<String,Object>> loadLocationDetails() throws Exception;

	/**
	 * 统计人员状态
	 * @return
	 * @throws Exception
	 */
	public Map<String,Integer> loadEmployeeStatusCount() throws Exception;
	
	/**
	 * 定位管理分页查询返回
	 * @param loadMapViewParam
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws Exception
	 */
	public CommonResponse<Map<String,Object>> queryEmployeeTrace(Map<String, Object> loadMapViewParam, int pageNo, int pageSize) throws Exception;

	/**
	 * 封装区域数据，并计算区域对应员工的数量
	 * @param mapAreaList
	 * @return
	 * @throws Exception
	 */
	public List<EbcMapArea> getMapAreaAllStatus(List<MapArea> mapAreaList) throws Exception;

	/**
	 * 封装员工数据，并计算员工状态
	 * @param entityPositionList
	 * @return
	 * @throws Exception
	 */
	public List<EbcEntityPosition> getEmployeeAllStatus(List<EntityPosition> entityPositionList) throws Exception;

	/**
	 * 计算员工状态
	 * @param vo
	 * @return
	 */
	public String getEntityPositionStatus(EntityPosition vo);
	
}

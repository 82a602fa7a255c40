package com.ai.bss.location.rescue.service.interfaces;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.position.model.EntityPosition;
import com.ai.bss.work.rescue.model.WorkTaskRescue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Alarm and rescue work-order operations. Most methods wrap their result in CommonResponse and
 * declare Exception, so callers must handle both a failed response and a thrown error. closeRescue
 * takes an extra isAssignAlarm flag passed as a String rather than a boolean, and deleteCloseAlarm is
 * described as a logical delete, not a physical one.
 */
public interface AlarmManagementService {
	
	/**
	 * 调用接口，获取报警信息
	 * @return
	 * @throws Exception 
	 */
	public CommonResponse<List<Map<String,Object>>> loadAlarmDetails() throws Exception;
	
	/**
	 * 加载区图控件，获取对应的  grid map area
	 * @return
	 * @throws Exception 
	 */
	public CommonResponse<Map<String,Object>> loadMapAreaTool(HashMap<String,Object> hashMap) throws Exception;
	
	/**
	 * 分配任务接口，实现分配任务的操作的方法
	 * @param workTaskRescue
	 * @return
	 */
	public CommonResponse<EntityPosition> assignRescuer(WorkTaskRescue workTaskRescue) throws Exception;
	
	/**
	 * 实现自动关闭工单接口，并实现反馈
	 * @param workTaskRescue
	 * @return
	 */
	public CommonResponse<WorkTaskRescue> closeRescue(WorkTaskRescue workTaskRescue,String isAssignAlarm) throws Exception;
	
	/**
	 * 加载分页后的关闭重复工单的列表
	 * @param taskListConditionMap
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws Exception
	 */
	public CommonResponse<PageBean<Map<String,Object>>> queryPageCloseAlarmTask(Map<String, Object> taskListConditionMap, int pageNo, int pageSize) throws Exception;
	
	/**
	 * 查询工单类型列表，作为下拉框选项
	 * @return
	 * @throws Exception
	 */
	public List<Map<String, String>>  queryAlarmTypeList() throws Exception;
	
	/**
	 * 执行逻辑删除的方法
	 * @param workTaskRescue
	 */
	public CommonResponse<WorkTaskRescue> deleteCloseAlarm(WorkTaskRescue workTaskRescue) throws Exception;
	
	/**
	 * 该接口，用于返回当前工单的轨迹
	 * 
	 * @param workTaskId 工单编号
	 * @return 当前工单的所有的轨迹
	 */
	public CommonResponse<Map<String,Object>> queryAlarmWorkTaskTrace(String workTaskId)  throws Exception;
}

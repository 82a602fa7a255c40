package com.ai.bss.work.rescue.service.impl;

import static com.ai.bss.components.common.util.ConditionUtils.equalsIfSet;
import static com.ai.bss.components.common.util.ConditionUtils.isSet;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.position.model.EntityPosition;
import com.ai.bss.position.repository.EntityPositionRepository;
import com.ai.bss.position.service.impl.EntityPositionServiceImpl;
import com.ai.bss.user.dto.UserDto;
import com.ai.bss.user.service.impl.EmployeeServiceImpl;
import com.ai.bss.work.rescue.model.WorkTaskRescue;
import com.ai.bss.work.rescue.service.api.RescueCommand;
import com.ai.bss.work.rescue.service.api.RescueQueryService;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.worker.service.api.EntityAlarmHandle;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's rescue tasks, kept in memory. An alarm opens a task (status NEW) and
 * hands it to every EntityAlarmHandle bean; assigning a rescuer makes it RESCUE; closing it, or
 * marking it a false alarm, makes it END and drops its target's SOS status.
 */
@Service
public class RescueServiceImpl implements RescueCommand, RescueQueryService {
	public static final String STATUS_END = "END";

	private final AtomicLong sequence = new AtomicLong();
	private final Map<Long, WorkTask> tasks = new ConcurrentSkipListMap<>();

	@Autowired
	private EmployeeServiceImpl employeeService;
	@Autowired
	private EntityPositionRepository entityPositionRepository;
	@Autowired
	private EntityPositionServiceImpl entityPositionService;
	@Autowired
	private ObjectProvider<EntityAlarmHandle> alarmHandles;

	/**
	 * Opens the rescue task of an alarm of this ALARM_TYPE code at the target's position, unless the
	 * target already has an open task, which is answered instead.
	 */
	public synchronized WorkTask openTask(EntityPosition target, String alarmType) {
		WorkTask open = tasks.values().stream()
				.filter(task -> target.getEntityId().equals(task.getTargetEmployeeRoleId()) && findOpenTask(task.getWorkTaskId()) != null)
				.findFirst().orElse(null);
		if (open != null) {
			return open;
		}
		JSONObject charValueSet = new JSONObject();
		charValueSet.put("alarmTime", target.getUpdateTime().getTime());
		charValueSet.put("businessType", alarmType);
		charValueSet.put("longitude", target.getLongitude());
		charValueSet.put("latitude", target.getLatitude());
		WorkTask task = new WorkTask();
		long id = sequence.incrementAndGet();
		task.setWorkTaskId(String.valueOf(id));
		task.setStatus("NEW");
		task.setDataStatus("1");
		task.setCharValueSet(charValueSet.toJSONString());
		task.setTerminalId(target.getTerminalId());
		task.setTargetEmployeeRoleId(target.getEntityId());
		task.setTargetEmployeeRoleName(target.getName());
		tasks.put(id, task);
		alarmHandles.orderedStream().forEach(handle -> handle.alarmHandle(new CommonRequest<>(task)));
		return task;
	}

	@Override
	public CommonResponse<WorkTaskRescue> assignRescueEmployee(CommonRequest<WorkTaskRescue> request) {
		WorkTask task = findOpenTask(request.getData().getWorkTaskId());
		UserDto rescuer = employeeService.findEmployee(request.getData().getRescueWorkEmployeeRoleId());
		if (task == null || rescuer == null) {
			return CommonResponse.fail("404", "任务不存在或已关闭，或救援人员不存在");
		}
		task.setStatus("RESCUE");
		task.setRescueWorkEmployeeRoleId(request.getData().getRescueWorkEmployeeRoleId());
		task.setRescueWorkEmployeeRoleName(rescuer.getName());
		task.setAssignWorkEmployeeRoleId(request.getData().getAssignWorkEmployeeRoleId());
		task.setAssignTime(request.getData().getAssignTime() == null ? new Date() : request.getData().getAssignTime());
		return CommonResponse.ok(request.getData());
	}

	@Override
	public CommonResponse<WorkTaskRescue> closeTask(CommonRequest<WorkTaskRescue> request) {
		return close(request.getData());
	}

	@Override
	public CommonResponse<WorkTaskRescue> falseAlarm(CommonRequest<WorkTaskRescue> request) {
		return close(request.getData());
	}

	@Override
	public CommonResponse<WorkTaskRescue> deleteTask(CommonRequest<WorkTaskRescue> request) {
		WorkTask task = findTask(request.getData().getWorkTaskId());
		if (task == null) {
			return CommonResponse.fail("404", "任务不存在");
		}
		task.setDataStatus("0");
		return CommonResponse.ok(request.getData());
	}

	@Override
	public CommonResponse<List<Map<String, Object>>> queryWorkTaskRescue(CommonRequest<Map<String, Object>> request) {
		Object notStatus = request.getData().get("notStatus");
		return CommonResponse.ok(tasks.values().stream()
				.filter(task -> findTask(task.getWorkTaskId()) != null && !(isSet(notStatus) && notStatus.equals(task.getStatus())))
				.map(this::toRow).collect(Collectors.toList()));
	}

	@Override
	public CommonResponse<PageBean<Map<String, Object>>> queryHisWorkTaskRescue(CommonRequest<Map<String, Object>> request) {
		Map<String, Object> query = request.getData();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (WorkTask task : tasks.values()) {
			JSONObject charValueSet = JSON.parseObject(task.getCharValueSet());
			// alarm times as yyyy-MM-dd HH:mm:ss, whose text order is their time order
			String alarmTime = EntityPositionServiceImpl.format(new Date(charValueSet.getLongValue("alarmTime")));
			if (findTask(task.getWorkTaskId()) != null && equalsIfSet(query.get("status"), task.getStatus())
					&& equalsIfSet(query.get("businessType"), charValueSet.getString("businessType"))
					&& (!isSet(query.get("startTime")) || alarmTime.compareTo(String.valueOf(query.get("startTime"))) >= 0)
					&& (!isSet(query.get("endTime")) || alarmTime.compareTo(String.valueOf(query.get("endTime"))) <= 0)) {
				rows.add(toRow(task));
			}
		}
		rows.sort(Comparator.comparing((Map<String, Object> row) -> Long.valueOf(row.get("workTaskId").toString())).reversed());
		return CommonResponse.ok(PageBean.of(rows, request.getPageNumber(), request.getPageSize()));
	}

	@Override
	public CommonResponse<Map<String, Object>> queryWorkTaskRescuePositionTrace(CommonRequest<String> request) {
		WorkTask task = findTask(request.getData());
		if (task == null) {
			return CommonResponse.fail("404", "任务不存在");
		}
		Map<String, Object> traceQuery = new HashMap<>();
		traceQuery.put("startTime", EntityPositionServiceImpl.format(new Date(JSON.parseObject(task.getCharValueSet()).getLongValue("alarmTime"))));
		traceQuery.put("endTime", EntityPositionServiceImpl.format(task.getCloseTime() == null ? new Date() : task.getCloseTime()));
		Map<String, Object> result = new HashMap<>();
		result.put("workTaskId", task.getWorkTaskId());
		result.put("targetEmployeeRoleId", task.getTargetEmployeeRoleId());
		result.put("rescueWorkEmployeeRoleId", task.getRescueWorkEmployeeRoleId());
		traceQuery.put("entityId", task.getTargetEmployeeRoleId());
		result.put("targetTrace", entityPositionService.queryEntityTraceByCondition(new CommonRequest<>(traceQuery)).getData().getData());
		traceQuery.put("entityId", task.getRescueWorkEmployeeRoleId());
		result.put("rescueTrace", task.getRescueWorkEmployeeRoleId() == null ? new ArrayList<>()
				: entityPositionService.queryEntityTraceByCondition(new CommonRequest<>(traceQuery)).getData().getData());
		return CommonResponse.ok(result);
	}

	private CommonResponse<WorkTaskRescue> close(WorkTaskRescue rescue) {
		WorkTask task = findOpenTask(rescue.getWorkTaskId());
		if (task == null) {
			return CommonResponse.fail("404", "任务不存在或已关闭");
		}
		task.setStatus(STATUS_END);
		task.setCloseTime(rescue.getCloseTime() == null ? new Date() : rescue.getCloseTime());
		entityPositionService.clearAlarm(task.getTargetEmployeeRoleId());
		return CommonResponse.ok(rescue);
	}

	/** The undeleted task with this id, or null. */
	private WorkTask findTask(String workTaskId) {
		WorkTask task = tasks.values().stream().filter(one -> one.getWorkTaskId().equals(workTaskId)).findFirst().orElse(null);
		return task == null || "0".equals(task.getDataStatus()) ? null : task;
	}

	/** The undeleted task with this id that is not closed, or null. */
	private WorkTask findOpenTask(String workTaskId) {
		WorkTask task = findTask(workTaskId);
		return task == null || STATUS_END.equals(task.getStatus()) ? null : task;
	}

	private Map<String, Object> toRow(WorkTask task) {
		Map<String, Object> row = new HashMap<>();
		row.put("workTaskId", task.getWorkTaskId());
		row.put("status", task.getStatus());
		row.put("charValueSet", task.getCharValueSet());
		row.put("terminalId", task.getTerminalId());
		row.put("targetEmployeeRoleId", task.getTargetEmployeeRoleId());
		row.put("targetEmployeeRoleName", task.getTargetEmployeeRoleName());
		row.put("rescueWorkEmployeeRoleId", task.getRescueWorkEmployeeRoleId());
		row.put("rescueWorkEmployeeRoleName", task.getRescueWorkEmployeeRoleName());
		row.put("rescueTargetEntityPosition", currentPosition(task.getTargetEmployeeRoleId()));
		row.put("rescueEntityPosition", currentPosition(task.getRescueWorkEmployeeRoleId()));
		if (task.getCloseTime() != null) {
			row.put("rescueCloseTime", EntityPositionServiceImpl.format(task.getCloseTime()));
		}
		return row;
	}

	private EntityPosition currentPosition(String entityId) {
		return entityId == null ? null : entityPositionRepository.findByEntityId(entityId).stream().findFirst().orElse(null);
	}
}

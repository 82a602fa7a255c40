package com.ai.bss.position.service.impl;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.components.common.util.ReferenceData;
import com.ai.bss.position.model.EntityPosition;
import com.ai.bss.position.model.MapArea;
import com.ai.bss.position.model.MapAreaBusinessType;
import com.ai.bss.position.repository.EntityPositionRepository;
import com.ai.bss.position.service.api.EntityPositionCommand;
import com.ai.bss.position.service.api.EntityPositionQuery;
import com.ai.bss.position.service.api.MapAreaQuery;
import com.ai.bss.position.service.api.outparam.LoadMapViewParam;
import com.ai.bss.work.tool.model.ResourceTool;
import com.ai.bss.work.tool.service.impl.ResourceToolServiceImpl;
import com.ai.bss.worker.model.EmployeeTerminalRelaDto;
import com.ai.bss.worker.service.api.EmployeeTerminalRelaQuery;
import com.ai.bss.worker.service.api.EntityPositionChangeHandle;
import com.ai.bss.worker.service.impl.MapAreaTagServiceImpl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's position service. Current positions live in the app's database
 * (EntityPositionRepository), trace points in memory. A terminal report moves the employee or tool
 * bound to the terminal; each change goes, with the map view, to every EntityPositionChangeHandle
 * bean. Status codes are kept in charValueSet's tagList: 000 normal, 010 an employee inside a
 * forbidden area (business type 3), 030 offline, 040/050 SOS.
 */
@Service
public class EntityPositionServiceImpl implements MapAreaQuery, EntityPositionQuery, EntityPositionCommand {
	public static final String EMPLOYEE_ENTITY_TYPE = "WOR";
	private static final String NORMAL = "000";
	private static final String VIOLATION = "010";
	private static final String FORBIDDEN_AREA_TYPE = "3";
	private static final String OFFLINE = "030";
	private static final List<String> SOS = List.of("040", "050");

	private final List<MapAreaBusinessType> businessTypes = ReferenceData.load("mapAreaBusinessTypes", MapAreaBusinessType.class);
	private final Map<String, List<Map<String, Object>>> traces = new ConcurrentHashMap<>();

	@Autowired
	private EntityPositionRepository entityPositionRepository;
	@Autowired
	private MapAreaTagServiceImpl mapAreaTagService;
	@Autowired
	private ResourceToolServiceImpl resourceToolService;
	@Autowired
	private EmployeeTerminalRelaQuery employeeTerminalRelaQuery;
	@Autowired
	private ObjectProvider<EntityPositionChangeHandle> positionChangeHandles;

	/**
	 * Takes a terminal's report: the employee or tool bound to it gets its current position and a
	 * trace point; an alarm adds the SOS code, and an employee inside a forbidden area gets 010. A
	 * report from an unbound terminal is refused.
	 */
	public synchronized CommonResponse<EntityPosition> reportPosition(String terminalId, double longitude, double latitude, String sosCode) {
		EntityPosition position = new EntityPosition();
		List<EmployeeTerminalRelaDto> employees = employeeTerminalRelaQuery.queryIndividualDevRela(new CommonRequest<>(Collections.singletonList(terminalId))).getData();
		Map<String, Object> query = new HashMap<>();
		query.put("deviceIdList", Collections.singletonList(terminalId));
		List<Map<String, Object>> tools = resourceToolService.queryWorkToolsDevRela(new CommonRequest<>(query)).getData().getData();
		if (!employees.isEmpty()) {
			position.setEntityId(employees.get(0).getWorkEmployeeId());
			position.setEntityType(EMPLOYEE_ENTITY_TYPE);
			position.setName(employees.get(0).getName());
		} else if (!tools.isEmpty()) {
			position.setEntityId(String.valueOf(tools.get(0).get("resourceToolId")));
			position.setEntityType(String.valueOf(tools.get(0).get("resourceToolType")));
			position.setName(String.valueOf(tools.get(0).get("resourceToolName")));
		} else {
			return CommonResponse.fail("404", "终端未绑定");
		}
		position = entityPositionRepository.findByEntityId(position.getEntityId()).stream().findFirst().orElse(position);
		List<String> tags = tagsOf(position);
		tags.removeIf(tag -> tag.equals(NORMAL) || tag.equals(OFFLINE) || tag.equals(VIOLATION));
		if (sosCode != null && !tags.contains(sosCode)) {
			tags.add(sosCode);
		}
		position.setTerminalId(terminalId);
		position.setLongitude(longitude);
		position.setLatitude(latitude);
		if (EMPLOYEE_ENTITY_TYPE.equals(position.getEntityType()) && inForbiddenArea(position)) {
			tags.add(VIOLATION);
		}
		position.setUpdateTime(new Date());
		saveAndNotify(position, tags);

		Map<String, Object> point = new HashMap<>();
		point.put("longitude", longitude);
		point.put("latitude", latitude);
		point.put("createDate", format(position.getUpdateTime()));
		traces.computeIfAbsent(position.getEntityId(), id -> new CopyOnWriteArrayList<>()).add(point);
		return CommonResponse.ok(position);
	}

	/** Drops the SOS codes of the entity once its rescue task closes. */
	public synchronized void clearAlarm(String entityId) {
		for (EntityPosition position : entityPositionRepository.findByEntityId(entityId)) {
			List<String> tags = tagsOf(position);
			if (tags.removeAll(SOS)) {
				saveAndNotify(position, tags);
			}
		}
	}

	@Override
	public synchronized CommonResponse<Void> entityPositionTimeout(CommonRequest<Integer> request) {
		long silentSince = System.currentTimeMillis() - request.getData() * 60_000L;
		for (EntityPosition position : entityPositionRepository.findAll()) {
			List<String> tags = tagsOf(position);
			if (position.getUpdateTime().getTime() <= silentSince && !tags.contains(OFFLINE)) {
				tags.remove(NORMAL);
				tags.add(OFFLINE);
				saveAndNotify(position, tags);
			}
		}
		return CommonResponse.ok(null);
	}

	@Override
	public CommonResponse<LoadMapViewParam> loadMapView(CommonRequest<String> request) {
		return CommonResponse.ok(buildMapView(request.getData()));
	}

	@Override
	public CommonResponse<List<MapAreaBusinessType>> queryMapAreaBusinessType(CommonRequest<String> request) {
		return CommonResponse.ok(businessTypes);
	}

	@Override
	public CommonResponse<List<EntityPosition>> loadEntityPositionList(CommonRequest<Long> request) {
		return CommonResponse.ok(entityPositionRepository.findByEntityType(EMPLOYEE_ENTITY_TYPE));
	}

	@Override
	public CommonResponse<PageBean<Map<String, Object>>> queryEntityTraceByCondition(CommonRequest<Map<String, Object>> request) {
		String startTime = String.valueOf(request.getData().get("startTime"));
		String endTime = String.valueOf(request.getData().get("endTime"));
		// createDate is yyyy-MM-dd HH:mm:ss, whose text order is its time order
		List<Map<String, Object>> points = traces.getOrDefault(String.valueOf(request.getData().get("entityId")), new ArrayList<>()).stream()
				.filter(point -> startTime.compareTo((String) point.get("createDate")) <= 0 && endTime.compareTo((String) point.get("createDate")) >= 0)
				.collect(Collectors.toList());
		return CommonResponse.ok(PageBean.of(points, request.getPageNumber(), request.getPageSize()));
	}

	/**
	 * The stored map areas of the set (all sets when null) with the current positions inside their
	 * polygon, the positions outside every area, and every tool as an area of its type with its
	 * reported position, if any.
	 */
	private LoadMapViewParam buildMapView(String mapAreaSetId) {
		List<EntityPosition> positions = entityPositionRepository.findAll();
		List<EntityPosition> outside = new ArrayList<>(positions);
		List<MapArea> areas = new ArrayList<>();
		for (MapArea area : mapAreaTagService.getMapAreas()) {
			if (mapAreaSetId == null || mapAreaSetId.equals(String.valueOf(area.getMapAreaSetId()))) {
				double[][] polygon = polygonOf(area.getMapAreaContent());
				area.setEntityPositionList(positions.stream().filter(position -> contains(polygon, position)).collect(Collectors.toList()));
				outside.removeAll(area.getEntityPositionList());
				areas.add(area);
			}
		}
		for (ResourceTool tool : resourceToolService.getTools()) {
			MapArea area = new MapArea();
			area.setMapAreaName(tool.getName());
			area.setCoreEntityType(tool.getType());
			area.setCoreEntityId(String.valueOf(tool.getId()));
			area.setCoreEntityPosition(positions.stream().filter(position -> area.getCoreEntityId().equals(position.getEntityId())).findFirst().orElse(null));
			area.setEntityPositionList(new ArrayList<>());
			areas.add(area);
		}
		LoadMapViewParam view = new LoadMapViewParam();
		view.setAggregatedMapAreaList(areas);
		view.setUnaggregatedEntityPositionList(outside);
		return view;
	}

	private void saveAndNotify(EntityPosition position, List<String> tags) {
		if (tags.isEmpty()) {
			tags.add(NORMAL);
		}
		JSONObject charValueSet = new JSONObject();
		charValueSet.put("tagList", tags);
		position.setCharValueSet(charValueSet.toJSONString());
		EntityPosition saved = entityPositionRepository.save(position);
		LoadMapViewParam view = buildMapView(null);
		view.setCurrentEntityPosition(saved);
		positionChangeHandles.orderedStream().forEach(handle -> handle.entityPositionChange(new CommonRequest<>(view)));
	}

	private boolean inForbiddenArea(EntityPosition position) {
		return mapAreaTagService.getMapAreas().stream()
				.anyMatch(area -> FORBIDDEN_AREA_TYPE.equals(area.getBusinessType()) && contains(polygonOf(area.getMapAreaContent()), position));
	}

	private static List<String> tagsOf(EntityPosition position) {
		JSONObject charValueSet = JSON.parseObject(position.getCharValueSet());
		return charValueSet == null ? new ArrayList<>() : charValueSet.getJSONArray("tagList").toJavaList(String.class);
	}

	/** The polygon of a map area's content, a JSON array of [longitude, latitude] points; empty when unreadable. */
	private static double[][] polygonOf(String content) {
		try {
			JSONArray points = JSON.parseArray(content);
			double[][] polygon = new double[points.size()][];
			for (int i = 0; i < polygon.length; i++) {
				polygon[i] = new double[] { points.getJSONArray(i).getDoubleValue(0), points.getJSONArray(i).getDoubleValue(1) };
			}
			return polygon;
		} catch (RuntimeException e) {
			return new double[0][];
		}
	}

	/** Ray casting: the point is inside when a ray from it crosses the polygon's edges an odd number of times. */
	private static boolean contains(double[][] polygon, EntityPosition position) {
		boolean inside = false;
		double x = position.getLongitude();
		double y = position.getLatitude();
		for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
			if ((polygon[i][1] > y) != (polygon[j][1] > y)
					&& x < (polygon[j][0] - polygon[i][0]) * (y - polygon[i][1]) / (polygon[j][1] - polygon[i][1]) + polygon[i][0]) {
				inside = !inside;
			}
		}
		return inside;
	}

	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}

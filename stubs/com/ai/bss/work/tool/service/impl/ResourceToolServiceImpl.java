package com.ai.bss.work.tool.service.impl;

import static com.ai.bss.components.common.util.ConditionUtils.containsIfSet;
import static com.ai.bss.components.common.util.ConditionUtils.equalsIfSet;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.components.common.model.PageInfo;
import com.ai.bss.components.common.util.ReferenceData;
import com.ai.bss.work.tool.model.ResourceTool;
import com.ai.bss.work.tool.model.ResourceToolTerminalRel;
import com.ai.bss.work.tool.model.ResourceToolType;
import com.ai.bss.work.tool.service.api.ResourceToolCommand;
import com.ai.bss.work.tool.service.api.ResourceToolQuery;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's resource tools and their terminal bindings, kept in memory; the tool
 * types come from the reference data.
 */
@Service
public class ResourceToolServiceImpl implements ResourceToolCommand, ResourceToolQuery {
	/** Tool ids start far from employee ids, since both name the entity of a position. */
	private final AtomicLong sequence = new AtomicLong(1_000_000);
	private final AtomicLong relSequence = new AtomicLong();
	private final Map<Long, ResourceTool> tools = new ConcurrentSkipListMap<>();
	private final List<ResourceToolTerminalRel> rels = new CopyOnWriteArrayList<>();
	private final List<ResourceToolType> types = ReferenceData.load("resourceToolTypes", ResourceToolType.class);

	@Override
	public CommonResponse<ResourceTool> createWorkTool(CommonRequest<ResourceTool> request) {
		ResourceTool tool = request.getData();
		if (tool.getId() == null) {
			tool.setId(sequence.incrementAndGet());
		} else if (!tools.containsKey(tool.getId())) {
			return CommonResponse.fail("404", "设备不存在");
		}
		tools.put(tool.getId(), tool);
		return CommonResponse.ok(tool);
	}

	@Override
	public CommonResponse<ResourceTool> deleteWorkTool(CommonRequest<List<String>> request) {
		tools.values().removeIf(tool -> request.getData().contains(String.valueOf(tool.getId())));
		return CommonResponse.ok(null);
	}

	@Override
	public CommonResponse<ResourceToolTerminalRel> createWorkToolsDevRela(CommonRequest<ResourceToolTerminalRel> request) {
		ResourceToolTerminalRel rel = request.getData();
		ResourceTool tool = findTool(rel.getResourceToolId());
		if (tool == null || !"1".equals(tool.getIsAllowBindTerminal()) || rel.getTerminalId() == null) {
			return CommonResponse.fail("404", "设备不存在或不可绑定终端");
		}
		rel.setId(relSequence.incrementAndGet());
		rels.add(rel);
		return CommonResponse.ok(rel);
	}

	@Override
	public CommonResponse<Void> deleteWorkToolsDevRelaByWorkToolId(CommonRequest<List<String>> request) {
		rels.removeIf(rel -> request.getData().contains(rel.getResourceToolId()));
		return CommonResponse.ok(null);
	}

	@Override
	public CommonResponse<Void> deleteWorkToolsDevRelaByTerminalId(CommonRequest<List<String>> request) {
		rels.removeIf(rel -> request.getData().contains(rel.getTerminalId()));
		return CommonResponse.ok(null);
	}

	@Override
	public CommonResponse<List<ResourceToolType>> loadAllResourceToolType(CommonRequest<?> request) {
		return CommonResponse.ok(types);
	}

	@Override
	public CommonResponse<PageBean<Map<String, Object>>> queryWorkToolByConditions(CommonRequest<HashMap<String, Object>> request) {
		Map<String, Object> query = request.getData();
		List<Map<String, Object>> rows = tools.values().stream()
				.filter(tool -> equalsIfSet(query.get("type"), tool.getType()) && containsIfSet(query.get("code"), tool.getCode()))
				.filter(tool -> matches(query, "name", tool)).map(ResourceToolServiceImpl::toRow).collect(Collectors.toList());
		return CommonResponse.ok(PageBean.of(rows, request.getPageNumber(), request.getPageSize()));
	}

	@Override
	public CommonResponse<PageInfo<Map<String, Object>>> queryWorkToolByOrgAndBindFlag(CommonRequest<HashMap<String, Object>> request) {
		List<Map<String, Object>> rows = tools.values().stream().filter(tool -> matches(request.getData(), "resourceToolName", tool))
				.map(ResourceToolServiceImpl::toRow).collect(Collectors.toList());
		return CommonResponse.ok(new PageInfo<>(rows.size(), rows));
	}

	@Override
	public CommonResponse<PageInfo<Map<String, Object>>> queryWorkToolsDevRela(CommonRequest<Map<String, Object>> request) {
		List<?> deviceIdList = (List<?>) request.getData().get("deviceIdList");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (ResourceToolTerminalRel rel : rels) {
			ResourceTool tool = findTool(rel.getResourceToolId());
			if (tool != null && (deviceIdList == null || deviceIdList.contains(rel.getTerminalId()))) {
				Map<String, Object> row = new HashMap<>();
				row.put("id", rel.getId());
				row.put("relaType", rel.getRelaType());
				row.put("terminalId", rel.getTerminalId());
				row.put("resourceToolId", rel.getResourceToolId());
				row.put("resourceToolCode", tool.getCode());
				row.put("resourceToolName", tool.getName());
				row.put("resourceToolType", tool.getType());
				rows.add(row);
			}
		}
		return CommonResponse.ok(new PageInfo<>(rows.size(), rows));
	}

	/** The tool with this id, or null. */
	public ResourceTool findTool(String id) {
		return tools.values().stream().filter(tool -> String.valueOf(tool.getId()).equals(id)).findFirst().orElse(null);
	}

	public List<ResourceTool> getTools() {
		return new ArrayList<>(tools.values());
	}

	/** The organisation and bind flag match, and the name contains the one under nameKey, each when set. */
	private static boolean matches(Map<String, Object> query, String nameKey, ResourceTool tool) {
		return equalsIfSet(query.get("workOrgId"), tool.getWorkOrgId())
				&& equalsIfSet(query.get("isAllowBindTerminal"), tool.getIsAllowBindTerminal())
				&& containsIfSet(query.get(nameKey), tool.getName());
	}

	private static Map<String, Object> toRow(ResourceTool tool) {
		return JSON.parseObject(JSON.toJSONString(tool), HashMap.class);
	}
}

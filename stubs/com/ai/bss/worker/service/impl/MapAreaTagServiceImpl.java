package com.ai.bss.worker.service.impl;

import static com.ai.bss.components.common.util.ConditionUtils.containsIfSet;
import static com.ai.bss.components.common.util.ConditionUtils.equalsIfSet;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.position.model.MapArea;
import com.ai.bss.worker.model.MapTagInfoDto;
import com.ai.bss.worker.service.api.MapAreaTagCommand;
import com.ai.bss.worker.service.api.MapAreaTagQuery;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's map tags: the map areas, kept in memory by id. The position stand-in
 * reads them for the map view.
 */
@Service
public class MapAreaTagServiceImpl implements MapAreaTagCommand, MapAreaTagQuery {
	private static final Set<String> MAP_AREA_FIELDS = Stream.of(MapArea.class, MapTagInfoDto.class)
			.flatMap(type -> Arrays.stream(type.getDeclaredFields())).map(Field::getName).collect(Collectors.toSet());

	private final AtomicLong sequence = new AtomicLong();
	private final Map<Long, MapArea> areas = new ConcurrentSkipListMap<>();

	@Override
	public CommonResponse<Void> createMapAreaTag(CommonRequest<MapTagInfoDto> request) {
		MapArea area = new MapArea();
		BeanUtils.copyProperties(request.getData(), area);
		area.setMapAreaId(sequence.incrementAndGet());
		areas.put(area.getMapAreaId(), area);
		return CommonResponse.ok(null);
	}

	@Override
	public CommonResponse<Void> modifyMapAreaTag(CommonRequest<MapTagInfoDto> request) {
		MapArea area = areas.get(request.getData().getMapAreaId());
		if (area == null) {
			return CommonResponse.fail("404", "地图标记不存在");
		}
		BeanUtils.copyProperties(request.getData(), area);
		return CommonResponse.ok(null);
	}

	@Override
	public CommonResponse<Void> deleteMapArea(CommonRequest<List<String>> request) {
		areas.values().removeIf(area -> request.getData().contains(String.valueOf(area.getMapAreaId())));
		return CommonResponse.ok(null);
	}

	@Override
	public CommonResponse<PageBean<Map<String, Object>>> queryMapAreaTag(CommonRequest<Map<String, Object>> request) {
		Map<String, Object> query = request.getData();
		List<Map<String, Object>> rows = getMapAreas().stream()
				.filter(area -> containsIfSet(query.get("mapAreaName"), area.getMapAreaName())
						&& equalsIfSet(query.get("entityId"), area.getEntityId())
						&& equalsIfSet(query.get("businessType"), area.getBusinessType()))
				.map(MapAreaTagServiceImpl::toRow).collect(Collectors.toList());
		return CommonResponse.ok(PageBean.of(rows, request.getPageNumber(), request.getPageSize()));
	}

	@Override
	public CommonResponse<List<Map<String, Object>>> queryAllMapAreaByConditions(CommonRequest<?> request) {
		Map<?, ?> query = (Map<?, ?>) request.getData();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (MapArea area : getMapAreas()) {
			Map<String, Object> row = toRow(area);
			if (query.entrySet().stream().allMatch(condition -> !MAP_AREA_FIELDS.contains(condition.getKey())
					|| equalsIfSet(condition.getValue(), row.get(condition.getKey())))) {
				rows.add(row);
			}
		}
		return CommonResponse.ok(rows);
	}

	/** Copies of the stored map areas, in id order. */
	public List<MapArea> getMapAreas() {
		return areas.values().stream().map(area -> {
			MapArea copy = new MapArea();
			BeanUtils.copyProperties(area, copy);
			return copy;
		}).collect(Collectors.toList());
	}

	private static Map<String, Object> toRow(MapArea area) {
		return JSON.parseObject(JSON.toJSONString(area, SerializerFeature.WriteMapNullValue), HashMap.class);
	}
}

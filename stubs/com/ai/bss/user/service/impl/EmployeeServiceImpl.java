package com.ai.bss.user.service.impl;

import static com.ai.bss.components.common.util.ConditionUtils.containsIfSet;
import static com.ai.bss.components.common.util.ConditionUtils.equalsIfSet;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.user.dto.EmployeeDto;
import com.ai.bss.user.dto.UserDto;
import com.ai.bss.user.service.api.EmployeeService;
import com.ai.bss.user.service.api.UserDtoQuery;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's employee service: the work employees, kept in memory by id.
 */
@Service
public class EmployeeServiceImpl implements EmployeeService, UserDtoQuery {
	private final AtomicLong sequence = new AtomicLong();
	private final Map<Long, UserDto> employees = new ConcurrentSkipListMap<>();

	@Override
	public CommonResponse<Void> createWorkEmployee(CommonRequest<EmployeeDto> request) {
		if (request.getData() == null) {
			return CommonResponse.fail("400", "员工信息为空");
		}
		long id = sequence.incrementAndGet();
		employees.put(id, copy(request.getData(), id));
		return CommonResponse.ok(null);
	}

	@Override
	public CommonResponse<Void> modifyEmployee(CommonRequest<EmployeeDto> request) {
		Long id = idOf(request.getData().getId());
		if (id == null || employees.replace(id, copy(request.getData(), id)) == null) {
			return CommonResponse.fail("404", "员工不存在");
		}
		return CommonResponse.ok(null);
	}

	@Override
	public CommonResponse<Void> deleteWorkEmployee(CommonRequest<EmployeeDto> request) {
		Long id = idOf(request.getData().getId());
		if (id == null || employees.remove(id) == null) {
			return CommonResponse.fail("404", "员工不存在");
		}
		return CommonResponse.ok(null);
	}

	@Override
	public CommonResponse<PageBean<UserDto>> queryWorkEmployee(CommonRequest<UserDto> request) {
		UserDto query = request.getData() == null ? new UserDto() : request.getData();
		List<UserDto> rows = employees.values().stream()
				.filter(employee -> equalsIfSet(query.getId(), employee.getId())
						&& containsIfSet(query.getName(), employee.getName())
						&& equalsIfSet(query.getCode(), employee.getCode())
						&& equalsIfSet(query.getOrgCode(), employee.getOrgCode())
						&& equalsIfSet(query.getMainJobPosition(), employee.getMainJobPosition())
						&& containsIfSet(query.getPhone(), employee.getPhone()))
				.collect(Collectors.toList());
		return CommonResponse.ok(PageBean.of(rows, request.getPageNumber(), request.getPageSize()));
	}

	@Override
	public CommonResponse<List<UserDto>> queryWorkEmployeeByOrg(CommonRequest<UserDto> request) {
		List<UserDto> rows = employees.values().stream()
				.filter(employee -> equalsIfSet(request.getData().getOrgCode(), employee.getOrgCode())
						&& containsIfSet(request.getData().getName(), employee.getName()))
				.collect(Collectors.toList());
		return CommonResponse.ok(PageBean.of(rows, request.getPageNumber(), request.getPageSize()).getData());
	}

	/** The employee with this id, or null. */
	public UserDto findEmployee(Object id) {
		Long key = idOf(id);
		return key == null ? null : employees.get(key);
	}

	private static UserDto copy(UserDto source, long id) {
		UserDto employee = new UserDto();
		BeanUtils.copyProperties(source, employee);
		employee.setId(id);
		return employee;
	}

	private static Long idOf(Object id) {
		try {
			return id == null ? null : Long.valueOf(String.valueOf(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

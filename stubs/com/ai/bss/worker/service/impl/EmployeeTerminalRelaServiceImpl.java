package com.ai.bss.worker.service.impl;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.user.dto.UserDto;
import com.ai.bss.user.service.impl.EmployeeServiceImpl;
import com.ai.bss.worker.model.EmployeeTerminalRela;
import com.ai.bss.worker.model.EmployeeTerminalRelaDto;
import com.ai.bss.worker.service.api.EmployeeTerminalRelaCommand;
import com.ai.bss.worker.service.api.EmployeeTerminalRelaQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Stand-in for the platform's employee-terminal bindings, kept in memory; the employees' codes and
 * names come from the employee stand-in.
 */
@Service
public class EmployeeTerminalRelaServiceImpl implements EmployeeTerminalRelaCommand, EmployeeTerminalRelaQuery {
	private final AtomicLong sequence = new AtomicLong();
	private final List<EmployeeTerminalRela> relas = new CopyOnWriteArrayList<>();

	@Autowired
	private EmployeeServiceImpl employeeService;

	@Override
	public CommonResponse<EmployeeTerminalRela> createIndividualDevRela(CommonRequest<EmployeeTerminalRela> request) {
		EmployeeTerminalRela rela = request.getData();
		if (employeeService.findEmployee(rela.getWorkEmployeeId()) == null || rela.getTerminalId() == null) {
			return CommonResponse.fail("404", "员工不存在");
		}
		rela.setEmployeeTerminalRelaId(sequence.incrementAndGet());
		relas.add(rela);
		return CommonResponse.ok(rela);
	}

	@Override
	public CommonResponse<Void> deleteIndividualDevRela(CommonRequest<List<String>> request) {
		relas.removeIf(rela -> request.getData().contains(rela.getTerminalId()));
		return CommonResponse.ok(null);
	}

	@Override
	public CommonResponse<List<EmployeeTerminalRelaDto>> queryIndividualDevRela(CommonRequest<List<String>> request) {
		List<EmployeeTerminalRelaDto> rows = new ArrayList<>();
		for (EmployeeTerminalRela rela : relas) {
			UserDto employee = employeeService.findEmployee(rela.getWorkEmployeeId());
			if (employee != null && (CollectionUtils.isEmpty(request.getData()) || request.getData().contains(rela.getTerminalId()))) {
				EmployeeTerminalRelaDto dto = new EmployeeTerminalRelaDto();
				dto.setEmployeeTerminalRelaId(rela.getEmployeeTerminalRelaId());
				dto.setTerminalId(rela.getTerminalId());
				dto.setRelaType(rela.getRelaType());
				dto.setWorkEmployeeId(rela.getWorkEmployeeId());
				dto.setCode(employee.getCode());
				dto.setName(employee.getName());
				rows.add(dto);
			}
		}
		return CommonResponse.ok(rows);
	}

	@Override
	public CommonResponse<List<Map<String, Object>>> findAllEmployeeTerminalRelaWithDistinct(CommonRequest<Map<String, Object>> request) {
		Map<String, Map<String, Object>> byEmployee = new LinkedHashMap<>();
		for (EmployeeTerminalRelaDto dto : queryIndividualDevRela(new CommonRequest<>(new ArrayList<>())).getData()) {
			Map<String, Object> row = byEmployee.computeIfAbsent(dto.getWorkEmployeeId(), id -> {
				Map<String, Object> employee = new HashMap<>();
				employee.put("workEmployeeId", id);
				employee.put("code", dto.getCode());
				employee.put("name", dto.getName());
				employee.put("terminalIdList", new ArrayList<String>());
				return employee;
			});
			((List<String>) row.get("terminalIdList")).add(dto.getTerminalId());
		}
		return CommonResponse.ok(new ArrayList<>(byEmployee.values()));
	}
}

package com.ai.bss.user.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.user.dto.EmployeeDto;

/**
 * Stand-in for the platform's employee commands.
 */
public interface EmployeeService {
	CommonResponse<Void> createWorkEmployee(CommonRequest<EmployeeDto> request);

	/** Fails for an unknown id. */
	CommonResponse<Void> modifyEmployee(CommonRequest<EmployeeDto> request);

	/** Fails for an unknown id. */
	CommonResponse<Void> deleteWorkEmployee(CommonRequest<EmployeeDto> request);
}

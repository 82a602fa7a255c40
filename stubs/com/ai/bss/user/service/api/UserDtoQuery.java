package com.ai.bss.user.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.user.dto.UserDto;

import java.util.List;

/**
 * Stand-in for the platform's employee queries.
 */
public interface UserDtoQuery {
	/** A page of the employees matching the fields set in the request's data. */
	CommonResponse<PageBean<UserDto>> queryWorkEmployee(CommonRequest<UserDto> request);

	/** The employees of orgCode whose name contains name (null for any), cut to the page. */
	CommonResponse<List<UserDto>> queryWorkEmployeeByOrg(CommonRequest<UserDto> request);
}

package com.ai.bss.person.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.person.model.Organization;

import java.util.List;

/**
 * Stand-in for the platform's organisation query.
 */
public interface OrganizationQuery {
	/** The organisations matching the fields set in the request's data. */
	CommonResponse<List<Organization>> queryAllOrganize(CommonRequest<Organization> request);
}

package com.ai.bss.person.service.impl;

import static com.ai.bss.components.common.util.ConditionUtils.equalsIfSet;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.util.ReferenceData;
import com.ai.bss.person.model.Organization;
import com.ai.bss.person.service.api.OrganizationQuery;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's organisation query: the organisations of the reference data.
 */
@Service
public class OrganizationQueryImpl implements OrganizationQuery {
	private final List<Organization> organizations = ReferenceData.load("organizations", Organization.class);

	@Override
	public CommonResponse<List<Organization>> queryAllOrganize(CommonRequest<Organization> request) {
		Organization query = request.getData() == null ? new Organization() : request.getData();
		return CommonResponse.ok(organizations.stream()
				.filter(org -> equalsIfSet(query.getOrgCode(), org.getOrgCode())
						&& equalsIfSet(query.getOrgName(), org.getOrgName())
						&& equalsIfSet(query.getDataStatus(), org.getDataStatus()))
				.collect(Collectors.toList()));
	}
}

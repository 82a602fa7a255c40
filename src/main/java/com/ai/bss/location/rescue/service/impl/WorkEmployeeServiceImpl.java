/*
 * Fronts employee operations. Most methods wrap their input in a CommonRequest and return the
 * response of the user, organization, employee or terminal-relation service unchanged.
 * queryJobPositionList instead looks up a characteristic spec by a constant code and returns its
 * value list. deleteWorkEmployee is the only method with its own logic: it splits a
 * comma-separated id string, calls delete once per id, and folds the results into one success or
 * failure response.
 */
package com.ai.bss.location.rescue.service.impl;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.characteristic.spec.service.api.CharacteristicSpecService;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.location.rescue.service.interfaces.WorkEmployeeService;
import com.ai.bss.location.rescue.util.EbcConstant;
import com.ai.bss.person.model.Organization;
import com.ai.bss.person.service.api.OrganizationQuery;
import com.ai.bss.user.dto.EmployeeDto;
import com.ai.bss.user.dto.UserDto;
import com.ai.bss.user.service.api.EmployeeService;
import com.ai.bss.user.service.api.UserDtoQuery;
import com.ai.bss.worker.service.api.EmployeeTerminalRelaQuery;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkEmployeeServiceImpl implements WorkEmployeeService {
	Logger logger = LoggerFactory.getLogger(WorkEmployeeServiceImpl.class);
	@Autowired
	private UserDtoQuery userDtoQuery;
	@Autowired
	private OrganizationQuery organizationQuery;
	@Autowired
	private EmployeeService employeeService;

	@Autowired
	private CharacteristicSpecService characteristicSpecService;

	@Autowired
	private EmployeeTerminalRelaQuery employeeTerminalRelaQuery;

	@Override
	public CommonResponse<PageBean<UserDto>> queryWorkEmployee(CommonRequest<UserDto> request) throws Exception {
		return userDtoQuery.queryWorkEmployee(request);
	}

	@Override
	public CommonResponse<List<Organization>> queryAllOrganize(CommonRequest<Organization> params) throws Exception {
		return organizationQuery.queryAllOrganize(params);
	}

	@Override
	public List<CharacteristicSpecValue> queryJobPositionList() {
		CharacteristicSpec characteristicSpec = characteristicSpecService
				.findBusinessSpecByCharSpecCode(EbcConstant.BUSINESS_SPEC_EMPLOYEE_POSITION);
		// A null spec from the lookup throws NullPointerException here; the value list is returned
		// directly from the spec.
		return characteristicSpec.getCharacteristicSpecValues();
	}

	@Override
	public CommonResponse<Void> createWorkEmployee(EmployeeDto employeeDto) throws Exception {

		// Only the data field is set on the request through the builder.
		CommonRequest<EmployeeDto> request = CommonRequest.<EmployeeDto>builder().data(employeeDto).build();
		return employeeService.createWorkEmployee(request);
	}
	
	@Override
    public CommonResponse<Void> deleteWorkEmployee(Map<String, String> params) {
		boolean success=true;
	    String ids = params.get("ids");  
        // params must contain an ids entry, or split throws NullPointerException. Each piece must
        // parse as a long, so "12, 13" with a space fails with NumberFormatException before any
        // later id is deleted.
        String[] idsArray = ids.split(",");  
        // One EmployeeDto is reused for every request, with its id overwritten before each call.
        EmployeeDto employeeDto = new EmployeeDto();
		for (String id : idsArray) {
			long lid = Long.parseLong(id);
			employeeDto.setId(lid);
			CommonRequest<EmployeeDto> request = CommonRequest.<EmployeeDto>builder().data(employeeDto).build();
			CommonResponse<Void> response=employeeService.deleteWorkEmployee(request);
			  // The flag stays true only if every delete succeeds. The delete call itself still
			  // runs for every id, so with ids "1,2,3" where 2 fails, 3 is still sent and the
			  // result is failure.
			  success=success&&response.isSuccess();
		}
		 // The reply does not say which ids failed, only that at least one did.
		 if(success){
	        	return CommonResponse.ok(null);
	        }else{
	        	return CommonResponse.fail("504", "删除失败");
	        }
    }

	@Override
	public CommonResponse<Void> modifyWorkEmployee(EmployeeDto employeeDto) {
		CommonRequest<EmployeeDto> request = CommonRequest.<EmployeeDto>builder().data(employeeDto).build();
		return employeeService.modifyEmployee(request);
	}

	@Override
	public CommonResponse<List<Map<String, Object>>> queryEmployeeBindDeviceList() {
		// The request is built with no data set, so the distinct-relation query receives no
		// filter.
		return employeeTerminalRelaQuery.findAllEmployeeTerminalRelaWithDistinct(CommonRequest.<Map<String,Object>>builder().build());
	}
	
}

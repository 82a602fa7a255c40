/*
 * Declares the employee operations: a paged UserDto query, an organization list, job positions
 * returned as characteristic spec values, create and modify from an EmployeeDto, delete from a
 * string map, and a list of employees with their bound devices.
 */
package com.ai.bss.location.rescue.service.interfaces;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.person.model.Organization;
import com.ai.bss.user.dto.EmployeeDto;
import com.ai.bss.user.dto.UserDto;

import java.util.List;
import java.util.Map;

public interface WorkEmployeeService {
    CommonResponse<PageBean<UserDto>> queryWorkEmployee(CommonRequest<UserDto> request) throws Exception;
    CommonResponse<List<Organization>> queryAllOrganize(CommonRequest<Organization> request) throws Exception;
    List<CharacteristicSpecValue> queryJobPositionList() throws Exception;
    CommonResponse<Void> createWorkEmployee(EmployeeDto request)throws Exception;
    /**
     * Delete, modify and the bind list declare no checked exception, unlike the three queries and
     * create.
     */
    CommonResponse<Void> deleteWorkEmployee(Map<String,String> stringStringMap);
    CommonResponse<Void> modifyWorkEmployee(EmployeeDto request);
    CommonResponse<List<Map<String,Object>>> queryEmployeeBindDeviceList();
}

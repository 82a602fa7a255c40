/*
 * Manages IoT terminal devices by calling a northbound IoT HTTP interface to list, read, create,
 * update and delete them, and links each device to an employee or a resource tool through two
 * local relation services. Device types come from the values of a product-type characteristic
 * spec, turned by queryDeviceTypeList into deviceTypeId/deviceTypeName maps that label device
 * results. Binding state is held in the employee-terminal and tool-terminal relation stores, which
 * the paging query joins to IoT results by terminal id. Both bindDevice and deleteDeviceInfo call
 * unbindDevice first, so a device's old relations of both kinds are removed before a new relation
 * is made or the device is deleted.
 */
package com.ai.bss.location.rescue.service.impl;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.characteristic.spec.service.api.CharacteristicSpecService;
import com.ai.bss.components.common.model.PageInfo;
import com.ai.bss.location.rescue.service.interfaces.DeviceManageService;
import com.ai.bss.location.rescue.util.EbcConstant;
import com.ai.bss.location.rescue.util.NorthboundInterfaceConstant;
import com.ai.bss.location.rescue.util.NorthboundInterfaceUtil;
import com.ai.bss.user.dto.UserDto;
import com.ai.bss.user.service.api.UserDtoQuery;
import com.ai.bss.work.tool.model.ResourceToolTerminalRel;
import com.ai.bss.work.tool.service.api.ResourceToolCommand;
import com.ai.bss.work.tool.service.api.ResourceToolQuery;
import com.ai.bss.worker.model.EmployeeTerminalRela;
import com.ai.bss.worker.model.EmployeeTerminalRelaDto;
import com.ai.bss.worker.service.api.EmployeeTerminalRelaCommand;
import com.ai.bss.worker.service.api.EmployeeTerminalRelaQuery;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DeviceManageServiceImpl implements DeviceManageService {

    Logger logger = LoggerFactory.getLogger(DeviceManageServiceImpl.class);

    @Autowired
    private EmployeeTerminalRelaQuery employeeTerminalRelaQuery;

    @Autowired
    private EmployeeTerminalRelaCommand employeeTerminalRelaCommand;

    @Autowired
    private ResourceToolQuery resourceToolQuery;

    @Autowired
    private CharacteristicSpecService characteristicSpecService;

    @Autowired
    private NorthboundInterfaceUtil northboundInterfaceUtil;

    @Autowired
    private ResourceToolCommand resourceToolCommand;

    @Autowired
    private UserDtoQuery userDtoQuery;

    /**
     * The IsBindDevice value selects one of three modes: bound only, unbound only, or neither,
     * which means all devices. A missing key becomes the string "null" through String.valueOf. The
     * request sent to the IoT interface has the shape {pageNumber, pageSize, businessParams},
     * where businessParams carries the filters built below. The IoT page is then labelled with a
     * type name and a binding holder for each device.
     */
    @Override
    public PageInfo<Map<String, Object>> queryPageDeviceInfo(Map<String, String> params, int pageNumber, int pageSize) throws Exception{
        String isBindDevice = String.valueOf(params.get("IsBindDevice"));

        boolean bindDeviceBoolean = EbcConstant.BIND_DEVICE_OK.equals(isBindDevice);
        boolean unBindDeviceBoolean = EbcConstant.BIND_DEVICE_NO.equals(isBindDevice);
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("pageNumber", pageNumber);
        dataMap.put("pageSize", pageSize);
        Map<String, Object> paramsMap = new HashMap<>();
        // The device number filter is sent as terminalSN only when it is non-empty, so a blank
        // number does not narrow the IoT query.
        if(null != params.get("deviceNo") && !"".equals(params.get("deviceNo"))){
            paramsMap.put("terminalSN",params.get("deviceNo"));
        }
        //查询条件设备的specIdList
        List<String> specIdsList = new ArrayList<>();
        //先查询出所有deviceSpecId
        List<Map<String,String>> deviceTypeList = this.queryDeviceTypeList();

        //设备类型查询条件转换为specIdsList
        if(null != params.get("deviceTypeId") && !"".equals(params.get("deviceTypeId"))){
            // An explicit type id is passed through as given and is not checked against
            // deviceTypeList. A device whose specId is not in that list gets no type labels later.
            specIdsList.add(params.get("deviceTypeId"));
        }else{
            //设备类型查询条件为空时，默认添加所有类型
            if(null == deviceTypeList || deviceTypeList.isEmpty()){
                // With no device types configured, an empty page is returned and the IoT interface
                // is never called.
                return  new PageInfo<>();
            }
            for (Map<String,String> deviceTypeMap : deviceTypeList) {
                specIdsList.add(deviceTypeMap.get("deviceTypeId"));
            }
        }
        paramsMap.put("specIdList", specIdsList);

        List<Map<String, Object>> bindToolInfoList = null;
        List<EmployeeTerminalRelaDto> bindEmployeeInfoList = null;

        //查询绑定或未绑定的设备时先获取所有绑定设备
        if(bindDeviceBoolean || unBindDeviceBoolean){
            // In bound or unbound mode, relations are fetched with an empty condition map for
            // tools and an empty id list for employees. The terminal ids from both kinds are
            // merged into one list, which may hold the same id twice if a device has both kinds of
            // relation.
            CommonResponse<PageInfo<Map<String, Object>>> bindToolInfoCommon = resourceToolQuery.queryWorkToolsDevRela(new CommonRequest<>(new HashMap<>()));
            bindToolInfoList = bindToolInfoCommon.getData().getData();
            CommonResponse<List<EmployeeTerminalRelaDto>> bindEmployeeInfoCommon = employeeTerminalRelaQuery.queryIndividualDevRela(new CommonRequest<>(new ArrayList()));
            bindEmployeeInfoList = bindEmployeeInfoCommon.getData();


            List<String> deviceIds = new ArrayList<>();
            //根据条件添加查询北向接口所需的deviceId关联条件( {resourceIdList : {}, notIn: {}} )
            if(!CollectionUtils.isEmpty(bindToolInfoList)){
                for (Map<String,Object> bindToolInfoMap : bindToolInfoList) {
                    deviceIds.add(String.valueOf(bindToolInfoMap.get("terminalId")));
                }
            }
            if(!CollectionUtils.isEmpty(bindEmployeeInfoList)){
                for (EmployeeTerminalRelaDto employeeTerminalRelaDto : bindEmployeeInfoList) {
                    deviceIds.add(employeeTerminalRelaDto.getTerminalId());
                }
            }

            // Bound mode sends the ids as a whitelist (resourceIdList). Unbound mode sends them as
            // an exclusion list (notIn). In either mode the IoT side filters the page before
            // paging is applied, so the page sizes and totals stay correct.
            if(bindDeviceBoolean){
                paramsMap.put("resourceIdList",deviceIds);
            }else if(unBindDeviceBoolean){
                paramsMap.put("notIn",deviceIds);
            }
        }

        dataMap.put("businessParams", paramsMap);

        // The response is read as a map with a "result" array of device maps and a
        // "totalResultNumber" count.
        Map<String, Object> deviceInfoListMap = northboundInterfaceUtil.iotPostCallUtil(NorthboundInterfaceConstant.queryPageDevice,dataMap);
        // The result is serialized and re-parsed with fastjson to get a list of plain maps. A
        // missing or empty result leaves resultList empty, but the page total is still read below.
        List<Map> deviceInfoList = JSON.parseArray(JSON.toJSONString(deviceInfoListMap.get("result")), Map.class);
        List<Map<String, Object>> resultList = new ArrayList<>();

        if(!CollectionUtils.isEmpty(deviceInfoList)){
            // In all-devices mode no relations were fetched before the IoT call. They are fetched
            // here only for the resourceIds on this page, so the join below scans just the
            // relations that can match.
            if(!bindDeviceBoolean && !unBindDeviceBoolean){
                List<String> deviceIdsList = new ArrayList<>();
                for (Map deviceInfoMap : deviceInfoList){
                    deviceIdsList.add(String.valueOf(deviceInfoMap.get("resourceId")));
                }
                HashMap<String,Object> deviceIdsListMap = new HashMap<>();
                deviceIdsListMap.put("deviceIdList", deviceIdsList);
                CommonResponse<PageInfo<Map<String, Object>>> bindToolInfoCommon = resourceToolQuery.queryWorkToolsDevRela(new CommonRequest<>(deviceIdsListMap));
                bindToolInfoList = bindToolInfoCommon.getData().getData();
                CommonResponse<List<EmployeeTerminalRelaDto>> bindEmployeeInfoCommon = employeeTerminalRelaQuery.queryIndividualDevRela(new CommonRequest<>(deviceIdsList));
                bindEmployeeInfoList = bindEmployeeInfoCommon.getData();
            }

            for (Map deviceInfoMap : deviceInfoList){
                Map resultMap = new HashMap<>();
                //deviceId对应resourceId、deviceNo
                String deviceId = String.valueOf(deviceInfoMap.get("resourceId"));
                resultMap.put("deviceId",deviceId);
                resultMap.put("deviceNo",deviceId);
                //remarks不存在即为空为了避免出现null，此处成为字符串"null"，因此单独拿出判断
                String remarks = String.valueOf(deviceInfoMap.get("remarks"));

                // A missing remarks field arrives here as "null" through String.valueOf. It is
                // replaced by "无", just like an empty string.
                remarks = remarks == null || "".equals(remarks) || "null".equals(remarks)?"无":remarks;
                resultMap.put("remarks",remarks);

                //添加设备类型信息(deviceTypeId、deviceTypeName)
                String deviceTypeId = String.valueOf(deviceInfoMap.get("specId"));
                for (Map<String,String> deviceTypeMap : deviceTypeList) {
                    if(deviceTypeId.equals(deviceTypeMap.get("deviceTypeId"))){
                        resultMap.putAll(deviceTypeMap);
                        break;
                    }
                }
                //默认未绑定
                resultMap.put("bindName", "--");
                //避免重复绑定问题
                boolean bindFlag = true;
                // Unbound-mode rows keep bindName "--" and no bindCode, because every device they
                // hold is unbound. Tool relations are checked before employee relations, and the
                // first match stops both loops. For example, if device D1 has tool T and employee
                // E relations, the row shows T's code and name.
                if(!unBindDeviceBoolean){
                    if(bindToolInfoList!=null){
                        for(int i = 0; i < bindToolInfoList.size() && bindFlag; i++){
                            Map<String,Object> bindToolInfoMap = bindToolInfoList.get(i);
                            if(deviceId.equals(String.valueOf(bindToolInfoMap.get("terminalId")))){
                                resultMap.put("bindCode", bindToolInfoMap.get("resourceToolCode"));
                                resultMap.put("bindName", bindToolInfoMap.get("resourceToolName"));
                                bindFlag = false;
                            }
                        }
                    }

                    if(bindEmployeeInfoList!= null && bindFlag){
                        for (EmployeeTerminalRelaDto employeeTerminalRelaDto : bindEmployeeInfoList) {
                            if(deviceId.equals(employeeTerminalRelaDto.getTerminalId())){
                                resultMap.put("bindCode", employeeTerminalRelaDto.getCode());
                                resultMap.put("bindName", employeeTerminalRelaDto.getName());
                                break;
                            }
                        }
                    }
                }
                resultList.add(resultMap);

            }
        }
        // The total comes from the IoT response. If totalResultNumber is absent it becomes "null",
        // and Integer.valueOf then throws NumberFormatException.
        PageInfo<Map<String, Object>> result = new PageInfo<>(Integer.valueOf(String.valueOf(deviceInfoListMap.get("totalResultNumber"))) , resultList);
        return  result;
    }

    /**
     * Reads the product-type business spec and maps each of its values, in spec order, to
     * {deviceTypeId: code, deviceTypeName: value}. A missing spec gives an empty list, which makes
     * queryPageDeviceInfo return an empty page when no type filter is given.
     */
    @Override
    public List<Map<String,String>> queryDeviceTypeList(){

        CharacteristicSpec characteristicSpec = characteristicSpecService.findBusinessSpecByCharSpecCode(EbcConstant.BUSINESS_SPEC_PRODUCT_TYPE);
        if(characteristicSpec == null){
            return new ArrayList<>();
        }
        List<Map<String,String>> resultList = new ArrayList<>();

        for (CharacteristicSpecValue characteristicSpecValue : characteristicSpec.getCharacteristicSpecValues()){
            Map<String, String> map = new HashMap<>();
            map.put("deviceTypeId",characteristicSpecValue.getCode());
            map.put("deviceTypeName",characteristicSpecValue.getValue());
            resultList.add(map);
        }
        return resultList;
    }

    @Override
    public Map<String, Object> queryOneDeviceInfo(Map<String, String> params) throws Exception {
        // The device id is appended straight to the query URL. The IoT "result" must be a fastjson
        // JSONObject, or the cast fails; a missing result yields an empty map.
        String url = NorthboundInterfaceConstant.queryOneDevice + params.get("deviceId");
        Map<String, Object> deviceInfoMap = northboundInterfaceUtil.iotGetCallUtil(url);
        JSONObject deviceInfoJson = (JSONObject)deviceInfoMap.get("result");
        if(deviceInfoJson == null){
            return new HashMap<>();
        }
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("deviceId", deviceInfoJson.get("deviceId"));
        // As in the paging query, deviceNo is filled with the same value as deviceId.
        resultMap.put("deviceNo", deviceInfoJson.get("deviceId"));
        resultMap.put("remarks", deviceInfoJson.get("remarks"));
        List<Map<String,String>> deviceTypeList = this.queryDeviceTypeList();
        for (Map<String,String> deviceTypeMap : deviceTypeList) {
            // A result without "productId" matches no type. The comparison uses Object.equals, so
            // the id must be a String to match.
            if(deviceTypeMap.get("deviceTypeId").equals(deviceInfoJson.get("productId"))){
                resultMap.putAll(deviceTypeMap);
                break;
            }
        }
        return resultMap;
    }

    @Override
    public Map<String, Object> addDeviceInfo(Map<String, String> params) throws Exception{
        Map<String, Object> paramsMap = new HashMap<>();

        // The caller's deviceNo becomes both deviceId and terminalSN. The device name is the fixed
        // prefix, then the type name, then the number: type name "X" and number "123" give prefix
        // + "X123". A missing type name puts "null" into the name. The raw IoT response map is
        // returned.
        String deviceId = params.get("deviceNo");
        paramsMap.put("deviceId",deviceId);
        paramsMap.put("terminalSN",deviceId);
        paramsMap.put("productId",params.get("deviceTypeId"));
        paramsMap.put("deviceName",EbcConstant.BEIDOUDEVICE_NAME+params.get("deviceTypeName") + deviceId);
        paramsMap.put("remarks",params.get("remarks"));

        return northboundInterfaceUtil.iotPostCallUtil(NorthboundInterfaceConstant.addDevice, paramsMap);
    }

    @Override
    public Map<String, Object> modifyDeviceInfo(Map<String, String> params) throws Exception{
        Map<String, Object> paramsMap = new HashMap<>();

        // Builds the same fields as addDeviceInfo, but takes the id from "deviceId" and posts to
        // the update endpoint.
        String deviceId = params.get("deviceId");
        paramsMap.put("deviceId",deviceId);
        paramsMap.put("terminalSN",deviceId);
        paramsMap.put("productId",params.get("deviceTypeId"));
        paramsMap.put("deviceName",EbcConstant.BEIDOUDEVICE_NAME+params.get("deviceTypeName") + deviceId);
        paramsMap.put("remarks",params.get("remarks"));

        return northboundInterfaceUtil.iotPostCallUtil(NorthboundInterfaceConstant.updateDevice, paramsMap);
    }

    @Override
    public Map<String, Object> deleteDeviceInfo(Map<String, String> params) throws Exception{

        // The device is deleted only after its relations are removed. If unbinding fails, the
        // delete request is not sent and null is returned, so callers must handle a null result.
        Map<String, Object> resultMap = null;
        if(unbindDevice(params).isSuccess()){
            String url = NorthboundInterfaceConstant.deleteDevice + params.get("deviceId");
            resultMap = northboundInterfaceUtil.iotGetCallUtil(url);
        }
        return  resultMap;
    }

    /**
     * 绑定终端
     */
    @Override
    public CommonResponse<Void> bindDevice(Map<String, String> params) throws Exception{

        // result stays false unless a relation is created. A failed unbind, a failed create, or a
        // bindType matching neither constant therefore all return fail("401").
        boolean result = false;
        // Unbinding first clears any existing tool and employee relations for the device, so it
        // ends up with only the relation created here.
        if(unbindDevice(params).isSuccess()){

            if(EbcConstant.BIND_DEVICE_TYPE_USER.equals(params.get("bindType"))){

                // For an employee binding, associatedId is stored as the work employee id with
                // relation type "1".
                EmployeeTerminalRela employeeTerminalRela = new EmployeeTerminalRela();
                employeeTerminalRela.setRelaType("1");
                employeeTerminalRela.setWorkEmployeeId(params.get("associatedId"));
                employeeTerminalRela.setTerminalId(params.get("deviceId"));
                CommonRequest<EmployeeTerminalRela> employeeTerminalRelaCommonRequest = new CommonRequest<>(employeeTerminalRela);
                CommonResponse<EmployeeTerminalRela> createRelaResult = employeeTerminalRelaCommand.createIndividualDevRela(employeeTerminalRelaCommonRequest);
                result = createRelaResult.isSuccess();

            }else if(EbcConstant.BIND_DEVICE_TYPE_SHIP.equals(params.get("bindType"))){

                // For a tool binding, associatedId is stored as the resource tool id with relation
                // type "LOC".
                ResourceToolTerminalRel resourceToolTerminalRel = new ResourceToolTerminalRel();
                resourceToolTerminalRel.setRelaType("LOC");
                resourceToolTerminalRel.setTerminalId(params.get("deviceId"));
                resourceToolTerminalRel.setResourceToolId(params.get("associatedId"));
                CommonRequest<ResourceToolTerminalRel> resourceToolTerminalRelCommonRequest = new CommonRequest<>(resourceToolTerminalRel);
                CommonResponse<ResourceToolTerminalRel> createRelaResult = resourceToolCommand.createWorkToolsDevRela(resourceToolTerminalRelCommonRequest);
                result = createRelaResult.isSuccess();
            }
        }
        if(result){
            return CommonResponse.ok(null);
        }else{
            return CommonResponse.fail("401","绑定失败");
        }

    }
    /**
     * 查询一对一绑定信息
     */
    @Override
    public Map<String, Object> queryBindDeviceInfo(Map<String, String> params) throws Exception{
        // The same single id is wrapped twice: as a bare list for the employee query and under the
        // "deviceIdList" key for the tool query. This matches the two request shapes used in
        // queryPageDeviceInfo. An employee relation takes priority; only the first entry of each
        // list is used, and null is returned when neither relation exists.
        List<String> deviceIdList = new ArrayList<>();
        deviceIdList.add(params.get("deviceId"));
        HashMap<String, Object> deviceIdListMap = new HashMap<>();
        deviceIdListMap.put("deviceIdList", deviceIdList);
        Map<String, Object> returnMap = new HashMap<>();
        CommonResponse<List<EmployeeTerminalRelaDto>> bindEmployeeInfoCommon = employeeTerminalRelaQuery.queryIndividualDevRela(new CommonRequest<>(deviceIdList));
        List<EmployeeTerminalRelaDto> bindEmployeeInfoList = bindEmployeeInfoCommon.getData();
        //如果存在一对一绑定关系
        if(!bindEmployeeInfoList.isEmpty()){
            EmployeeTerminalRelaDto employeeTerminalRelaDto = bindEmployeeInfoList.get(0);
            returnMap.put("deviceId", params.get("deviceId"));
            returnMap.put("name", employeeTerminalRelaDto.getName());
            returnMap.put("relaType", employeeTerminalRelaDto.getRelaType());
            returnMap.put("employeeTerminalRelaId", employeeTerminalRelaDto.getEmployeeTerminalRelaId());
            returnMap.put("code",employeeTerminalRelaDto.getCode());
            returnMap.put("workEmployeeId", employeeTerminalRelaDto.getWorkEmployeeId());
            returnMap.put("bindType",EbcConstant.BIND_DEVICE_TYPE_USER);
            return returnMap;
        }else{
            CommonResponse<PageInfo<Map<String, Object>>> bindToolInfoCommon = resourceToolQuery.queryWorkToolsDevRela(new CommonRequest<>(deviceIdListMap));

            List<Map<String, Object>> bindToolInfoList = bindToolInfoCommon.getData().getData();
            if(!bindToolInfoList.isEmpty()){
                Map<String, Object> stringObjectMap = bindToolInfoList.get(0);
                // Every field of the first tool relation map is copied as-is, then bindType is
                // added so callers can tell the two shapes apart.
                returnMap.putAll(stringObjectMap);
                returnMap.put("bindType",EbcConstant.BIND_DEVICE_TYPE_SHIP);
                return returnMap;
            }
        }

        return null;
    }


    @Override
    public CommonResponse<Void> unbindDevice(Map<String, String> params) throws Exception{
        // deviceId may hold several ids separated by commas: "a,b" becomes [a, b]. A missing
        // deviceId throws NullPointerException before any relation is removed.
        List<String> deviceIdList = Arrays.asList(params.get("deviceId").split(","));

        // A failure to remove tool bindings is returned before employee bindings are removed.
        CommonResponse<Void> toolRelaResponse = resourceToolCommand.deleteWorkToolsDevRelaByTerminalId(new CommonRequest<>(deviceIdList));
        if(!toolRelaResponse.isSuccess()){
            return toolRelaResponse;
        }

        return employeeTerminalRelaCommand.deleteIndividualDevRela(new CommonRequest<>(deviceIdList));
    }

    /**
     * 查询绑定关联信息列表
     */
    @Override
    public List<? extends Object> queryAssociatInfo(Map<String, Object> params) throws Exception{
        // bindType picks the search: employees of the fixed org "0000", first page of 15, or tools
        // of that org that are allowed to bind a terminal. An empty or missing name becomes a null
        // filter, and any other bindType returns null.
        if(EbcConstant.BIND_DEVICE_TYPE_USER.equals(params.get("bindType"))){
            UserDto userDto=new UserDto();

            String username = params.get("name")==null || "".equals(params.get("name"))? null:(String)params.get("name");
            userDto.setName(username);
            userDto.setOrgCode("0000");
            CommonRequest<UserDto> request = CommonRequest.builder().data(userDto).pageNumber(1).pageSize(15).build();
            CommonResponse<List<UserDto>> listCommonResponse= userDtoQuery.queryWorkEmployeeByOrg(request);
            List<UserDto> userDtoList = listCommonResponse.getData();
            return userDtoList;
        }else if(EbcConstant.BIND_DEVICE_TYPE_SHIP.equals(params.get("bindType"))){

            // The caller's params map is changed in place and then sent as the request. The cast
            // to HashMap throws ClassCastException if another Map type was passed in.
            params.put("workOrgId", "0000");
            params.put("isAllowBindTerminal",EbcConstant.TOOL_BIND_ALLOW);
            String username = params.get("name")==null || "".equals(params.get("name"))? null:(String)params.get("name");
            params.put("resourceToolName",username);
            CommonRequest<HashMap<String,Object>> shipRequest = new CommonRequest((HashMap<String,Object>) params);
            CommonResponse<PageInfo<Map<String, Object>>> pageInfoCommonResponse  = resourceToolQuery.queryWorkToolByOrgAndBindFlag(shipRequest);
            // Only the row list is returned; the paging total from the PageInfo is dropped.
            List<Map<String, Object>> shipList = pageInfoCommonResponse.getData().getData();
            return shipList;
        }
        return null;
    }

}

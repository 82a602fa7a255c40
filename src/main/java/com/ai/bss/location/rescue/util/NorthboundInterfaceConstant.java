/*
 * Holds relative paths for the northbound device endpoints, along with the resultCode value that
 * marks a successful answer. The paths ending in "=" expect a device id to be appended.
 */
package com.ai.bss.location.rescue.util;

/**
 * 设备位置查询常量参前缀  http://IP:PORT/dmp/terminalNorthApi
 *
 */
public class NorthboundInterfaceConstant {
	
	
	//分页查询设备
	public  static final String queryPageDevice= "findTerminal";
	//新增设备
	public static final String addDevice = "device";
	//修改设备
	public static final String updateDevice = "updateDevice" ;
	//删除设备
	public static final String deleteDevice = "deleteDevice?deviceId=";
	//获取一条设备信息
	public static final String queryOneDevice = "deviceSimpleDetail?deviceId=";
	//获取多条设备最新上报事件
	public static final String queryMoreDeviceNewIncident = "findTerminalEventDataParseInResourceIdsLastData";
	//分页查询设备最新事件
	public static final String queryOneDeviceIncident = "findTerminalEventDataParseES"; 
	
	/**
	 * Compared in NorthboundInterfaceUtil with the resultCode of both login answers and service
	 * answers.
	 */
	public static final String resultCode_succeed="0";
}

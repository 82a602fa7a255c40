package com.ai.bss.worker.model;

/**
 * Stand-in for the platform's view of an employee's terminal binding, with the employee's code and name.
 */
public class EmployeeTerminalRelaDto {
	private String terminalId;
	private String code;
	private String name;
	private String relaType;
	private Long employeeTerminalRelaId;
	private String workEmployeeId;

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRelaType() {
		return relaType;
	}

	public void setRelaType(String relaType) {
		this.relaType = relaType;
	}

	public Long getEmployeeTerminalRelaId() {
		return employeeTerminalRelaId;
	}

	public void setEmployeeTerminalRelaId(Long employeeTerminalRelaId) {
		this.employeeTerminalRelaId = employeeTerminalRelaId;
	}

	public String getWorkEmployeeId() {
		return workEmployeeId;
	}

	public void setWorkEmployeeId(String workEmployeeId) {
		this.workEmployeeId = workEmployeeId;
	}
}

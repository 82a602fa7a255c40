package com.ai.bss.worker.model;

/**
 * Stand-in for the platform's binding of a terminal to a work employee.
 */
public class EmployeeTerminalRela {
	private Long employeeTerminalRelaId;
	private String relaType;
	private String workEmployeeId;
	private String terminalId;

	public Long getEmployeeTerminalRelaId() {
		return employeeTerminalRelaId;
	}

	public void setEmployeeTerminalRelaId(Long employeeTerminalRelaId) {
		this.employeeTerminalRelaId = employeeTerminalRelaId;
	}

	public String getRelaType() {
		return relaType;
	}

	public void setRelaType(String relaType) {
		this.relaType = relaType;
	}

	public String getWorkEmployeeId() {
		return workEmployeeId;
	}

	public void setWorkEmployeeId(String workEmployeeId) {
		this.workEmployeeId = workEmployeeId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
}

package com.ai.bss.work.task.model.common;

import java.util.Date;

/**
 * Stand-in for the platform's work task; a rescue task's charValueSet holds alarmTime (epoch ms),
 * businessType (the ALARM_TYPE code), longitude and latitude. dataStatus "0" hides a deleted task.
 */
public class WorkTask {
	private String workTaskId;
	private String status;
	private String charValueSet;
	private String terminalId;
	private String targetEmployeeRoleId;
	private String targetEmployeeRoleName;
	private String rescueWorkEmployeeRoleId;
	private String rescueWorkEmployeeRoleName;
	private String assignWorkEmployeeRoleId;
	private Date assignTime;
	private Date closeTime;
	private String dataStatus;

	public String getWorkTaskId() {
		return workTaskId;
	}

	public void setWorkTaskId(String workTaskId) {
		this.workTaskId = workTaskId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCharValueSet() {
		return charValueSet;
	}

	public void setCharValueSet(String charValueSet) {
		this.charValueSet = charValueSet;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getTargetEmployeeRoleId() {
		return targetEmployeeRoleId;
	}

	public void setTargetEmployeeRoleId(String targetEmployeeRoleId) {
		this.targetEmployeeRoleId = targetEmployeeRoleId;
	}

	public String getTargetEmployeeRoleName() {
		return targetEmployeeRoleName;
	}

	public void setTargetEmployeeRoleName(String targetEmployeeRoleName) {
		this.targetEmployeeRoleName = targetEmployeeRoleName;
	}

	public String getRescueWorkEmployeeRoleId() {
		return rescueWorkEmployeeRoleId;
	}

	public void setRescueWorkEmployeeRoleId(String rescueWorkEmployeeRoleId) {
		this.rescueWorkEmployeeRoleId = rescueWorkEmployeeRoleId;
	}

	public String getRescueWorkEmployeeRoleName() {
		return rescueWorkEmployeeRoleName;
	}

	public void setRescueWorkEmployeeRoleName(String rescueWorkEmployeeRoleName) {
		this.rescueWorkEmployeeRoleName = rescueWorkEmployeeRoleName;
	}

	public String getAssignWorkEmployeeRoleId() {
		return assignWorkEmployeeRoleId;
	}

	public void setAssignWorkEmployeeRoleId(String assignWorkEmployeeRoleId) {
		this.assignWorkEmployeeRoleId = assignWorkEmployeeRoleId;
	}

	public Date getAssignTime() {
		return assignTime;
	}

	public void setAssignTime(Date assignTime) {
		this.assignTime = assignTime;
	}

	public Date getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(Date closeTime) {
		this.closeTime = closeTime;
	}

	public String getDataStatus() {
		return dataStatus;
	}

	public void setDataStatus(String dataStatus) {
		this.dataStatus = dataStatus;
	}
}

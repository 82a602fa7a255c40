package com.ai.bss.work.rescue.model;

import java.util.Date;

/**
 * Stand-in for the platform's rescue command on a task: who is assigned, by whom and when, and
 * when it closes.
 */
public class WorkTaskRescue {
	private String workTaskId;
	private String rescueWorkEmployeeRoleId;
	private String assignWorkEmployeeRoleId;
	private Date assignTime;
	private Date closeTime;

	public String getWorkTaskId() {
		return workTaskId;
	}

	public void setWorkTaskId(String workTaskId) {
		this.workTaskId = workTaskId;
	}

	public String getRescueWorkEmployeeRoleId() {
		return rescueWorkEmployeeRoleId;
	}

	public void setRescueWorkEmployeeRoleId(String rescueWorkEmployeeRoleId) {
		this.rescueWorkEmployeeRoleId = rescueWorkEmployeeRoleId;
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
}

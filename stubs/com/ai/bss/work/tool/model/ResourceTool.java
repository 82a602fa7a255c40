package com.ai.bss.work.tool.model;

/**
 * Stand-in for the platform's resource tool (a ship, a buoy…) of an organisation; isAllowBindTerminal
 * is "1" for a tool that takes a terminal, "0" for one that does not.
 */
public class ResourceTool {
	private Long id;
	private String code;
	private String name;
	private String type;
	private String workOrgId;
	private String isAllowBindTerminal;
	private String remarks;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWorkOrgId() {
		return workOrgId;
	}

	public void setWorkOrgId(String workOrgId) {
		this.workOrgId = workOrgId;
	}

	public String getIsAllowBindTerminal() {
		return isAllowBindTerminal;
	}

	public void setIsAllowBindTerminal(String isAllowBindTerminal) {
		this.isAllowBindTerminal = isAllowBindTerminal;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}

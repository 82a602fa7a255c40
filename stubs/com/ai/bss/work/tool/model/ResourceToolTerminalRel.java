package com.ai.bss.work.tool.model;

/**
 * Stand-in for the platform's binding of a terminal to a resource tool.
 */
public class ResourceToolTerminalRel {
	private Long id;
	private String relaType;
	private String terminalId;
	private String resourceToolId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRelaType() {
		return relaType;
	}

	public void setRelaType(String relaType) {
		this.relaType = relaType;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getResourceToolId() {
		return resourceToolId;
	}

	public void setResourceToolId(String resourceToolId) {
		this.resourceToolId = resourceToolId;
	}
}

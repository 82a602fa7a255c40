package com.ai.bss.work.tool.model;

/**
 * Stand-in for the platform's resource tool type with its map icon.
 */
public class ResourceToolType {
	private String resourceToolType;
	private String resourceToolTypeName;
	private String iconUrl;

	public String getResourceToolType() {
		return resourceToolType;
	}

	public void setResourceToolType(String resourceToolType) {
		this.resourceToolType = resourceToolType;
	}

	public String getResourceToolTypeName() {
		return resourceToolTypeName;
	}

	public void setResourceToolTypeName(String resourceToolTypeName) {
		this.resourceToolTypeName = resourceToolTypeName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}

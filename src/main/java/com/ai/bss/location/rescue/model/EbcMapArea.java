/*
 * Extends MapArea with display data for the map view: a tool icon URL, an area color, a location
 * status, the live positions of employees inside the area with their count, and three flags for
 * fixed-tool, moving-tool and map-area entries. Every member is a plain getter or setter without
 * checks.
 */
package com.ai.bss.location.rescue.model;

import com.ai.bss.position.model.MapArea;

import java.util.List;

public class EbcMapArea extends MapArea {
	private static final long serialVersionUID = -1L;
	
	private String toolIconUrl;
	private String areaColor;
	private String locationStatus;
	private List<EbcEntityPosition> ebcEntityPositionList; //标记区域内员工实时位置信息
	/**
	 * The count is stored separately from ebcEntityPositionList and never derived from it, so
	 * whoever fills the list must set a matching count.
	 */
	private int employeeCount; //标记区域内员工数量
	/**
	 * The boolean getters use the is prefix, so the bean and JSON property names are fixTool,
	 * moveTool and mapArea.
	 */
	private boolean isFixTool; //是否为固定设备标记
	private boolean isMoveTool; //是否为移动设备
	private boolean isMapArea; //是否为地图区域

	public String getToolIconUrl() {
		return toolIconUrl;
	}
	public String getAreaColor() {
		return areaColor;
	}
	public String getLocationStatus() {
		return locationStatus;
	}
	public List<EbcEntityPosition> getEbcEntityPositionList() {
		return ebcEntityPositionList;
	}
	public int getEmployeeCount() {
		return employeeCount;
	}

	public void setToolIconUrl(String toolIconUrl) {
		this.toolIconUrl = toolIconUrl;
	}
	public void setAreaColor(String areaColor) {
		this.areaColor = areaColor;
	}
	public void setLocationStatus(String locationStatus) {
		this.locationStatus = locationStatus;
	}
	public void setEbcEntityPositionList(List<EbcEntityPosition> ebcEntityPositionList) {
		this.ebcEntityPositionList = ebcEntityPositionList;
	}
	public void setEmployeeCount(int employeeCount) {
		this.employeeCount = employeeCount;
	}
	public boolean isFixTool() {
		return isFixTool;
	}
	public boolean isMoveTool() {
		return isMoveTool;
	}
	public boolean isMapArea() {
		return isMapArea;
	}
	public void setFixTool(boolean isFixTool) {
		this.isFixTool = isFixTool;
	}
	public void setMoveTool(boolean isMoveTool) {
		this.isMoveTool = isMoveTool;
	}
	public void setMapArea(boolean isMapArea) {
		this.isMapArea = isMapArea;
	}
	
}

package com.ai.bss.position.model;

/**
 * Stand-in for the platform's map area business type with its fence colour.
 */
public class MapAreaBusinessType {
	private String mapAreaBusinessType;
	private String mapAreaBusinessTypeName;
	private String color;

	public String getMapAreaBusinessType() {
		return mapAreaBusinessType;
	}

	public void setMapAreaBusinessType(String mapAreaBusinessType) {
		this.mapAreaBusinessType = mapAreaBusinessType;
	}

	public String getMapAreaBusinessTypeName() {
		return mapAreaBusinessTypeName;
	}

	public void setMapAreaBusinessTypeName(String mapAreaBusinessTypeName) {
		this.mapAreaBusinessTypeName = mapAreaBusinessTypeName;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}

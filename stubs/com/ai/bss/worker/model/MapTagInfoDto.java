package com.ai.bss.worker.model;

/**
 * Stand-in for the platform's map tag (map area) as the page edits it; mapAreaContent holds the
 * polygon as a JSON array of [longitude, latitude] points.
 */
public class MapTagInfoDto {
	private Long mapAreaId;
	private String mapAreaName;
	private String mapAreaContent;
	private String businessType;
	private String entityId;
	private Long mapAreaSetId;
	private String priority;
	private String mapType;

	public Long getMapAreaId() {
		return mapAreaId;
	}

	public void setMapAreaId(Long mapAreaId) {
		this.mapAreaId = mapAreaId;
	}

	public String getMapAreaName() {
		return mapAreaName;
	}

	public void setMapAreaName(String mapAreaName) {
		this.mapAreaName = mapAreaName;
	}

	public String getMapAreaContent() {
		return mapAreaContent;
	}

	public void setMapAreaContent(String mapAreaContent) {
		this.mapAreaContent = mapAreaContent;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public Long getMapAreaSetId() {
		return mapAreaSetId;
	}

	public void setMapAreaSetId(Long mapAreaSetId) {
		this.mapAreaSetId = mapAreaSetId;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}
}

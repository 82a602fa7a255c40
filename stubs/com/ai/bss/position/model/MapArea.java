package com.ai.bss.position.model;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the platform's map area: a stored map tag with the current positions inside it, or a
 * tool shown as an area (coreEntityType is the tool's type, coreEntityPosition its reported position).
 */
public class MapArea implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long mapAreaId;
	private String mapAreaName;
	private String mapAreaContent;
	private String businessType;
	private String entityId;
	private Long mapAreaSetId;
	private String priority;
	private String mapType;
	private String mapAreaShape;
	private String coreEntityType;
	private String coreEntityId;
	private EntityPosition coreEntityPosition;
	private List<EntityPosition> entityPositionList;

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

	public String getMapAreaShape() {
		return mapAreaShape;
	}

	public void setMapAreaShape(String mapAreaShape) {
		this.mapAreaShape = mapAreaShape;
	}

	public String getCoreEntityType() {
		return coreEntityType;
	}

	public void setCoreEntityType(String coreEntityType) {
		this.coreEntityType = coreEntityType;
	}

	public String getCoreEntityId() {
		return coreEntityId;
	}

	public void setCoreEntityId(String coreEntityId) {
		this.coreEntityId = coreEntityId;
	}

	public EntityPosition getCoreEntityPosition() {
		return coreEntityPosition;
	}

	public void setCoreEntityPosition(EntityPosition coreEntityPosition) {
		this.coreEntityPosition = coreEntityPosition;
	}

	public List<EntityPosition> getEntityPositionList() {
		return entityPositionList;
	}

	public void setEntityPositionList(List<EntityPosition> entityPositionList) {
		this.entityPositionList = entityPositionList;
	}
}

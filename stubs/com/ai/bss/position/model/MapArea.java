package com.ai.bss.position.model;

import com.ai.bss.worker.model.MapTagInfoDto;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the platform's map area: a stored map tag with the current positions inside it, or a
 * tool shown as an area (coreEntityType is the tool's type, coreEntityPosition its reported position).
 */
public class MapArea extends MapTagInfoDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mapAreaShape;
	private String coreEntityType;
	private String coreEntityId;
	private EntityPosition coreEntityPosition;
	private List<EntityPosition> entityPositionList;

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

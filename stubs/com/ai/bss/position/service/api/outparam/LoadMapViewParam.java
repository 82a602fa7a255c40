package com.ai.bss.position.service.api.outparam;

import com.ai.bss.position.model.EntityPosition;
import com.ai.bss.position.model.MapArea;

import java.util.List;

/**
 * Stand-in for the platform's map view: map areas with the positions inside them, the positions
 * outside every area, and the position that changed.
 */
public class LoadMapViewParam {
	private List<MapArea> aggregatedMapAreaList;
	private List<EntityPosition> unaggregatedEntityPositionList;
	private EntityPosition currentEntityPosition;

	public List<MapArea> getAggregatedMapAreaList() {
		return aggregatedMapAreaList;
	}

	public void setAggregatedMapAreaList(List<MapArea> aggregatedMapAreaList) {
		this.aggregatedMapAreaList = aggregatedMapAreaList;
	}

	public List<EntityPosition> getUnaggregatedEntityPositionList() {
		return unaggregatedEntityPositionList;
	}

	public void setUnaggregatedEntityPositionList(List<EntityPosition> unaggregatedEntityPositionList) {
		this.unaggregatedEntityPositionList = unaggregatedEntityPositionList;
	}

	public EntityPosition getCurrentEntityPosition() {
		return currentEntityPosition;
	}

	public void setCurrentEntityPosition(EntityPosition currentEntityPosition) {
		this.currentEntityPosition = currentEntityPosition;
	}
}

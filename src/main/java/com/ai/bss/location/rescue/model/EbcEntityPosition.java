/*
 * Adds a location status string to the platform EntityPosition, with a plain getter and setter.
 */
package com.ai.bss.location.rescue.model;

import com.ai.bss.position.model.EntityPosition;

public class EbcEntityPosition extends EntityPosition {
	private static final long serialVersionUID = -1L;
	
	private String locationStatus;

	public String getLocationStatus() {
		return locationStatus;
	}

	
	public void setLocationStatus(String locationStatus) {
		this.locationStatus = locationStatus;
	}
	
	

}

package com.ai.bss.characteristic.spec.service.api;

import com.ai.bss.characteristic.spec.model.CharacteristicSpec;

/**
 * Stand-in for the platform's characteristic spec service.
 */
public interface CharacteristicSpecService {
	/** The spec with its values, or null for an unknown code. */
	CharacteristicSpec findBusinessSpecByCharSpecCode(String charSpecCode);
}

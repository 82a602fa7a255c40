package com.ai.bss.characteristic.spec.service.impl;

import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.characteristic.spec.service.api.CharacteristicSpecService;
import com.ai.bss.components.common.util.ReferenceData;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's characteristic spec service: the specs of the reference data.
 */
@Service
public class CharacteristicSpecServiceImpl implements CharacteristicSpecService {
	private final List<CharacteristicSpec> specs = ReferenceData.load("characteristicSpecs", CharacteristicSpec.class);

	@Override
	public CharacteristicSpec findBusinessSpecByCharSpecCode(String charSpecCode) {
		return specs.stream().filter(spec -> spec.getCode().equals(charSpecCode)).findFirst().orElse(null);
	}
}

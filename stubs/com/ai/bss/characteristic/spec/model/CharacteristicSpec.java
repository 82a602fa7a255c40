package com.ai.bss.characteristic.spec.model;

import java.util.List;

/**
 * Stand-in for the platform's characteristic spec: a business code with its values, in order.
 */
public class CharacteristicSpec {
	private String code;
	private String name;
	private List<CharacteristicSpecValue> characteristicSpecValues;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CharacteristicSpecValue> getCharacteristicSpecValues() {
		return characteristicSpecValues;
	}

	public void setCharacteristicSpecValues(List<CharacteristicSpecValue> characteristicSpecValues) {
		this.characteristicSpecValues = characteristicSpecValues;
	}
}

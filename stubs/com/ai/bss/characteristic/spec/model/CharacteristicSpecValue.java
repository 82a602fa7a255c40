package com.ai.bss.characteristic.spec.model;

/**
 * Stand-in for the platform's characteristic spec value: a code and its display value.
 */
public class CharacteristicSpecValue {
	private String code;
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

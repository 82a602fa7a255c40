package com.ai.bss.user.dto;

/**
 * Stand-in for the platform's user model of a work employee; the id is an object id.
 */
public class UserDto {
	private Object id;
	private String code;
	private String name;
	private String orgCode;
	private String mainJobPosition;
	private String phone;

	public Object getId() {
		return id;
	}

	public void setId(Object id) {
		this.id = id;
	}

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

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getMainJobPosition() {
		return mainJobPosition;
	}

	public void setMainJobPosition(String mainJobPosition) {
		this.mainJobPosition = mainJobPosition;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}

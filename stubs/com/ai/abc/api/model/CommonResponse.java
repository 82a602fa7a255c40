package com.ai.abc.api.model;

/**
 * Stand-in for the platform's response envelope (no registry serves it): success flag, code,
 * message and data, written as JSON by Spring and by fastjson.
 */
public class CommonResponse<T> {
	public static final String SUCCESS_CODE = "0";

	private boolean success;
	private String code;
	private String msg;
	private T data;

	public static <T> CommonResponse<T> ok(T data) {
		CommonResponse<T> response = new CommonResponse<>();
		response.success = true;
		response.code = SUCCESS_CODE;
		response.msg = "success";
		response.data = data;
		return response;
	}

	public static <T> CommonResponse<T> fail(String code, String msg) {
		CommonResponse<T> response = new CommonResponse<>();
		response.code = code;
		response.msg = msg;
		return response;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}

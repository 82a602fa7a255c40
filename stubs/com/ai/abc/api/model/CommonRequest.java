package com.ai.abc.api.model;

/**
 * Stand-in for the platform's request envelope (no registry serves it): the data with the page
 * asked for, bound from JSON bodies {"data":…, "pageNumber":…, "pageSize":…}.
 */
public class CommonRequest<T> {
	private T data;
	private int pageNumber;
	private int pageSize;

	public CommonRequest() {
	}

	public CommonRequest(T data) {
		this.data = data;
	}

	public CommonRequest(T data, int pageNumber, int pageSize) {
		this.data = data;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}

	/** Returns the raw builder, so a built request may be assigned to any CommonRequest type. */
	@SuppressWarnings("rawtypes")
	public static <T> Builder builder() {
		return new Builder();
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public static class Builder<T> {
		private T data;
		private int pageNumber;
		private int pageSize;

		public Builder<T> data(T data) {
			this.data = data;
			return this;
		}

		public Builder<T> pageNumber(int pageNumber) {
			this.pageNumber = pageNumber;
			return this;
		}

		public Builder<T> pageSize(int pageSize) {
			this.pageSize = pageSize;
			return this;
		}

		public CommonRequest<T> build() {
			return new CommonRequest<>(data, pageNumber, pageSize);
		}
	}
}

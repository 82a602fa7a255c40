package com.ai.bss.components.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's page model (no registry serves it): one page of rows with its
 * figures. of() cuts the page out of all the rows that match.
 */
public class PageBean<T> {
	private List<T> data;
	private int pageNumber;
	private int pageSize;
	private long total;
	private int totalPages;

	public static <T> PageBean<T> of(List<T> allRows, int pageNumber, int pageSize) {
		PageBean<T> page = new PageBean<>();
		page.pageNumber = pageNumber < 1 ? 1 : pageNumber;
		page.pageSize = pageSize < 1 ? allRows.size() : pageSize;
		page.total = allRows.size();
		page.totalPages = page.pageSize == 0 ? 0 : (int) ((page.total + page.pageSize - 1) / page.pageSize);
		int from = Math.min((page.pageNumber - 1) * page.pageSize, allRows.size());
		page.data = new ArrayList<>(allRows.subList(from, Math.min(from + page.pageSize, allRows.size())));
		return page;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public long getTotal() {
		return total;
	}

	public int getTotalPages() {
		return totalPages;
	}
}

package com.ai.bss.components.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's simple page model (no registry serves it): the total count and the
 * rows of one page.
 */
public class PageInfo<T> {
	private int total;
	private List<T> data = new ArrayList<>();

	public PageInfo() {
	}

	public PageInfo(int total, List<T> data) {
		this.total = total;
		this.data = data;
	}

	public int getTotal() {
		return total;
	}

	public List<T> getData() {
		return data;
	}
}

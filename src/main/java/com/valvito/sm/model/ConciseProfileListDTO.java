/*
 * Wraps one page of concise profiles with its page number and total count. The accepted-contacts
 * and seeking response beans merge these pages into one list.
 */
package com.valvito.sm.model;

import java.io.Serializable;
import java.util.List;

public class ConciseProfileListDTO extends BaseDTO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until set. The response beans treat a null list as an empty page.
	 */
	private List<ConciseProfileDTO> conciseProfileDTOs;
	
	/**
	 * Starts at 1, while totalCount starts at 0 until set.
	 */
	private int currentPage = 1;
	private int totalCount;
	
	public List<ConciseProfileDTO> getConciseProfileDTOs() {
		return conciseProfileDTOs;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setConciseProfileDTOs(List<ConciseProfileDTO> conciseProfileDTOs) {
		this.conciseProfileDTOs = conciseProfileDTOs;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}

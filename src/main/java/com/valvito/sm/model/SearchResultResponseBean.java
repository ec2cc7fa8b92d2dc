/*
 * Keeps static, process-wide search results. addListToSearchResultResponseBean records each
 * incoming page as the latest list and grows one held ConciseProfileListDTO with it. The setters
 * replace either value outright.
 */
package com.valvito.sm.model;

import java.util.ArrayList;
import java.util.List;

public class SearchResultResponseBean {

	/**
	 * The getter returns this same object, so callers see later appends to its list.
	 */
	private static ConciseProfileListDTO searchResultResponseBean;

	private static List<ConciseProfileDTO> latestSearchResultList;

	public static List<ConciseProfileDTO> getLatestSearchResultList() {
		return latestSearchResultList;
	}

	public static ConciseProfileListDTO getSearchResultResponseBean() {
		return searchResultResponseBean;
	}

	public static void setLatestSearchResultList(
			List<ConciseProfileDTO> latestSearchResultList) {
		SearchResultResponseBean.latestSearchResultList = latestSearchResultList;
	}

	public static void setSearchResultResponseBean(
			ConciseProfileListDTO searchResultResponseBean) {
		SearchResultResponseBean.searchResultResponseBean = searchResultResponseBean;
	}

	/**
	 * The parameter shadows the static field of the same name, which is why the field is reached
	 * through the class name.
	 */
	public static void addListToSearchResultResponseBean(
			ConciseProfileListDTO searchResultResponseBean) {

		List<ConciseProfileDTO> conciseProfileDTOs = searchResultResponseBean
				.getConciseProfileDTOs();

		// A null page list becomes an empty one only for latestSearchResultList; an adopted DTO
		// keeps its null list, so the next call adopts again.
		if (conciseProfileDTOs == null)
			conciseProfileDTOs = new ArrayList<ConciseProfileDTO>();
		latestSearchResultList = conciseProfileDTOs;
		if (SearchResultResponseBean.searchResultResponseBean != null
				&& SearchResultResponseBean.searchResultResponseBean
						.getConciseProfileDTOs() != null) {
			SearchResultResponseBean.searchResultResponseBean
					.getConciseProfileDTOs()
					.addAll(conciseProfileDTOs);
		} else {
			// The first page's DTO is kept itself (or this page's, while the kept one has no
			// list), and later pages append into its list.
			SearchResultResponseBean.searchResultResponseBean = searchResultResponseBean;
		}
	}

}

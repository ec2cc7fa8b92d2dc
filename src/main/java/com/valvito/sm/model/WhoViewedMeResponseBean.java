/*
 * Mirrors the viewed-by-me tracker for profiles that viewed the user, keeping a static running
 * total and the latest batch, shared by every caller in the class loader.
 */
package com.valvito.sm.model;

import java.util.ArrayList;
import java.util.List;

public class WhoViewedMeResponseBean {
	
	private static ConciseProfileListDTO whoViewedMeResponseBean;
	
	private static List<ConciseProfileDTO> latestWhoViewedMeList;

	public static List<ConciseProfileDTO> getLatestWhoViewedMeList() {
		return latestWhoViewedMeList;
	}

	public static ConciseProfileListDTO getWhoViewedMeResponseBean() {
		return whoViewedMeResponseBean;
	}

	public static void setLatestWhoViewedMeList(
			List<ConciseProfileDTO> latestWhoViewedMeList) {
		WhoViewedMeResponseBean.latestWhoViewedMeList = latestWhoViewedMeList;
	}

	public static void setWhoViewedMeResponseBean(
			ConciseProfileListDTO whoViewedMeResponseBean) {
		WhoViewedMeResponseBean.whoViewedMeResponseBean = whoViewedMeResponseBean;
	}
	
	/**
	 * The latest list is never null afterwards, since a missing list becomes an empty one.
	 */
	public static void addListToWhoViewedMeResponseBean(ConciseProfileListDTO conciseProfileDTOs){
		List<ConciseProfileDTO> incoming = conciseProfileDTOs.getConciseProfileDTOs();
		if(incoming == null){
			incoming = new ArrayList<ConciseProfileDTO>();
		}
		latestWhoViewedMeList = incoming;
		// Appends in place to the stored total's list; when there is no total yet or its list is
		// null, the argument DTO itself becomes the total, so later appends change the caller's
		// list.
		if(whoViewedMeResponseBean != null && whoViewedMeResponseBean.getConciseProfileDTOs() != null){
			whoViewedMeResponseBean.getConciseProfileDTOs().addAll(incoming);
		}else{
			whoViewedMeResponseBean = conciseProfileDTOs;
		}

	}
}

/*
 * Keeps class-wide static state for profiles the user has viewed: a running total built up over
 * successive loads, plus the batch added most recently. Because the fields are static, every
 * caller in the class loader shares one copy.
 */
package com.valvito.sm.model;

import java.util.ArrayList;
import java.util.List;

public class WhoIViewedResponseBean {
	
	private static ConciseProfileListDTO whoIViewedResponseBean;
	
	private static List<ConciseProfileDTO> latestWhoIViewedList;

	public static List<ConciseProfileDTO> getLatestWhoIViewedList() {
		return latestWhoIViewedList;
	}

	public static ConciseProfileListDTO getWhoIViewedResponseBean() {
		return whoIViewedResponseBean;
	}

	public static void setLatestWhoIViewedList(
			List<ConciseProfileDTO> latestWhoIViewedList) {
		WhoIViewedResponseBean.latestWhoIViewedList = latestWhoIViewedList;
	}

	public static void setWhoIViewedResponseBean(
			ConciseProfileListDTO whoIViewedResponseBean) {
		WhoIViewedResponseBean.whoIViewedResponseBean = whoIViewedResponseBean;
	}

	/**
	 * The argument must not be null. Example: a first call with [A, B] adopts that DTO as the
	 * total; a second call with [C] sets latest to [C] and grows the total to [A, B, C] in place.
	 */
	public static void addListToWhoIViewedResponseBean(ConciseProfileListDTO conciseProfileDTOs){
		List<ConciseProfileDTO> incoming = conciseProfileDTOs.getConciseProfileDTOs();
		if(incoming == null){
			incoming = new ArrayList<ConciseProfileDTO>();
		}
		latestWhoIViewedList = incoming;

		if(whoIViewedResponseBean != null && whoIViewedResponseBean.getConciseProfileDTOs() != null){
			whoIViewedResponseBean.getConciseProfileDTOs().addAll(incoming);
		}else{
			whoIViewedResponseBean = conciseProfileDTOs;
		}

	}
	

	
}

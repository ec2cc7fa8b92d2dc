package com.valvito.sm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * class which keeps track of the latest list of profiles
 * for Seeking me. Each list of profiles that arrives from
 * the service is appended to the stored list, and the
 * most recent page is kept separately.
 * 
 */
public class SeekingMeResponseBean {

	/**
	 * The accumulated list lives in the first DTO passed in.
	 */
	private static ConciseProfileListDTO seekingMeResponseBean;

	private static List<ConciseProfileDTO> latestSeekingMeList;

	public static List<ConciseProfileDTO> getLatestSeekingMeList() {
		return latestSeekingMeList;
	}

	public static ConciseProfileListDTO getSeekingMeResponseBean() {
		return seekingMeResponseBean;
	}

	public static void setLatestSeekingMeList(
			List<ConciseProfileDTO> latestSeekingMeList) {
		SeekingMeResponseBean.latestSeekingMeList = latestSeekingMeList;
	}

	public static void setSeekingMeResponseBean(
			ConciseProfileListDTO seekingMeResponseBean) {
		SeekingMeResponseBean.seekingMeResponseBean = seekingMeResponseBean;
	}

	public static void addListToSeekingMeResponseBean(
			ConciseProfileListDTO seekingMeResponseBean) {
		// As in the search holder, a null incoming list is treated as an empty one.
		List<ConciseProfileDTO> incoming = seekingMeResponseBean.getConciseProfileDTOs();
		if (incoming == null) {
			incoming = new ArrayList<ConciseProfileDTO>();
		}
		latestSeekingMeList = incoming;
		if (SeekingMeResponseBean.seekingMeResponseBean != null
				&& SeekingMeResponseBean.seekingMeResponseBean.getConciseProfileDTOs() != null) {
			SeekingMeResponseBean.seekingMeResponseBean.getConciseProfileDTOs()
					.addAll(incoming);
		} else {
			SeekingMeResponseBean.seekingMeResponseBean = seekingMeResponseBean;
		}
	}

}

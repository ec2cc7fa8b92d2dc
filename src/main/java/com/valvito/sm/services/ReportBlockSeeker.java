/*
 * Sends a report-block request with the caller's query string and builds a BaseDTO from the raw
 * reply text without parsing it. The status is "0" when the text contains "ok" and "1" otherwise.
 * Connection failures are rethrown, and other errors yield null.
 */
package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.util.HttpRetriever;

import java.net.ConnectException;

public class ReportBlockSeeker extends GenericSeeker<BaseDTO> {

	public BaseDTO retrieveRepertBlockResponse(String reportBlockParams,
			Context context) throws ConnectException {

		String urlStr = constructReportBlockRequestURL() + "?" + reportBlockParams;

		try {

			String response = HttpRetriever.getResponce(urlStr);

			BaseDTO baseDTO = new BaseDTO();
			baseDTO.setStatus(response.contains("ok") ? "0" : "1");
			return baseDTO;
		} catch (ConnectException e) {
			throw new ConnectException();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
		
	}
}

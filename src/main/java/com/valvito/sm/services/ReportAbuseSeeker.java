/*
 * Sends a report-abuse request by appending the caller's query string to the URL, then parses the
 * reply into a BaseDTO. Connection failures are rethrown; any other error is printed and yields
 * null.
 */
package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.util.HttpRetriever;

import java.net.ConnectException;

public class ReportAbuseSeeker extends GenericSeeker<BaseDTO> {

	public BaseDTO retrieveRepertAbuseResponse(String reportAbuseParams,
			Context context) throws ConnectException {

		String urlStr = constructReportAbuseRequestURL() + "?"
				+ reportAbuseParams;

		try {

			String response = HttpRetriever.getResponce(urlStr);
			return jsonRequestManager.parseBaseResponse(response);

		} catch (ConnectException e) {

			throw new ConnectException();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

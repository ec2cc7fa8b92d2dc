/*
 * Posts a decline-request JSON body to the decline endpoint and parses the reply into a BaseDTO
 * with the shared JSON manager. A connection failure is rethrown as a new ConnectException and a
 * parse failure as a JSONException with a fixed message.
 */
package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.util.HttpRetriever;

import java.net.ConnectException;

import org.json.JSONException;

public class DeclineRequestSeeker extends GenericSeeker<BaseDTO> {

	public BaseDTO retrieveMessageDeclineResponse(String paramJSONRequestString, Context paramContext) throws ConnectException, JSONException {

		String strURL = constructDeclineMessageRequestURL();

		try {
			String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
			BaseDTO objBaseDTO = jsonRequestManager.parseBaseResponse(strJSONResonseString);
			return objBaseDTO;
		} catch (ConnectException objConnectException) {
			throw new ConnectException();
		} catch (JSONException objJSONException) {
			throw new JSONException("Exception while parsing decline request response:");
		}

	}

}

/*
 * Sends a push-registration JSON request to the registration endpoint and returns the reply text
 * unparsed; only connection failures are declared, rethrown as a new ConnectException.
 */
package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.util.HttpRetriever;

import java.net.ConnectException;

public class GCMRegistrationSeeker extends GenericSeeker<BaseDTO> {

	public String sendRegistrationIdToServer(String paramJSONRequestString, Context paramContext) throws ConnectException {

		String strURL = constructSendGCMRegisrationURL();

		try {
			String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
			return strJSONResonseString;
		} catch (ConnectException objConnectException) {
			throw new ConnectException();
		} 

	}
}

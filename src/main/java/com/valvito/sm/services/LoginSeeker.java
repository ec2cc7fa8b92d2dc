/*
 * Performs the login call: it builds the URL with the inherited constructLoginURL, sends clientId
 * through HttpRetriever, and parses the reply with the inherited jsonRequestManager. The context
 * argument is not used.
 */
package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.model.LoginResponseDTO;
import com.valvito.sm.util.HttpRetriever;

import java.net.ConnectException;

import org.json.JSONException;

public class LoginSeeker extends GenericSeeker<LoginResponseDTO> {

	public LoginSeeker() {	}

	public LoginResponseDTO retrieveLoginResponse(String clientId, Context context) throws ConnectException, JSONException {
		LoginResponseDTO loginResponseDTO = null;
		String urlForHttpRequest = constructLoginURL();
		try {
			String jsonResponse = HttpRetriever.getResponseForHttpRequest(urlForHttpRequest, clientId);
			loginResponseDTO = jsonRequestManager.parseLoginResponse(jsonResponse);
		} catch (ConnectException ce) {
			// A new ConnectException replaces the caught one, so the original message and stack
			// trace are lost. The JSON branch below does the same.
			throw new ConnectException();
		} catch (JSONException je) {
			throw new JSONException("Exception while parsing login response:");
		}
		return loginResponseDTO;
	}
}

/*
 * Sends an accept-request JSON body to the accept endpoint from GenericSeeker and turns the reply
 * into a ConversationDTO through the inherited JSON manager; connection and parse failures are
 * rethrown as new exceptions of the same kind.
 */
package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.util.HttpRetriever;

import java.net.ConnectException;

import org.json.JSONException;

public class AcceptRequestSeeker extends GenericSeeker<ConversationDTO> {

	public ConversationDTO retrieveConversation(String paramJSONRequestString,
			Context paramContext) throws ConnectException, JSONException {

		String strURL = constructAcceptMessageRequestURL();
		ConversationDTO objConversation = null;

		try {
			String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
			objConversation = jsonRequestManager.parseConversationtResponse(strJSONResonseString);
			// The status is forced to "0" after parsing, overriding whatever status the parser
			// set.
			objConversation.setStatus("0");
		} catch (ConnectException objConnectException) {
			throw new ConnectException();
		} catch (JSONException objJSONException) {
			throw new JSONException("Exception while parsing accept request response:" + objJSONException.getMessage());
		}
		return objConversation;

	}
}

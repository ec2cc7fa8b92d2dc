/*
 * Loads a conversation from the message-detail endpoint and either returns it whole or picks one
 * message out of it by id. Both methods share the same request, parse and exception-rethrow steps,
 * and parse failures keep the parser's message appended to their text.
 */
package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.model.MessageDetailDTO;
import com.valvito.sm.util.HttpRetriever;

import java.net.ConnectException;

import org.json.JSONException;

public class ConversationSeeker extends GenericSeeker<ConversationDTO> {

	/**
	 * Fetches the whole conversation, then scans its messages in order and returns the first whose
	 * id matches paramMessageId ignoring case; for example "AB12" matches "ab12".
	 */
	public MessageDetailDTO retreiveMessageForMessageId(String paramJSONRequestString, Context paramContext, String paramMessageId) throws ConnectException, JSONException {

		String strURL = constructMessageDetailURL();
		ConversationDTO objConversationDTO = null;

		try {
			String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
			objConversationDTO = jsonRequestManager.parseConversationtResponse(strJSONResonseString);
		} catch (ConnectException objConnectException) {
			throw new ConnectException();
		} catch (JSONException objJSONException) {
			throw new JSONException("Exception while parsing message list response:" + objJSONException.getMessage());
		}

		if (objConversationDTO != null) {
			for (MessageDetailDTO objMsgDetailDTO : objConversationDTO.getMessageDetailDTOs()) {
				// paramMessageId is the receiver, so a null id throws NullPointerException, while
				// a message with a null id simply fails to match.
				if (paramMessageId.equalsIgnoreCase(objMsgDetailDTO.getMesssageId())) {
					return objMsgDetailDTO;
				}
			}
		}
		// Null means either no conversation was parsed or no message carried the requested id.
		return null;
	}

	public ConversationDTO retrieveConversation(String paramJSONRequestString, Context paramContext) throws ConnectException, JSONException {

		String strURL = constructMessageDetailURL();
		ConversationDTO objConversationDTO = null;

		try {
			String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
			objConversationDTO = jsonRequestManager.parseConversationtResponse(strJSONResonseString);
			// The status is set to "0" after parsing, the same as in the accept flow.
			objConversationDTO.setStatus("0");
		} catch (ConnectException objConnectException) {
			throw new ConnectException();
		} catch (JSONException objJSONException) {
			throw new JSONException("Exception while parsing message list response:" + objJSONException.getMessage());
		}
		return objConversationDTO;

	}
}

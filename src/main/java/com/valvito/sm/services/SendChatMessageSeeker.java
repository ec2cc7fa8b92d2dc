package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.util.HttpRetriever;

import java.net.ConnectException;

import org.json.JSONException;

/**
 * Posts one chat message to the send-message URL and parses the reply's status and message.
 */
public class SendChatMessageSeeker extends GenericSeeker<BaseDTO> {

	public BaseDTO retrieveSendMessageResponse(String paramJSONRequestString, Context paramContext) throws ConnectException, JSONException {

		String strURL = constructSendChatMessageURL();
		String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
		return jsonRequestManager.parseBaseResponse(strJSONResonseString);
	}
}

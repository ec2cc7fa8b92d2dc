/*
 * Fetches the message count and the message list for clientId, using URLs built by the inherited
 * helpers and parsing through jsonRequestManager. The list methods also push the unread count to
 * MainActivity's badge when the caller's context is a MainActivity. Connection and parse failures
 * are rethrown as fresh exceptions of the same type.
 */
package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.model.MessageDTO;
import com.valvito.sm.model.MessageListDTO;
import com.valvito.sm.util.HttpRetriever;
import com.cytavia.simplymarry.MainActivity;

import java.net.ConnectException;

import org.json.JSONException;

public class MessageListSeeker extends GenericSeeker<MessageDTO> {

	public MessageListSeeker() { }

	/**
	 * Returns a BaseDTO, which carries only base fields. The context argument is not used here.
	 */
	public BaseDTO getMessageCount(String clientId, Context context) throws ConnectException, JSONException {
		BaseDTO baseDTO = null;
		String urlForHttpRequest = constructMessageCountURL();
		try {
			String jsonResponse = HttpRetriever.getResponseForHttpRequest(urlForHttpRequest, clientId);
			baseDTO = jsonRequestManager.parseBaseResponse(jsonResponse);
		} catch (ConnectException ce) {
			throw new ConnectException();
		} catch (JSONException je) {
			throw new JSONException("Exception while parsing message count response:");
		}
		return baseDTO;
	}

	public MessageListDTO retrieveMessageList(String clientId, Context context) throws ConnectException, JSONException {
		MessageListDTO messageListResponseDTO = null;
		String urlForHttpRequest = constructMessageListURL();
		try {
			String jsonResponse = HttpRetriever.getResponseForHttpRequest(urlForHttpRequest, clientId);
			messageListResponseDTO = jsonRequestManager.parseMessageListResponse(jsonResponse);
			// The status is forced to "0" whatever the server sent. A caller that tests for "0"
			// therefore treats any list that parsed as a success.
			messageListResponseDTO.setStatus("0");
			// The badge is updated through a static method and only for a MainActivity context. It
			// runs on the calling thread, which may be a background thread.
			if(context instanceof MainActivity){
				MainActivity.updateMessageCountBadge(messageListResponseDTO.getMessageCount());
			}
		}
		catch (ConnectException ce) {
			throw new ConnectException();
		}
		catch (JSONException je) {
			throw new JSONException("Exception while parsing message list response:");
		}
		return messageListResponseDTO;
	}

	/**
	 * Matches retrieveMessageList step for step, with the same URL, forced status and badge
	 * update, so both give the same result for the same server reply.
	 */
	public MessageListDTO updateMessageList(String clientId, Context context) throws ConnectException, JSONException{
		MessageListDTO messageListResponseDTO = null;
		String urlForHttpRequest = constructMessageListURL();
		try {
			String jsonResponse = HttpRetriever.getResponseForHttpRequest(urlForHttpRequest, clientId);
			messageListResponseDTO = jsonRequestManager.parseMessageListResponse(jsonResponse);
			messageListResponseDTO.setStatus("0");
			if(context instanceof MainActivity){
				MainActivity.updateMessageCountBadge(messageListResponseDTO.getMessageCount());
			}
		} catch (ConnectException ce) {
			throw new ConnectException();
		} catch (JSONException je) {
			throw new JSONException("Exception while parsing message list response:");
		}
		return messageListResponseDTO;
	}
}

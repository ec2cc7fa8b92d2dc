/*
 * Turns JSON response strings into model DTOs, with one method for each kind of response. Each
 * method builds a fresh handler, asks it to parse the string, then reads the result back from that
 * handler. The handler's parse call must come before its retrieve call. Any exception from a
 * handler, checked or runtime, is rethrown as a JSONException, so callers such as the seekers deal
 * with a single parse failure type. The class keeps no state, so one instance can serve every
 * call.
 */
package com.valvito.sm.services;

import com.valvito.sm.handlers.BaseHandler;
import com.valvito.sm.handlers.ConciseProfileListHandler;
import com.valvito.sm.handlers.ConversationHandler;
import com.valvito.sm.handlers.ForgotPasswordHandler;
import com.valvito.sm.handlers.LoginHandler;
import com.valvito.sm.handlers.MessageListHandler;
import com.valvito.sm.handlers.NotificationListHandler;
import com.valvito.sm.handlers.ProfileHandler;
import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.model.ForgotPasswordDTO;
import com.valvito.sm.model.LoginResponseDTO;
import com.valvito.sm.model.MessageListDTO;
import com.valvito.sm.model.NotificationList;
import com.valvito.sm.model.ProfileDTO;

import java.io.Serializable;

import org.json.JSONException;

public class JSonRequestManager implements Serializable {

	/**
	 * Returns the generic status DTO, which MessageListSeeker.getMessageCount uses for the count
	 * call.
	 */
	public BaseDTO parseBaseResponse(String jsonResponse) throws JSONException {
		BaseDTO baseDTO = null;
		try {
			BaseHandler handler = new BaseHandler();
			handler.parseResponse(jsonResponse);
			baseDTO = handler.retrieveResponse();
		}
		catch (Exception e) {
			// Only this method and parseUserProfileResponse append the original exception's
			// message. The other methods drop it.
			throw new JSONException("Exception while parsing base response:"+e.getMessage());
		}
		return baseDTO;
	}
	/**
	 * Builds the short profile list. The handler must parse before its retrieve call returns data.
	 */
	public ConciseProfileListDTO parseConciseProfileListResponse(String jsonResponse) throws JSONException {
		ConciseProfileListDTO conciseProfileListResponseDTO = null;
		try {
			ConciseProfileListHandler handler = new ConciseProfileListHandler();
			handler.parseConciseProfileListResponse(jsonResponse);
			conciseProfileListResponseDTO = handler.retrieveConciseProfileListResponse();
		}
		catch (Exception e) {
			// Only this fixed text reaches the caller. The cause and its stack trace are
			// discarded.
			throw new JSONException("Exception while parsing forgot profile list:");
		}
		return conciseProfileListResponseDTO;
	}

	/**
	 * Same parse-then-retrieve order, here using ConversationHandler for a conversation thread.
	 */
	public ConversationDTO parseConversationtResponse(String jsonResponse) throws JSONException {
		ConversationDTO conversationResponseDTO = null;
		try {
			ConversationHandler handler = new ConversationHandler();
			handler.parseConversationResponse(jsonResponse);
			conversationResponseDTO = handler.retrieveConversationResponse();
		}
		catch (Exception e) {

			throw new JSONException("Exception while parsing conversation:");

		}
		return conversationResponseDTO;
	}

	/**
	 * Any failure in ForgotPasswordHandler, including a runtime exception from malformed input,
	 * becomes a JSONException.
	 */
	public ForgotPasswordDTO parseForgotPasswordResponse(String jsonResponse) throws JSONException {
		ForgotPasswordDTO forgotPasswordDTO = null;
		try {
			ForgotPasswordHandler handler = new ForgotPasswordHandler();
			handler.parseForgotPasswordResponse(jsonResponse);
			forgotPasswordDTO = handler.retrieveForgotPasswordResponse();
		}
		catch (Exception e) {
			throw new JSONException("Exception while parsing forgot password response:");
		}
		return forgotPasswordDTO;
	}

	/**
	 * Used by LoginSeeker. A null or malformed string ends as a JSONException and not a null DTO,
	 * as long as the handler throws.
	 */
	public LoginResponseDTO parseLoginResponse(String jsonResponse) throws JSONException {
		LoginResponseDTO loginResponseDTO = null;
		try {
			LoginHandler handler = new LoginHandler();
			handler.parseLoginResponse(jsonResponse);
			loginResponseDTO = handler.retrieveLoginResponse();
		}
		catch (Exception e) {
			throw new JSONException("Exception while parsing login response:");
		}
		return loginResponseDTO;
	}

	/**
	 * Used by both list methods in MessageListSeeker, which then overwrite the status of the DTO
	 * returned here.
	 */
	public MessageListDTO parseMessageListResponse(String jsonResponse) throws JSONException {
		MessageListDTO messageListDTO = null;
		try {
			MessageListHandler handler = new MessageListHandler();
			handler.parseMessageListResponse(jsonResponse);
			messageListDTO = handler.retrieveMessageListResponse();
		} catch (Exception e) {
			throw new JSONException("Exception while parsing message list:");
		}
		return messageListDTO;
	}

	/**
	 * Unlike the others, this handler returns its result straight from the parse call, with no
	 * separate retrieve step.
	 */
	public NotificationList parseNotificationRequestResponse(String jsonResponse) throws JSONException {
		NotificationList notificationList = null;
		try {
			NotificationListHandler handler = new NotificationListHandler();
			notificationList = handler.parseNotificationListResponse(jsonResponse);
		} catch (Exception e) {
			throw new JSONException("Exception while parsing forgot profile list:");
		}
		return notificationList;
	}

	/**
	 * Keeps the cause's message in the rethrown exception, so profile parse errors stay traceable.
	 */
	public ProfileDTO parseUserProfileResponse(String jsonResponse) throws JSONException {
		ProfileDTO profileResponseDTO = null;
		try {
			ProfileHandler handler = new ProfileHandler();
			handler.parseProfileResponse(jsonResponse);
			profileResponseDTO = handler.retrieveProfileResponse();
		}
		catch (Exception e) {
			throw new JSONException("Exception while parsing user profile:"+e.getMessage());
		}
		return profileResponseDTO;
	}
}

package com.valvito.sm.services;

import android.app.Activity;

import com.valvito.sm.model.BaseDTO;
import com.cytavia.simplymarry.ChatActivity;

import java.net.ConnectException;

import org.json.JSONException;

/**
 * Declines a message request like PerformMessageAcceptRequest accepts one; on success the chat
 * screen closes and hands the server's message back to the screen that opened it.
 */
public class PerformMessageDeclineRequest extends PerformMessageAcceptRequest {

	public PerformMessageDeclineRequest(Activity activity) {
		super(activity);
	}

	@Override
	protected BaseDTO retrieveResponse(String postData) throws ConnectException, JSONException {
		return new DeclineRequestSeeker().retrieveMessageDeclineResponse(postData, activity);
	}

	@Override
	protected void onSuccess(ChatActivity chatActivity) {
		chatActivity.deleteMessageFromList(response.getMessage());
	}
}

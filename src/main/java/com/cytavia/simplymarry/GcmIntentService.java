/*
 * Forwards each GCM data message that has a "message" key as an in-app ordered broadcast with the
 * BROADCAST_PUSH_MSG action. The other callbacks only pass through to the superclass.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class GcmIntentService extends GcmListenerService {
	/**
	 * Broadcast receiver action id.
	 */
	public static final String BROADCAST_PUSH_MSG = "com.cytavia.simplymarry.pushmessage.RECEIVE";

	private static Intent broadcast = new Intent(BROADCAST_PUSH_MSG);

	@Override
	public void onDeletedMessages() {
		super.onDeletedMessages();
	}

	@Override
	public void onMessageReceived(String from, Bundle data) {
		super.onMessageReceived(from, data);
		// Data without a "message" key produces no broadcast.
		String message = data.getString("message");
		if (message != null) {
			Intent broadcast = new Intent(BROADCAST_PUSH_MSG);
			broadcast.putExtras(data);
			broadcast.setPackage(getPackageName());
			// The ordered broadcast carries the whole data bundle and is limited to this app's
			// package.
			sendOrderedBroadcast(broadcast, null);
		}
	}

	@Override
	public void onMessageSent(String msgId) {
		super.onMessageSent(msgId);
	}

	@Override
	public void onSendError(String msgId, String error) {
		super.onSendError(msgId, error);
	}

}

// Stands in for com.google.android.gms.gcm.GoogleCloudMessaging: registering gives a registration
// id made once on this install; a push intent without a message type is a regular message.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * The sender ids are ignored; the library registers with them over the network.
	 */
	public String register(String... senderIds) throws IOException {
		SharedPreferences prefs = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
		String registrationId = prefs.getString("registration_id", null);
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString();
			prefs.edit().putString("registration_id", registrationId).apply();
		}
		return registrationId;
	}

	/** The type a push intent carries in its "message_type" extra; none means a regular message. */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}

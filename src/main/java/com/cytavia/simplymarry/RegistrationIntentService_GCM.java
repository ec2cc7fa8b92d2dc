package com.cytavia.simplymarry;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valvito.sm.services.GCMRegistrationSeeker;
import com.valvito.sm.util.SMSharedPreference;

import org.json.JSONObject;

/**
 * Registers this install for push messages and sends the registration id, with the member's
 * profile id, to the push server. "sentTokenToServer" in the default preferences records whether
 * the server has it.
 */
public class RegistrationIntentService_GCM extends IntentService {

	private static final String TAG = "RegIntentService";
	/**
	 * Project number of the push sender.
	 */
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public RegistrationIntentService_GCM() {
		// The name is given to the worker thread.
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is true only when both register and the send returned without throwing. Any
		// exception stores false.
		try {
			String registrationId = GoogleCloudMessaging.getInstance(this).register(SENDER_ID);
			// Stored before the send, so the id is kept even when the send fails.
			SMSharedPreference.saveGCMRegistrationIdPrefs(registrationId, this);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("profileId", SMSharedPreference.getProfileIdPrefs(this));
			jsonObject.put("registrationId", registrationId);
			// The profile id must already be saved, as login does before starting this service.
			new GCMRegistrationSeeker().sendRegistrationIdToServer("jsonString=" + jsonObject.toString(), this);
			sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
		} catch (Exception e) {
			e.printStackTrace();
			sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
		}
	}
}

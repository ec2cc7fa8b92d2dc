/*
 * Sends the latitude and longitude, with the stored profile id, to the server on a background
 * task. Nothing is shown to the user, and the reply is kept only in serverResponse. The post goes
 * through GCMRegistrationSeeker.sendRegistrationIdToServer with a form body of "jsonString="
 * followed by the JSON.
 */
package com.valvito.sm.services;

import android.content.Context;
import android.os.AsyncTask;

import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.net.ConnectException;

import org.json.JSONObject;

public class PerformLocationUpdateRequest {
	Context context;
	String serverResponse = "";
	double latitude;
	double longitude;
	
	public PerformLocationUpdateRequest(Context context) {
		this.context = context;
	}
	
	public void performRequest(double latitude, double longitude) {
		if (SMUtility.isNetworkAvailable(context)) {
			// Both coordinates must be non-zero; a pair such as (12.5, 0) skips the update
			// entirely.
			if (latitude != 0 && longitude != 0) {
				// Coordinates are kept in fields because sendLocation reads them rather than
				// taking parameters from execute().
				this.latitude = latitude;
				this.longitude = longitude;
				PerformTask performTask = new PerformTask();
				performTask.execute();
			}
		}
	}
		
	private class PerformTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return sendLocation(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onLocationSent(result);
		}
		
		protected String sendLocation(String... params) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("profileId", SMSharedPreference.getProfileIdPrefs(context));
				jsonObject.put("latitude", latitude);
				jsonObject.put("longitude", longitude);
				String postData = "jsonString=" + jsonObject.toString();
				GCMRegistrationSeeker gcmRegistrationSeeker = new GCMRegistrationSeeker();
				serverResponse = gcmRegistrationSeeker.sendRegistrationIdToServer(postData, context);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} 
			// Errors are only logged and the result is null on every path, so onLocationSent
			// receives nothing to act on.
			return null;
		}
		
		protected void onLocationSent(final String result) {
			
		}
	}
}

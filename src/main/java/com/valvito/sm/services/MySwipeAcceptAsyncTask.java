/*
 * Sends an accept request by adding the caller's query string to a fixed endpoint, and returns the
 * response body. There is no onPostExecute, so the result goes nowhere unless a caller reads it
 * through get().
 */
package com.valvito.sm.services;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MySwipeAcceptAsyncTask extends AsyncTask {
	String response="";

	/**
	 * Reads the whole body with GET and joins the lines with no separator. Any IOException, such
	 * as an HTTP error status, goes to the caller.
	 */
	public static String getHTML(String url) throws IOException {
		StringBuilder builder = new StringBuilder();
		HttpURLConnection connection = (HttpURLConnection) new URL(
				url).openConnection();
		connection.setRequestMethod("GET");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
		String line;

		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}

		reader.close();
		return builder.toString();
	}

	protected String sendAcceptRequest(String... params) {

		// params[0] must already be an encoded query string, such as "a=1&b=2", because it is
		// appended with no escaping.
		String url="http://mobileapi.example/MobileApp/acceptRequest?"+params[0];

		try {

			response = getHTML(url);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure this returns the field's current value. For a fresh task that is "", not
		// null.
		return response;
	}


	@Override
	protected Object doInBackground(Object[] params) {
		// The cast needs the task started with a real String[] array. Loose arguments to execute
		// would arrive as Object[] and throw ClassCastException.
		return sendAcceptRequest((String[]) params);
	}

}

/*
 * Sends a decline request by adding the caller's query string to a fixed endpoint. The body is
 * read and then thrown away, so the task's result is null whether the call works or fails. There
 * is no onPostExecute, so nothing runs on the main thread afterward.
 */
package com.valvito.sm.services;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MySwipeRejectAsyncTask extends AsyncTask {
	String response="";

	/**
	 * Makes a blocking GET and returns the body with its lines joined. Its IOExceptions are caught
	 * in sendRejectRequest.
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


	protected String sendRejectRequest(String... params) {


		// params[0] is appended with no encoding, so the caller must pass a query string that is
		// ready to use.
		String url="http://mobileapi.example/MobileApp/declineRequest?"+params[0];


		try {

			getHTML(url);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	protected Object doInBackground(Object[] params) {

		// The same rule as the accept task applies: the task has to be executed with a String[]
		// array, or this cast fails.
		return sendRejectRequest((String[]) params);
	}

}

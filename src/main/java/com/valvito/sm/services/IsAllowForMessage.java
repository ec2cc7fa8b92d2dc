/*
 * Fetches a URL through HttpRetriever.getHTML in the background and passes the response, or null
 * on any exception, to ProfileActivity.isShowFAB. The activity is reached through a weak
 * reference, so a finished activity can be collected before the result arrives.
 */
package com.valvito.sm.services;

import android.os.AsyncTask;

import com.valvito.sm.util.HttpRetriever;
import com.cytavia.simplymarry.ProfileActivity;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class IsAllowForMessage   extends AsyncTask{

	private ProfileActivity activity;
	WeakReference<ProfileActivity> activityRef;
	public IsAllowForMessage( ProfileActivity activity) {
		super();
		this.activity = activity;
		activityRef = new WeakReference<ProfileActivity>(activity);
	}
	protected String fetchHtml(String... params) {
		try {
			String url = params[0];
			return HttpRetriever.getHTML(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void handleResponse(String response) {

		super.onPostExecute(response);
	// The reference is read twice. A collection between the check and the call would make the
	// second get() return null.
	if (activityRef.get() != null){
			activityRef.get().isShowFAB(response);
	}
		System.out.println("response"+response);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// Arrays.copyOf retypes the Object[] into a String[], and fetchHtml uses only element
			// 0 as the URL. Any non-String argument throws ArrayStoreException.
			return fetchHtml(Arrays.copyOf(params, params.length, String[].class));
		}
		@Override
		protected void onPostExecute(Object result) {
			handleResponse((String) result);
		}
		}

/*
 * Asks the server in the background for a concise profile list and forwards only its total count
 * to a weakly held MainActivity. performRequest checks connectivity and starts a PerformTask with
 * no progress dialog; doInBackground stores the result in the shared response and status fields,
 * and onPostExecute reads them on the UI thread.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.os.AsyncTask;

import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.MainActivity;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.json.JSONException;

public class PerformNotificationCountRequest {

	Activity activity;
	/**
	 * Only this weak reference is used for the count callback; the plain activity field serves the
	 * connectivity check and the seeker call.
	 */
	WeakReference<MainActivity> activityRef;
	ConciseProfileListDTO response;
	public String status = "";
	private ConciseProfileListSeeker notificationseeker = new ConciseProfileListSeeker();

	/**
	 * Constructor taking activity and MainActivity instance
	 */
	public PerformNotificationCountRequest(Activity activity, MainActivity activityInstance) {
		this.activity = activity;
		this.activityRef = new WeakReference<MainActivity>(activityInstance);
	}

	/**
	 * @param url
	 * @param isFirsttime
	 *            : not used
	 */
	public void performRequest(String url, boolean isFirsttime) {
		if (SMUtility.isNetworkAvailable(activity)) {
			PerformTask task = new PerformTask();
			task.execute(url);
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}

	}

	/**
	 * To request a task into a separate worker thread
	 */
	private class PerformTask extends AsyncTask<String, Void, String> {

		private Exception mException = null;

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String serverStatus = null;
			try {
				response = notificationseeker.retrieveInvititionList(url,
						activity);
				status = response.getStatus();
				serverStatus = status;
			} catch (ConnectException e) {
				mException = e;
				e.printStackTrace();
			} catch (JSONException e) {
				mException = e;
				e.printStackTrace();
			} catch (Exception e) {
				mException = e;
				e.printStackTrace();
			}
			return serverStatus;
		}

		/**
		 * Update the notification count on UI thread once data loading is
		 * complete.
		 */
		@Override
		protected void onPostExecute(String result) {
			// Any failure, connect and JSON errors included, is dropped silently, and a status
			// other than "0" is ignored too, so getNotificationCountUpdate is called only on a "0"
			// status while the activity is still referenced.
			if (mException != null)
				return;

			if (status.equals("0")) {
				if(activityRef.get() != null)
					activityRef.get().getNotificationCountUpdate(response.getTotalCount());
			} 

		}

	}
}

/*
 * Loads a concise profile list in the background for a weakly held NotificationCardView.
 * performRequest checks connectivity, starts a PerformTask and, on a first request only, shows a
 * cancelable progress dialog wired to that task. The task writes the shared response and status
 * fields on the worker thread; onPostExecute dismisses any dialog and uses isFirstRequest from the
 * latest performRequest call to choose between setData and updateAdapter.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.NotificationCardView;
import com.cytavia.simplymarry.R;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.json.JSONException;

/**
 * Perform Notification Request
 * 
 */
public class PerformNotificationRequest {

	Activity activity;
	WeakReference<NotificationCardView> viewRef;
	ConciseProfileListDTO response;
	public String status = "";
	public ProgressDialog progressDialog;
	private boolean isFirstRequest = false;
	private ConciseProfileListSeeker notificationseeker = new ConciseProfileListSeeker();

	public PerformNotificationRequest(Activity activity, NotificationCardView viewInstance) {
		this.activity = activity;
		this.viewRef = new WeakReference<NotificationCardView>(viewInstance);
	}

	/**
	 * @param url
	 * 
	 * @param isFirstRequest
	 *            : true if the request is being made first time, false
	 *            otherwise
	 */
	public void performRequest(String url, boolean isFirstRequest) {
		// Stored on the object, not the task, so it is read when the task completes; a later call
		// on the same instance changes it for any task still running.
		this.isFirstRequest = isFirstRequest;
		if (SMUtility.isNetworkAvailable(activity)) {
			PerformTask task = new PerformTask();
			task.execute(url);
			if (this.isFirstRequest) {
				progressDialog = ProgressDialog.show(activity,
						activity.getString(R.string.msg_loading),
						activity.getString(R.string.msg_plz_wait), true, true);
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnCancelListener(new CancelTaskOnCancelListener(task));
			}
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
		 * Update data on UI thread once data loading is complete. Also dismisses
		 * the progress dialog.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Only a ConnectException gets a dialog. On a JSONException the view is given response
			// through setData, and response is whatever the field last held: the seeker's result
			// if it returned, otherwise the value from an earlier run or null. Other exceptions
			// return silently.
			if (mException != null) {
				if (mException instanceof ConnectException) {
					SMUtility.displayServerUnreachableDialog(activity);
				} else if (mException instanceof JSONException) {
					if (viewRef.get() != null) 
						viewRef.get().setData(response);
				}
				return;
			}

			// Status "0" fills or extends the view; any other status empties it and shows the
			// no-data dialog, which appears even when the view has been collected.
			if (status.equals("0")) {
				if (isFirstRequest) {
					if (viewRef.get() != null) 
						viewRef.get().setData(response);
				} else {
					if (viewRef.get() != null) 
						viewRef.get().updateAdapter(response);
				}
			} else {
				if (viewRef.get() != null) 
					viewRef.get().setEmptyView();
				SMUtility.displayNoDataAvailableDialog(activity);
			}

		}

	}
}

/*
 * Sends a report-abuse request in the background behind a cancelable progress dialog and reports
 * the outcome. performRequest checks connectivity, starts a PerformTask and shows the dialog tied
 * to it. doInBackground stores the seeker's result in the shared response and status fields, and
 * onPostExecute dismisses the dialog and picks an error dialog, an analytics event or the server's
 * message.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.R;

import java.net.ConnectException;

import org.json.JSONException;

public class PerformReportAbuseRequest {

	Activity activity;
	BaseDTO response;
	private String status = "";

	private ProgressDialog progressDialog;
	private ReportAbuseSeeker reportAbuseSeeker = new ReportAbuseSeeker();

	public PerformReportAbuseRequest(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param url
	 */
	public void performRequest(String url) {
		if (SMUtility.isNetworkAvailable(activity)) {
			PerformTask task = new PerformTask();
			// The dialog is created after execute, yet onPostExecute, posted to the UI thread,
			// cannot run before this method returns, so the dismiss check finds it set.
			task.execute(url);
			progressDialog = ProgressDialog.show(activity,
					activity.getString(R.string.msg_loading),
					activity.getString(R.string.msg_plz_wait), true, true);
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnCancelListener(new CancelTaskOnCancelListener(task));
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
				// keeps the JSONException catch below reachable
				if (false) {
					throw (JSONException) null;
				}
				response = reportAbuseSeeker.retrieveRepertAbuseResponse(url, activity);
				status = response.getStatus();
				serverStatus = status;
			} catch (ConnectException e) {
				mException = e;
				e.printStackTrace();
			} catch (JSONException e) {
				mException = e;
				e.printStackTrace();
			} catch (Exception e){
				mException = e;
				e.printStackTrace();
			}
			return serverStatus;
		}

		@Override
		protected void onPostExecute(String result) {
			
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			// Only connect and JSON failures show a dialog; any other exception just closes the
			// progress dialog with no feedback.
			if(mException != null) {
				if (mException instanceof ConnectException) {
					SMUtility.displayServerUnreachableDialog(activity);
				} else if (mException instanceof JSONException) {
					SMUtility.displayJsonParseErrorDialog(activity);
				}
				return;
			}

			// Status "0" shows nothing to the user and only logs an analytics event; any other
			// status shows the message text the server returned.
			if (status.equals("0")) {
				FlurryAgent.logEvent("Report Abuse Success from Profile Screen");
			} else {
				SMUtility.displayMsgDialogWithNoAction(activity,
						response.getMessage());
			}
		}
	}
}

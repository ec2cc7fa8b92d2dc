/*
 * Sends a report-or-block query to the server on a background AsyncTask while a cancelable
 * progress dialog covers the screen, then handles the reply on the UI thread. performRequest
 * checks connectivity, starts PerformTask and then shows the dialog. doInBackground stores the
 * server reply in the response field. onPostExecute dismisses the dialog, shows an error dialog
 * for connect or JSON failures, and otherwise uses status "0" to choose between flagging
 * MessagesFragment for refresh and showing the server's message.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.MessagesFragment;
import com.cytavia.simplymarry.R;

import java.net.ConnectException;

import org.json.JSONException;

public class PerformReportBlockRequest {
	
	private ReportBlockSeeker reportBlockSeeker;
	private ProgressDialog progressDialog;
	Activity activity;
	private String status = "";
	BaseDTO response;

	
	public PerformReportBlockRequest(Activity activity) {
		reportBlockSeeker = new ReportBlockSeeker();
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	public void performRequest(String query) {
		if(SMUtility.isNetworkAvailable(activity)) {
			PerformTask performTask = new PerformTask();
				performTask.execute(query);
			// The task is started before the dialog exists, so the cancel listener is attached
			// afterwards and is handed this task.
			progressDialog = ProgressDialog.show(activity, activity.getString(R.string.msg_loading),
						activity.getString(R.string.msg_plz_wait), true, true);
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new CancelTaskOnCancelListener(performTask));
		}
		else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}		
	}
	
	
	private class PerformTask extends AsyncTask<String, Void, String> {
		
		private Exception mException = null;
		
		@Override
		protected String doInBackground(String... params) {
			String query = params[0];
			try {
				// keeps the JSONException handler below valid for the compiler
				if (false) {
					throw (JSONException) null;
				}
				// The reply is kept on the outer object because onPostExecute reads its message
				// when the status is not "0".
				response = reportBlockSeeker.retrieveRepertBlockResponse(query, activity);
				status = response.getStatus();
				return status;
			} catch(ConnectException connect) {
				connect.printStackTrace();
				mException = connect;
			} catch(JSONException json) {
				json.printStackTrace();
				mException = json;
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String status) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mException != null) {
				if (mException instanceof ConnectException) {
						SMUtility.displayServerUnreachableDialog(activity);
				}
				else if (mException instanceof JSONException) {
					SMUtility.displayJsonParseErrorDialog(activity);
				}
				return;
			}
			// The status is null after an exception, and that case returned above, so equals is
			// not reached with a null from the catch path.
			if(status.equals("0")) {
				MessagesFragment.isrefreshview=true;

				FlurryAgent.logEvent("Report Abuse Success from Profile Screen");
			}else {
				MessagesFragment.isrefreshview=false;
				SMUtility.displayMsgDialogWithNoAction(activity, response.getMessage());
			}
		}
	}

}

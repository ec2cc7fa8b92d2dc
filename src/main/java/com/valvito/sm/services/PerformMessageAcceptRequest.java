/*
 * Runs a request on an AsyncTask and reports the outcome on the UI thread. performRequest starts
 * the task and shows a progress dialog, doInBackground stores the parsed reply in the shared
 * response field, and onPostExecute chooses an error dialog or the onSuccess hook from it.
 * Subclasses replace retrieveResponse and onSuccess and keep the rest of the flow.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.ChatActivity;
import com.cytavia.simplymarry.R;

import java.net.ConnectException;

import org.json.JSONException;

/**
 * Accepts a message request behind a cancellable progress dialog; on success the chat screen
 * switches to the accepted conversation. PerformMessageDeclineRequest runs the same way.
 */
public class PerformMessageAcceptRequest {

	Activity activity;
	/**
	 * Written on the background thread and then read in onPostExecute and by onSuccess overrides;
	 * each run overwrites it with its own reply.
	 */
	BaseDTO response;
	private ProgressDialog progressDialog;

	public PerformMessageAcceptRequest(Activity activity) {
		this.activity = activity;
	}

	protected BaseDTO retrieveResponse(String postData) throws ConnectException, JSONException {
		return new AcceptRequestSeeker().retrieveConversation(postData, activity);
	}

	protected void onSuccess(ChatActivity chatActivity) {
		chatActivity.openMessageScreen((ConversationDTO) response);
	}

	public void performRequest(String postData) {
		if (SMUtility.isNetworkAvailable(activity)) {
			PerformTask task = new PerformTask();
			task.execute(postData);
			progressDialog = ProgressDialog.show(activity,
					activity.getString(R.string.msg_loading),
					activity.getString(R.string.msg_plz_wait), true, true);
			progressDialog.setCanceledOnTouchOutside(false);
			// The cancel listener is given the task; the dialog can be cancelled with back but not
			// by touching outside it.
			progressDialog.setOnCancelListener(new CancelTaskOnCancelListener(task));
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}
	}

	private class PerformTask extends AsyncTask<String, Void, String> {
		private Exception mException = null;

		@Override
		protected String doInBackground(String... params) {
			try {
				response = retrieveResponse(params[0]);
				return response.getStatus();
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
				} else if (mException instanceof JSONException) {
					SMUtility.displayJsonParseErrorDialog(activity);
				}
				// Any exception other than these two ends the run here without a dialog.
				return;
			}
			// Only status "0" reaches onSuccess, and only when the activity is a ChatActivity; any
			// other status, for example "1", shows the reply's own message instead.
			if ("0".equals(status)) {
				if (activity instanceof ChatActivity) {
					onSuccess((ChatActivity) activity);
				}
			} else {
				SMUtility.displayMsgDialogWithNoAction(activity, response.getMessage());
			}
		}
	}
}

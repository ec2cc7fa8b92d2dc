/*
 * Fetches a profile in the background behind a progress dialog, then hands it to a
 * ProfileActivity, a listener, or a newly started screen chosen by profileType. performRequest
 * checks connectivity, starts a PerformTask and shows a cancelable dialog bound to it.
 * doInBackground stores the seeker's result in the shared response and status fields, which
 * onPostExecute reads on the UI thread. profileType matters only when the context is not a
 * ProfileActivity and no listener was given.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.valvito.listeners.ProfileListener;
import com.valvito.sm.model.ProfileDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.MyProfileActivity;
import com.cytavia.simplymarry.ProfileActivity;
import com.cytavia.simplymarry.R;

import java.io.Serializable;
import java.net.ConnectException;

import org.json.JSONException;

/**
 * Making service call to fetch my profile
 *
 */
public class PerformProfileRequest implements Serializable {

	Context context;
	String profileType;
	ProfileDTO response;
	public ProgressDialog progressDialog;

	private String status = "";
	private ProfileSeeker profileSeeker = new ProfileSeeker();
	ProfileListener listener = null;

	/**
	 * Cstr
	 */
	public PerformProfileRequest(Context context, String profileType) {
		this.context = context;
		this.profileType = profileType;
	}

	/**
	 * Cstr
	 * 
	 * @param listener
	 */
	public PerformProfileRequest(Context context, String profileType,
			ProfileListener listener) {
		this.context = context;
		this.profileType = profileType;
		this.listener = listener;
	}

	/**
	 * @param url to call
	 */
	public void performRequest(String url) {
		if (SMUtility.isNetworkAvailable(context)) {
			PerformTask task = new PerformTask();
			task.execute(url);
			// Created after execute, but onPostExecute runs on the UI thread only after this
			// method returns, so the dismiss check finds this dialog set.
			progressDialog = ProgressDialog.show(context,
					context.getString(R.string.msg_loading), context.getString(R.string.msg_plz_wait), true, true);
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnCancelListener(new CancelTaskOnCancelListener(task));
		} else {
			SMUtility.displayNoInternetConnectionDialog(context);
		}
	}

	/**
	 * set instance
	 * 
	 * @param activity
	 */
	public void setActivity(Activity activity) {
		// onPostExecute reads context when it runs, so setting it mid-request redirects the
		// dialogs, callbacks and startActivity to this activity.
		this.context = activity;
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
				response = profileSeeker.retrieveProfileResponse(url, context);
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

		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Connect and JSON failures show their dialogs; other exceptions end the run silently.
			if (mException != null) {
				if (mException instanceof ConnectException) {
					SMUtility.displayServerUnreachableDialog(context);
				} else if (mException instanceof JSONException) {
					SMUtility.displayJsonParseErrorDialog(context);
				}
				return;
			}

			if (status.equals("0")) {
				if (context instanceof ProfileActivity) {
					// Set profile to activity of ProfileActivity instance
					((ProfileActivity) context).setProfileData(response);
				} else if (listener != null)
					listener.onCompleteProfileListener(response, null);
				else {
					Intent intent = null;
					// Matched case-insensitively against three values, so for example
					// "PROFILETYPEOTHER" opens ProfileActivity. A null or unmatched profileType
					// reaches the final else and returns, so no screen starts and no message
					// appears.
					if ("profileTypeSelf".equalsIgnoreCase(profileType)) {
						intent = new Intent(context, MyProfileActivity.class);
						intent.putExtra("sourceOfOrigin", "profileFragment");
						intent.putExtra("profileType", profileType);

					} else if ("profileTypeOther".equalsIgnoreCase(profileType)) {
						intent = new Intent(context, ProfileActivity.class);
						intent.putExtra("sourceOfOrigin", "profileFragment");
						intent.putExtra("profileType", profileType);
					}else if("profileTypeSelfchat".equalsIgnoreCase(profileType)){
						// The chat variant also opens ProfileActivity but rewrites the profileType
						// extra to "profileTypeOther" and adds a separate chat extra, so the
						// started screen sees the same type as the plain other-profile case.
						intent = new Intent(context, ProfileActivity.class);
						intent.putExtra("sourceOfOrigin", "profileFragment");
						intent.putExtra("profileType", "profileTypeOther");
						intent.putExtra("profileTypechat", "chatprofile");
						}
					else
						return;
					// Reached only after one of the three branches assigned intent, so intent is
					// not null here.
					intent.putExtra("profileDtoObject", response);
					context.startActivity(intent);
				}
			} else {
				SMUtility.displayMsgDialogWithNoAction(context,
						response.getMessage());
			}

		}
	}
}

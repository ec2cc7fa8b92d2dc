/*
 * Fetches the list of profiles that viewed the current user on a background AsyncTask and hands
 * the result to a fragment tab that is held only weakly. performRequest checks connectivity and
 * starts PerformTask with the query string. On a first request it also shows a modal progress
 * dialog that is tied to the task. The task stores the parsed list and its status in the outer
 * fields. onPostExecute then reads those fields on the UI thread, dismisses the dialog, and either
 * passes the list to the tab, empties the tab, or shows an error dialog.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.R;
import com.cytavia.simplymarry.ViewersWhoViewedMeFragmentTab;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.json.JSONException;

public class PerformWhoViewedMeRequest {
	Activity activity;
	/**
	 * Written by the background task and read later in onPostExecute; it holds the last fetched
	 * list.
	 */
	ConciseProfileListDTO conciseProfiles;
	public ProgressDialog progressDialog;
	/**
	 * Only "0" is treated as data found; any other value leads to the empty view.
	 */
	public String status = "";
	private boolean isFirstRequest = false;
	private ConciseProfileListSeeker whoViewedMeSeeker = new ConciseProfileListSeeker();
	/**
	 * Weak so that a task finishing after the tab is gone does not keep the tab in memory; every
	 * use checks get() for null.
	 */
	WeakReference<ViewersWhoViewedMeFragmentTab> tabRef;

	public PerformWhoViewedMeRequest(Activity activity) {
		this.activity = activity;
		// With no tab, the reference holds null, so results are dropped and only dialogs appear.
		tabRef = new WeakReference<ViewersWhoViewedMeFragmentTab>(null);
	}

	public PerformWhoViewedMeRequest(Activity activity,
			ViewersWhoViewedMeFragmentTab tab) {
		this.activity = activity;
		this.tabRef = new WeakReference<ViewersWhoViewedMeFragmentTab>(tab);
	}

	/**
	 * Use this immediate requests
	 * 
	 * @param params
	 * @param isFirstRequest
	 */
	public void performRequest(String params, boolean isFirstRequest) {
		// Stored in the outer field so that onPostExecute, which runs later, can choose between
		// setData and updateAdapter.
		this.isFirstRequest = isFirstRequest;
		if (SMUtility.isNetworkAvailable(activity)) {
			PerformTask task = new PerformTask();
			task.execute(params);
			if (this.isFirstRequest) {
				progressDialog = ProgressDialog.show(activity,
						activity.getString(R.string.msg_loading),
						activity.getString(R.string.msg_plz_wait), true, true);
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				// Because touches outside no longer cancel the dialog, it is cancelled only by the
				// back key, and that cancellation reaches this same task instance through the
				// listener.
				progressDialog
						.setOnCancelListener(new CancelTaskOnCancelListener(
								task));
			}
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}

	}

/**
 * Perform Who Viewed Me request in background
 *
 */
	private class PerformTask extends AsyncTask<String, Void, String> {
		private Exception mException = null;

		@Override
		protected String doInBackground(String... params) {
			try {
				String conciseListParams = params[0];
				conciseProfiles = whoViewedMeSeeker
						.retrieveWhoViewedMeList(conciseListParams, activity);
				status = conciseProfiles.getStatus();
				return status;
			} catch (ConnectException e) {
				e.printStackTrace();
				mException = e;

			} catch (JSONException e) {
				e.printStackTrace();
				mException = e;

			} catch (Exception e) {
				e.printStackTrace();
				mException = e;

			}
			// Null marks failure, but onPostExecute checks mException rather than this value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (null != mException) {
				if (mException instanceof ConnectException) {
					SMUtility.displayServerUnreachableDialog(activity);
				} else if (mException instanceof JSONException) {
					SMUtility.displayJsonParseErrorDialog(activity);

				}
			} else {

				// Example: status "0" with isFirstRequest true calls setData, and "0" on a later
				// request calls updateAdapter; "1" shows the empty view and the no-data dialog.
				if (status.equals("0")) {
					if (isFirstRequest) {
						if (tabRef.get() != null)
							tabRef.get().setData(conciseProfiles);
					} else {
						if (tabRef.get() != null)
							tabRef.get().updateAdapter(conciseProfiles);
					}

				}
				// if statuscode it is 1 it means data not getting
				else {
					if (tabRef.get() != null)
						tabRef.get().setEmptyView();
					SMUtility.displayNoDataAvailableDialog(activity);
				}
			}
		}

	}

}

/*
 * Fetches the list of matches the user has not yet viewed on a background AsyncTask and delivers
 * it to a weakly held fragment tab. performRequest records whether this is a first request and
 * starts PerformTask. For a first request it also shows a progress dialog whose cancellation is
 * wired to the task. The task writes the list and its status into outer fields. onPostExecute
 * reads those fields on the UI thread to dismiss the dialog and then either update the tab or
 * report an error.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.MatchesYetToViewedFragmentTab;
import com.cytavia.simplymarry.R;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.json.JSONException;

/**
 * Class is used to perform fetching of My Matches - Matches Yet to viewed
 * 
 */
public class PerformYetToViewRequest {

	Activity activity;
	ConciseProfileListDTO conciseProfiles;
	public ProgressDialog progressDialog;
	public String status = "";
	private boolean isFirstRequest = false;
	/**
	 * Shared by every task this object starts; each call replaces conciseProfiles and status.
	 */
	private ConciseProfileListSeeker yetToViewlistner = new ConciseProfileListSeeker();
	/**
	 * Weak so that a pending task does not keep a closed tab alive; each use checks get() for
	 * null.
	 */
	WeakReference<MatchesYetToViewedFragmentTab> tabRef;

	public PerformYetToViewRequest(Activity activity,
			MatchesYetToViewedFragmentTab myMatchesYetToViewed) {

		this.activity = activity;
		this.tabRef = new WeakReference<MatchesYetToViewedFragmentTab>(
				myMatchesYetToViewed);
	}

	public void performRequest(String urlParams, boolean isFirstrequest) {

		// Kept in a field because onPostExecute reads it after this method has returned.
		this.isFirstRequest = isFirstrequest;
		if (SMUtility.isNetworkAvailable(activity)) {
			PerformTask task = new PerformTask();
			// From API 11 the default executor runs AsyncTasks one at a time, so the thread pool
			// lets this fetch run alongside other tasks; below 11, execute() already runs tasks in
			// parallel.
			if (Build.VERSION.SDK_INT >= 11) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						urlParams);
			} else {
				task.execute(urlParams);
			}

			if (this.isFirstRequest) {
				progressDialog = ProgressDialog.show(activity,
						activity.getString(R.string.msg_loading),
						activity.getString(R.string.msg_plz_wait), true, true);
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnCancelListener(new CancelTaskOnCancelListener(
								task));
			}
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}

	}

/**
 * Perform yet-to-view  request in background
 *
 */
	private class PerformTask extends AsyncTask<String, Void, String> {

		private Exception mException = null;

		@Override
		protected String doInBackground(String... params) {

			try {
				String yetToViewlparams = params[0];
				conciseProfiles = yetToViewlistner.retrieveYetToViewList(
						yetToViewlparams, activity);
				status = conciseProfiles.getStatus();
				return status;

			} catch (ConnectException e) {
				e.printStackTrace();
				mException = e;

			} catch (JSONException e) {
				e.printStackTrace();
				mException = e;

			} catch (Exception e) {
				// Exceptions other than these two are stored but produce no dialog in
				// onPostExecute.
				e.printStackTrace();
				mException = e;

			}

			return null;
		}

		protected void onPostExecute(String result) {
			// The isShowing check skips a dialog that is no longer on screen; in that case the
			// field keeps its reference.
			if (progressDialog != null && progressDialog.isShowing()) {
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

				// Status "0" means data: setData on a first request, updateAdapter on later ones.
				// Any other status empties the tab and shows the no-data dialog.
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

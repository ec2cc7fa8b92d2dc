package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.MatchesIAmSeekingFragmentTab;
import com.cytavia.simplymarry.R;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.json.JSONException;

public class PerformIAmSeekingRequest {
	ConciseProfileListDTO iAmSeekingList;
	public ProgressDialog progressDialog;
	public String status = "";
	private boolean isFirstRequest = false;
	private ConciseProfileListSeeker iAmSeekingSeeker = new ConciseProfileListSeeker();

	Activity activity;
	/**
	 * Weak so the tab can be collected while the request runs; empty with the one-argument
	 * constructor.
	 */
	WeakReference<MatchesIAmSeekingFragmentTab> tabRef;

	public PerformIAmSeekingRequest(Activity activity,
			MatchesIAmSeekingFragmentTab tab) {
		this.activity = activity;
		tabRef = new WeakReference<MatchesIAmSeekingFragmentTab>(tab);
	}

	public PerformIAmSeekingRequest(Activity activity) {
		this.activity = activity;
		tabRef = new WeakReference<MatchesIAmSeekingFragmentTab>(null);
	}

	public void performRequest(String postData, boolean isFirstRequest) {
		this.isFirstRequest = isFirstRequest;
		if (SMUtility.isNetworkAvailable(activity)) {
			PerformTask iAmSeekingRequestTask = new PerformTask();
			// From Honeycomb on, execute() runs AsyncTasks one after another on a single thread,
			// so the thread-pool executor lets this request run beside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				iAmSeekingRequestTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, postData);
			} else {
				iAmSeekingRequestTask.execute(postData);
			}
			// Only the first request shows a dialog; later calls run without one and leave
			// progressDialog null.
			if (isFirstRequest) {
				progressDialog = ProgressDialog.show(activity,
						activity.getString(R.string.msg_loading),
						activity.getString(R.string.msg_plz_wait), true, true);
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnCancelListener(new CancelTaskOnCancelListener(
								iAmSeekingRequestTask));
			}
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}
	}

	private class PerformTask extends AsyncTask<String, Void, String> {
		
		private Exception mException = null;

		@Override
		protected String doInBackground(String... arg) {
			return retrieveIAmSeekingList(arg);
		}

		@Override
		protected void onPostExecute(String result) {
			handleIAmSeekingResult(result);
		}

		protected String retrieveIAmSeekingList(String... arg) {
			try {
				// Failures are stored in mException instead of thrown so the handler can still
				// dismiss the dialog and choose an error dialog.
				String postData = arg[0];
				iAmSeekingList = iAmSeekingSeeker.retrieveIAmSeekingList(
						postData, activity);
				status = iAmSeekingList.getStatus();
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
			return null;
		}

		protected void handleIAmSeekingResult(final String result) {
			// Only a dialog that is still showing is dismissed and cleared. A dialog already
			// closed by cancelling keeps its reference here.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// On an exception the tab is left untouched, unlike a non-"0" status, which switches
			// it to its empty view.
			if (mException != null) {
				// handle error
				if (mException instanceof ConnectException) {
					SMUtility.displayServerUnreachableDialog(activity);
				} else if (mException instanceof JSONException) {
					SMUtility.displayJsonParseErrorDialog(activity);
				}
				return;
			}

			if (status.equals("0")) {
				// With status "0", a first request replaces the tab's data through setData, and a
				// later one goes to updateAdapter.
				if (isFirstRequest) {
					if (tabRef.get() != null) {
						tabRef.get().setData(iAmSeekingList);
					}
				} else {
					if (tabRef.get() != null) {
						tabRef.get().updateAdapter(iAmSeekingList);
					}
				}
			} else {
				if (tabRef.get() != null) {
					tabRef.get().setEmptyView();
				}
				SMUtility.displayNoDataAvailableDialog(activity);
			}
		}
	}
}

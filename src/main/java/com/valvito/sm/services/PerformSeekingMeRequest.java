/*
 * Fetches the list of profiles seeking the user on a background AsyncTask and hands it to a
 * MatchesSeekingMeFragmentTab held through a WeakReference. performRequest records whether this is
 * the first request, starts PerformTask, and shows a cancelable progress dialog only in that case.
 * onPostExecute sets the tab's data on a first request or updates its adapter on later pages. On
 * any status other than "0", it switches the tab to its empty view and shows a no-data dialog.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.MatchesSeekingMeFragmentTab;
import com.cytavia.simplymarry.R;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.json.JSONException;

public class PerformSeekingMeRequest {
	
	private ConciseProfileListSeeker seekingMeSeeker;
	private boolean isFirstRequest = false;
	public ProgressDialog progressDialog;
	Activity activity;
	public String status = "";
	ConciseProfileListDTO profileList;
	/**
	 * A weak reference lets the tab be garbage collected while a request is running; get() then
	 * returns null, and the calls below are skipped.
	 */
	WeakReference<MatchesSeekingMeFragmentTab> tabRef;
	
	public PerformSeekingMeRequest(Activity activity) {
		seekingMeSeeker = new ConciseProfileListSeeker();
		this.activity = activity;
		tabRef = new WeakReference<MatchesSeekingMeFragmentTab>(null);
	}
	
	public PerformSeekingMeRequest(Activity activity, MatchesSeekingMeFragmentTab fragment) {
		seekingMeSeeker = new ConciseProfileListSeeker();
		this.activity = activity;
		this.tabRef = new WeakReference<MatchesSeekingMeFragmentTab>(fragment);
	}
	
	@SuppressWarnings("unchecked")
	public void performRequest(String query, boolean isFirstRequest) {
		this.isFirstRequest = isFirstRequest;
		
		if(SMUtility.isNetworkAvailable(activity)) {
			PerformTask performTask = new PerformTask();
			// From Honeycomb on, execute() runs tasks one at a time on a serial executor, so the
			// thread pool is chosen explicitly to let this request run alongside other tasks.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { 
				performTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
			} else {
				performTask.execute(query);
			}
			if (this.isFirstRequest) {
				progressDialog = ProgressDialog.show(activity, activity.getString(R.string.msg_loading),
						activity.getString(R.string.msg_plz_wait), true, true);
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(new CancelTaskOnCancelListener(performTask));
			}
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
				profileList = seekingMeSeeker.retrieveSeekingMeList(query, activity);
				status = profileList.getStatus();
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
			// isShowing is also checked, so a dialog that was already closed is left alone, and
			// the field then keeps its reference.
			if (progressDialog != null && progressDialog.isShowing()) {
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
			// The status is null only after an exception, and that path returned above.
			if(status.equals("0")) {
				if (isFirstRequest) {
					// tabRef holds a tab only with the two-argument constructor; with the
					// one-argument constructor it is empty.
					if (tabRef.get() != null) {
						tabRef.get().setData(profileList);
					}	
				} else {
					if (tabRef.get() != null) {
						tabRef.get().updateAdapter(profileList);
					}	
				}
			} else {
				if (tabRef.get() != null)
				 tabRef.get().setEmptyView();
				SMUtility.displayNoDataAvailableDialog(activity);
			}
		}
	}

}

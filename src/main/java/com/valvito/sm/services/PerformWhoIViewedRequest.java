/*
 * Fetches the list of profiles the user has viewed on a background AsyncTask and hands it to a
 * ViewersWhoIViewedFragmentTab held through a WeakReference. performRequest stores the
 * first-request flag, starts PerformTask on the default executor, and shows a cancelable progress
 * dialog only for a first request. onPostExecute dismisses the dialog and shows an error dialog
 * for connect or JSON failures. For status "0" it sets the tab's data on a first request or
 * updates its adapter on later ones; any other status empties the tab and shows a no-data dialog.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.R;
import com.cytavia.simplymarry.ViewersWhoIViewedFragmentTab;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.json.JSONException;

public class PerformWhoIViewedRequest {
	
	private ConciseProfileListSeeker whoIViewedSeeker;
	/**
	 * Read by onPostExecute to choose between setData and updateAdapter; each performRequest call
	 * overwrites it, so a newer call changes how an older task that is still running delivers its
	 * list.
	 */
	private boolean isFirstRequest = false;
	public ProgressDialog progressDialog;
	Activity activity;
	public String status = "";
	ConciseProfileListDTO profileList;
	/**
	 * A weak reference lets the tab be garbage collected during a request; get() then returns
	 * null, and the tab calls are skipped.
	 */
	WeakReference<ViewersWhoIViewedFragmentTab> tabRef;
	
	public PerformWhoIViewedRequest(Activity activity) {
		whoIViewedSeeker = new ConciseProfileListSeeker();
		this.activity = activity;
		tabRef = new WeakReference<ViewersWhoIViewedFragmentTab>(null);
	}
	
	public PerformWhoIViewedRequest(Activity activity, ViewersWhoIViewedFragmentTab fragment) {
		whoIViewedSeeker = new ConciseProfileListSeeker();
		this.activity = activity;
		this.tabRef = new WeakReference<ViewersWhoIViewedFragmentTab>(fragment);
	}
	
	@SuppressWarnings("unchecked")
	public void performRequest(String query, boolean isFirstRequest) {	
		this.isFirstRequest = isFirstRequest;
		
		if(SMUtility.isNetworkAvailable(activity)) {
			PerformTask performTask = new PerformTask();
			performTask.execute(query);
			if (this.isFirstRequest) {
				progressDialog = ProgressDialog.show(activity, activity.getString(R.string.msg_loading),
						activity.getString(R.string.msg_plz_wait), true, true);
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				// Cancelling the dialog passes this running task to CancelTaskOnCancelListener.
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
				// The list is stored on the outer object so that onPostExecute can hand it to the
				// tab.
				profileList = whoIViewedSeeker.retrieveWhoIViewedList(query, activity);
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
			// The status is null only after an exception, which the early return above handles.
			if(status.equals("0")) {
				if (isFirstRequest) {
					if (tabRef.get() != null) {
						tabRef.get().setData(profileList);
					}	
				} else {
					if (tabRef.get() != null) {
						tabRef.get().updateAdapter(profileList);
					}	
				}
			} else {
				// tabRef holds no tab when the one-argument constructor was used, so nothing is
				// called.
				if (tabRef.get() != null)
				 tabRef.get().setEmptyView();
				SMUtility.displayNoDataAvailableDialog(activity);
			}
		}
	}

}

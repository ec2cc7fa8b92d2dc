/*
 * Fetches the accepted-contacts list on a background task and hands it to a fragment.
 * performRequest checks connectivity and starts PerformTask; on a first request it also shows a
 * progress dialog whose cancel cancels the task. The background step stores the parsed list and
 * its status in the outer fields. onPostExecute reads those fields on the UI thread and calls
 * setData for a first request, updateAdapter for a later one, or sets an empty view and shows an
 * error dialog. Each call overwrites isFirstRequest and the shared result fields.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.MyConnectionFragment;
import com.cytavia.simplymarry.R;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.json.JSONException;

public class PerformAcceptedContactsRequest {
	ConciseProfileListDTO contactsList;
	public ProgressDialog progressDialog;
	public String status = "";
    /**
     * Set by performRequest and read after the task finishes, so the result is routed either to
     * setData or to updateAdapter.
     */
    private boolean isFirstRequest = false;
    private ConciseProfileListSeeker myConnectionSeeker = new ConciseProfileListSeeker();
    
    Activity activity;
	/**
	 * Weak so a pending request does not keep the fragment alive; it holds no fragment when the
	 * one-argument constructor was used.
	 */
	WeakReference<MyConnectionFragment> fragmentRef;
	
	public PerformAcceptedContactsRequest(Activity activity, MyConnectionFragment fragment) {
		this.activity = activity;
		fragmentRef = new WeakReference<MyConnectionFragment>(fragment);
	}
	
	public PerformAcceptedContactsRequest(Activity activity) {
		this.activity = activity;
		fragmentRef = new WeakReference<MyConnectionFragment>(null);
	}

	public void performRequest(String postData, boolean isFirstRequest) {
		this.isFirstRequest = isFirstRequest;
		if (SMUtility.isNetworkAvailable(this.activity)) {
			PerformTask acceptedContactTask = new PerformTask();
			// The task starts before the dialog is built, and the cancel listener is attached to
			// this same task afterwards.
			acceptedContactTask.execute( postData);
			
			// Only a first request blocks the screen with a dialog. Later calls leave
			// progressDialog null, so the dismissal in the handler is skipped.
			if (isFirstRequest) {
				progressDialog = ProgressDialog.show(activity,
						activity.getString(R.string.msg_loading),
						activity.getString(R.string.msg_plz_wait), true, true);
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnCancelListener(new CancelTaskOnCancelListener(
								acceptedContactTask));
			}
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}
	} 
	
	private class PerformTask extends AsyncTask<String, Void, String> {
		
		private Exception mException = null;
		@Override
		protected String doInBackground(String... arg) {
			return retrieveAcceptedContacts(arg);
		}
		
		@Override
		protected void onPostExecute(String result) {
			handleAcceptedContactsResult(result);
		}
		
		protected String retrieveAcceptedContacts(String ...arg) {
			try {
				// Exceptions are stored in mException rather than thrown, so onPostExecute still
				// runs and can pick a dialog by exception type. Other exception types show no
				// dialog.
				String postData = arg[0];
				contactsList = myConnectionSeeker.retrieveAcceptedContactsList(postData, activity);
				// The status is kept in the outer field because the handler compares that field,
				// not the returned result, with "0".
				status = contactsList.getStatus();
				return status;
			}catch (ConnectException e) {
				e.printStackTrace();
				mException =  e;
			}catch (JSONException e) {
				e.printStackTrace();
				mException =  e;
				
			}catch (Exception e) {
				e.printStackTrace();
				mException =  e;
			}
			return null;
		}
		
		protected void handleAcceptedContactsResult(final String result) {
			 if(progressDialog != null){
				 progressDialog.dismiss();
				 progressDialog = null;
			   }
			if (mException != null) {
				// handle error
				if (mException instanceof ConnectException) {
					SMUtility.displayServerUnreachableDialog(activity);
				} else if (mException instanceof JSONException) {
					SMUtility.displayJsonParseErrorDialog(activity);
				}
				// On error, only a later request clears the fragment to its empty view; a failed
				// first request leaves the fragment as it was.
				if (!isFirstRequest && fragmentRef.get() != null) {
					fragmentRef.get().setEmptyView();
				}
				return;
			}
			
			// Only status "0" counts as data. Any other value, for example "1", empties the
			// fragment and shows the no-data dialog.
			if (status.equals("0")) {
				if (isFirstRequest ) {
					 if (fragmentRef.get() != null) {
						 fragmentRef.get().setData(contactsList );
					 }
				} else {
					if (fragmentRef.get() != null) {
						fragmentRef.get().updateAdapter(contactsList);
					 }
				}
			}else {
				if (fragmentRef.get() != null) {
					fragmentRef.get().setEmptyView();
				}
				SMUtility.displayNoDataAvailableDialog(activity);
			}
		}
	}
}

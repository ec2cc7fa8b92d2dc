/*
 * Loads the notification request list for a client and feeds it to a NotificationRequestList.
 * performRequest checks the network, starts PerformTask, and on the first request shows a
 * cancelable progress dialog. PerformTask fetches in the background and writes its result into the
 * outer notificationList and status fields. Its onPostExecute then reads those fields on the main
 * thread. The list is held through a weak reference, so a finished screen is skipped and never
 * updated.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvito.sm.model.NotificationList;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.NotificationRequestList;
import com.cytavia.simplymarry.R;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.json.JSONException;

public class NotificationListRequest {
	Activity activity;
	public String status = "";
	public ProgressDialog progressDialog;

	/**
	 * Set on each performRequest and read later in handleResult. It chooses setData, which fills
	 * the list the first time, over updateAdapter for later loads.
	 */
	private boolean isFirstRequest = false;
	private ConciseProfileListSeeker myConnectionSeeker = new ConciseProfileListSeeker();
 WeakReference<NotificationRequestList> listRef;
	NotificationList notificationList ;


	public NotificationListRequest(Activity activity,NotificationRequestList list) {
		super();

		this.activity = activity;
		listRef = new WeakReference<NotificationRequestList>(list);
	}

	public void performRequest(String clientId, boolean isFirstRequest) {
		this.isFirstRequest = isFirstRequest;
		if (SMUtility.isNetworkAvailable(activity)) {
			PerformTask performTask = new PerformTask();
			// The task starts before the dialog is created. When performRequest runs on the main
			// thread, onPostExecute cannot run until this method returns, so the dialog exists
			// before handleResult tries to dismiss it.
			performTask.execute(new String[]{clientId});

			if (this.isFirstRequest) {


				progressDialog = ProgressDialog.show(activity,
						activity.getString(R.string.msg_loading),
						activity.getString(R.string.msg_plz_wait), true, true);
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(new CancelTaskOnCancelListener(performTask));
			}
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}
	}


	private class PerformTask extends AsyncTask {

		/**
		 * Written in the background method and read in handleResult. A non-null value means the
		 * outer fields were not refreshed.
		 */
		private Exception mException = null;

		protected String fetchNotificationList(String... params) {
			String clientId = params[0];
			try {
				 notificationList = myConnectionSeeker.retrieveNotificationList(clientId, activity);

				// If the seeker returns null, the NullPointerException here is caught by the
				// generic branch below.
				status = "" + notificationList.getStatus();
				return status;

			}catch(ConnectException ce) {
				ce.printStackTrace();
				mException = ce; //bad connectivity
			}
			catch(JSONException je) {
				je.printStackTrace();
				mException = je; //error in json parser
			}
			catch(Exception e) {
				e.printStackTrace();
				mException = e; //generic exception
			}
			return null;
		}

		protected void handleResult(String status) {

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			// Only connection and JSON errors show a dialog. Any other exception returns with no
			// message, and the list is left unchanged.
			if (mException != null) {
				if (mException instanceof ConnectException) {
					SMUtility.displayServerUnreachableDialog(activity);
				}
				else if (mException instanceof JSONException) {
					SMUtility.displayJsonParseErrorDialog(activity);
				}
				return;
			}

			// This reads the outer status field and not the parameter. On success the two hold the
			// same value, because fetchNotificationList returns the field it just set.
			if (NotificationListRequest.this.status.equals("0")) {


				if (isFirstRequest) {
					if(listRef.get() != null){
						listRef.get().setData(notificationList);

					}

				} else {

					if(listRef.get() != null){
						listRef.get().updateAdapter(notificationList);

					}
				}
			} else {

				if(listRef.get() != null){
					listRef.get().setEmptyView();

				}

				// This dialog is shown even when the list screen has already been collected,
				// because it depends only on the activity.
				SMUtility.displayNoDataAvailableDialog(activity);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchNotificationList((String[]) params);
		}
		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}
	}



}

/*
 * Fetches a message list off the UI thread and hands it to a weakly held messages fragment.
 * performRequest checks connectivity, starts a PerformTask and, on a first request only, shows a
 * cancelable progress dialog bound to that task. doInBackground stores the seeker's result in the
 * shared response and status fields, and onPostExecute, on the UI thread, dismisses the dialog and
 * picks a fragment callback or an error dialog from them. isFirstRequest is kept on the object and
 * read at completion, where it decides between setData and updateAdapter.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvito.sm.model.MessageListDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.MessagesFragment;
import com.cytavia.simplymarry.R;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.json.JSONException;

/**
 * Runs one message list fetch on an AsyncTask and routes the result to the fragment; only the
 * two-argument constructor puts a fragment in fragmentRef, which onPostExecute dereferences.
 */
public class PerformMessageListRequest {

	Activity activity;
	WeakReference<MessagesFragment> fragmentRef = new WeakReference<MessagesFragment>(null);
	private ProgressDialog progressDialog;
	MessageListDTO response;
	private String status = "";
	private boolean isFirstRequest = false;
	private boolean isUpdateListRequest = false;
	private MessageListSeeker messageListSeeker = new MessageListSeeker();

	public PerformMessageListRequest(Activity activity) {
		this.activity = activity;
	}
	
	public PerformMessageListRequest(Activity activity, MessagesFragment fragmentInstance) {
		this.activity = activity;
		this.fragmentRef = new WeakReference<MessagesFragment>(fragmentInstance);
	}

	/**
	 * @param url
	 * @param isFirstRequest
	 *            : true if the request is being made first time, false
	 *            otherwise
	 */
	public void performRequest(String url, boolean isFirstRequest) {
		this.isFirstRequest = isFirstRequest;
		// With no connection nothing is executed and only the no-connection dialog appears, so the
		// fragment gets no callback at all.
		if (SMUtility.isNetworkAvailable(activity)) {
			PerformTask task = new PerformTask();
			// The dialog is created after execute, but onPostExecute is posted to the UI thread
			// and cannot run before this method returns, so progressDialog is already set when
			// onPostExecute checks it.
			task.execute(url);
			if (this.isFirstRequest) {
				progressDialog = ProgressDialog.show(activity,
						activity.getString(R.string.msg_loading),
						activity.getString(R.string.msg_plz_wait), true, true);
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnCancelListener(new CancelTaskOnCancelListener(task));
			}
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}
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
				if(isUpdateListRequest){
					response = messageListSeeker.updateMessageList(url, activity);
					status = response.getStatus();
				} else {
					response = messageListSeeker.retrieveMessageList(url, activity);
					status = response.getStatus();
				}
				serverStatus = status;
			} catch (ConnectException e) {
				mException = e;
				e.printStackTrace();
			} catch (JSONException e) {
				mException = e;
				e.printStackTrace();
			} catch (Exception e){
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
			if (isUpdateListRequest){
				if(mException != null)
					return;
				if(status.equals("0") && fragmentRef.get() != null)
					fragmentRef.get().updateMessageList(response);
				return;
			} else if(mException != null) {
				if (mException instanceof ConnectException) {
					SMUtility.displayServerUnreachableDialog(activity);
				} else if (mException instanceof JSONException) {
					SMUtility.displayJsonParseErrorDialog(activity);
				}
				return;
			}

			// Example: status "0" with isFirstRequest true calls setData, and with false calls
			// updateAdapter; any other status, say "1", switches the fragment to its empty view
			// and shows the no-data dialog even when the fragment is gone.
			if (status.equals("0")) {
				if (isFirstRequest){
					if(fragmentRef.get() != null)
						fragmentRef.get().setData(response);
				} else {
					if(fragmentRef.get() != null)
						fragmentRef.get().updateAdapter(response);
				}
			} else {
				if(fragmentRef.get() != null)
					fragmentRef.get().setEmptyView();
				SMUtility.displayNoDataAvailableDialog(activity);
			}

		}

	}
}

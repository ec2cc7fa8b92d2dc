/*
 * Runs the send on a background AsyncTask and passes the parsed reply to a ProfileMessageFragment
 * held through a WeakReference. performRequest only checks connectivity and starts the task.
 * doInBackground stores the reply in baseDTO, and onPostExecute either shows an error dialog for
 * connect or JSON failures or hands baseDTO to the fragment.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.ProfileMessageFragment;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.json.JSONException;

/**
 * Sends a chat message without a progress dialog; the fragment is told the server's answer.
 */
public class PerformSendChatMessageRequest {

	private SendChatMessageSeeker sendChatMessageSeeker;
	public ProgressDialog progressDialog;
	Activity activity;
	
	/**
	 * Public and written from the background thread; it stays null until a reply has been parsed.
	 */
	public BaseDTO baseDTO;
	
	WeakReference<ProfileMessageFragment> fragmentRef;
	
	public PerformSendChatMessageRequest(Activity activity) {
		sendChatMessageSeeker = new SendChatMessageSeeker();
		this.activity = activity;
		
		baseDTO = null;
		// With this constructor the reference is empty, so the reply is never delivered to a
		// fragment.
		fragmentRef = new WeakReference<ProfileMessageFragment>(null);
	}
	
	public PerformSendChatMessageRequest(Activity activity, ProfileMessageFragment fragment) {
		sendChatMessageSeeker = new SendChatMessageSeeker();
		this.activity = activity;
		
		baseDTO = null;
		
		this.fragmentRef = new WeakReference<ProfileMessageFragment>(fragment);
	}
	
	@SuppressWarnings("unchecked")
	public void performRequest(String query) {
		if(SMUtility.isNetworkAvailable(activity)) {
			PerformTask performTask = new PerformTask();
			performTask.execute(query);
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
				baseDTO = sendChatMessageSeeker.retrieveSendMessageResponse(query, activity);
				return baseDTO.getStatus();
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
			// Posts the handling to the activity's UI thread; a weakly held fragment that was
			// collected in the meantime is skipped by the get() check.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					
					// Any exception other than these two shows no dialog and also skips the
					// fragment update.
					if (mException != null) {
						if (mException instanceof ConnectException) {
								SMUtility.displayServerUnreachableDialog(activity);
						}
						else if (mException instanceof JSONException) {
							SMUtility.displayJsonParseErrorDialog(activity);
						}
						return;
					}
					if (fragmentRef.get() != null) {
						fragmentRef.get().updateSendMessageResponse(baseDTO);
					}
				}
			});	
		}
	}

}

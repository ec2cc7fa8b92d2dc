/*
 * Loads either a whole conversation or a single message on a background task and routes the result
 * to the UI. performRequest fetches the conversation behind a cancellable progress dialog and, on
 * status "0", passes it to MessagesFragment.messageDetailAction. performMessageDetailRequestForId
 * fetches one message with no dialog and no no-connection notice, and sends it to
 * ChatActivity.updateMessageScreenUI. The mode flag and the message id are instance fields set
 * before the task starts and read by it. Once a detail request has been made on an instance, the
 * flag stays true for every later call on that instance.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.model.MessageDetailDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.ChatActivity;
import com.cytavia.simplymarry.MessagesFragment;
import com.cytavia.simplymarry.R;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.json.JSONException;

public class PerformConversationRequest {
	ConversationDTO conversation;
	MessageDetailDTO messageDetail;
	private ProgressDialog progressDialog;
	private String status = "";
	private ConversationSeeker conversationSeeker = new ConversationSeeker();
	Activity activity;
	/**
	 * Stays null with the one-argument constructor, which is why the handler checks the reference
	 * itself before calling get().
	 */
	WeakReference<Fragment> fragmentRef;
    String messageId;
    boolean isMessageDetailRequest = false;

	public PerformConversationRequest(Activity activity, Fragment fragment) {
		this.activity = activity;
		fragmentRef = new WeakReference<Fragment>(fragment);
	}
	
	public PerformConversationRequest(Activity activity) {
		this.activity = activity;
	}

	public void performMessageDetailRequestForId(String postData, String messageId) {
		if (SMUtility.isNetworkAvailable(this.activity)) {
			// Both fields are set before execute so the background thread sees the id and the
			// mode. Without a network this method does nothing and shows nothing.
			this.messageId = messageId;
			isMessageDetailRequest = true;
			PerformTask performTask = new PerformTask();
			performTask.execute(postData);
		}
	} 
	
	public void performRequest(String postData) {
		if (SMUtility.isNetworkAvailable(this.activity)) {
			PerformTask performTask = new PerformTask();
			performTask.execute(postData);
			
				// Every conversation request shows the dialog; cancelling it cancels the task
				// through the listener.
				progressDialog = ProgressDialog.show(activity,
						activity.getString(R.string.msg_loading),
						activity.getString(R.string.msg_plz_wait), true, true);
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnCancelListener(new CancelTaskOnCancelListener(
								performTask));
			
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}
	}
	
	private class PerformTask extends AsyncTask<String, Void, String> {
		private Exception mException = null;
		@Override
		protected String doInBackground(String... arg) {
			return retrieveConversationData(arg);
		}
		
		@Override
		protected void onPostExecute(String result) {
			handleConversationResult(result);
		}
		
		protected String retrieveConversationData(String ...arg) {
			try {
				String postData = arg[0];
				
				// In detail mode status is not updated and keeps its earlier value ("" for a new
				// instance). The detail path of the handler never reads it.
				if (isMessageDetailRequest) {
					messageDetail = conversationSeeker
						.retreiveMessageForMessageId(postData, activity, messageId);
				} else {
					conversation = conversationSeeker
							.retrieveConversation(postData, activity);
					status = conversation.getStatus();
				}
				
				return status;
			} catch (ConnectException e) {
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
		
		protected void handleConversationResult(final String result) {
			 if(progressDialog != null){
				 progressDialog.dismiss();
				 progressDialog = null;
			  }
			 // Detail results fail silently: an exception or a null message ends the handler with
			 // no dialog. The message reaches the screen only when the hosting activity is a
			 // ChatActivity.
			 if (isMessageDetailRequest) {
				 if (mException != null) {
					 return;
				 }
				 if (messageDetail != null) {
						 if (activity instanceof ChatActivity) {
							 ((ChatActivity)activity).updateMessageScreenUI(messageDetail);
						 }
		                 return;
				 }
			 }
			 else {
			  // In conversation mode only ConnectException and JSONException get a dialog; any
			  // other exception just ends the handler.
			  if (mException != null) {
				  // handle error
				 
				  if (mException instanceof ConnectException) { 
					  SMUtility.displayServerUnreachableDialog(activity);
				  } else if ((mException instanceof JSONException)) { 
					  SMUtility.displayJsonParseErrorDialog(activity);
				  }
				  return;
			 }
			  if (status.equals("0")) {
				  // A successful conversation is delivered only while the fragment is alive and is
				  // a MessagesFragment; otherwise it is dropped without notice.
				  if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get() instanceof MessagesFragment) {
					  ((MessagesFragment)fragmentRef.get()).messageDetailAction(conversation);
			      }
			  } else {
					SMUtility.displayNoDataAvailableDialog(activity);
			   }
			
			}
		}
	}
	
}

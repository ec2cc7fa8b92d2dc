package com.valvito.sm.services;

import android.app.Activity;
import android.os.AsyncTask;

import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.MainActivity;

/**
 * Fetches the unread message count in the background and shows it on the home screen's message
 * badge; failures and non-zero statuses are ignored without any dialog.
 */
public class PerformMessageCountRequest {

	Activity activity;
	private MessageListSeeker messageListSeeker = new MessageListSeeker();

	public PerformMessageCountRequest(Activity activity) {
		this.activity = activity;
	}

	public void performRequest(String postData) {
		if (SMUtility.isNetworkAvailable(activity)) {
			new PerformTask().execute(postData);
		}
	}

	private class PerformTask extends AsyncTask<String, Void, BaseDTO> {

		@Override
		protected BaseDTO doInBackground(String... params) {
			try {
				return messageListSeeker.getMessageCount(params[0], activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(BaseDTO response) {
			if (response != null && "0".equals(response.getStatus())) {
				MainActivity.updateMessageCountBadge(response.getCount());
			}
		}
	}
}

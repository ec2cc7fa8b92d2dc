/*
 * Deletes messages on a background thread by sending a GET to the URL given as the first parameter
 * and collecting the response body as text. A progress dialog shown before the task is dismissed
 * afterwards. The text, or null on any failure, is passed to the fragment's deleteListView, so the
 * fragment must be a MessagesFragment.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.MessagesFragment;
import com.cytavia.simplymarry.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DeleteMSGApi extends AsyncTask<String, Void, String> {
	private ProgressDialog progressDialog;
	private Activity activity;
	private Fragment fragment;
	

	public DeleteMSGApi(Activity activity,Fragment fragment) {
		super();
		this.activity = activity;
		this.fragment=fragment;
	
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchDeleteResponse(params);
	}

	protected String fetchDeleteResponse(String... params) {

		try {
			
			StringBuilder str = new StringBuilder();

			// params[0] must be a full URL; a malformed or missing one is caught below and yields
			// null.
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0])
					.openConnection();

			conn.setRequestMethod("GET");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));

			String line = null;
			// Lines are joined without their line breaks, so a body of "a" then "b" becomes "ab".
			while ((line = reader.readLine()) != null) {
				str.append(line);
			}

			reader.close();

			return str.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	@Override
	protected void onPostExecute(String result) {
		handleDeleteResult(result);
	}

	protected void handleDeleteResult(String result) {

		// Calls AsyncTask's own onPostExecute, because the override here delegates to this method.
		super.onPostExecute(result);

		if (progressDialog != null) {
			progressDialog.dismiss();

		}
		if (activity != null) {
			((MessagesFragment) fragment).deleteListView(result);
		}

	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		// With no network only the warning dialog is shown; the task itself still goes on to
		// doInBackground.
		if (SMUtility.isNetworkAvailable(activity)) {
			progressDialog = ProgressDialog.show(
					activity,
					activity.getString(R.string.msg_loading),
					activity.getString(R.string.msg_plz_wait), true, true);
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.show();

		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);

		}
	}
}

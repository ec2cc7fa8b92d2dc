/*
 * Calls a mobile verification URL in the background and shows the server's raw reply in a long
 * toast. onPreExecute shows a progress dialog when the network is up, and otherwise shows the
 * no-connection dialog. The request still runs in that case. onPostExecute dismisses any dialog
 * and toasts the reply only when it is not null.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Mobile_VerificationApi extends AsyncTask {

	private ProgressDialog progressDialog;
	private Activity activity;
	

	public Mobile_VerificationApi(Activity activity) {
		
		this.activity = activity;
	}
	
	/**
	 * The reply lines are joined with no separator. Any exception, including an HTTP error status,
	 * gives null, which showResult turns into no toast.
	 */
	protected String downloadContent(String... params) {
		try {
			StringBuilder builder = new StringBuilder();
			String url = params[0];
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setRequestMethod("GET");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;

			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}

			reader.close();
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * RequestResult is null when the download failed; no toast is shown in that case.
	 */
	protected void showResult(String RequestResult) {
		super.onPostExecute(RequestResult);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (RequestResult != null) {
			// The whole response body is shown as-is, so a long JSON reply appears as one long
			// toast.
			Toast.makeText(activity, RequestResult.toString(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadContent((String) params[0]);
	}
	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (SMUtility.isNetworkAvailable(activity)) {
			progressDialog = ProgressDialog.show(activity,activity.getString(R.string.msg_loading),
					activity.getString(R.string.msg_plz_wait), true, true);
			// With cancelable set to true above, only the back key can close the dialog. The
			// request keeps running after that.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}
	}

	}

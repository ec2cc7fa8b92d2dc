/*
 * Downloads the text at a URL off the main thread and hands it to a CropImage activity.
 * onPreExecute shows a progress dialog when the network is up, and otherwise shows the
 * no-connection dialog. The download still runs after that dialog, because AsyncTask always goes
 * on to doInBackground. onPostExecute dismisses any dialog and passes the text, or null on
 * failure, to CropImage.getAllPhotos.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.CropImage;
import com.cytavia.simplymarry.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetAllPhotos extends AsyncTask{
	private ProgressDialog progressDialog;
	Activity activity;
	

	public GetAllPhotos(Activity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Lines are joined with no separator, so line breaks in the response are lost. Any exception,
	 * including a non-2xx response, is printed and turned into a null result.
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

	protected void handleResult(String imageResult) {
		super.onPostExecute(imageResult);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// The activity given to the constructor must be a CropImage, or this cast throws
		// ClassCastException on the main thread.
		if(activity != null)
			((CropImage) activity).getAllPhotos(imageResult);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadContent((String) params[0]);
	}
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (SMUtility.isNetworkAvailable(activity)) {
			progressDialog = ProgressDialog.show(activity,activity.getString(R.string.msg_loading),
								activity.getString(R.string.msg_plz_wait), true, true);
			// The last argument to show() was true, so the back key can still cancel the dialog.
			// No cancel listener is attached, so cancelling does not stop the download.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}
	}

	}

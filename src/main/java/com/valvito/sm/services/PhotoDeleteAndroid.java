/*
 * Deletes a profile photo through an HTTP DELETE request on a background thread, showing a
 * progress dialog while the request runs. The server's response, or null on failure, is then
 * handed to the activity's deletePhoto, so the activity passed in must be a CropImage.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.CropImage;
import com.cytavia.simplymarry.R;

/**
 * This class used to delete the profile  Photo
 * 
 * 
 */

public class PhotoDeleteAndroid extends AsyncTask<String, Void,String> {

	/**
	 * Only set when the network check in onPreExecute passes, so it may still be null when
	 * onPostExecute runs.
	 */
	private ProgressDialog progressDialog;
	Activity activity;

	public PhotoDeleteAndroid(Activity activity) {
		this.activity = activity;

	}

/**
 * Perform delete task in background
 *
 */
	@Override
	protected String doInBackground(String... params) {
		String result;
		try {

			// params[0] is appended as the query string of the request.
			result = HttpRetriever.getResponseForHttpDeleteRequest("https://mobile.app.example/MobileApp/delete?"+params[0]);
			return result;

		} catch (Exception e) {
			e.printStackTrace();

		}
		// Any exception ends here, so deletePhoto receives null.
		return null;

	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (activity != null) {
			((CropImage) activity).deletePhoto(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (SMUtility.isNetworkAvailable(activity)) {

			// The final two arguments make the dialog indeterminate and cancelable.
			progressDialog = ProgressDialog.show(activity,
					activity.getString(R.string.msg_loading),
					activity.getString(R.string.msg_plz_wait), true, true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} else {

			SMUtility.displayNoInternetConnectionDialog(activity);
		}
	}

}

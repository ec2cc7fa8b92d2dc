package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.CropImage;
import com.cytavia.simplymarry.R;

/**
 * Asks the server to make one photo the primary photo and hands the raw reply to CropImage,
 * which marks that photo in its grid.
 */
public class SetAsPrimaryPhoto extends AsyncTask<String, Void, String> {

	private ProgressDialog progressDialog;
	Activity activity;

	public SetAsPrimaryPhoto(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (SMUtility.isNetworkAvailable(activity)) {
			progressDialog = ProgressDialog.show(activity,
					activity.getString(R.string.msg_loading),
					activity.getString(R.string.msg_plz_wait), true, true);
			progressDialog.setCanceledOnTouchOutside(false);
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}
	}

	/**
	 * params[0] is the whole set-primary URL with its query; a failure yields null.
	 */
	@Override
	protected String doInBackground(String... params) {
		try {
			return HttpRetriever.getHTML(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		((CropImage) activity).setprimaryPhoto(result);
	}
}

/*
 * Uploads an in-memory JPEG as a profile photo in a multipart POST and passes the server's raw
 * response text to a weakly held CropImage. performRequest shows a cancelable progress dialog,
 * maps the album name to a photo type, stores the bytes in a field and starts PerformTask.
 * PerformTask builds the request from those fields off the UI thread. onPostExecute dismisses the
 * dialog and either shows an error dialog, or logs an analytics event and forwards the response.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.CropImage;
import com.cytavia.simplymarry.R;
import com.cytavia.simplymarry.StaticMethods;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoByteUpload {
	private Activity activity;
	/**
	 * Filled by the background task and read in onPostExecute; it stays at its earlier value if
	 * the upload throws.
	 */
	private String responseStr = "";
	private WeakReference<CropImage> fragmentWeakRef;
	private String photoType;
	private byte[] bytePhoto;
	private ProgressDialog progressDialog;

	public PhotoByteUpload(Activity activity, CropImage camera) {
		this.activity = activity;
		this.fragmentWeakRef = new WeakReference<CropImage>(camera);
	}

	/**
	 *  Http request to upload profile Photo
	 *
	 * @param photo
	 * @param fromAlbum
	 */
	public void performRequest(byte[] photo, String fromAlbum) {
		if (SMUtility.isNetworkAvailable(activity)) {
			progressDialog = ProgressDialog.show(activity,
					activity.getString(R.string.uploadImageMsg),
					activity.getString(R.string.msg_plz_wait), true, true);
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			// Example: "myfamily" sends FAMILY. A name that matches none of the three leaves
			// photoType as an earlier call set it, or null the first time.
			if (fromAlbum.equals("myphoto")) {
				photoType = "SELF";
			} else if (fromAlbum.equals("myfamily")) {
				photoType = "FAMILY";
			} else if (fromAlbum.equals("mylife")) {
				photoType = "STUFF";

			}
			// Must be set before execute, because the task reads this field and takes no
			// parameters.
			bytePhoto = photo;
			PerformTask task = new PerformTask();
			task.execute();
			// Cancelling the dialog with the back key reaches the task through this listener.
			progressDialog
					.setOnCancelListener(new CancelTaskOnCancelListener(task));

		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}

	}

/**
 * Perform upload task in background
 *
 */
	private class PerformTask extends AsyncTask<String, Void, String> {
		private Exception mException = null;

		@Override
		protected String doInBackground(String... params) {

			try {

				MultipartEntityBuilder entityBuilder = MultipartEntityBuilder
						.create();
				entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				// The request has four parts: returnformat, the image bytes named myImage.jpg, a
				// caption, and jsonString carrying the profile id and photo type.
				entityBuilder.addTextBody("returnformat", "json");
				entityBuilder.addBinaryBody("uploaded", bytePhoto,
						ContentType.create("image/jpeg"), "myImage.jpg");
				entityBuilder.addTextBody("photoCaption", "upload_from_mobile");

				JSONObject array = new JSONObject();
				array.put("currPorfileId", SMSharedPreference.getProfileIdPrefs(activity));
				array.put("photoType", photoType);
				entityBuilder.addTextBody("jsonString", array.toString());

				responseStr = StaticMethods.multipost("https://mobile.app.example/MobileApp/ajaxUpload",
						entityBuilder.build());
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;

			}

			// The outcome travels in responseStr and mException, not in this return value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (null != mException) {
				if (mException instanceof ConnectException) {
					SMUtility.displayServerUnreachableDialog(activity);
				} else if (mException instanceof JSONException) {
					SMUtility.displayJsonParseErrorDialog(activity);
				}
			} else {
				// The analytics event is logged and the response delivered only while the
				// CropImage can still be reached.
				if (fragmentWeakRef.get() != null) {
					FlurryAgent.logEvent("Image Upload Successfully ");
					fragmentWeakRef.get().updateImageSendMessageResponse(
							responseStr);
				}
			}
		}

	}
}

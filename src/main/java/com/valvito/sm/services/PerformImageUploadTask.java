/*
 * Uploads an image for a profile message; performRequest receives the image file path as postData
 * and starts PerformTask behind a cancellable dialog. The task rotates the bitmap to match its
 * EXIF orientation and rewrites the file at that path with the rotated image at JPEG quality 100.
 * It then posts a quality-50 copy as multipart form data together with the stored user id and the
 * target profile id. The handler dismisses the dialog and shows a dialog for connection or JSON
 * errors. On status "0" it logs an analytics event and gives the path back to the fragment.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.ProfileMessageFragment;
import com.cytavia.simplymarry.R;
import com.cytavia.simplymarry.StaticMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformImageUploadTask {

	public ProgressDialog progressDialog;
	/**
	 * Parsed reply of the upload. It stays null when the upload throws and is read only when
	 * mException is unset.
	 */
	public BaseDTO baseDTO = null;
	Activity activity;
	WeakReference<ProfileMessageFragment> fragmentRef;
	String toProfileId = "";
	String imagePath;
	String uploadResponse = "";

	public PerformImageUploadTask(Activity activity,
			ProfileMessageFragment fragment) {
		this.activity = activity;
		fragmentRef = new WeakReference<ProfileMessageFragment>(fragment);
	}

	public void performRequest(String postData, String toProfileId) {
		if (SMUtility.isNetworkAvailable(activity)) {
			progressDialog = ProgressDialog.show(activity,
					activity.getString(R.string.uploadImageMsg),
					activity.getString(R.string.msg_plz_wait), true, true);
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			// Stored before the task starts because the background thread reads it when building
			// the JSON part.
			this.toProfileId = toProfileId;
			PerformTask uploadTask = new PerformTask();
			uploadTask.execute(postData);
			progressDialog.setOnCancelListener(new CancelTaskOnCancelListener(
					uploadTask));
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}
	}

	private class PerformTask extends AsyncTask<String, Void, String> {

		private Exception mException = null;

		@Override
		protected String doInBackground(String... arg) {
			return uploadImage(arg);
		}

		@Override
		protected void onPostExecute(String result) {
			handleUploadResult(result);
		}

		/**
		 * Always returns null; success is judged by mException being unset and the reply's status.
		 */
		protected String uploadImage(String... arg) {
			imagePath = arg[0];
			try {
				File imageFile = new File(imagePath);

				Bitmap bitmap = null;

				bitmap = BitmapFactory.decodeStream(new FileInputStream(
						imageFile));

				Matrix matrix = new Matrix();
				// Example: EXIF ROTATE_90 gives 90, so the matrix turns the bitmap 90 degrees
				// clockwise. createBitmap then swaps the dimensions, so 4000x3000 becomes
				// 3000x4000.
				matrix.postRotate(getImageOrientation(imagePath));

				Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap,
						0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);

				// The file is replaced so that later reads of imagePath see the upright image,
				// including the path handed to the fragment after success.
				if (imageFile.isFile()) {
					imageFile.delete();
				}

				imageFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(imageFile);

				// write the bytes in file

				ByteArrayOutputStream bytes_full = new ByteArrayOutputStream();
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						bytes_full);
				fos.write(bytes_full.toByteArray());
				fos.flush();
				fos.close();
				
				// The uploaded bytes use quality 50, which compresses more than the quality-100
				// copy written to disk above.
				ByteArrayOutputStream bytes_bounded = new ByteArrayOutputStream();
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 50,
						bytes_bounded);
				byte[] imageBytes = bytes_bounded.toByteArray();

				MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
						.create(); 
				multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				multipartEntityBuilder.addTextBody("photoId", "123456");
				multipartEntityBuilder.addTextBody("returnformat", "json");
				multipartEntityBuilder.addBinaryBody("uploaded", imageBytes,
						ContentType.create("image/jpeg"),
						"myImage.jpg");
				multipartEntityBuilder.addTextBody("photoCaption",
						"upload_from_mobile");
				// Both ids travel as one JSON text part named "jsonString", alongside the image
				// part named "uploaded".
				JSONObject jsonObject = new JSONObject();
				jsonObject
						.put("indiaTimesId",
								SMSharedPreference
										.getUniqueUserIdPrefs(activity));
				jsonObject.put("toProfile", toProfileId);
				multipartEntityBuilder.addTextBody("jsonString",
						jsonObject.toString());

				final String url = "https://mobile.app.example/MobileApp/uploadImage?";
				uploadResponse = StaticMethods.multipost(url,
						multipartEntityBuilder.build());
				baseDTO = new JSonRequestManager().parseBaseResponse(uploadResponse);
			} catch (ConnectException e) {
				e.printStackTrace();
				mException = e;
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
			return null;

		}

		protected void handleUploadResult(final String result) {
			// onPostExecute already runs on the UI thread, so runOnUiThread executes the Runnable
			// immediately.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (mException != null) {
						// handle error
						if (mException instanceof ConnectException) {
							SMUtility.displayServerUnreachableDialog(activity);
						} else if (mException instanceof JSONException) {
							SMUtility.displayJsonParseErrorDialog(activity);
						}
						return;
					}
					// Success requires both a live fragment and status "0"; otherwise the upload
					// ends with no message to the user.
					if (fragmentRef.get() != null && "0".equals(baseDTO.getStatus())) {
						FlurryAgent.logEvent("Image Upload Success from Profile Message Screen"); 
						fragmentRef.get().updateImageSendMessageResponse(imagePath);
					}
				}
			});
		}
		
		/**
		 * Maps the EXIF orientation to clockwise degrees: ROTATE_270 gives 270, ROTATE_180 gives
		 * 180 and ROTATE_90 gives 90. Flipped or missing tags and read errors give 0, which leaves
		 * the image unrotated.
		 */
		public int getImageOrientation(String imagePath) {

			int rotate = 0;

			try {
				File imageFile = new File(imagePath);

				ExifInterface exif = new ExifInterface(
						imageFile.getAbsolutePath());

				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				default:
					rotate = 0;
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			return rotate;
		}
	}
}

/*
 * Uploads a photo read from a file path as a profile picture, first correcting its rotation from
 * EXIF data. performRequest shows a cancelable progress dialog, maps the album name to a photo
 * type and starts PerformTask with the path. In the background the task decodes the file, rotates
 * the bitmap and rewrites the same file as a quality-100 JPEG. It then compresses the bitmap again
 * at quality 70 and posts that version in a multipart request with the profile id and photo type.
 * onPostExecute dismisses the dialog and either shows an error or forwards the raw response to a
 * weakly held CropImage.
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
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.CropImage;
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

public class ProfilePhotoUploadTask {
	private Activity activity;
	/**
	 * Set only after a successful post; onPostExecute reads it when no exception was recorded.
	 */
	private String responseStr = "";
	private WeakReference<CropImage> fragmentWeakRef;
	private String photoType;
	/**
	 * Taken from the task's first parameter; it names the file that is overwritten in place.
	 */
	private String filePath;
	private ProgressDialog progressDialog;

	public ProfilePhotoUploadTask(Activity activity, CropImage camera) {
		this.activity = activity;
		this.fragmentWeakRef = new WeakReference<CropImage>(camera);
	}

/**
 * Http request to upload  profile Photo
 *
 * @param path
 * @param fAlbm
 */
	public void performRequest(String path, String fAlbm) {
		if (SMUtility.isNetworkAvailable(activity)) {
			progressDialog = ProgressDialog.show(activity,
					activity.getString(R.string.uploadImageMsg),
					activity.getString(R.string.msg_plz_wait), true, true);
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			// An album name that matches none of the three leaves photoType from an earlier call,
			// or null.
			if (fAlbm.equals("myphoto")) {
				photoType = "SELF";
			} else if (fAlbm.equals("myfamily")) {
				photoType = "FAMILY";
			} else if (fAlbm.equals("mylife")) {
				photoType = "STUFF";

			}

			PerformTask task = new PerformTask();
			// The task receives exactly one path, so params[0] below is always present.
			task.execute(path);
			progressDialog
					.setOnCancelListener(new CancelTaskOnCancelListener(task));

		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}

	}

/**
 * Perform upload  task in background
 *
 */
	private class PerformTask extends AsyncTask<String, Void, String> {
		private Exception mException = null;

		@Override
		protected String doInBackground(String... params) {

			// Assigned outside the try; a null path only fails at the new File below, inside the
			// try.
			filePath = params[0];

			try {

				File fileBeforeCompress = new File(filePath);

				// Decodes the image at full size. A file that cannot be decoded yields a null
				// bitmap, and the following calls then throw into the generic catch.
				Bitmap bm = BitmapFactory.decodeStream(new FileInputStream(
						fileBeforeCompress));
				Matrix m = new Matrix();

				// getImageOrientation already yields the rotation in degrees
				m.postRotate(getImageOrientation(filePath));
				// Example: a 4000x3000 image tagged ROTATE_90 gets postRotate(90) and becomes
				// 3000x4000, while a rotation of 0 keeps the same size and orientation.
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), m, true);

				// The original file is deleted and recreated, so from here on the file on disk
				// holds the rotated image rather than the source picture.
				if (fileBeforeCompress.isFile())
					fileBeforeCompress.delete();
				fileBeforeCompress.createNewFile();
				FileOutputStream fos = new FileOutputStream(fileBeforeCompress);
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				// Quality 100 is used for the stored copy, and the upload uses the separate
				// quality-70 encoding below, so the file on disk and the uploaded bytes differ.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bao);
				byte[] byteArray = bao.toByteArray(); // bitmap of profile view
														// rotated
				fos.write(byteArray);
				fos.flush();
				fos.close();
				// compress the rotated bitmap for upload
				ByteArrayOutputStream bao1 = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 70, bao1);
				byte[] byteArrayThumb = bao1.toByteArray();
				JSONObject array = new JSONObject();
				array.put("currPorfileId", SMSharedPreference.getProfileIdPrefs(activity));
				array.put("photoType", photoType);

				MultipartEntityBuilder entityBuilder = MultipartEntityBuilder
						.create();
				entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				entityBuilder.addTextBody("returnformat", "json");
				entityBuilder.addBinaryBody("uploaded", byteArrayThumb,
						ContentType.create("image/jpeg"), "myImage.jpg");
				entityBuilder.addTextBody("photoCaption", "upload_from_mobile");
				entityBuilder.addTextBody("jsonString", array.toString());

				// The reply is kept as plain text; this class does not parse it.
				responseStr = StaticMethods.multipost("https://mobile.app.example/MobileApp/ajaxUpload",
						entityBuilder.build());

			} catch (ConnectException e) {
				e.printStackTrace();
				mException = e;

			} catch (Exception e) {
				e.printStackTrace();
				mException = e;

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// The dialog and the weak reference are touched only inside this Runnable, on the UI
			// thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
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
						if (fragmentWeakRef.get() != null) {
							FlurryAgent.logEvent("Image Upload Successfully ");
							fragmentWeakRef.get().updateImageSendMessageResponse(
									responseStr);
						}
					}
				}
			});

		}
		/**
		 * Returns 90, 180 or 270 for the matching EXIF rotation tags. Every other tag value gives
		 * 0, including flipped or transposed ones, as do a missing tag (read as NORMAL) and an
		 * unreadable file.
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
				}

			} catch (IOException e) {
				e.printStackTrace();
				return 0;
			}
			return rotate;
		}

	}
}

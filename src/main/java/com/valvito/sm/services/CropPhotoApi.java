/*
 * Uploads a cropped photo off the UI thread. The background step reads the image at the given
 * path, rotates it upright from its EXIF orientation and rewrites the file with the rotated JPEG.
 * It then posts a lower-quality JPEG copy plus a JSON descriptor as multipart form data. A
 * progress dialog opened before the task is dismissed when it finishes, and the server reply, or
 * null on any failure, goes to the activity's cropPhotoResponse, so the activity passed in must be
 * a CropImage.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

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
import java.net.ConnectException;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

public class CropPhotoApi extends AsyncTask<String, Void, String> {

	/**
	 * Set only when the network check passes and stays null otherwise, which is why onUploadResult
	 * checks it before dismissing.
	 */
	private ProgressDialog progressDialog;
	Activity activity;

	public CropPhotoApi(Activity activity){
		this.activity=activity;

	}



	@Override
	protected String doInBackground(String... params) {

		String result =cropAndUploadPhoto(params);

		return result;
	}

	/**
	 * Expects params[0] to be the image file path, params[1] the photo id and params[2] the photo
	 * type; a missing entry throws ArrayIndexOutOfBoundsException, which the catch-all turns into
	 * a null result.
	 */
	protected String cropAndUploadPhoto(String... params) {

		try {

			  String url = "https://mobile.matrimony-app.example/MobileApp/cropedsave";

			 
			String filepath = params[0];

			
            File f = new File(filepath);

            FileInputStream in = new FileInputStream(f);
            
            // decodeStream returns null for data it cannot decode; the getWidth call below then
            // throws, and the task yields null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);

            // The matrix carries only a rotation, e.g. 90 for an EXIF ROTATE_90 image, so
            // createBitmap with filtering produces the upright picture, with width and height
            // swapped for 90 and 270.
            Matrix matrix = new Matrix();

            //rotate the Bitmap
            matrix.postRotate(getImageOrientation(params[0]));

            // recreate the new Bitmap 
            Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), 
                matrix, true);

          
            
            // overwrite the file with the rotated image
                        
            if(f.isFile()){
            	// Deleting and recreating the file makes the rotated image replace the original at
            	// the same path.
            	f.delete();
            }
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();    
            // Quality 100 keeps the saved file as close to the rotated bitmap as JPEG allows; the
            // upload below uses a separate quality-70 encoding to send fewer bytes.
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bitmapdata = baos.toByteArray();
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
            
            
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
         
            byte[] imageInByte = out.toByteArray();

            // Descriptor sent alongside the image: the logged-in profile id from shared
            // preferences, plus the photo id and type taken from params[1] and params[2].
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("currPorfileId", SMSharedPreference.getProfileIdPrefs(activity));
            jsonRequestObj.put("photoId", params[1]);
            jsonRequestObj.put("photoType", params[2]);

     
            
            //create the multipart form data
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            // Browser-compatible mode writes the part headers the way a browser form post does;
            // the image part is named "uploaded" and always carries the same file name.
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			  builder.addTextBody("returnformat", "json");
            builder.addBinaryBody("uploaded", imageInByte, ContentType.create("image/jpeg"), "myImage.jpg");
          
            builder.addTextBody("photoCaption", "upload_from_mobile");
            builder.addTextBody("jsonString", jsonRequestObj.toString());

            // The server's reply text is returned unchanged and is not checked here; CropImage
            // receives it as is.
            String response = StaticMethods.multipost(url, builder.build());
			return response;

		} 
		catch (ConnectException exception) {
			exception.printStackTrace();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after any exception, including a failed connection, so the activity receives
		// null.
		return null;

	}
	
	
	protected void onUploadResult(String result) {

		// Calls AsyncTask's own onPostExecute directly, because onPostExecute here is overridden
		// to call this method and calling the overridden one would recurse.
		super.onPostExecute(result);

		if (progressDialog != null) {
			progressDialog.dismiss();

		}
		if (activity != null) {


			((CropImage)activity).cropPhotoResponse(result);

		}


	}

	/**
	 * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
	 * ROTATE_270 gives 270, and normal, flipped or missing values give 0. An unreadable file is
	 * logged and also yields 0, so the image is used unrotated.
	 */
	public int getImageOrientation(String imagePath){
		int rotate = 0;
		try {
			File imageFile = new File(imagePath);
			ExifInterface exif = new ExifInterface(
					imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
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
		}
		return rotate;
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread; the dialog dismissal and the hand-off to the activity happen in
		// onUploadResult.
		onUploadResult(result);
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		// With no network only the warning dialog appears; the task is not cancelled here, so
		// doInBackground still runs.
		if (SMUtility.isNetworkAvailable(activity)) {
			progressDialog = ProgressDialog.show(
					activity,
					activity.getString(R.string.msg_loading),
					activity.getString(R.string.msg_plz_wait), true, true);
			// The dialog can be cancelled by the back key (the last show argument) but not by a
			// touch outside it.
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.show();

		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}
	}

}

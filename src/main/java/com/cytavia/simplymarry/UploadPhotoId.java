/*
 * Sends an identity document for verification as a multipart post run in a background task. The
 * form holds a type chosen in a spinner, a typed number and the path of a picture picked in
 * CustomGalleryActivity. Subclasses override only proofFor, docTypes and screenTitle, so one form
 * serves each kind of proof. imagePath is set only by onActivityResult, and the upload button
 * checks it before any task starts. The task reads the form in onPreExecute on the UI thread and
 * posts it in doInBackground. onPostExecute then either reopens Verification or shows a toast.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.cytavia.simplymarry.customgallery.CustomGalleryActivity;
import com.flurry.android.FlurryAgent;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * Uploads a photo identity document for verification: its type, its number and a picture of it
 * from the gallery. Verification is opened again afterwards so it shows the new document.
 */
public class UploadPhotoId extends AppCompatActivity {

	/**
	 * Request code that onActivityResult matches, so only the gallery's answer can set imagePath.
	 */
	private static final int GALLERY_IMAGE_CALLBACK = 200;
	Spinner docTypeSpinner;
	EditText docNumberInput;
	ImageView docImageView;
	/**
	 * Stays null until a picture is chosen; while it is null the upload button shows a toast
	 * instead of starting the task.
	 */
	String imagePath;

	/** Kind of proof sent to the server; UploadAddressId sends "ADDRESS". */
	protected String proofFor() {
		return "PHOTO";
	}

	/**
	 * Id of the string-array resource that fills the spinner; the text of its selected entry is
	 * sent as proofType.
	 */
	protected int docTypes() {
		return R.array.photo_id_types;
	}

	protected String screenTitle() {
		return "Upload photo ID";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_id);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(screenTitle());

		docTypeSpinner = (Spinner) findViewById(R.id.docTypeSpinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, docTypes(),
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		docTypeSpinner.setAdapter(adapter);
		docNumberInput = (EditText) findViewById(R.id.docNumber);
		docImageView = (ImageView) findViewById(R.id.docImage);
		docImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(UploadPhotoId.this, CustomGalleryActivity.class),
						GALLERY_IMAGE_CALLBACK);
			}
		});
		findViewById(R.id.uploadButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: number, then picture, then network, and the task starts
				// only when all three pass. trim makes a number of only spaces count as empty.
				if (TextUtils.isEmpty(docNumberInput.getText().toString().trim())) {
					docNumberInput.setError("Please enter the document number");
				} else if (imagePath == null) {
					Toast.makeText(UploadPhotoId.this, "Please choose a picture of the document",
							Toast.LENGTH_SHORT).show();
				} else if (SMUtility.isNetworkAvailable(UploadPhotoId.this)) {
					new UploadDocumentTask().execute();
				} else {
					SMUtility.displayNoInternetConnectionDialog(UploadPhotoId.this);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GALLERY_IMAGE_CALLBACK && resultCode == RESULT_OK) {
			// "single_path" is the extra CustomGalleryActivity returns with RESULT_OK; a cancelled
			// pick leaves the earlier path and preview as they were.
			imagePath = data.getStringExtra("single_path");
			docImageView.setImageBitmap(StaticMethods.rotatedImageView(imagePath));
		}
	}

	/**
	 * Posts the picture as "uploaded" and the details as "jsonString", with the share sent shown in
	 * the progress dialog; the server answers "SUCESS" when it has stored the document.
	 */
	private class UploadDocumentTask extends AsyncTask<Void, Integer, String> {
		private ProgressDialog progressDialog;
		private JSONObject details = new JSONObject();
		private long totalSize;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built here on the UI thread because it reads the spinner and the text field; a
			// failure is only logged, so details may go out with fewer fields.
			try {
				details.put("indiaTimesId", SMSharedPreference.getUserIdPrefs(UploadPhotoId.this));
				details.put("profileId", SMSharedPreference.getProfileIdPrefs(UploadPhotoId.this));
				details.put("proofFor", proofFor());
				details.put("proofType", docTypeSpinner.getSelectedItem().toString());
				details.put("docId", docNumberInput.getText().toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = new ProgressDialog(UploadPhotoId.this);
			progressDialog.setMessage("Uploading..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Keeps the dialog on screen until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
						new AndroidMultiPartEntity.ProgressListener() {
							@Override
							public void transferred(long num) {
								// Multiplies before dividing so long arithmetic keeps the share:
								// 250000 of 1000000 bytes gives 250000*100/1000000 = 25, where
								// dividing first would give 0.
								publishProgress((int) (num * 100 / totalSize));
							}
						});
				entity.addPart("uploaded", new FileBody(new File(imagePath)));
				entity.addPart("jsonString", new StringBody(details.toString()));
				// Assigned before multipost is called, so the percentage above has the entity's
				// full length to divide by.
				totalSize = entity.getContentLength();
				// The server's answer text; any exception while building or posting returns null
				// through the catch below.
				return StaticMethods.multipost("https://mobile.example/MobileApp/verificationDocUpload", entity);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null result and an answer without "SUCESS" both end in the toast, and the form
			// stays open for another try.
			if (result != null && result.contains("SUCESS")) {
				FlurryAgent.logEvent("Verification document uploaded");
				// With FLAG_ACTIVITY_CLEAR_TOP, an existing Verification instance in the back
				// stack has the screens above it cleared. finish then closes this form in either
				// case.
				startActivity(new Intent(UploadPhotoId.this, Verification.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Try again later. Can't reach server now.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the runtime class name, so UploadAddressId is counted under its own name.
		StaticMethods.GAUpdate(this, getClass().getSimpleName());
		FlurryAgent.onPageView();
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}

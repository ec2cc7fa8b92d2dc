/*
 * Shows a user's photo-ID and address-ID verification documents and lets them upload or remove
 * each one. onCreate starts two load tasks that call the same verification-page endpoint. One task
 * parses the photo fields and the other the address fields, and each then starts a task that
 * downloads that document's image into its ImageView. Each parse step rewrites the shared fileName
 * and documentUrl fields, and the image downloads set the hasPhoto and hasAddress flags that
 * decide whether a tap opens an upload screen. A long press opens a popup that sends a removal
 * request; when the reply contains SUCESS, the matching views go back to their upload
 * placeholders.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.util.SMSharedPreference;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Verification extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Hint text that is visible while either download has failed or has not yet run; each image
	 * task sets it from its own result, so the task that finishes last decides.
	 */
	TextView descriptionView;
	private Toolbar toolbar;
	ImageView photoView, addressView;
	TextView photoTypeView, photoNumberView, addressTypeView, addressNumberView;
	RegisterDetailModel registerDetail;
	/**
	 * Set to true only when a document image was decoded, and set back to false by a failed
	 * download or a successful removal; onClick reads these to refuse a new upload.
	 */
	boolean hasPhoto = false, hasAddress = false;
	/**
	 * fileName and documentUrl are overwritten by both parse methods; photoVerificationId and
	 * addressVerificationId stay null until the matching response is parsed, and the removal
	 * requests send them.
	 */
	String documentUrl, fileName, photoVerificationId, addressVerificationId;
	private String userChoosenTask;

	/**
	 * The two tasks run independently, so the photo and address sections may fill in either order.
	 */
	private void displayData() {
		new LoadImageIdDataTask().execute();
		new LoadAddressIdDataTask().execute();
	}

	/**
	 * If the fetch failed, json is null and json.toString() throws a NullPointerException, which
	 * the caller's catch absorbs, leaving the address views empty. optString returns an empty
	 * string for a missing key, so once parsing succeeds addressVerificationId is non-null even
	 * when the response has no address.
	 */
	private void setAddressInfo(String json) {
		try {
			JSONObject jobj = new JSONObject(json.toString());
			fileName = jobj.optString("ADRESSFILENAME");
			addressVerificationId = jobj.optString("ADRESSVERIFICATIONID");
			addressTypeView.setText(jobj.optString("ADRESSPROFTYPEDESC"));
			addressNumberView.setText(jobj.optString("ADRESSPROFDOCID"));
			String userId = SMSharedPreference.getUserIdPrefs(this);
			// AddressLoadTask copies documentUrl when it is constructed on the next line, so a
			// later overwrite by setVerificationInfo cannot redirect this download.
			documentUrl = "https://mobile.example/MobileApp/displayDocumentForAPP?fileName="
					+ fileName + "&indiaTimesId=" + userId;
			new AddressLoadTask().execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors setAddressInfo using the PHOTO-prefixed keys from the same kind of response, and
	 * chains to ImageLoadTask in the same way.
	 */
	private void setVerificationInfo(String json) {
		try {
			JSONObject jobj = new JSONObject(json.toString());
			fileName = jobj.optString("PHOTOFILENAME");
			photoVerificationId = jobj.optString("PHOTOVERIFICATIONID");
			photoTypeView.setText(jobj.optString("PHOTOTYPEDESC"));
			photoNumberView.setText(jobj.optString("PHOTODOCID"));
			String userId = SMSharedPreference.getUserIdPrefs(this);
			documentUrl = "https://mobile.example/MobileApp/displayDocumentForAPP?fileName=" + fileName
					+ "&indiaTimesId=" + userId;
			new ImageLoadTask().execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void uploadAddress() {
		Intent intent = new Intent(this, UploadAddressId.class);
		startActivity(intent);
	}

	private void uploadPhoto() {
		Intent intent = new Intent(this, UploadPhotoId.class);
		startActivity(intent);
	}

	/**
	 * A tap opens the upload screen only when no image is shown for that slot and its verification
	 * id has been parsed; before the load response arrives the id is null, so the user gets the
	 * refusal toast instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addressId:
			if (!hasAddress && addressVerificationId != null) {
				uploadAddress();
			} else {
				Toast.makeText(getApplicationContext(),
						"You are not allowed to upload another address Id now",
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.photoId:
			if (!hasPhoto && photoVerificationId != null) {
				uploadPhoto();
			} else {
				Toast.makeText(getApplicationContext(),
						"You are not allowed to upload another Photo Id now",
						Toast.LENGTH_LONG).show();
			}
			break;
		}

	}

	/**
	 * Data is fetched here only, so coming back from an upload screen through onResume does not
	 * reload the documents.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		registerDetail = new RegisterDetailModel();

		descriptionView = (TextView) findViewById(R.id.descText);
		// Both flags are still false at this point, so the hint always starts visible; the image
		// tasks hide it later.
		descriptionView.setVisibility(hasPhoto || hasAddress ? View.GONE
				: View.VISIBLE);

		photoView = (ImageView) findViewById(R.id.photoId);
		addressView = (ImageView) findViewById(R.id.addressId);

		photoTypeView = (TextView) findViewById(R.id.docIdType);
		photoNumberView = (TextView) findViewById(R.id.docIdNumber);
		addressTypeView = (TextView) findViewById(R.id.addIdType);
		addressNumberView = (TextView) findViewById(R.id.addIdNumber);

		photoView.setOnClickListener(this);
		addressView.setOnClickListener(this);
		// Because onLongClick returns true, a long press is consumed and does not also fire
		// onClick.
		photoView.setOnLongClickListener(this);
		addressView.setOnLongClickListener(this);
		try {
			displayData();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Runs on the calling thread, so it is only called from doInBackground. Lines are concatenated
	 * without separators, and HttpURLConnection throws IOException on connection failure or an
	 * error status, which each caller turns into a null result.
	 */
	String fetchContent(String urlString) throws IOException {
		StringBuilder sb = new StringBuilder();
		URL url = new URL(urlString);
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		urlConnection.setRequestMethod("GET");
		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

		String inputString;
		while ((inputString = reader.readLine()) != null) {
			sb.append(inputString);
		}
		reader.close();
		String content = sb.toString();
		return content;
	}

	/**
	 * The popup listener ignores which item was chosen, so any item in the inflated menu starts
	 * the removal for the pressed slot.
	 */
	@Override
	public boolean onLongClick(View v) {
		PopupMenu popup;
		switch (v.getId()) {
		case R.id.addressId:
			popup = new PopupMenu(Verification.this, addressView);
			popup.getMenuInflater()
					.inflate(R.menu.poupup_menu, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					new AddressIdDelete().execute();
					return true;
				}
			});
			popup.show();

			break;
		case R.id.photoId:
			popup = new PopupMenu(Verification.this, photoView);
			popup.getMenuInflater()
					.inflate(R.menu.poupup_menu, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					new ImageIdDelete().execute();
					return true;
				}
			});
			popup.show();
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports analytics on every resume, including a return from the upload screens.
		StaticMethods.GAUpdate(this, this.getClass().getSimpleName());
		FlurryAgent.onPageView();
	}

	/* when the user presses the up button it goes to main activity */

	@Override
	public boolean onSupportNavigateUp() {
		// Starts MainActivity and closes this screen instead of relying on the back stack.
		startActivity(new Intent(this, MainActivity.class));
		finish();
		return true;
	}

	/**
	 * Downloads the photo document image and shows it, or the upload placeholder when nothing
	 * decodes.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
		ProgressDialog progressDialog;
		/**
		 * Initialised when the task object is created, which captures the URL that
		 * setVerificationInfo has just built.
		 */
		String documentUrl = Verification.this.documentUrl;

		protected Bitmap doInBackground(Void... params) {
			try {
				URL url = new URL(documentUrl);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				// decodeStream returns null when the bytes are not an image, for example an error
				// page; that null takes the placeholder branch in onPostExecute just as a thrown
				// exception does.
				Bitmap myBitmap = BitmapFactory.decodeStream(new BufferedInputStream(input));
				return myBitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(Bitmap myBitmap) {
			super.onPostExecute(myBitmap);
			if (myBitmap != null) {
				photoView.setImageBitmap(myBitmap);
				hasPhoto = true;
				descriptionView.setVisibility(View.GONE);
			} else {
				photoView.setImageResource(R.drawable.upload_image_effect);
				hasPhoto = false;
				descriptionView.setVisibility(View.VISIBLE);
			}
			// The dialog shown in onPreExecute is dismissed on both branches so the screen is
			// never left blocked.
			progressDialog.dismiss();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Verification.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Same flow as ImageLoadTask for the address slot, updating addressView and hasAddress.
	 */
	public class AddressLoadTask extends AsyncTask<Void, Void, Bitmap> {
		ProgressDialog progressDialog;
		String documentUrl = Verification.this.documentUrl;

		protected Bitmap doInBackground(Void... params) {
			try {
				URL url = new URL(documentUrl);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				Bitmap myBitmap = BitmapFactory
						.decodeStream(new BufferedInputStream(input));
				return myBitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(Bitmap myBitmap) {
			super.onPostExecute(myBitmap);
			if (myBitmap != null) {
				addressView.setImageBitmap(myBitmap);
				hasAddress = true;
				descriptionView.setVisibility(View.GONE);
			} else {
				addressView
						.setImageResource(R.drawable.upload_address_effect);
				hasAddress = false;
				descriptionView.setVisibility(View.VISIBLE);
			}
			progressDialog.dismiss();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Verification.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Sends a removal request for photoVerificationId; if the id was never loaded it is sent as
	 * null.
	 */
	public class ImageIdDelete extends AsyncTask<String, Void, String> {

		Activity activity;
		private ProgressDialog progressDialog;

		public ImageIdDelete(Activity activity) {
			this.activity = activity;
		}

		public ImageIdDelete() {
			super();
		}

		protected String doInBackground(String... name) {
			try {

				JSONObject data = new JSONObject();
				data.put("indiaTimesId",
						SMSharedPreference.getUserIdPrefs(Verification.this));
				data.put("verificationId", photoVerificationId);
				String jsonString = "jsonString=" + data.toString();
				String url = "https://mobile.example/MobileApp/removeAddressVerification?"
						+ jsonString;
				return fetchContent(url);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null result (any failure in doInBackground) or a reply without SUCESS leaves the
			// photo and its labels in place and shows nothing to the user.
			if (result != null && result.contains("SUCESS")) {
				photoView.setImageBitmap(null);
				photoView.setImageResource(R.drawable.upload_image_effect);
				hasPhoto = false;
				photoTypeView.setText("");
				photoNumberView.setText("");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Verification.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Removal request for addressVerificationId; the response is handled the same way as
	 * ImageIdDelete but clears the address views.
	 */
	public class AddressIdDelete extends AsyncTask<String, Void, String> {

		Activity activity;
		private ProgressDialog progressDialog;

		public AddressIdDelete(Activity activity) {
			this.activity = activity;
		}

		public AddressIdDelete() {
			super();
		}

		protected String doInBackground(String... name) {
			try {

				JSONObject data = new JSONObject();
				data.put("indiaTimesId",
						SMSharedPreference.getUserIdPrefs(Verification.this));
				data.put("verificationId", addressVerificationId);
				String jsonString = "jsonString=" + data.toString();
				String url = "https://mobile.example/MobileApp/removeAddressVerification?"
						+ jsonString;
				return fetchContent(url);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result != null && result.contains("SUCESS")) {
				addressView.setImageBitmap(null);
				addressView
						.setImageResource(R.drawable.upload_address_effect);
				// Clearing hasAddress lets the next tap on the address image open the upload
				// screen again.
				hasAddress = false;
				addressTypeView.setText("");
				addressNumberView.setText("");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Verification.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Fetches the verification page for the stored profile and user ids and hands the raw response
	 * to setVerificationInfo on the UI thread.
	 */
	class LoadImageIdDataTask extends AsyncTask<Void, Void, String> {
		ProgressDialog progressDialog;
		String response = null;

		protected String doInBackground(Void... voids) {
			JSONObject jsonString = null;
			try {
				// The object is created before the puts, so even if a put throws, jsonString is
				// non-null and toString below still works.
				jsonString = new JSONObject();
				jsonString.put("profileId",
						SMSharedPreference.getProfileIdPrefs(Verification.this));
				jsonString.put("indiaTimesId",
						SMSharedPreference.getUserIdPrefs(Verification.this));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url = "https://mobile.example/MobileApp/showVerificationPage?jsonString="
					+ jsonString.toString();
			try {
				response = fetchContent(url);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null when the fetch failed, because response keeps its initial value.
			return response;

		}

		@Override
		protected void onPostExecute(String jsonString) {
			super.onPostExecute(jsonString);
			// Also catches the NullPointerException from a null response, so the dialog below is
			// still dismissed.
			try {
				setVerificationInfo(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog.dismiss();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Verification.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Same request as LoadImageIdDataTask; only the parsing step differs, reading the address
	 * fields through setAddressInfo.
	 */
	class LoadAddressIdDataTask extends AsyncTask<Void, Void, String> {
		ProgressDialog progressDialog;
		String response = null;

		protected String doInBackground(Void... voids) {
			JSONObject jsonString = null;
			try {
				jsonString = new JSONObject();
				jsonString.put("profileId",
						SMSharedPreference.getProfileIdPrefs(Verification.this));
				jsonString.put("indiaTimesId",
						SMSharedPreference.getUserIdPrefs(Verification.this));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url = "https://mobile.example/MobileApp/showVerificationPage?jsonString="
					+ jsonString.toString();
			try {
				response = fetchContent(url);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				setAddressInfo(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog.dismiss();

		}

		/**
		 * Every task shows its own non-cancelable dialog, so during the load chain up to four
		 * dialogs may be open at once.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Verification.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}

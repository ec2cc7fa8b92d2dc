/*
 * Lets the user change three lifestyle answers (smoking, eating, drinking) and send them to a
 * server. onCreate reads a RegisterDetailModel from the intent, binds the three inputs and fills
 * them from that model. onResume then downloads the three option lists on a background task into
 * shared fields. Tapping an input opens a single-choice dialog built from its list, and the chosen
 * entry's code is written into editedDetail, which points at the same object as originalDetail.
 * Save sends that object's three habits as JSON in a GET request and closes the screen once the
 * reply contains the expected word.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.MasterDataModel;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSelfLifestyle extends AppCompatActivity {

	/**
	 * Profile data from the caller. It is replaced by saveExtraData when extras exist and
	 * otherwise stays the empty model created in onCreate.
	 */
	RegisterDetailModel originalDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_self_lifestyle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// This default gives setOldData an object to read when the intent carries no extras.
		originalDetail = new RegisterDetailModel();
		if (getIntent().getExtras() != null) {
			saveExtraData();
		}
		// Views must be bound before setOldData writes into the three inputs. An exception there
		// is only printed, and the screen still opens.
		intitalizeViews();
		try {
			setOldData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	Button saveButton;

	private void intitalizeViews() {
		saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Connectivity is checked on each tap, so a save starts only while a network
					// is reported. Otherwise the no-connection dialog is shown instead.
					if (SMUtility.isNetworkAvailable(EditSelfLifestyle.this)) {
						saveClick();
					} else {
                        SMUtility.displayNoInternetConnectionDialog(EditSelfLifestyle.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		
		// Each of the three inputs works as a picker: a click opens a choice dialog built from the
		// matching options list.
		smokingInput = (EditText) findViewById(R.id.editSmokingValue);
		smokingInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				smokingClick();
			}
		});
		
		eatingInput = (EditText) findViewById(R.id.editeatingHabits);
		eatingInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eatingClick();
			}
		});

		
		drinkingInput = (EditText) findViewById(R.id.editdrinking);
		drinkingInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drinkingClick();
			}
		});

		


	}

	private void saveClick() {
		// A new task is created on each click because an AsyncTask instance can be executed only
		// once.
		new PerformEditLifeStyleInfoTask().execute();
	}

	private class PerformEditLifeStyleInfoTask extends
			AsyncTask<String, Void, String> {
		private Exception mException = null;
		private ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... params) {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			JSONObject lifeStyleObject = new JSONObject();
			try {
				lifeStyleObject.put("profileId",
						SMSharedPreference.getProfileIdPrefs(EditSelfLifestyle.this));
				lifeStyleObject.put("indiaTimesId",
						SMSharedPreference.getUniqueUserIdPrefs(EditSelfLifestyle.this));
				lifeStyleObject.put("smoking", editedDetail.getSmokingHabits());
				lifeStyleObject
						.put("drinking", editedDetail.getDrinkingHabits());
				lifeStyleObject.put("eatingHabits", editedDetail.getEatingHabits());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The whole update is sent as the single jsonString query parameter of a GET request.
			String urlString = "https://app.example/MobileApp/updateLifestylePreferences?jsonString="
					+ lifeStyleObject.toString();
			String content = null;
			try {
				content = fetchUrlContent(urlString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			// A null result means the request failed: the dialog is dismissed and nothing else
			// happens. Any other reply closes the screen only if it contains "sucessful", spelled
			// as written here; otherwise a toast asks the user to try again.
			if (result != null) {
				if (result.contains("sucessful")) {
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"Try again later. Can't reach server now.",
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it blocks further taps until onPostExecute
			// dismisses it.
			progressDialog = new ProgressDialog(EditSelfLifestyle.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}
	}

	/**
	 * Reads the whole response body line by line and joins the lines with no separator, so line
	 * breaks in the reply are dropped. Connection and read errors surface as IOException to the
	 * caller, which catches them.
	 */
	String fetchUrlContent(String urlString) throws IOException {
		StringBuilder content = new StringBuilder();

		URL url = new URL(urlString);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		connection.setRequestMethod("GET");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
		String line;
		while ((line = reader.readLine()) != null) {
			content.append(line);
		}
		reader.close();

		return content.toString();
	}

	private void saveExtraData() {
		// Replaces the default model. getParcelableExtra returns null if the extra is absent.
		originalDetail = (RegisterDetailModel) getIntent().getParcelableExtra(
				"LIFESTYLE_INFO");
		try {
			// If the model is null this call throws, and the exception is only printed.
			Log.e("LifeDetauls", originalDetail.getSmokingHabits());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	RegisterDetailModel editedDetail;

	private void setOldData() {
		// editedDetail is the same object, not a copy, so every pick in the dialogs also changes
		// originalDetail.
		editedDetail = originalDetail;
		// The inputs are filled with the stored codes rather than descriptions. Without a network
		// they stay empty and the no-connection dialog is shown.
		if (SMUtility.isNetworkAvailable(EditSelfLifestyle.this)) {
			smokingInput.setText(originalDetail.getSmokingHabitsCode());
			eatingInput.setText(originalDetail.getEatingHabitsCode());
			drinkingInput.setText(originalDetail.getDrinkingHabitsCode());
		} else {
            SMUtility.displayNoInternetConnectionDialog(EditSelfLifestyle.this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports a screen view to analytics each time the activity comes to the front.
		StaticMethods.GAUpdate(this, getClass().getSimpleName());
		FlurryAgent.onPageView();
		// The lists are recreated before each download, so a resume never adds to earlier entries.
		// Until the task fills them, the size checks in the click handlers keep the pickers from
		// opening.
		intializeAllList();
		DownloadAllDataTask dataTask = new DownloadAllDataTask();
		if (SMUtility.isNetworkAvailable(EditSelfLifestyle.this)) {
			dataTask.execute();
		} else {
            SMUtility.displayNoInternetConnectionDialog(EditSelfLifestyle.this);
		}
	}

	ArrayList<MasterDataModel> smokingOptions;
	ArrayList<MasterDataModel> drinkingOptions;
	ArrayList<MasterDataModel> eatingOptions;

	private void intializeAllList() {
		smokingOptions = new ArrayList<MasterDataModel>();
		eatingOptions = new ArrayList<MasterDataModel>();
		drinkingOptions = new ArrayList<MasterDataModel>();

	}

	class DownloadAllDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same blocking dialog as the save task; it is dismissed when all three downloads have
			// finished.
			progressDialog = new ProgressDialog(EditSelfLifestyle.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		ProgressDialog progressDialog;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Each list is fetched in its own try block, so one failing request or bad reply does
			// not stop the other two lists from loading. Each failure only prints a stack trace.
			try {
				getAndSetAllDrinking();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				getAndSetAllEatingHabits();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				getAndSetAllSmoking();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	JSONObject masterDataRequest;
	private String responseStr;

	/**
	 * Requests the master list named SMOKEING, spelled as sent, and keeps each entry whose
	 * description does not contain Matter. If the request fails, response stays null and the
	 * JSONArray parse below throws, which doInBackground catches. For example, the reply
	 * [{"CODE":"1","DESCRIPTION":"No"},{"CODE":"2","DESCRIPTION":"Doesn't Matter"}] leaves only
	 * the first entry in smokingOptions.
	 */
	private void getAndSetAllSmoking() throws JSONException {
		smokingOptions.clear();
		masterDataRequest = new JSONObject();
		masterDataRequest.put("masterData", "SMOKEING");
		String urlString = "?jsonString=" + masterDataRequest.toString();
		String response = null;
		try {
			String urlPath = "http://app.example/MobileApp/getMasterDataEnum"
					+ urlString;
			response = HttpRetriever.getHTML(urlPath);
		} catch (Exception e) {
		}

		JSONArray responseJSONArray = new JSONArray(response);
		for (int i = 0; i < responseJSONArray.length(); i++) {
			MasterDataModel detailModel = new MasterDataModel();
			detailModel.setCode(responseJSONArray.getJSONObject(i).getString(
					"CODE"));
			detailModel.setDescription(responseJSONArray.getJSONObject(i)
					.getString("DESCRIPTION"));
			// Because entries are filtered here, each list position matches the row the picker
			// dialog shows at the same index.
			if (!detailModel.getDescription().contains("Matter")) {
				smokingOptions.add(detailModel);
			}
		}
	}

	/**
	 * Same flow as getAndSetAllSmoking, but for the EATING list, and it fills eatingOptions.
	 */
	private void getAndSetAllEatingHabits() throws JSONException {
		eatingOptions.clear();
		masterDataRequest = new JSONObject();
		masterDataRequest.put("masterData", "EATING");
		String urlString = "?jsonString=" + masterDataRequest.toString();
		String response = null;
		try {
			String urlPath = "http://app.example/MobileApp/getMasterDataEnum"
					+ urlString;
			response = HttpRetriever.getHTML(urlPath);
		} catch (Exception e) {
		}

		JSONArray responseJSONArray = new JSONArray(response);
		for (int i = 0; i < responseJSONArray.length(); i++) {
			MasterDataModel detailModel = new MasterDataModel();
			detailModel.setCode(responseJSONArray.getJSONObject(i).getString(
					"CODE"));
			detailModel.setDescription(responseJSONArray.getJSONObject(i)
					.getString("DESCRIPTION"));
			if (!detailModel.getDescription().contains("Matter")) {
				eatingOptions.add(detailModel);
			}
		}

	}

	/**
	 * Same flow as getAndSetAllSmoking, but for the DRINKING list, and it fills drinkingOptions.
	 */
	private void getAndSetAllDrinking() throws JSONException {
		drinkingOptions.clear();
		masterDataRequest = new JSONObject();
		masterDataRequest.put("masterData", "DRINKING");
		String urlString = "?jsonString=" + masterDataRequest.toString();
		String response = null;
		try {
			String urlPath = "http://app.example/MobileApp/getMasterDataEnum"
					+ urlString;
			response = HttpRetriever.getHTML(urlPath);

		} catch (Exception e) {
		}

		JSONArray responseJSONArray = new JSONArray(response);
		for (int i = 0; i < responseJSONArray.length(); i++) {
			MasterDataModel detailModel = new MasterDataModel();
			detailModel.setCode(responseJSONArray.getJSONObject(i).getString(
					"CODE"));
			detailModel.setDescription(responseJSONArray.getJSONObject(i)
					.getString("DESCRIPTION"));
			if (!detailModel.getDescription().contains("Matter")) {
				drinkingOptions.add(detailModel);
			}
		}

	}

	EditText smokingInput;
	EditText eatingInput;
	EditText drinkingInput;

	private void smokingClick() {
		// Does nothing until the download has put at least one entry in the list.
		if (smokingOptions.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Smoking habits");
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_singlechoice);

			if (smokingOptions.size() > 0) {
				for (int i = 0; i < smokingOptions.size(); i++) {
					// The list was already filtered when it was loaded, so this check removes
					// nothing and adapter row which still matches list index which.
					if (!smokingOptions.get(i).getDescription()
							.contains("Matter")) {
						adapter.add(smokingOptions.get(i).getDescription());
					}
				}
			}
			builder.setNegativeButton("cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setAdapter(adapter,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							String strName = adapter.getItem(which);
							// Stores the code in the model while the input shows the description;
							// the save task sends the code.
							editedDetail.setSmokingHabits(smokingOptions.get(
									which).getCode());

							smokingInput.setText(strName);
							int len = strName.length();
						}
					});
			builder.show();
		}
	}

	private void eatingClick() {
		if (eatingOptions.size() > 0) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Eating habits");

			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_singlechoice);

			if (eatingOptions.size() > 0) {
				for (int i = 0; i < eatingOptions.size(); i++) {
					if (!eatingOptions.get(i).getDescription()
							.contains("Matter")) {
						adapter.add(eatingOptions.get(i).getDescription());
					}
				}
			}
			builder.setNegativeButton("cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			builder.setAdapter(adapter,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String strName = adapter.getItem(which);
							// Same index rule as the smoking picker: adapter row which maps
							// straight to eatingOptions index which.
							editedDetail.setEatingHabits(eatingOptions.get(
									which).getCode());
							eatingInput.setText(strName);
						}
					});
			builder.show();
		}
	}

	private void drinkingClick() {
		if (drinkingOptions.size() > 0) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Drinking habits");

			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_singlechoice);

			if (drinkingOptions.size() > 0) {
				for (int i = 0; i < drinkingOptions.size(); i++) {
					if (!drinkingOptions.get(i).getDescription()
							.contains("Matter")) {
						adapter.add(drinkingOptions.get(i).getDescription());
					}
				}
			}

			builder.setNegativeButton("cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setAdapter(adapter,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							String strName = adapter.getItem(which);
							// Stores the drinking code in the shared model, which the save task
							// later reads.
							editedDetail.setDrinkingHabits(drinkingOptions.get(
									which).getCode());
							drinkingInput.setText(strName);

							int len = strName.length();
						}

					});

			builder.show();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}

/*
 * Lets the user edit a partner's smoking, drinking and eating preferences. On create it takes the
 * current values from the intent's "LIFESTYLE_INFO" parcelable and shows them. On each resume it
 * reloads the three option lists from the master-data service on a background task. Tapping a
 * field opens a single-choice dialog whose pick stores the option code in partnerLifeStyle and
 * shows its description in the field. Save sends the profile ids and the three codes as JSON in a
 * GET request, and closes the screen when the reply reports success.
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

public class EditPartnerLifeStyle extends AppCompatActivity{

	EditText editPartnerSmoking, editPartnerDrinking, editPartnerEatingHabits;
	Button saveButton;
	/**
	 * Holds the values that Save sends; after onCreate it is the same object as oldLifeStyle, so
	 * each pick also changes oldLifeStyle.
	 */
	RegisterDetailModel partnerLifeStyle;
	RegisterDetailModel oldLifeStyle;
	 /**
	  * The three option lists are replaced with empty lists on every resume and filled in the
	  * background by DownloadAllDataTask.
	  */
	 ArrayList<MasterDataModel> smokingOptions;
	 ArrayList<MasterDataModel> drinkingOptions;
	 ArrayList<MasterDataModel> eatingOptions;
	 private String responseStr;
	 /**
	  * Request body shared by the three getAndSet methods; they run one after another on the same
	  * background thread, and each builds a new object before use.
	  */
	 JSONObject requestJson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_partner_life_style);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Default model, used when the activity is started without extras.
		oldLifeStyle = new RegisterDetailModel();
		if(getIntent().getExtras()!=null)
		{
			saveExtraData();
		}
		// The views must exist before setOldData writes into them.
		intitalizeViews();
		partnerLifeStyle = oldLifeStyle;
		try {
		if (SMUtility.isNetworkAvailable(EditPartnerLifeStyle.this)) {
			setOldData();
		} else {
			SMUtility.displayNoInternetConnectionDialog(EditPartnerLifeStyle.this);
		}} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void intitalizeViews() {
		saveButton = (Button)findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if (SMUtility.isNetworkAvailable(EditPartnerLifeStyle.this)) {
						saveClick();
					} else {
						SMUtility.displayNoInternetConnectionDialog(EditPartnerLifeStyle.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		editPartnerSmoking = (EditText)findViewById(R.id.editPartnerSmoking);
		editPartnerSmoking.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				smokingClick();
			}
		});
		editPartnerEatingHabits = (EditText)findViewById(R.id.editPartnerEatingHabits);
		editPartnerEatingHabits.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				eatingClick();
			}
		});
		editPartnerDrinking = (EditText)findViewById(R.id.editPartnerDrinking);
		editPartnerDrinking.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drinkingClick();
			}
		});
		
		
	}
	/**
	 * Sends the edited preferences and reacts to the reply; it reads partnerLifeStyle when it
	 * runs, so every pick made before Save is included.
	 */
	private class PerformEditLifeStyleInfoTask extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;
		private Exception mException = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EditPartnerLifeStyle.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... data) {
			new DefaultHttpClient();

			JSONObject json = new JSONObject();
			try {

				json.put("profileId", SMSharedPreference.getProfileIdPrefs(EditPartnerLifeStyle.this));
				json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(EditPartnerLifeStyle.this));
				json.put("smoking", partnerLifeStyle.getSmokingHabits());
				json.put("drinking", partnerLifeStyle.getDrinkingHabits());
				json.put("eatingHabits", partnerLifeStyle.getEatingHabits());
							
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The whole JSON object is sent as the jsonString query value of a GET request.
			String getURL = "https://mobileapi.example/MobileApp/updatePartnerLifestylePreferences?jsonString=" + json.toString();
			try {
				String result = fetchUrl(getURL);
				return result;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// null is returned when the request throws, and onPostExecute treats that as no
			// answer.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null result only dismisses the progress dialog, with no message; any other reply
			// counts as success only if it contains the text checked below.
			if (result != null) {
				if (result.contains("sucessful")) {
					Toast.makeText(EditPartnerLifeStyle.this, "Information Updated", Toast.LENGTH_LONG).show();
					EditPartnerLifeStyle.this.finish();
				} else {
					Toast.makeText(getApplicationContext(), "Try again later. Can't reach server now.", Toast.LENGTH_LONG).show();
				}
			}
		}

	}
	private void saveClick()
	{
		PerformEditLifeStyleInfoTask task = new PerformEditLifeStyleInfoTask();
		task.execute();
	}
	private void drinkingClick()
	{
		// No dialog opens while the list is empty, for example before DownloadAllDataTask finishes
		// or after a failed fetch.
		if (drinkingOptions.size() > 0) {
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
			builderSingle.setTitle("Drinking habits");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
			if (drinkingOptions.size() > 0) {
				for (int i = 0; i < drinkingOptions.size(); i++) {
					arrayAdapter.add(drinkingOptions.get(i).getDescription());
				}
			}
			builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String strName = arrayAdapter.getItem(which);
					// Adapter rows were added in list order, so the tapped position also indexes
					// drinkingOptions: tapping row 2 stores the code of drinkingOptions.get(2) and
					// shows its description.
					partnerLifeStyle.setDrinkingHabits(drinkingOptions.get(which).getCode());
					editPartnerDrinking.setText(strName);
				}
			});
			builderSingle.show();
		}
	}
	private void eatingClick()
	{
		// Same pattern as drinkingClick, applied to the eating options.
		if (eatingOptions.size() > 0) {
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
			builderSingle.setTitle("Select Eating habits");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
			if (eatingOptions.size() > 0) {
				for (int i = 0; i < eatingOptions.size(); i++) {
					arrayAdapter.add(eatingOptions.get(i).getDescription());
				}
			}
			builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String strName = arrayAdapter.getItem(which);
					partnerLifeStyle.setEatingHabits(eatingOptions.get(which).getCode());
					editPartnerEatingHabits.setText(strName);
				}
			});
			builderSingle.show();
		}
	}
	private void smokingClick()
	{
		// Same pattern as drinkingClick, applied to the smoking options.
		if (smokingOptions.size() > 0) {
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
			builderSingle.setTitle("Smoking habits");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
			if (smokingOptions.size() > 0) {
				for (int i = 0; i < smokingOptions.size(); i++) {
					arrayAdapter.add(smokingOptions.get(i).getDescription());
				}
			}
			builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String strName = arrayAdapter.getItem(which);
					partnerLifeStyle.setSmokingHabits(smokingOptions.get(which).getCode());
					editPartnerSmoking.setText(strName);
				}
			});
			builderSingle.show();
		}
	}
	/**
	 * Called from onResume, so each resume starts from empty lists before they are reloaded.
	 */
	private void intializeAllList()
	{
		smokingOptions = new ArrayList<MasterDataModel>();
		eatingOptions = new ArrayList<MasterDataModel>();
		drinkingOptions = new ArrayList<MasterDataModel>();
	}
	class DownloadAllDataTask extends AsyncTask<Void, Void, String> {

		ProgressDialog pdialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(EditPartnerLifeStyle.this);
			pdialog.setMessage("Wait..");
			pdialog.setCancelable(false);
			pdialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Each fetch has its own try block, so a failure in one list still lets the other two
			// load.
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
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The result is unused; the lists are filled in place.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pdialog.dismiss();
		}

	}
	/**
	 * Fetches the smoking options and rebuilds smokingOptions from a JSON array of objects with
	 * CODE and DESCRIPTION keys. The list is cleared first, so an exception while parsing leaves
	 * it empty or partly filled, and that exception reaches DownloadAllDataTask.
	 */
	private void getAndSetAllSmoking() throws JSONException
	{
		smokingOptions.clear();
		requestJson = new JSONObject();
		requestJson.put("masterData", "SMOKEING");
		String response = null;
			String url = "http://mobileapi.example/MobileApp/getMasterDataEnum" + "?jsonString=" + requestJson.toString();
			try {
				// Request errors are swallowed here and leave response null.
				response = HttpRetriever.getHTML(url);
			} catch (Exception e1) {
			}
			JSONArray smokingOptionsJson = new JSONArray(response);
			for (int index = 0; index < smokingOptionsJson.length(); index++) {
				MasterDataModel model = new MasterDataModel();
				model.setCode(smokingOptionsJson.getJSONObject(index).getString("CODE"));
				model.setDescription(smokingOptionsJson.getJSONObject(index).getString("DESCRIPTION"));
				smokingOptions.add(model);
			}
	}
	/**
	 * Same steps as getAndSetAllSmoking, with the EATING master-data key.
	 */
	private void getAndSetAllEatingHabits() throws JSONException
	{
		eatingOptions.clear();
		requestJson = new JSONObject();
		requestJson.put("masterData", "EATING");
		String response = null;
			String url = "http://mobileapi.example/MobileApp/getMasterDataEnum" + "?jsonString=" + requestJson.toString();
			try {
				response = HttpRetriever.getHTML(url);
			} catch (Exception e1) {
			}
			JSONArray eatingOptionsJson = new JSONArray(response);
			for (int index = 0; index < eatingOptionsJson.length(); index++) {
				MasterDataModel model = new MasterDataModel();
				model.setCode(eatingOptionsJson.getJSONObject(index).getString("CODE"));
				model.setDescription(eatingOptionsJson.getJSONObject(index).getString("DESCRIPTION"));
				eatingOptions.add(model);
			}
	}
	/**
	 * Same steps as getAndSetAllSmoking, with the DRINKING master-data key.
	 */
	private void getAndSetAllDrinking() throws JSONException
	{
		drinkingOptions.clear();
		requestJson = new JSONObject();
		requestJson.put("masterData", "DRINKING");
		String response = null;
			String url = "http://mobileapi.example/MobileApp/getMasterDataEnum" + "?jsonString=" + requestJson.toString();
			try {
				response = HttpRetriever.getHTML(url);
			} catch (Exception e1) {
			}
			JSONArray drinkingOptionsJson = new JSONArray(response);
			for (int index = 0; index < drinkingOptionsJson.length(); index++) {
				MasterDataModel model = new MasterDataModel();
				model.setCode(drinkingOptionsJson.getJSONObject(index).getString("CODE"));
				model.setDescription(drinkingOptionsJson.getJSONObject(index).getString("DESCRIPTION"));
				drinkingOptions.add(model);
			}
	}
	/**
	 * Replaces the default model with the intent's parcelable; the log call is wrapped, so an
	 * exception there only prints a stack trace.
	 */
	private void saveExtraData()
	{
		oldLifeStyle = getIntent().getParcelableExtra("LIFESTYLE_INFO");
		try {
			Log.e("LifeDetauls", oldLifeStyle.getSmokingHabits());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows the stored code values in the three fields; a later pick replaces a field's text with
	 * that option's description.
	 */
	private void setOldData()
	{
		partnerLifeStyle = oldLifeStyle;
		editPartnerSmoking.setText(oldLifeStyle.getSmokingHabitsCode());
		editPartnerEatingHabits.setText(oldLifeStyle.getEatingHabitsCode());
		editPartnerDrinking.setText(oldLifeStyle.getDrinkingHabitsCode());
	}
	@Override
	protected void onResume() {
		super.onResume();
		StaticMethods.GAUpdate(EditPartnerLifeStyle.this, this.getClass().getSimpleName());
		FlurryAgent.onPageView();
		intializeAllList();
		// A new task is created on every resume, but it runs only when the network is available.
		DownloadAllDataTask city = new DownloadAllDataTask();
		if(SMUtility.isNetworkAvailable(EditPartnerLifeStyle.this))
		{
		city.execute();
		}
		else
		{
			SMUtility.displayNoInternetConnectionDialog(EditPartnerLifeStyle.this);
		}
	}
	/**
	 * Performs a blocking GET and returns the body with line breaks removed, because readLine
	 * drops them: a reply made of lines "a" and "b" gives "ab". It is called from doInBackground,
	 * off the main thread. For error statuses getInputStream throws, and the caller turns that
	 * into null.
	 */
	String fetchUrl(String myurl) throws IOException {
		BufferedReader inReader = null;
		StringBuilder builder = new StringBuilder();
		HttpURLConnection urlConnection = (HttpURLConnection) new URL(myurl).openConnection();
		urlConnection.setRequestMethod("GET");

		inReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		String line = "";
		String result = "";
		while ((line = inReader.readLine()) != null) {
			builder.append(line);

		}
		inReader.close();

		result = builder.toString();
		return result;
	}
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}

/*
 * Lets the user edit the physical-appearance part of a profile that arrives as the "PHYSICAL_INFO"
 * parcelable of the launching intent. onCreate keeps that model in both physicalInfoDetails and
 * detailModel and copies its stored values into the input fields. On each resume the option lists
 * are rebuilt, and if a height is already set a background task loads height, weight-unit,
 * complexion, body-type and special-case options from a master-data service and builds a 35–150
 * weight list. Tapping a field opens a single-choice dialog that writes the chosen code into
 * detailModel and shows its description. Saving checks the height, sends the values as a JSON
 * query parameter in a second background task, and closes the screen when the reply contains
 * "sucessful".
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

public class EditPhysicalApperance extends AppCompatActivity implements View.OnClickListener{
	private String responseStr;
	/**
	 * Model read from the intent; after saveExtraData it is the same object as detailModel, so a
	 * change made through either reference is seen by both.
	 */
	private RegisterDetailModel physicalInfoDetails;

	TextInputLayout heightLayout;

	EditText heightInput;

	EditText weightInput;
	EditText weightUnitInput;
	EditText specialCaseInput;
	EditText bodyTypeInput;
	EditText complexionInput;

	Button saveButton;

	/**
	 * Rebuilt at the start of each master-data loader before use; the save task builds its own
	 * local JSONObject instead of using this field.
	 */
	JSONObject requestJson;
	/**
	 * Model the dialogs write the chosen codes into and the save task reads from; it refers to the
	 * same object as physicalInfoDetails.
	 */
	RegisterDetailModel detailModel;

	/**
	 * Whole-number weights from 35 to 150 inclusive (116 entries); a row index in the weight
	 * dialog is also the index into this list.
	 */
	ArrayList<Integer> weightNumbers;
	ArrayList<MasterDataModel> weightList;
	/**
	 * Each list holds CODE/DESCRIPTION pairs from the service. Entries whose description contains
	 * "Matter" are dropped while the lists are filled, so the dialogs' own filter removes nothing
	 * more and a dialog row index maps straight to the same list index.
	 */
	ArrayList<MasterDataModel> weightUnitList;
	ArrayList<MasterDataModel> heightList;
	ArrayList<MasterDataModel> specialCaseList;
	ArrayList<MasterDataModel> complexionList;
	ArrayList<MasterDataModel> bodyTypeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// saveExtraData must run before intitalizeViews and setOldData, because both of them
		// dereference detailModel.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_physical_apperance);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (getIntent().getExtras() != null) {
			saveExtraData();
		}

		intitalizeViews();

		// Any exception while copying the old values is printed, and the screen still opens with
		// whatever fields were filled before the failure.
		try{
			setOldData();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StaticMethods.GAUpdate(this, getClass().getSimpleName());
		FlurryAgent.onPageView();

		// The lists are recreated on every resume, so options from an earlier load are discarded
		// before the reload. The task object is created first but only executed when the device is
		// online and a height exists.
		initialiseAllList();
		DownloadAllDataTask downloadAllDataTask = new DownloadAllDataTask();
		if (SMUtility.isNetworkAvailable(this)){

			// Without a stored height no options are downloaded; a dialog instead offers to go
			// back to the profile screen.
			if (physicalInfoDetails.getHeight()!=null&&!physicalInfoDetails.getHeight().equals("")) {
				downloadAllDataTask.execute();
			}else {
                alertDialogShow(this);
			}

		}else {
			SMUtility.displayNoInternetConnectionDialog(this);
		}
	}
	private void initialiseAllList() {
		weightNumbers = new ArrayList<Integer>();
		weightList = new ArrayList<MasterDataModel>();
		weightUnitList = new ArrayList<MasterDataModel>();
		heightList = new ArrayList<MasterDataModel>();
		specialCaseList = new ArrayList<MasterDataModel>();
		complexionList = new ArrayList<MasterDataModel>();
		bodyTypeList = new ArrayList<MasterDataModel>();

	}

	/**
	 * Shows a non-cancelable progress dialog, runs the loaders one after another on the worker
	 * thread and dismisses the dialog afterwards. Each loader is wrapped in its own try block, so
	 * one failed request leaves only its own list empty and the rest still load.
	 */
	class DownloadAllDataTask extends AsyncTask<Void, Void, String>{
private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EditPhysicalApperance.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			// The loaders do not depend on each other; each one clears and fills a different list.
			try {
				getAndSetAllHeights();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				getAndSetNumberList();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				getAndSetAllWeightUnits();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				getAndSetAllComplexion();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				getAndSetAllBodyType();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				getAndSetSpclCase();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The result is always null; onPostExecute only dismisses the progress dialog.
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
		}
	}

	/**
	 * Pattern shared by the loaders: build {"masterData":"<KEY>"}, append its JSON text unencoded
	 * as the jsonString query parameter, fetch it with HttpRetriever, then parse a JSON array of
	 * objects that each have CODE and DESCRIPTION. A failed request is swallowed and leaves
	 * response null, so the parsing step then ends in an exception that reaches the caller.
	 */
	private void getAndSetAllWeights() throws JSONException {
		weightList.clear();
		requestJson = new JSONObject();

		requestJson.put("masterData", "WEIGHT");
		String targetURL = "http://mobilenew.example/MobileApp/getMasterDataEnum";
		String urlParameters = "?jsonString="+requestJson.toString();
		String response = null;
		try {
			response = HttpRetriever.getHTML(targetURL+urlParameters);
		} catch (Exception e) {

		}

		MasterDataModel masterDataModel;
		JSONArray array = new JSONArray(response);

		for (int i = 0; i < array.length(); i++) {
			masterDataModel = new MasterDataModel();
			masterDataModel.setCode(array.getJSONObject(i).getString("CODE"));
			masterDataModel.setDescription(array.getJSONObject(i).getString("DESCRIPTION"));
			// Any entry whose description contains "Matter" is excluded, so it never appears as a
			// choice.
			if (!masterDataModel.getDescription().contains("Matter")){
				weightList.add(masterDataModel);
			}

		}
	}

	/**
	 * Needs no network. Index 0 holds 35 and index 115 holds 150; the values are later sent as
	 * text, such as "45" for row 10.
	 */
	private void getAndSetNumberList() {
		weightNumbers.clear();
		for (int i = 35; i <= 150 ; i++) {
			weightNumbers.add(i);
		}
	}

	/**
	 * Same request and parse pattern with the key WEIGHTUNIT, except that every returned entry is
	 * kept with no "Matter" filter.
	 */
	private void getAndSetAllWeightUnits() throws JSONException {
		weightUnitList.clear();
		requestJson = new JSONObject();

		requestJson.put("masterData", "WEIGHTUNIT");
		String targetURL = "http://mobilenew.example/MobileApp/getMasterDataEnum";
		String urlParameters = "?jsonString="+requestJson.toString();
		String response = null;
		try {
			response = HttpRetriever.getHTML(targetURL+urlParameters);
		} catch (Exception e) {

		}

		MasterDataModel masterDataModel;
		JSONArray array = new JSONArray(response);

		for (int i = 0; i < array.length(); i++) {
			masterDataModel = new MasterDataModel();
			masterDataModel.setCode(array.getJSONObject(i).getString("CODE"));
			masterDataModel.setDescription(array.getJSONObject(i).getString("DESCRIPTION"));
			weightUnitList.add(masterDataModel);
		}
	}

	/**
	 * Same request and parse pattern with the key HIGHT. The CODE of the chosen entry is what the
	 * save request sends as height.
	 */
	private void getAndSetAllHeights() throws JSONException {
		heightList.clear();

		requestJson = new JSONObject();

		requestJson.put("masterData", "HIGHT");
		String targetURL = "http://mobilenew.example/MobileApp/getMasterDataEnum";
		String urlParameters = "?jsonString="+requestJson.toString();
		String response = null;
		try {
			response = HttpRetriever.getHTML(targetURL+urlParameters);
		} catch (Exception e) {

		}

		MasterDataModel masterDataModel;
		JSONArray array = new JSONArray(response);

		for (int i = 0; i < array.length(); i++) {
			masterDataModel = new MasterDataModel();
			masterDataModel.setCode(array.getJSONObject(i).getString("CODE"));
			masterDataModel.setDescription(array.getJSONObject(i).getString("DESCRIPTION"));
			if (!masterDataModel.getDescription().contains("Matter")){
				heightList.add(masterDataModel);
			}

		}
	}
	/**
	 * Same pattern with the key SPECIALCASE; the chosen CODE is sent as specialCase.
	 */
	private void getAndSetSpclCase() throws JSONException {
		specialCaseList.clear();

		requestJson = new JSONObject();

		requestJson.put("masterData", "SPECIALCASE");
		String targetURL = "http://mobilenew.example/MobileApp/getMasterDataEnum";
		String urlParameters = "?jsonString="+requestJson.toString();
		String response = null;
		try {
			response = HttpRetriever.getHTML(targetURL+urlParameters);
		} catch (Exception e) {

		}

		// This initial instance is replaced on the first loop pass, and it is never added to the
		// list when the array is empty.
		MasterDataModel masterDataModel = new MasterDataModel();
		JSONArray array = new JSONArray(response);

		for (int i = 0; i < array.length(); i++) {
			masterDataModel = new MasterDataModel();
			masterDataModel.setCode(array.getJSONObject(i).getString("CODE"));
			masterDataModel.setDescription(array.getJSONObject(i).getString("DESCRIPTION"));
			if (!masterDataModel.getDescription().contains("Matter")){
				specialCaseList.add(masterDataModel);
			}
		}
	}

	/**
	 * Same pattern with the key COMPLEXION; the chosen CODE is sent under the key "complextion".
	 */
	private void getAndSetAllComplexion() throws JSONException {
		complexionList.clear();
		requestJson = new JSONObject();

		requestJson.put("masterData", "COMPLEXION");
		String targetURL = "http://mobilenew.example/MobileApp/getMasterDataEnum";
		String urlParameters = "?jsonString="+requestJson.toString();
		String response = null;
		try {
			response = HttpRetriever.getHTML(targetURL+urlParameters);
		} catch (Exception e) {

		}

		MasterDataModel masterDataModel;
		JSONArray array = new JSONArray(response);

		for (int i = 0; i < array.length(); i++) {
			masterDataModel = new MasterDataModel();
			masterDataModel.setCode(array.getJSONObject(i).getString("CODE"));
			masterDataModel.setDescription(array.getJSONObject(i).getString("DESCRIPTION"));
			if (!masterDataModel.getDescription().contains("Matter")){
				complexionList.add(masterDataModel);
			}
		}
	}

	/**
	 * Same pattern with the key BODYTYPE. This loader is also called from fromHeightClick when the
	 * height list is empty.
	 */
	private void getAndSetAllBodyType() throws JSONException {

		bodyTypeList.clear();

		requestJson = new JSONObject();

		requestJson.put("masterData", "BODYTYPE");
		String targetURL = "http://mobilenew.example/MobileApp/getMasterDataEnum";
		String urlParameters = "?jsonString="+requestJson.toString();
		String response = null;
		try {
			response = HttpRetriever.getHTML(targetURL+urlParameters);
		} catch (Exception e) {

		}

		MasterDataModel masterDataModel;
		JSONArray array = new JSONArray(response);


		for (int i = 0; i < array.length(); i++) {
			masterDataModel = new MasterDataModel();
			masterDataModel.setCode(array.getJSONObject(i).getString("CODE"));
			masterDataModel.setDescription(array.getJSONObject(i).getString("DESCRIPTION"));
			if (!masterDataModel.getDescription().contains("Matter")){
				bodyTypeList.add(masterDataModel);
			}
		}
		// Logs the list size after filtering, at error level.
		Log.e("BodtyPESIZE",bodyTypeList.size()+"");
	}

	/**
	 * The freshly built model is replaced at once by the parceled one. If the extra is absent,
	 * getParcelableExtra returns null and both fields end up null.
	 */
	private void saveExtraData() {
		physicalInfoDetails = new RegisterDetailModel();
		physicalInfoDetails = getIntent().getParcelableExtra("PHYSICAL_INFO");
		detailModel = physicalInfoDetails;
	}

	/**
	 * Binds the fields and registers this activity as the click listener for all of them and for
	 * the save button; the fields open dialogs when tapped.
	 */
	private void intitalizeViews() {
		saveButton = (Button) findViewById(R.id.saveButtonPhysical);
		saveButton.setOnClickListener(this);

		heightLayout = (TextInputLayout) findViewById(R.id.editSelfPhysicalInputLayoutHeightFrom);
		heightInput = (EditText) findViewById(R.id.editSelfPhysicalHeightFrom);
		heightInput.setOnClickListener(this);

		weightInput = (EditText) findViewById(R.id.editSelfPhysicalWeightFrom);
		weightInput.setOnClickListener(this);

		weightUnitInput = (EditText) findViewById(R.id.editSelfPhysicalWeightUnit);
		weightUnitInput.setOnClickListener(this);

		specialCaseInput = (EditText) findViewById(R.id.editSelfPhysicalspclCase);
		// The special-case field starts as "None". setOldData later overwrites it when the model
		// holds a real special-case code.
		specialCaseInput.setText("None");
		if (specialCaseInput.getText().toString().contains("none")){
			detailModel.setSpclCase("NONE");

		}
		specialCaseInput.setOnClickListener(this);

		bodyTypeInput = (EditText) findViewById(R.id.editSelfPhysicalBodyType);
		bodyTypeInput.setOnClickListener(this);

		complexionInput = (EditText) findViewById(R.id.editSelfPhysicalComplexion);
		complexionInput.setOnClickListener(this);
	}

	/**
	 * Runs only when online. Fields show the stored codes (height code, body-type code and so on),
	 * while the dialogs later fill them with descriptions.
	 */
	private void setOldData() {
		if (SMUtility.isNetworkAvailable(this)){
			heightInput.setText(detailModel.getHeightCode());

			try {
				// A stored weight of "-" is shown and stored as "0". If getWeight is null, equals
				// throws; the catch prints it and the remaining fields are still filled.
				if (detailModel.getWeight().equals("-")) {
					weightInput.setText("0");
					detailModel.setWeight("0");
				}else {
					weightInput.setText(detailModel.getWeight());
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			weightUnitInput.setText(detailModel.getWeightUnit());
			bodyTypeInput.setText(detailModel.getBodyTypeCode());

			// A null, "-" or blank special-case code shows "None" and stores "NONE", so the save
			// request sends NONE rather than an empty value.
			if (detailModel.getSpclCaseCode() == null || detailModel.getSpclCaseCode().equals("-") || detailModel.getSpclCaseCode().trim().equals("")) {
				specialCaseInput.setText("None");
				detailModel.setSpclCase("NONE");
			}else {
				specialCaseInput.setText(detailModel.getSpclCaseCode());
			}


			complexionInput.setText(detailModel.getComplexionCode());
		}else {
			SMUtility.displayNoInternetConnectionDialog(this);
		}
	}

	/**
	 * Dispatches on the tapped view's id. Every dialog and the save action require a network
	 * connection first, and any exception raised by a handler is printed, not propagated.
	 */
	@Override
	public void onClick(View v) {
		try{
			if (SMUtility.isNetworkAvailable(this)){

				switch (v.getId()) {
					case R.id.editSelfPhysicalHeightFrom:
						fromHeightClick();
						break;
					case R.id.editSelfPhysicalWeightFrom:
						fromWeightClick();
						break;
					case R.id.editSelfPhysicalWeightUnit:
						weightUnitClick();
						break;
					case R.id.editSelfPhysicalspclCase:
						spclCaseClick();
						break;
					case R.id.editSelfPhysicalBodyType:
						bodyTypeClick();
						break;
					case R.id.editSelfPhysicalComplexion:
						complexionClick();
						break;
					case R.id.saveButtonPhysical:
						saveClick();
						break;
					default:
						break;
				}
			}else {
				SMUtility.displayNoInternetConnectionDialog(this);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Does nothing while the list is empty, for example before the download finishes or after it
	 * failed.
	 */
	private void complexionClick() {
		if (complexionList.size() > 0){
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(EditPhysicalApperance.this);
			builderSingle.setTitle("Select complexion");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(EditPhysicalApperance.this, android.R.layout.select_dialog_singlechoice);
			if (complexionList.size() > 0){
				for (int i = 0; i < complexionList.size(); i++){
					if (!complexionList.get(i).getDescription().contains("Matter")){
						arrayAdapter.add(complexionList.get(i).getDescription());
					}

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
					// The code is taken from complexionList at the dialog's row index, and the
					// description is shown in the field.
					detailModel.setComplexion(complexionList.get(which).getCode());
					complexionInput.setText((strName));
				}
			});
			builderSingle.show();
		}
	}

	/**
	 * Same dialog pattern as complexionClick, for body type: the row index selects the code from
	 * bodyTypeList.
	 */
	private void bodyTypeClick() {
		if (bodyTypeList.size() > 0){
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(EditPhysicalApperance.this);
			builderSingle.setTitle("Select body type");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(EditPhysicalApperance.this, android.R.layout.select_dialog_singlechoice);
			if (bodyTypeList.size() > 0){
				for (int i = 0; i < bodyTypeList.size(); i++){
					if (!bodyTypeList.get(i).getDescription().contains("Matter")){
						arrayAdapter.add(bodyTypeList.get(i).getDescription());
					}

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
					detailModel.setBodyType(bodyTypeList.get(which).getCode());
					bodyTypeInput.setText((strName));
				}
			});
			builderSingle.show();
		}
	}

	/**
	 * Unlike the other pickers, this one opens even when the list is empty, leaving only the
	 * cancel button.
	 */
	private void spclCaseClick() {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(EditPhysicalApperance.this);
		builderSingle.setTitle("Special Case");
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(EditPhysicalApperance.this, android.R.layout.select_dialog_singlechoice);
		if (specialCaseList.size() > 0){
			for (int i = 0; i < specialCaseList.size(); i++){
				if (!specialCaseList.get(i).getDescription().contains("Matter")){
					arrayAdapter.add(specialCaseList.get(i).getDescription());
				}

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
				// Replaces any "NONE" default set earlier with the chosen entry's code.
				detailModel.setSpclCase(specialCaseList.get(which).getCode());
				specialCaseInput.setText((strName));
			}
		});
		builderSingle.show();
	}

	/**
	 * Builds the adapter from every weight unit, since that list is never filtered.
	 */
	private void weightUnitClick() {
		if (weightUnitList.size() > 0 ){
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(EditPhysicalApperance.this);
			builderSingle.setTitle("Select Weight Unit");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(EditPhysicalApperance.this, android.R.layout.select_dialog_singlechoice);
			if (weightUnitList.size() > 0){
				for (int i = 0; i < weightUnitList.size(); i++){
					arrayAdapter.add(weightUnitList.get(i).getDescription());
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

					detailModel.setWeightUnit(weightUnitList.get(which).getCode());
					weightUnitInput.setText((strName));
				}
			});
			builderSingle.show();
		}
	}

	/**
	 * weightNumbers is refilled by the download task, so before that task runs the list is empty
	 * and the tap does nothing.
	 */
	private void fromWeightClick() {
		if (weightNumbers.size()>0) {
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(EditPhysicalApperance.this);
			builderSingle.setTitle("Select Weight");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(EditPhysicalApperance.this, android.R.layout.select_dialog_singlechoice);
			if (weightNumbers.size() > 0) {
				for (int i = 0; i < weightNumbers.size(); i++) {
					arrayAdapter.add(weightNumbers.get(i).toString());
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
					// Stores the number as text, for example row 0 stores "35".
					detailModel.setWeight(weightNumbers.get(which).toString());
					weightInput.setText((strName));

				}
			});
			builderSingle.show();
		}
	}

	/**
	 * With options loaded, shows the height picker. With an empty list it calls
	 * getAndSetAllBodyType instead, and any exception from that call is discarded.
	 */
	private void fromHeightClick() {
		if (heightList.size() > 0){
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(EditPhysicalApperance.this);
			builderSingle.setTitle("Select Height");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(EditPhysicalApperance.this, android.R.layout.select_dialog_singlechoice);
			if (heightList.size() > 0){
				for (int i = 0; i < heightList.size(); i++){
					if (!heightList.get(i).getDescription().contains("Matter")){
						arrayAdapter.add(heightList.get(i).getDescription());
					}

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
					detailModel.setHeight(heightList.get(which).getCode());
					heightInput.setText((strName));
				}
			});
			builderSingle.show();
		}else{
			try{
				if (SMUtility.isNetworkAvailable(this)){
					getAndSetAllBodyType();
				}else {
					SMUtility.displayNoInternetConnectionDialog(this);
				}
			}catch(Exception e){

			}

		}
	}

	/**
	 * Validation covers only the height; when it passes the update task starts.
	 */
	private void saveClick() {
		if (checkAllDetails()){
			sendAllData();
		}

	}

	private void sendAllData() {
		new PerformEditPhysicalInfoTask().execute();
	}

	/**
	 * Sends the edited values. The request JSON carries the profile id and user id from shared
	 * preferences plus weight, weight unit, height, complexion, body type and special case from
	 * detailModel. It is sent as a GET with the JSON in the jsonString query parameter, and the
	 * response body is passed to onPostExecute.
	 */
	private class PerformEditPhysicalInfoTask extends AsyncTask<String, Void, String> {
		private Exception mException = null;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EditPhysicalApperance.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected String updatePhysicalInfo(String... params) {
			new DefaultHttpClient();

			JSONObject requestJson = new JSONObject();

			// If a put throws, the error is printed and the request still goes out with the keys
			// added before the failure.
			try {

				requestJson.put("profileId", SMSharedPreference.getProfileIdPrefs(EditPhysicalApperance.this));
				requestJson.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(EditPhysicalApperance.this));

				requestJson.put("weight", detailModel.getWeight());
				requestJson.put("weightUnit", detailModel.getWeightUnit());
				requestJson.put("height", detailModel.getHeight());
				requestJson.put("complextion", detailModel.getComplexion());
				requestJson.put("bodyType", detailModel.getBodyType());
				requestJson.put("specialCase", detailModel.getSpclCase());

			} catch (Exception e) {
				e.printStackTrace();
			}
			String targetURL = "https://mobilenew.example/MobileApp/updatePhysicalAppearance";
			String urlParameters = "?jsonString="+requestJson.toString();

			// Any I/O failure yields null. onPostExecute then shows no message and the screen
			// stays open.
			try {
				return fetchUrl(targetURL+urlParameters);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result != null) {
				// Success is detected only by the substring "sucessful" in the body; any other
				// non-null reply shows the retry toast and keeps the screen open.
				if (result.contains("sucessful")) {
					Toast.makeText(getApplicationContext(), "Physical Information Updated", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "Try again later. Can't reach server now.", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		protected String doInBackground(String... urls) {
			return updatePhysicalInfo(urls);

		}
	}
	/**
	 * Opens a GET connection, reads the body line by line and joins the lines without separators,
	 * so a reply of "a\nb" becomes "ab". An IOException while opening or reading propagates to the
	 * caller.
	 */
	String fetchUrl(String targetUrl) throws IOException {
		StringBuilder sb = new StringBuilder();
		HttpURLConnection urlConnection;
		URL url = new URL(targetUrl);
		urlConnection = (HttpURLConnection) url.openConnection();
		urlConnection.setRequestMethod("GET");
		BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		String temp = "";

		while ((temp = in.readLine()) != null) {

			sb.append(temp);
		}
		in.close();
		return sb.toString();
	}


	/**
	 * Returns the result of checkHeight unchanged.
	 */
	private boolean checkAllDetails() {
		if (checkHeight()) {
			return true;
		}else {
			return false;
		}

	}

	/**
	 * True only when both the to-weight and the from-weight are non-null and non-empty.
	 */
	private boolean checkWeight() {
		if (detailModel.getToWeight() != null&&detailModel.getToWeight().length() > 0 && detailModel.getFromWeight() != null && detailModel.getFromWeight().length() > 0) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * True when the height is non-null and non-empty; it then clears and disables the error on the
	 * height layout. Otherwise it sets an error message on that layout.
	 */
	private boolean checkHeight() {

		if (detailModel.getHeight() != null&&detailModel.getHeight().length() > 0 && detailModel.getHeight() != null&&detailModel.getHeight().length() > 0) {
			heightLayout.setError("");
			heightLayout.setErrorEnabled(false);
			return true;
		} else {
			heightLayout.setError("Please Choose Religion");
			return false;
		}
	}

	/**
	 * True when a special-case code is non-null and non-empty; setOldData and the special-case
	 * dialog both make sure a value is stored.
	 */
	private boolean checkSpclCase() {
		if (detailModel.getSpclCase() != null&&detailModel.getSpclCase().length() > 0){
			return true;
		}else {

			return false;
		}
	}

	/**
	 * True when a body-type code is non-null and non-empty.
	 */
	private boolean checkBodyType() {
		if (detailModel.getBodyType() != null &&detailModel.getBodyType().length() > 0){
			return true;
		}else {

			return false;
		}
	}

	/**
	 * True when a complexion code is non-null and non-empty.
	 */
	private boolean checkComplexion() {
		if (detailModel.getComplexion() != null&&detailModel.getComplexion().length() > 0){
			return true;
		}else {

			return false;
		}
	}

	/**
	 * Inflates a custom layout whose OK button starts EditMyProfile with NEW_TASK and CLEAR_TOP.
	 * With CLEAR_TOP, activities above an existing EditMyProfile in the task are finished. A
	 * BadTokenException raised when the window can no longer show a dialog is caught and printed.
	 */
	public void alertDialogShow(final Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		View login_prompt = inflater.inflate(R.layout.nointernetdialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(login_prompt);
		Button okButton = (Button)login_prompt.findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditPhysicalApperance.this, EditMyProfile.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);

			}
		});
		try{
			alertDialogBuilder.show();
		}catch(WindowManager.BadTokenException e){
			e.printStackTrace();
		}
	}

	/**
	 * Up navigation only finishes the activity and returns to the previous screen without saving.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

}

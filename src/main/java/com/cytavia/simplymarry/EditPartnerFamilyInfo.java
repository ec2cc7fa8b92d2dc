/*
 * Lets the user edit a partner's family details: living with parents, ancestral origin, family
 * values, family type and family status. On each resume, a background task refills four option
 * lists. One list is built locally and three are fetched as JSON code/description pairs from a
 * master-data endpoint. Tapping a choice field opens a single-choice dialog over the matching
 * list, which writes the chosen code into editedDetails and the description into the field. Saving
 * copies the typed origin into the same model; a second background task then packs the model into
 * a JSON query value, sends it by GET, and closes the screen when the reply reports success.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields shared by the UI callbacks and the two AsyncTask
 * subclasses, which read and write the lists and the model directly rather than receiving them as
 * task parameters.
 */
public class EditPartnerFamilyInfo extends AppCompatActivity {
    EditText livingWithField;
    EditText ancestralOriginField;
    EditText familyValuesField;
    EditText familyTypeField;
    EditText familyStatusField;

    Button saveButton;

    /**
     * Each list's order matches the dialog rows built from it, so one row index selects the same
     * entry in both; all four are replaced with fresh lists on every resume.
     */
    ArrayList<MasterDataModel> livingWithOptions;
    ArrayList<MasterDataModel> familyValuesOptions;
    ArrayList<MasterDataModel> familyTypeOptions;
    ArrayList<MasterDataModel> familyStatusOptions;

    /**
     * After saveExtraData both fields refer to the same parceled object, so any setter called on
     * editedDetails is also seen through originalDetails; without intent extras editedDetails is
     * never assigned.
     */
    RegisterDetailModel editedDetails;
    RegisterDetailModel originalDetails;

    /**
     * Scratch request body reused by the three master-data fetches, each replacing it before
     * building its query; the save task declares its own local variable of the same name instead.
     */
    JSONObject requestJson;

    private void familyStatusClick() {
        // Opens nothing while the list is empty, which is the case when the status fetch failed or
        // returned no entries.
        if (familyStatusOptions.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                    EditPartnerFamilyInfo.this);
            builderSingle.setTitle("Family Status");

            // Rows are the descriptions added in list order, so row n shows
            // familyStatusOptions.get(n).
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerFamilyInfo.this,
                    android.R.layout.select_dialog_singlechoice);
            if (familyStatusOptions.size() > 0) {
                for (int i = 0; i < familyStatusOptions.size(); i++) {
                    arrayAdapter.add(familyStatusOptions.get(i).getDescription());
                }
            }

            builderSingle.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            builderSingle.setAdapter(arrayAdapter,
                    new DialogInterface.OnClickListener() {

                        // The same index addresses the adapter and the option list; for example,
                        // picking the second row stores the code of the second list entry in the
                        // model and puts its description in the field.
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = arrayAdapter.getItem(which);
                            editedDetails.setFamilyStatus(familyStatusOptions.get(which).getCode());
                            familyStatusField.setText(strName);
                        }
                    });
            builderSingle.show();
        }
    }

    private void familyTypeClick() {
        // Same empty-list guard as familyStatusClick, applied to the family type list.
        if (familyTypeOptions.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                    EditPartnerFamilyInfo.this);
            builderSingle.setTitle("Family Type");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerFamilyInfo.this,
                    android.R.layout.select_dialog_singlechoice);
            if (familyTypeOptions.size() > 0) {
                for (int i = 0; i < familyTypeOptions.size(); i++) {
                    arrayAdapter.add(familyTypeOptions.get(i).getDescription());
                }
            }

            builderSingle.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            builderSingle.setAdapter(arrayAdapter,
                    new DialogInterface.OnClickListener() {

                        // Same index pairing as the status dialog: the code goes to the model and
                        // the description to the field.
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = arrayAdapter.getItem(which);
                            editedDetails.setFamilyType(familyTypeOptions.get(which).getCode());
                            familyTypeField.setText(strName);
                        }
                    });
            builderSingle.show();
        }
    }

    private void familyValuesClick() {
        // Same empty-list guard as familyStatusClick, applied to the family values list.
        if (familyValuesOptions.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                    EditPartnerFamilyInfo.this);
            builderSingle.setTitle("Family Values");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerFamilyInfo.this,
                    android.R.layout.select_dialog_singlechoice);
            if (familyValuesOptions.size() > 0) {
                for (int i = 0; i < familyValuesOptions.size(); i++) {
                    arrayAdapter.add(familyValuesOptions.get(i).getDescription());
                }
            }

            builderSingle.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            builderSingle.setAdapter(arrayAdapter,
                    new DialogInterface.OnClickListener() {

                        // Same index pairing as the status dialog, writing into the family values
                        // setter.
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = arrayAdapter.getItem(which);
                            editedDetails.setFamilyValues(familyValuesOptions.get(which).getCode());
                            familyValuesField.setText(strName);
                        }
                    });
            builderSingle.show();
        }
    }

    /**
     * Only the ancestral origin is typed; the other values are written into editedDetails when a
     * dialog choice is made, so this one box is all that must be copied before sending.
     */
    private void getAllDetails() {
        editedDetails.setAncestralOrigin(ancestralOriginField.getText().toString());
    }

    /**
     * Runs on the background thread from DownloadAllDataTask. It asks the master-data endpoint for
     * the FAMILYSTATUS set by passing a JSON object as the jsonString query value, then expects a
     * JSON array whose objects each carry CODE and DESCRIPTION strings.
     */
    private void getAndSetAllFamilyStatus() throws JSONException {
        // Cleared first so a repeated load does not append duplicates.
        familyStatusOptions.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "FAMILYSTATUS");
        String fetchBasicDataParam = "?jsonString=" + requestJson.toString();
        String basicData = null;
        try {
            basicData = HttpRetriever
                    .getHTML("http://api.marriage-app.example/MobileApp/getMasterDataEnum"
                            + fetchBasicDataParam);
        } catch (Exception e1) {
            // The network error is only printed and basicData stays null, so whether anything is
            // added depends on the parse below; any exception that escapes this method is caught
            // in loadAllMasterData.
            e1.printStackTrace();
        }

        JSONArray basicArray = new JSONArray(basicData);

        for (int i = 0; i < basicArray.length(); i++) {
            MasterDataModel object = new MasterDataModel();
            // getString throws when an entry lacks CODE or DESCRIPTION, which ends the loop but
            // keeps the entries already added.
            object.setCode(basicArray.getJSONObject(i).getString("CODE"));
            object.setDescription(basicArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            familyStatusOptions.add(object);
        }
    }

    /**
     * Same request and parse as getAndSetAllFamilyStatus, asking for the FAMILYTYPES set.
     */
    private void getAndSetAllFamilyTypes() throws JSONException {
        familyTypeOptions.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "FAMILYTYPES");
        String fetchBasicDataParam = "?jsonString=" + requestJson.toString();
        String basicData = null;
        try {
            basicData = HttpRetriever
                    .getHTML("http://api.marriage-app.example/MobileApp/getMasterDataEnum"
                            + fetchBasicDataParam);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        JSONArray basicArray = new JSONArray(basicData);

        for (int i = 0; i < basicArray.length(); i++) {
            MasterDataModel object = new MasterDataModel();
            object.setCode(basicArray.getJSONObject(i).getString("CODE"));
            object.setDescription(basicArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            familyTypeOptions.add(object);
        }
    }

    /**
     * Same request and parse as getAndSetAllFamilyStatus, asking for the FAMILYVALUE set.
     */
    private void getAndSetAllFamilyValues() throws JSONException {
        familyValuesOptions.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "FAMILYVALUE");
        String fetchBasicDataParam = "?jsonString=" + requestJson.toString();
        String basicData = null;
        try {
            basicData = HttpRetriever
                    .getHTML("http://api.marriage-app.example/MobileApp/getMasterDataEnum"
                            + fetchBasicDataParam);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        JSONArray basicArray = new JSONArray(basicData);

        for (int i = 0; i < basicArray.length(); i++) {
            MasterDataModel object = new MasterDataModel();
            object.setCode(basicArray.getJSONObject(i).getString("CODE"));
            object.setDescription(basicArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            familyValuesOptions.add(object);
        }
    }

    /**
     * Needs no network: the two choices are fixed, with codes YES and NO stored in the model and
     * descriptions Yes and No shown in the dialog.
     */
    private void getAndSetAllLivingWith() {
        livingWithOptions.clear();
        MasterDataModel yes = new MasterDataModel();
        yes.setDescription("Yes");
        yes.setCode("YES");
        livingWithOptions.add(yes);
        MasterDataModel no = new MasterDataModel();
        no.setDescription("No");
        no.setCode("NO");
        livingWithOptions.add(no);
    }

    /**
     * Called from onResume before the download task starts, so the click handlers find a list,
     * possibly empty, whenever the screen can be tapped.
     */
    private void initialiseAllList() {
        livingWithOptions = new ArrayList<MasterDataModel>();
        familyValuesOptions = new ArrayList<MasterDataModel>();
        familyTypeOptions = new ArrayList<MasterDataModel>();
        familyStatusOptions = new ArrayList<MasterDataModel>();
    }

    private void intitalizeViews() {
        saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // Connectivity is checked before saving; without a network the save task is
                    // not started and a dialog is shown instead.
                    if (SMUtility.isNetworkAvailable(EditPartnerFamilyInfo.this)) {
                        saveClick();
                    } else {
                        SMUtility.displayNoInternetConnectionDialog(EditPartnerFamilyInfo.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        livingWithField = (EditText) findViewById(R.id.editPartnerFamilyInfoLivingWith);
        livingWithField.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                livingWithParentsClick();
            }
        });
        // This field has no click listener, so it is the only one the user types into.
        ancestralOriginField = (EditText) findViewById(R.id.editPartnerFamilyInfoAncestralOrigin);
        familyValuesField = (EditText) findViewById(R.id.editPartnerFamilyInfoFamilyValues);
        familyValuesField.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                familyValuesClick();
            }
        });
        familyTypeField = (EditText) findViewById(R.id.editPartnerFamilyInfoFamilyType);
        familyTypeField.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                familyTypeClick();
            }
        });
        familyStatusField = (EditText) findViewById(R.id.editPartnerFamilyInfoFamilyStatus);
        familyStatusField.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                familyStatusClick();
            }
        });
    }

    /**
     * Uses the locally built Yes/No list, which the load task fills first and without any request,
     * so this dialog has entries even when every fetch fails.
     */
    private void livingWithParentsClick() {
        if (livingWithOptions.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                    EditPartnerFamilyInfo.this);
            builderSingle.setTitle("Do you live with parents?");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerFamilyInfo.this,
                    android.R.layout.select_dialog_singlechoice);
            if (livingWithOptions.size() > 0) {
                for (int i = 0; i < livingWithOptions.size(); i++) {
                    arrayAdapter.add(livingWithOptions.get(i).getDescription());
                }
            }

            builderSingle.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            builderSingle.setAdapter(arrayAdapter,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            String strName = arrayAdapter.getItem(which);
                            editedDetails.setLivingWithParents(livingWithOptions.get(which).getCode());
                            livingWithField.setText(strName);
                        }
                    });
            builderSingle.show();
        }
    }

    /**
     * The order matters: the typed origin must be in editedDetails before the task reads the
     * model.
     */
    private void saveClick() {
        getAllDetails();
        sendAllData();
    }

    private void saveExtraData() {
        // Only reached when onCreate found extras, so getExtras() is not null here; the parcel
        // stored under FAMILY_INFO becomes the starting model.
        originalDetails = getIntent().getExtras().getParcelable("FAMILY_INFO");
        editedDetails = originalDetails;
    }

    private void sendAllData() {
        PerformEditFamilyInfoTask performAddPartnerTask = new PerformEditFamilyInfoTask();
        performAddPartnerTask.execute();
    }

    private void setOldData() {
        try {
            // Living with parents and the three family fields show whatever their getters return.
            // If getAncestralOrigin returns null, the equals call throws, the exception is
            // printed, and the three family fields after it stay unset.
            livingWithField.setText(originalDetails.getLivingWithParents());
            ancestralOriginField.setText((originalDetails.getAncestralOrigin()
                    .equals("-") ? "" : originalDetails.getAncestralOrigin()));
            familyValuesField.setText(originalDetails.getFamilyValuesCode());
            familyTypeField.setText(originalDetails.getFamilyTypeCode());
            familyStatusField.setText(originalDetails.getFamilyStatusCode());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads all four option lists while a non-cancelable progress dialog covers the screen.
     */
    class DownloadAllDataTask extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        /**
         * Each loader has its own try, so a failure in one, such as a network error on family
         * values, still lets the later lists load. The method always returns null, and that result
         * is not used.
         */
        protected String loadAllMasterData(Void... params) {
            try {
                getAndSetAllLivingWith();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllFamilyValues();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllFamilyTypes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllFamilyStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Only dismisses the dialog; no field is refreshed, because the lists are read later, when
         * a field is tapped.
         */
        protected void finishLoading(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditPartnerFamilyInfo.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            return loadAllMasterData(arg0);
        }

        @Override
        protected void onPostExecute(String result) {
            finishLoading(result);
        }
    }

    /**
     * Sends the edited model to the update endpoint and reports the outcome to the user.
     */
    private class PerformEditFamilyInfoTask extends
            AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;
        private Exception mException = null;

        /**
         * Builds the request from the stored profile id and user id plus the five model values,
         * using an empty string for any value that is null.
         */
        protected String sendFamilyInfoInBackground(String... params) {
            new DefaultHttpClient();
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("profileId",
                        SMSharedPreference.getProfileIdPrefs(EditPartnerFamilyInfo.this));
                requestJson.put("indiaTimesId", SMSharedPreference
                        .getUniqueUserIdPrefs(EditPartnerFamilyInfo.this));
                // Uppercased so that a stored value such as "Yes" goes out as "YES", the same form
                // as the codes from the Yes/No list.
                requestJson
                        .put("liveWithParents",
                                (editedDetails.getLivingWithParents() == null ? "" : editedDetails
                                        .getLivingWithParents().toUpperCase()));
                // Only the free-text origin is URL-encoded before it goes into the JSON; for
                // example, "New Delhi" becomes "New+Delhi".
                requestJson
                        .put("ancestralOrigin",
                                (editedDetails.getAncestralOrigin() == null ? ""
                                        : URLEncoder.encode(editedDetails
                                        .getAncestralOrigin())));
                requestJson
                        .put("familyValues",
                                (editedDetails.getFamilyValues() == null ? ""
                                        : editedDetails.getFamilyValues()));
                requestJson
                        .put("familyType",
                                (editedDetails.getFamilyType() == null ? ""
                                        : editedDetails.getFamilyType()));
                requestJson
                        .put("familyStatus",
                                (editedDetails.getFamilyStatus() == null ? ""
                                        : editedDetails.getFamilyStatus()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The whole JSON text becomes the jsonString query value of a GET request.
            String requestUrl = "https://api.marriage-app.example/MobileApp/updateParnterFamilyInformation?jsonString="
                    + requestJson.toString();

            try {
                // Any I/O failure ends here and yields null; this includes an error HTTP status,
                // for which HttpURLConnection.getInputStream throws.
                return downloadContent(requestUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A reply is treated as success when it contains "sucessful", spelled exactly as here; the
         * screen then shows a toast and closes. Any other non-null reply shows a retry toast and
         * keeps the screen open. A null result only dismisses the progress dialog.
         */
        protected void showUpdateResult(String paramString) {
            super.onPostExecute(paramString);
            progressDialog.dismiss();
            if (paramString != null) {
                if (paramString.contains("sucessful")) {
                    Toast.makeText(EditPartnerFamilyInfo.this,
                            "Information Updated", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Try again later. Can't reach server now.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected String doInBackground(String... args) {
            return sendFamilyInfoInBackground(args);
        }

        @Override
        protected void onPostExecute(String paramString) {
            showUpdateResult(paramString);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditPartnerFamilyInfo.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    // Performs a GET request and returns the response body as one string without line breaks
    String downloadContent(String myurl) throws IOException {
        BufferedReader br = null;
        String nextLine;
        StringBuilder sb = new StringBuilder();
        URL url = new URL(myurl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        // Lines are appended with no separator, so a body of "[1,\n2]" is returned as "[1,2]".
        while ((nextLine = br.readLine()) != null) {
            sb.append(nextLine);
        }
        br.close();
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_edit_partner_family_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts as an empty model so that setOldData has an object to read even when the intent
        // carries no extras.
        originalDetails = new RegisterDetailModel();
        if (getIntent().getExtras() != null) {
            saveExtraData();
        }
        intitalizeViews();
        try {
            // Old values are shown only when a network is available; otherwise the fields stay
            // empty and a no-connection dialog appears.
            if (SMUtility.isNetworkAvailable(this)) {
                setOldData();
            } else {
                SMUtility.displayNoInternetConnectionDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StaticMethods.GAUpdate(this, this.getClass().getSimpleName());
        FlurryAgent.onPageView();

        // Lists are rebuilt and reloaded on every resume, so returning to the screen fetches fresh
        // master data. Without a network they stay empty and the choice fields open nothing.
        initialiseAllList();

        DownloadAllDataTask performAddPartnerTask = new DownloadAllDataTask();
        if (SMUtility.isNetworkAvailable(this)) {
            performAddPartnerTask.execute();
        } else {
            SMUtility.displayNoInternetConnectionDialog(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes without sending anything, so choices that were not saved are dropped.
        finish();
        return true;
    }
}

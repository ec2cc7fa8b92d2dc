/*
 * Lets the user edit the family section of a profile and send the changes to a server. onCreate
 * reads a RegisterDetailModel from the intent extra "FAMILY_INFO" and copies its values into the
 * form; familyInfo and editedDetails then refer to that same object. Each onResume rebuilds the
 * option lists and, when the network is up, DownloadAllDataTask fills them on a background thread.
 * Each picker field opens a single-choice dialog that writes a code into editedDetails and shows
 * the text in the field. Save copies the free-text fields, checks the brother and sister counts,
 * and PerformEditFamilyInfoTask sends everything as JSON in a query string, closing the screen
 * when the reply reports success.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class EditSelfFamilyInformation extends AppCompatActivity {

    EditText fathersOccupationEdit;
    EditText mothersOccupationEdit;
    EditText brothersEdit;
    EditText sistersEdit;
    EditText brothersMarriedEdit;
    EditText sistersMarriedEdit;
    EditText livingWithParentsEdit;
    EditText ancestralOriginEdit;
    EditText familyValuesEdit;
    EditText familyTypeEdit;
    EditText familyStatusEdit;
    EditText aboutFamilyEdit;
    TextView countText;
    /**
     * Holds the counts 0 to 10 offered by the four sibling pickers; the value at each index equals
     * the index.
     */
    ArrayList<Integer> numberList;
    /**
     * Filled from the server's master data; each list's order matches the order of the rows in its
     * picker dialog, so a dialog index selects the right code.
     */
    ArrayList<MasterDataModel> fathersOccupationList;
    ArrayList<MasterDataModel> mothersOccupationList;
    /**
     * Filled locally with two fixed entries, not fetched from the server.
     */
    ArrayList<MasterDataModel> livingWithParentsList;
    ArrayList<MasterDataModel> familyValuesList;
    ArrayList<MasterDataModel> familyTypeList;
    ArrayList<MasterDataModel> familyStatusList;
    ArrayList<MasterDataModel> placeholderList;
    /**
     * Model with the stored values that the form starts from; replaced by the intent extra when
     * one is present.
     */
    RegisterDetailModel familyInfo;
    /**
     * Receives every user choice and is what the update request reads; after saveExtraData it is
     * the same object as familyInfo, so edits also change familyInfo.
     */
    RegisterDetailModel editedDetails;
    Button saveButton;
    TextInputLayout fathersOccupationLayout;
    TextInputLayout mothersOccupationLayout;
    TextInputLayout livingWithParentsLayout;
    TextInputLayout familyValuesLayout;
    TextInputLayout familyTypeLayout;
    TextInputLayout familyStatusLayout;
    TextInputLayout aboutFamilyLayout;
    TextInputLayout brothersLayout;
    TextInputLayout sistersLayout;
    TextInputLayout brothersMarriedLayout;
    TextInputLayout sistersMarriedLayout;
    /**
     * Shared scratch request body, rebuilt by each master-data fetch; the fetches run one after
     * another on a single background thread, so they do not overlap.
     */
    JSONObject requestJson;
    private String responseStr;
    private String value;

    /**
     * On back button press
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen when the action-bar up arrow is pressed; returning true marks the
        // event as handled.
        finish();
        return true;
    }

    /**
     * Called when Activity is created for the first time
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_self_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Gives familyInfo a non-null value before the extras are read, so setOldData has a model
        // to read even without extras.
        familyInfo = new RegisterDetailModel();
        if (getIntent().getExtras() != null) {
            saveExtraData();
        }
        // Views must be bound before setOldData writes into them.
        initializeViews();
        try {
            // Any exception while filling the form is printed, and the screen stays with whatever
            // fields were already set.
            setOldData();
            // Shows the starting length against the 2000 limit; a 35-character text shows
            // "35/2000".
            countText.setText(aboutFamilyEdit.getText().toString().length() + "/" + 2000);

        } catch (Exception j) {
            j.printStackTrace();
        }

    }

    /**
     * Called when the user sees the Activity again
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen by its simple class name to the app's analytics helper, then records
        // a page view with FlurryAgent.
        StaticMethods.GAUpdate(this, this.getClass().getSimpleName());
        FlurryAgent.onPageView();
        // Lists are recreated on every resume, so the pickers see empty lists until the download
        // finishes; each picker does nothing while its list is empty.
        initialiseAllList();
        DownloadAllDataTask downloadAllDataTask = new DownloadAllDataTask();

        // The download runs only when a network is reported available; otherwise the lists stay
        // empty and a no-connection dialog appears.
        if (SMUtility.isNetworkAvailable(EditSelfFamilyInformation.this)) {
            downloadAllDataTask.execute(new Void[0]);
        } else {
            SMUtility.displayNoInternetConnectionDialog(this);
        }
    }

    private void initialiseAllList() {
        numberList = new ArrayList<>();
        fathersOccupationList = new ArrayList<>();
        mothersOccupationList = new ArrayList<>();
        placeholderList = new ArrayList<>();
        livingWithParentsList = new ArrayList<>();
        familyValuesList = new ArrayList<>();
        familyTypeList = new ArrayList<>();
        familyStatusList = new ArrayList<>();
    }

    /**
     * Runs on the background thread and refills the father's-occupation list from the server; any
     * exception, including a JSONException, reaches loadAllMasterData, which prints it and goes on
     * with the next list.
     */
    private void getAndSetAllFathersOccupation() throws JSONException {
        fathersOccupationList.clear();
        requestJson = new JSONObject();
        // The request names the master-data category, giving {"masterData":"FATHEROCCUPATION"},
        // which is appended unencoded as the jsonString query parameter.
        requestJson
                .put("masterData", "FATHEROCCUPATION");
        String urlParameters = "?jsonString="
                + requestJson.toString();
        String requestString = "http://mobile.service.example/MobileApp/getMasterDataEnum"
                + urlParameters;

        String response;
        try {
            // HttpRetriever.getHTML returns the response text; a failed download is printed and
            // leaves response as null.
            response = HttpRetriever.getHTML(requestString);

        } catch (java.lang.Exception e1) {
            e1.printStackTrace();
            response = null;
        }
        // The reply is read as a JSON array of objects, each with CODE and DESCRIPTION strings.
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            MasterDataModel masterDataModel = new MasterDataModel();
            masterDataModel.setCode(jsonArray.getJSONObject(i).getString(
                    "CODE"));
            masterDataModel.setDescription(jsonArray.getJSONObject(i)
                    .getString("DESCRIPTION"));
            // Entries whose description contains "Matter" are left out of the picker; the check is
            // a case-sensitive substring match.
            if (!masterDataModel.getDescription().contains("Matter")) {
                fathersOccupationList.add(masterDataModel);
            }
        }
        // Logs how many entries were kept, at error level so it shows under default log filters.
        Log.e("FAOCCSIZR", fathersOccupationList.size() + "");

    }

    /**
     * Same fetch and filter as the father's list, for the "MOTHEROCCUPATION" category, filling
     * mothersOccupationList.
     */
    private void getAndSetAllMothersOccupation() throws JSONException {
        mothersOccupationList.clear();
        requestJson = new JSONObject();
        requestJson
                .put("masterData", "MOTHEROCCUPATION");
        String urlParameters = "?jsonString="
                + requestJson.toString();
        String requestString = "http://mobile.service.example/MobileApp/getMasterDataEnum"
                + urlParameters;

        String response;
        try {
            response = HttpRetriever.getHTML(requestString);

        } catch (java.lang.Exception e1) {
            e1.printStackTrace();
            response = null;
        }
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            MasterDataModel masterDataModel = new MasterDataModel();
            masterDataModel.setCode(jsonArray.getJSONObject(i).getString(
                    "CODE"));
            masterDataModel.setDescription(jsonArray.getJSONObject(i)
                    .getString("DESCRIPTION"));
            if (!masterDataModel.getDescription().contains("Matter")) {
                mothersOccupationList.add(masterDataModel);
            }
        }
        Log.e("FAOCCSIZR", fathersOccupationList.size() + "");
    }

    /**
     * Fills 0 to 10 inclusive, 11 entries, with no network needed.
     */
    private void getAndSetNumberList() {
        numberList.clear();
        for (int i = 0; i <= 10; i++) {
            numberList.add(i);
        }
    }

    /**
     * Builds the two fixed answers: the description is what the dialog shows and the code ("YES"
     * or "NO") is what is stored and sent.
     */
    private void getAndSetLiveWithParents() {
        livingWithParentsList.clear();
        MasterDataModel yes = new MasterDataModel();
        yes.setDescription("Yes");
        yes.setCode("YES");
        livingWithParentsList.add(yes);
        MasterDataModel no = new MasterDataModel();
        no.setDescription("No");
        no.setCode("NO");
        livingWithParentsList.add(no);
    }

    /**
     * Same fetch and "Matter" filter, for the "FAMILYVALUE" category, filling familyValuesList.
     */
    private void getAndSetFamilyValues() throws JSONException {
        familyValuesList.clear();
        requestJson = new JSONObject();
        requestJson
                .put("masterData", "FAMILYVALUE");
        String urlParameters = "?jsonString="
                + requestJson.toString();
        String requestString = "http://mobile.service.example/MobileApp/getMasterDataEnum"
                + urlParameters;

        String response;
        try {
            response = HttpRetriever.getHTML(requestString);

        } catch (java.lang.Exception e1) {
            e1.printStackTrace();
            response = null;
        }
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            MasterDataModel masterDataModel = new MasterDataModel();
            masterDataModel.setCode(jsonArray.getJSONObject(i).getString(
                    "CODE"));
            masterDataModel.setDescription(jsonArray.getJSONObject(i)
                    .getString("DESCRIPTION"));
            if (!masterDataModel.getDescription().contains("Matter")) {
                familyValuesList.add(masterDataModel);
            }
        }
    }

    /**
     * Same fetch and "Matter" filter, for the "FAMILYTYPES" category, filling familyTypeList.
     */
    private void getAndSetFamilyType() throws JSONException {
        familyTypeList.clear();
        requestJson = new JSONObject();
        requestJson
                .put("masterData", "FAMILYTYPES");
        String urlParameters = "?jsonString="
                + requestJson.toString();
        String requestString = "http://mobile.service.example/MobileApp/getMasterDataEnum"
                + urlParameters;

        String response;
        try {
            response = HttpRetriever.getHTML(requestString);

        } catch (java.lang.Exception e1) {
            e1.printStackTrace();
            response = null;
        }
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            MasterDataModel masterDataModel = new MasterDataModel();
            masterDataModel.setCode(jsonArray.getJSONObject(i).getString(
                    "CODE"));
            masterDataModel.setDescription(jsonArray.getJSONObject(i)
                    .getString("DESCRIPTION"));
            if (!masterDataModel.getDescription().contains("Matter")) {
                familyTypeList.add(masterDataModel);
            }
        }
    }

    /**
     * Same fetch and "Matter" filter, for the "FAMILYSTATUS" category, filling familyStatusList.
     */
    private void getAndSetFamilyStatus() throws JSONException {
        familyStatusList.clear();
        requestJson = new JSONObject();
        requestJson
                .put("masterData", "FAMILYSTATUS");
        String urlParameters = "?jsonString="
                + requestJson.toString();
        String requestString = "http://mobile.service.example/MobileApp/getMasterDataEnum"
                + urlParameters;
        String response;
        try {
            response = HttpRetriever.getHTML(requestString);

        } catch (java.lang.Exception e1) {
            e1.printStackTrace();
            response = null;
        }
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            MasterDataModel masterDataModel = new MasterDataModel();
            masterDataModel.setCode(jsonArray.getJSONObject(i).getString(
                    "CODE"));
            masterDataModel.setDescription(jsonArray.getJSONObject(i)
                    .getString("DESCRIPTION"));
            if (!masterDataModel.getDescription().contains("Matter")) {
                familyStatusList.add(masterDataModel);
            }
        }
    }

    private void saveClick() {
        // Free-text fields are copied into editedDetails first; picker values were already stored
        // when they were chosen.
        getAllDetails();

        checkAllDetails();

        // The request is sent only when both sibling checks pass; a failing check shows its
        // message on the matching input layout instead.
        if (checkAllDetails()) {
            sendAllData();
        }
    }

    private boolean checkAllDetails() {

        // The && short-circuits: when the brothers check fails, the sisters check does not run and
        // its error text is left as it was.
        return checkBrothers() && checkSisters();
    }

    private void sendAllData() {
        // Starts the upload task with an empty argument array; the task builds its own URL.
        new PerformEditFamilyInfoTask().execute(new String[0]);

    }

    private void getAllDetails() {

        // The ancestral origin is taken from the field as typed, so a cleared field is stored as
        // an empty string.
        editedDetails.setAncestralOrigin(ancestralOriginEdit
                    .getText().toString());

        String aboutMe = aboutFamilyEdit.getText().toString();
        aboutMe = aboutMe.replace("", "");
        // The about-family text is read from the field again at save time, so it reflects what is
        // on screen.
        editedDetails.setAboutFamily(aboutFamilyEdit
                .getText().toString());

    }

    private void initializeViews() {
        // Binds every view and attaches its handler; each picker field opens its own choice dialog
        // on click.
        countText = (TextView) findViewById(R.id.editSelftext_count);
        saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Network availability is checked on each save tap rather than once.
                if (SMUtility.isNetworkAvailable(EditSelfFamilyInformation.this))
                    saveClick();
                else SMUtility.displayNoInternetConnectionDialog(EditSelfFamilyInformation.this);
            }
        });

        fathersOccupationEdit = (EditText) findViewById(R.id.editSelfFathersOccupation);
        fathersOccupationEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                fathersOccupationClick();
            }
        });
        mothersOccupationEdit = (EditText) findViewById(R.id.editSelfMothersOccupation);
        mothersOccupationEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mothersOccupationClick();
            }
        });
        brothersLayout = (TextInputLayout) findViewById(R.id.editSelfInputLayoutBrothers);
        sistersLayout = (TextInputLayout) findViewById(R.id.editSelfInputLayoutSisters);
        brothersMarriedLayout = (TextInputLayout) findViewById(R.id.editSelfInputLayoutBrothersMarried);
        sistersMarriedLayout = (TextInputLayout) findViewById(R.id.editSelfInputLayoutSistersMarried);
        brothersEdit = (EditText) findViewById(R.id.editSelfBrothers_edit);
        brothersEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                brothersClick();
            }
        });
        sistersEdit = (EditText) findViewById(R.id.editSelfSisters_edit);
        sistersEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                sistersClick();
            }
        });
        brothersMarriedEdit = (EditText) findViewById(R.id.editSelfBrothersMarried_edit);
        brothersMarriedEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                marriedBrothersClick();
            }
        });
        sistersMarriedEdit = (EditText) findViewById(R.id.editSelfSistersMarried_edit);
        sistersMarriedEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                marriedSistersClick();
            }
        });
        livingWithParentsEdit = (EditText) findViewById(R.id.editSelfLiving_with_parents_edit);
        livingWithParentsEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                livingWithParentsClick();
            }
        });
        // Free-text field with no click handler; it is read only by getAllDetails.
        ancestralOriginEdit = (EditText) findViewById(R.id.editSelfAncestralOrigin_edit);
        familyValuesEdit = (EditText) findViewById(R.id.editSelfFamilyValues_edit);
        familyValuesEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                familyValuesClick();
            }
        });
        familyTypeEdit = (EditText) findViewById(R.id.editSelfFamilyType_edit);
        familyTypeEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                familyTypeClick();
            }
        });
        familyStatusEdit = (EditText) findViewById(R.id.editSelfFamilyStatus_edit);
        familyStatusEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                familyStatusClick();
            }
        });
        aboutFamilyEdit = (EditText) findViewById(R.id.editSelfaboutFamily_edit);


        // Keeps the "n/2000" counter current and warns when the text goes past 2000 characters.
        aboutFamilyEdit.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before the latest change.
            private String previousString = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from the whole field on each change; typing one character into 1999
                // shows "2000/2000".
                countText.setText(aboutFamilyEdit.getText().toString().length() + "/" + 2000);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                previousString = aboutFamilyEdit.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                // At 2001 or more characters, a toast appears, the current text is stored through
                // setAboutMe and the cursor is moved to position 2000, which exists because the
                // text is longer than 2000.
                if (aboutFamilyEdit.getText().length() > 2000) {
                    Toast.makeText(getApplicationContext(), "You cannot write more than 2000 characters", Toast.LENGTH_LONG).show();
                    previousString = aboutFamilyEdit.getText().toString();
                    editedDetails.setAboutMe(previousString);
                    aboutFamilyEdit.setSelection(2000);
                }
            }
        });

        fathersOccupationLayout = (TextInputLayout) findViewById(R.id.editSelfInputLayoutFathersOccupation);
        mothersOccupationLayout = (TextInputLayout) findViewById(R.id.editSelfInputLayoutMothersOccupation);
        livingWithParentsLayout = (TextInputLayout) findViewById(R.id.editSelfInputLayoutLivingWithParents);
        familyValuesLayout = (TextInputLayout) findViewById(R.id.editSelfInputLayoutFamilyValues);
        familyTypeLayout = (TextInputLayout) findViewById(R.id.editSelfInputLayoutFamilyType);
        familyStatusLayout = (TextInputLayout) findViewById(R.id.editSelfInputLayoutFamilyStatus);
        aboutFamilyLayout = (TextInputLayout) findViewById(R.id.editSelfInputLayoutAboutFamily);

    }

    /**
     * Does nothing until the download has filled the list. Adapter rows are added in list order,
     * so the dialog index which points to the same entry in mothersOccupationList; the entry's
     * code is stored and its description shown. Cancel closes the dialog and changes nothing.
     */
    private void mothersOccupationClick() {
        if (mothersOccupationList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Mothers Occupation");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.select_dialog_singlechoice);

            // ...and item objects to fill them
            if (mothersOccupationList.size() > 0) {
                for (int i = 0; i < mothersOccupationList.size(); i++) {
                    adapter.add(mothersOccupationList.get(i)
                            .getDescription());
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

                            // The code, not the shown text, is what the update request sends as
                            // mothersOccupation.
                            editedDetails
                                    .setMotherOccupation(mothersOccupationList
                                            .get(which).getCode());
                            mothersOccupationEdit.setText(strName);


                        }
                    });

            builder.show();
        }
    }

    /**
     * Same pattern as the mother's picker, for fathersOccupationList; the chosen code is stored
     * through setFathersOccupation and read back by the request through getFathersOccupation.
     */
    private void fathersOccupationClick() {
        Log.e("fathersListSize", fathersOccupationList.size() + "");
        if (fathersOccupationList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Fathers Occupation");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.select_dialog_singlechoice);

            // ...and item objects to fill them
            if (fathersOccupationList.size() > 0) {
                for (int i = 0; i < fathersOccupationList.size(); i++) {
                    adapter.add(fathersOccupationList.get(i)
                            .getDescription());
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

                            editedDetails
                                    .setFathersOccupation(fathersOccupationList
                                            .get(which).getCode());
                            fathersOccupationEdit.setText(strName);


                        }
                    });

            builder.show();
        }
    }

    /**
     * Offers the counts 0 to 10; picking row 3 stores "3" as the brother count and shows "3". The
     * married count is not checked against the new total here; checkBrothers does that at save
     * time.
     */
    private void brothersClick() {
        if (numberList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No. Of brothers");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.select_dialog_singlechoice);

            // ...and item objects to fill them
            if (numberList.size() > 0) {
                for (int i = 0; i < numberList.size(); i++) {
                    adapter.add(numberList.get(i).toString());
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
                            editedDetails.setBrothers(numberList.get(which)
                                    .toString());
                            brothersEdit.setText(strName);

                        }
                    });

            builder.show();
        }
    }

    /**
     * Same as the brothers picker, storing the chosen count as the sister count.
     */
    private void sistersClick() {
        if (numberList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No. Of sisters?");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.select_dialog_singlechoice);

            // ...and item objects to fill them
            if (numberList.size() > 0) {
                for (int i = 0; i < numberList.size(); i++) {
                    adapter.add(numberList.get(i).toString());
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
                            editedDetails.setSisters(numberList.get(which)
                                    .toString());
                            sistersEdit.setText(strName);

                        }
                    });

            builder.show();
        }
    }

    /**
     * Picks how many brothers are married; the choice cannot exceed the brother count already in
     * editedDetails.
     */
    private void marriedBrothersClick() {
        if (numberList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No. Of married brothers");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.select_dialog_singlechoice);

            // ...and item objects to fill them
            if (numberList.size() > 0) {
                for (int i = 0; i < numberList.size(); i++) {
                    adapter.add(numberList.get(i).toString());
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
                            // Parses both counts as numbers: with brothers "2", picking "3" gives
                            // 3 > 2, so a toast appears and a new dialog opens, while picking "2"
                            // is accepted.
                            if (Integer.parseInt(strName) > Integer
                                    .parseInt(editedDetails.getBrothers())) {
                                Toast.makeText(EditSelfFamilyInformation.this, "Choose Correct Option", Toast.LENGTH_SHORT).show();
                                // Opens a fresh dialog for another choice; return skips storing
                                // the rejected value.
                                marriedBrothersClick();
                                return;
                            }
                            editedDetails.setBothersMarried(numberList
                                    .get(which).toString());
                            brothersMarriedEdit.setText(strName);


                        }
                    });

            builder.show();
        }
    }

    /**
     * Same rule as married brothers, checked against the sister count.
     */
    private void marriedSistersClick() {
        if (numberList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No. Of married Sisters?");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.select_dialog_singlechoice);

            // ...and item objects to fill them
            if (numberList.size() > 0) {
                for (int i = 0; i < numberList.size(); i++) {
                    adapter.add(numberList.get(i).toString());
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

                            // With sisters "1", choosing "2" is rejected and a fresh dialog opens;
                            // "0" or "1" is stored.
                            if (Integer.parseInt(strName) > Integer
                                    .parseInt(editedDetails.getSisters())) {
                                Toast.makeText(EditSelfFamilyInformation.this, "Choose Correct Option", Toast.LENGTH_SHORT).show();
                                marriedSistersClick();
                                return;
                            }
                            editedDetails.setSistersMarried(numberList.get(
                                    which).toString());
                            sistersMarriedEdit.setText(strName);
                        }
                    });

            builder.show();
        }
    }

    /**
     * Offers the two fixed answers; the stored value is the code "YES" or "NO" and the field shows
     * "Yes" or "No".
     */
    private void livingWithParentsClick() {
        if (livingWithParentsList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Do you live with parents?");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.select_dialog_singlechoice);

            // ...and item objects to fill them
            if (livingWithParentsList.size() > 0) {
                for (int i = 0; i < livingWithParentsList.size(); i++) {
                    adapter.add(livingWithParentsList.get(i)
                            .getDescription());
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

                            editedDetails
                                    .setLivingWithParents(livingWithParentsList
                                            .get(which).getCode());
                            livingWithParentsEdit.setText(strName);


                        }
                    });

            builder.show();
        }
    }

    /**
     * Same picker pattern for familyValuesList; the chosen code is stored through setFamilyValues.
     */
    private void familyValuesClick() {
        if (familyValuesList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Family Values");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.select_dialog_singlechoice);

            // ...and item objects to fill them
            if (familyValuesList.size() > 0) {
                for (int i = 0; i < familyValuesList.size(); i++) {
                    adapter.add(familyValuesList.get(i).getDescription());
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

                            editedDetails
                                    .setFamilyValues(familyValuesList.get(which)
                                            .getCode());
                            familyValuesEdit.setText(strName);

                        }
                    });

            builder.show();
        }
    }

    /**
     * Same picker pattern for familyTypeList; the chosen code is stored through setFamilyType.
     */
    private void familyTypeClick() {
        if (familyTypeList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Family Type");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.select_dialog_singlechoice);

            // ...and item objects to fill them
            if (familyTypeList.size() > 0) {
                for (int i = 0; i < familyTypeList.size(); i++) {
                    adapter.add(familyTypeList.get(i).getDescription());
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

                            editedDetails.setFamilyType(familyTypeList.get(
                                    which).getCode());
                            familyTypeEdit.setText(strName);

                        }
                    });

            builder.show();
        }
    }

    /**
     * Same picker pattern for familyStatusList; the chosen code is stored through setFamilyStatus.
     */
    private void familyStatusClick() {
        if (familyStatusList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Family status");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.select_dialog_singlechoice);

            // ...and item objects to fill them
            if (familyStatusList.size() > 0) {
                for (int i = 0; i < familyStatusList.size(); i++) {
                    adapter.add(familyStatusList.get(i).getDescription());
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

                            editedDetails.setFamilyStatus(familyStatusList
                                    .get(which).getCode());
                            familyStatusEdit.setText(strName);

                        }
                    });

            builder.show();
        }
    }

    /**
     * Fails when no brother count is set, or when the married count is larger than the total. With
     * brothers "1" and married "2", 1 < 2 fails; equal counts pass. On success the error text is
     * set to "".
     */
    private boolean checkBrothers() {
        if (editedDetails.getBrothers() == null
                || editedDetails.getBrothers().length() <= 0) {
            brothersLayout.setError("Please Choose Number Of Brothers");
            return false;
        } else {
            // Both values are parsed as integers; setOldData and the pickers store them as digit
            // strings such as "0".
            if (Integer.parseInt(editedDetails.getBrothers().toString()) < Integer.parseInt(editedDetails.getBothersMarried().toString())) {
                brothersLayout.setError("Please Choose Valid Number");
                return false;
            } else brothersLayout.setError("");
            return true;
        }
    }

    /**
     * Same rule as checkBrothers, for the sister and married-sister counts, with errors shown on
     * sistersLayout.
     */
    private boolean checkSisters() {
        if (editedDetails.getSisters() == null
                || editedDetails.getSisters().length() <= 0) {
            sistersLayout.setError("Please Choose Number Of Sisters");
            return false;
        } else {
            if (Integer.parseInt(editedDetails.getSisters().toString()) < Integer.parseInt(editedDetails.getSistersMarried().toString())) {
                sistersLayout.setError("Please Choose Valid Number");
                return false;
            } else sistersLayout.setError("");
            return true;
        }
    }

    /**
     * Store data of Family Information for use in edit/save changes
     */
    private void saveExtraData() {
        // Reads the Parcelable stored under the key "FAMILY_INFO".
        familyInfo = (RegisterDetailModel) getIntent()
                .getExtras().getParcelable("FAMILY_INFO");
        // Both fields now refer to one object, so any field the user leaves alone keeps its stored
        // value and is sent back unchanged.
        editedDetails = familyInfo;
    }

    private void setOldData() {
        // The form is filled only when a network is available; otherwise a no-connection dialog
        // appears and the fields stay blank.
        if (SMUtility.isNetworkAvailable(this) == true) {
            try {

                // The occupation, family value, type and status fields are filled from the model's
                // ...Code getters.
                fathersOccupationEdit.setText(familyInfo
                        .getFathersOccupationCode());
                mothersOccupationEdit.setText(familyInfo
                        .getMothersOccupationCode());
                // "-" in the stored data marks an empty count; it becomes "0" in both the field
                // and the model, so the later integer parses succeed.
                if (familyInfo.getBrothers().equals("-")) {
                    brothersEdit.setText("0");
                    editedDetails.setBrothers("0");
                } else {
                    brothersEdit.setText(familyInfo.getBrothers());
                }
                if (familyInfo.getSisters().equals("-")) {
                    sistersEdit.setText("0");
                    editedDetails.setSisters("0");
                } else {
                    sistersEdit.setText(familyInfo.getSisters());
                }
                // Married counts also treat null and "" as empty: null becomes "0" in the field
                // and in editedDetails.
                if (familyInfo.getBothersMarried() == null || familyInfo.getBothersMarried().equals("-") || familyInfo.getBothersMarried().equals("")) {
                    brothersMarriedEdit.setText("0");
                    editedDetails.setBothersMarried("0");
                } else {

                    brothersMarriedEdit.setText(familyInfo
                            .getBothersMarried());
                }
                if (familyInfo.getSistersMarried() == null || familyInfo.getSistersMarried().equals("-") || familyInfo.getSistersMarried().equals("")) {
                    sistersMarriedEdit.setText("0");
                    editedDetails.setSistersMarried("0");
                } else {
                    sistersMarriedEdit.setText(familyInfo
                            .getSistersMarried());
                }
                // A null living-with-parents value becomes "" in both places; any other value is
                // copied to the field and stored again in editedDetails.
                if (familyInfo.getLivingWithParents() == null) {
                    livingWithParentsEdit.setText("");
                    editedDetails.setLivingWithParents("");
                } else {
                    livingWithParentsEdit.setText(familyInfo
                            .getLivingWithParents());
                    editedDetails.setLivingWithParents(familyInfo.getLivingWithParents());

                }
                // "-" is cleared only in the field; because getAllDetails reads the field at save
                // time, a stored "-" is sent as "".
                if (familyInfo.getAncestralOrigin().equals("-")) {
                    ancestralOriginEdit.setText("");
                } else {
                    ancestralOriginEdit.setText(familyInfo
                            .getAncestralOrigin());
                }

                familyValuesEdit.setText(familyInfo.getFamilyValuesCode());
                familyTypeEdit.setText(familyInfo.getFamilyTypeCode());
                familyStatusEdit.setText(familyInfo.getFamilyStatusCode());
                // Same handling as ancestral origin: "-" shows as an empty field, and saving sends
                // the empty text.
                if (familyInfo.getAboutFamily().equals("-")) {
                    aboutFamilyEdit.setText("");
                } else {
                    aboutFamilyEdit.setText(familyInfo
                            .getAboutFamily());
                }

            } catch (Exception e) {
                // A null getter result before an equals call throws here, and the remaining fields
                // are left unfilled.
                e.printStackTrace();

            }
        } else {
            SMUtility.displayNoInternetConnectionDialog(this);
        }
    }

    // Generic method to fetch a remote page
    String fetchPage(String url) throws IOException {
        // Fetches a URL with a GET request and returns the body. Lines are joined without
        // separators, so a reply "a\nb" becomes "ab"; connection and read errors come back to the
        // caller as IOException.
        StringBuilder sb = new StringBuilder();
        URL pageURL = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) pageURL.openConnection();
        conn.setRequestMethod("GET");
        BufferedReader in = new BufferedReader(new InputStreamReader(
                conn.getInputStream()));
        String line;
        while ((line = in.readLine()) != null) {
            sb.append(line);
        }
        in.close();
        return sb.toString();
    }

    /**
     * Raw AsyncTask that loads every picker list on a background thread while a non-cancellable
     * "Wait.." dialog blocks the screen.
     */
    class DownloadAllDataTask extends AsyncTask {
        ProgressDialog progressDialog;

        /*
         * Loads all master data lists
		 */
        protected String loadAllMasterData(Void... voids) {
            // The yes/no list is built first and needs no network.
            getAndSetLiveWithParents();
            // Each fetch has its own try, so one failing category leaves only its own list empty
            // and the rest still load.
            try {
                getAndSetAllFathersOccupation();
            } catch (Exception j) {
                j.printStackTrace();
            }
            try {
                getAndSetAllMothersOccupation();
            } catch (Exception j) {
                j.printStackTrace();
            }
            try {
                getAndSetFamilyValues();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                getAndSetFamilyType();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                getAndSetFamilyStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Counts are filled last and cannot fail.
            getAndSetNumberList();

            return null;
        }

		/*
         * Dismisses the progress dialog once loading is done
		 */

        protected void dismissProgress(String response) {
            // Passes the result to the base class and then closes the progress dialog shown in
            // onPreExecute.
            super.onPostExecute(response);

            progressDialog.dismiss();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is called with new Void[0], which arrives here as that Void array, so the
            // cast succeeds.
            return loadAllMasterData((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            // The result is always the null from loadAllMasterData; it is cast and handed on only
            // to close the dialog.
            dismissProgress((String) response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the main thread before the background work starts and is
            // closed in onPostExecute.
            progressDialog = new ProgressDialog(EditSelfFamilyInformation.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Task to post user updated information
     */
    private class PerformEditFamilyInfoTask extends AsyncTask {
        /**
         * Task that uploads the edited details and closes the screen when the server reports
         * success.
         */
        private Exception mException = null;
        private ProgressDialog progressDialog;

        /**
         * Call when transmission is to be done
         */
        protected String sendFamilyInfoUpdate(String... sUrl) {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            JSONObject jsonObject = new JSONObject();
            try {
                // The profile id and the unique user id come from shared preferences, and the
                // remaining keys come from editedDetails.
                jsonObject
                        .put("profileId", SMSharedPreference.getProfileIdPrefs(EditSelfFamilyInformation.this));
                jsonObject.put(
                        "indiaTimesId",
                        SMSharedPreference.getUniqueUserIdPrefs(EditSelfFamilyInformation.this));
                jsonObject.put(
                        "fathersOccupation",
                        editedDetails
                                .getFathersOccupation());
                jsonObject.put(
                        "mothersOccupation",
                        editedDetails
                                .getMotherOccupation());
                // Counts are sent as the strings the pickers or setOldData stored, such as "0".
                jsonObject.put("brothers",
                        editedDetails.getBrothers());
                jsonObject.put("brothersMarried",
                        editedDetails.getBothersMarried());
                jsonObject.put("sisters",
                        editedDetails.getSisters());
                jsonObject.put("sistersMarried",
                        editedDetails.getSistersMarried());

                jsonObject.put("liveWithParents",
                        editedDetails.getLivingWithParents());
                // A null origin is sent as ""; any other value is URL-encoded with URLEncoder, so
                // "New Town" becomes "New+Town".
                jsonObject
                        .put("ancestralOrigin",
                                editedDetails.getAncestralOrigin() == null ? ""
                                        : URLEncoder
                                        .encode(editedDetails
                                                .getAncestralOrigin()));
                jsonObject.put("familyValues",
                        editedDetails.getFamilyValues());
                jsonObject.put("familyType",
                        editedDetails.getFamilyType());
                jsonObject.put("familyStatus",
                        editedDetails.getFamilyStatus());
                // Newlines and double quotes are removed before encoding, so "Joint family\nof 5"
                // becomes "Joint familyof 5" and then "Joint+familyof+5".
                jsonObject.put("aboutFamily", URLEncoder.encode(editedDetails
                        .getAboutFamily().replace("\n", "").replace("\"", "")));

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // The whole JSON object is appended as the jsonString query parameter of an HTTPS GET.
            String urlForEditFamilyInfo = "https://mobile.service.example/MobileApp/updateFamilyInformation"
                    + "?jsonString=" + jsonObject.toString();
            try {
                // Returns the reply body, or null when the request fails, which showUpdateResult
                // treats as no reply.
                return fetchPage(urlForEditFamilyInfo);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        /**
         * Runs on the main thread with the upload reply and first closes the progress dialog.
         */
        protected void showUpdateResult(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();

            // A null reply, from a failed request, closes the dialog and shows no message.
            if (response != null) {
                // Success is detected by the substring "sucessful" in the reply; the screen then
                // shows a toast and finishes, and any other reply shows a try-again toast and
                // keeps the form open.
                if (response.contains("sucessful")) {

                    Toast.makeText(EditSelfFamilyInformation.this, "Information Updated", Toast.LENGTH_LONG).show();
                    finish();

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Try again later. Can't reach server now.",
                            Toast.LENGTH_LONG).show();
                }
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The task is started with new String[0], so the parameter array really is a String
            // array and the cast holds.
            return sendFamilyInfoUpdate((String[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            showUpdateResult((String) response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancellable dialog covers the form while the upload runs.
            progressDialog = new ProgressDialog(EditSelfFamilyInformation.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}

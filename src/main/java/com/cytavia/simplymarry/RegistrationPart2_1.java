/*
 * Collects the second registration step (name, birth date, height, special case, religion, caste,
 * sub-caste, mother tongue, marital status, manglik and children) and posts it to the registration
 * server. onResume downloads the option lists on a background task, and tapping or focusing a
 * field opens a single-choice dialog built from one of those lists. Each choice writes the
 * option's code into registerDetail and its description into the field, so what is shown and what
 * is sent are kept apart. Choosing a religion downloads that religion's castes, and choosing a
 * caste downloads its sub-castes; each dependent field is shown only when its list comes back
 * non-empty. Continue runs checkAllValidation, then posts registerDetail as JSON and, on a reply
 * containing "sucessful", opens RegistrationPart2_2 with the profile ids.
 */
package com.cytavia.simplymarry;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.MasterDataModel;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.util.FormValidation;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as click and focus listener for every picker field, so both a tap and keyboard
 * focus reach the same dialog methods through onClick and onFocusChange.
 */
public class RegistrationPart2_1 extends AppCompatActivity
        implements View.OnClickListener, View.OnFocusChangeListener {

    EditText fullNameField;
    EditText dobField;
    EditText heightField;
    EditText spclCaseField;
    EditText religionField;
    EditText casteField;
    EditText subCasteField;
    EditText motherTongueField;
    EditText maritalStatusField;
    EditText manglikField;
    Button continueButton;
    RadioButton havingChildrenYesRadio;
    RadioButton havingChildrenNoRadio;
    RadioButton livingWithNoRadio;
    RadioButton havingChildrenYesRadio2;
    TextInputLayout fullNameLayout;
    TextInputLayout dobLayout;
    TextInputLayout heightLayout;
    TextInputLayout spclCaseLayout;
    TextInputLayout religionLayout;
    TextInputLayout casteLayout;
    TextInputLayout subCasteLayout;
    TextInputLayout motherTongueLayout;
    TextInputLayout maritalStatusLayout;
    TextInputLayout manglikLayout;
    LinearLayout havingChildrenLayout;
    LinearLayout livingWithChildrenLayout;
    /**
     * Set only in onFocusChange when the name field loses focus; a name pre-filled in onCreate
     * stays invalid until the user leaves that field once.
     */
    boolean fullNameValid;

    /**
     * Written by the caste and sub-caste focus-loss branches and not read anywhere else in this
     * class.
     */
    boolean needsRevalidation;

    /**
     * Accumulates the server codes chosen in the dialogs; the EditTexts hold only the
     * human-readable descriptions, and validation reads the EditTexts while the request bodies
     * read this model.
     */
    RegisterDetailModel registerDetail;

    int viewStep = 4;

    /**
     * Rebuilt from scratch by every loader before it sends, so it only ever holds the request of
     * the most recent load.
     */
    JSONObject masterDataRequest;

    /**
     * The option lists are recreated by initialiseAllList on each onResume and filled by the
     * background loaders; the dialogs index into them by the position the user picks.
     */
    ArrayList<MasterDataModel> heights;
    ArrayList<MasterDataModel> spclCases;
    ArrayList<MasterDataModel> religions;
    ArrayList<MasterDataModel> castes;
    ArrayList<MasterDataModel> subCastes;
    ArrayList<MasterDataModel> motherTongues;
    ArrayList<MasterDataModel> maritalStatuses;
    ArrayList<MasterDataModel> manglikOptions;
    private SimpleDateFormat dateFormatter;

    /**
     * Shared result of PerformRegistrationTask; postRegistration returns it even when it fails
     * before assigning, so it then still holds the previous reply.
     */
    private String responseStr;

    int currentStep = 1;
    String gender;

    /**
     * Builds the caste dialog from the castes list loaded for the current religion; picking a
     * caste clears any previous sub-caste and starts the sub-caste download.
     */
    private void casteClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Caste");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.select_dialog_singlechoice);
        // Entries containing "Matter" were already dropped when castes was loaded, so adapter
        // positions match list positions and castes.get(which) below is the picked entry.
        if (castes.size() > 0) {
            for (int i = 0; i < castes.size(); i++) {
                if (!castes.get(i).getDescription().contains("Matter")) {
                    adapter.add(castes.get(i).getDescription());
                }
            }

        }

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // A new caste invalidates the old sub-caste, so the list, the text and the model
                // value are cleared and the layout hidden until the new download decides whether
                // to show it again.
                subCastes.clear();
                subCasteField.setText("");
                if (subCasteLayout.getVisibility() == View.VISIBLE) {
                    subCasteLayout.setVisibility(View.GONE);
                }

                String strName = adapter.getItem(which);

                registerDetail.setCaste(castes.get(which).getCode());
                registerDetail.setSubCaste("");

                casteField.setText(strName);
                casteLayout.setError(null);

                // DownloadDependentDataTask with "subcaste" queries by registerDetail.getCaste(),
                // which is why the caste code is stored before the task starts.
                DownloadDependentDataTask dependentTask = new DownloadDependentDataTask();
                if (SMUtility.isNetworkAvailable(RegistrationPart2_1.this)) {
                    dependentTask.execute("subcaste");
                } else {
                    SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_1.this);
                }
            }
        });
        builder.show();
    }

    /**
     * Returns true only when every required field has text; the first branch adds the Hindu-only
     * manglik rule, and the second sets or clears each layout's error so the user sees all missing
     * fields at once.
     */
    private boolean checkAllValidation() {
        // Caste and sub-caste count only when their layouts are visible; for example with a
        // religion that returned zero castes, casteLayout stays GONE and isCasteValid returns true
        // without any caste text.
        if (fullNameValid && dobField.getText().toString().length() > 0 &&
                heightField.getText().toString().length() > 0 &&
                religionField.getText().toString().length() > 0 &&
                isCasteValid() &&
                isSubCasteValid() &&
                motherTongueField.getText().toString().length() > 0 &&
                maritalStatusField.getText().toString().length() > 0) {

            // Manglik is required only when the religion text contains "Hindu": an empty manglik
            // with religion "Hindu" sets an error and fails, while an empty manglik with any other
            // religion still passes.
            if (manglikField.getText().toString().length() == 0) {
                if (religionField.getText().toString().contains("Hindu")) {
                    manglikLayout.setError("Please select manglik options");
                    return false;
                }
            } else {
                manglikLayout.setError(null);
            }

            return true;
        } else {

            // The name error distinguishes typed-but-rejected text from an empty field;
            // fullNameValid is the flag set by onFocusChange, not a fresh check.
            if (fullNameValid) {
                fullNameLayout.setError(null);
            } else {
                if (fullNameField.getText().toString().length() > 0) {
                    fullNameLayout.setError("Enter valid name");
                } else {
                    fullNameLayout.setError("Please fill the name");
                }
            }

            if (dobField.getText().toString().length() > 0) {
                dobLayout.setError(null);
            } else {
                dobLayout.setError("Please select valid Date of birth");
            }
            if (heightField.getText().toString().length() > 0) {
                heightLayout.setError(null);
            } else {
                heightLayout.setError("Please select height from the options");
            }
            if (religionField.getText().toString().length() > 0) {
                religionLayout.setError(null);
            } else {
                religionLayout.setError("Please select a religion from the options");
            }

            // Hidden caste and sub-caste layouts get no error, matching isCasteValid and
            // isSubCasteValid which treat a hidden field as satisfied.
            if (casteLayout.getVisibility() == View.VISIBLE) {
                if (casteField.getText().toString().length() > 0) {
                    casteLayout.setError(null);
                } else {
                    casteLayout.setError("Please select a caste from the options");
                }
            }

            if (subCasteLayout.getVisibility() == View.VISIBLE) {
                if (subCasteField.getText().toString().length() > 0) {
                    subCasteLayout.setError(null);
                } else {
                    subCasteLayout.setError("Please select a subcaste from the options");
                }
            }

            if (motherTongueField.getText().toString().length() > 0) {
                motherTongueLayout.setError(null);
            } else {
                motherTongueLayout.setError("Please select mother tongue from the options");
            }

            if (maritalStatusField.getText().toString().length() > 0) {
                maritalStatusLayout.setError(null);
            } else {
                maritalStatusLayout.setError("Please select marital status from the options");
            }

            return false;
        }
    }

    /**
     * Delegates to FormValidation.checkLetters; its result alone decides fullNameValid in
     * onFocusChange.
     */
    private boolean checkFullName(String value) {
        return FormValidation.checkLetters(value);
    }

    /**
     * Hides the Continue button once the post starts so a second tap cannot start another post;
     * PerformRegistrationTask shows it again when its result arrives.
     */
    private void continueClick() {
        if (checkAllValidation()) {
            new PerformRegistrationTask().execute();

            continueButton.setVisibility(View.GONE);
        }
    }

    /**
     * Writes feet, a double quote, then inches and a single quote, so displayHeight(5, 7) shows
     * 5"7'.
     */
    private void displayHeight(int feet, int inch) {
        heightField.setText(feet + "\"" + inch + "\'");
    }

    /**
     * Downloads the height options with request {"masterData":"HIGHT"} passed as the jsonString
     * query value, and keeps every entry whose description lacks "Matter".
     */
    private void getAndSetAllHeights() throws JSONException {
        heights.clear();
        masterDataRequest = new JSONObject();
        masterDataRequest.put("masterData", "HIGHT");

        String urlPath = "?jsonString=" + masterDataRequest.toString();
        String res = null;
        // A failed fetch is swallowed and leaves res null; whatever the JSONArray parse then
        // throws propagates to DownloadAllDataTask, which catches any Exception and reports
        // "error".
        try {
            res = HttpRetriever.getHTML("http://registration-api.example/MobileApp/getMasterDataEnum" + urlPath);
        } catch (Exception e) {

        }

        JSONArray responseArray = new JSONArray(res);

        for (int i = 0; i < responseArray.length(); i++) {
            MasterDataModel tempMasterData = new MasterDataModel();
            tempMasterData.setCode(responseArray.getJSONObject(i).getString("CODE"));
            tempMasterData.setDescription(responseArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!tempMasterData.getDescription().contains("Matter")) {
                heights.add(tempMasterData);
            }
        }
    }

    /**
     * Same request shape as the other master-data loaders, keyed "MARITALSTATUS"; unlike most of
     * them it prints the fetch exception before parsing.
     */
    private void getAndSetAllMaritalStatus() throws JSONException {
        maritalStatuses.clear();
        masterDataRequest = new JSONObject();
        masterDataRequest.put("masterData", "MARITALSTATUS");

        String urlPath = "?jsonString=" + masterDataRequest.toString();
        String res = null;
        try {
            res = HttpRetriever.getHTML("http://registration-api.example/MobileApp/getMasterDataEnum" + urlPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray responseArray = new JSONArray(res);

        for (int i = 0; i < responseArray.length(); i++) {
            MasterDataModel tempMasterData = new MasterDataModel();
            tempMasterData.setCode(responseArray.getJSONObject(i).getString("CODE"));
            tempMasterData.setDescription(responseArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!tempMasterData.getDescription().contains("Matter")) {
                maritalStatuses.add(tempMasterData);
            }
        }
    }

    /**
     * Loads mother-tongue options keyed "MOTHERTOUNGE" through the same enum endpoint and "Matter"
     * filter as heights.
     */
    private void getAndSetAllMotherTongue() throws JSONException {
        motherTongues.clear();
        masterDataRequest = new JSONObject();
        masterDataRequest.put("masterData", "MOTHERTOUNGE");

        String urlPath = "?jsonString=" + masterDataRequest.toString();
        String res = null;
        try {
            res = HttpRetriever.getHTML("http://registration-api.example/MobileApp/getMasterDataEnum" + urlPath);
        } catch (Exception e) {

        }

        JSONArray responseArray = new JSONArray(res);

        for (int i = 0; i < responseArray.length(); i++) {
            MasterDataModel tempMasterData = new MasterDataModel();
            tempMasterData.setCode(responseArray.getJSONObject(i).getString("CODE"));
            tempMasterData.setDescription(responseArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!tempMasterData.getDescription().contains("Matter")) {
                motherTongues.add(tempMasterData);
            }
        }
    }

    /**
     * Religions come from the getMasterData endpoint rather than getMasterDataEnum used by the
     * other fixed lists; each entry keeps its CODE, which later keys the caste request.
     */
    private void getAndSetAllReligion() throws JSONException {
        religions.clear();
        masterDataRequest = new JSONObject();
        masterDataRequest.put("masterData", "RELIGION");

        String urlPath = "?jsonString=" + masterDataRequest.toString();
        String res = null;
        try {
            res = HttpRetriever.getHTML("http://registration-api.example/MobileApp/getMasterData" + urlPath);
        } catch (Exception e) {

        }

        JSONArray responseArray = new JSONArray(res);

        for (int i = 0; i < responseArray.length(); i++) {
            MasterDataModel tempMasterData = new MasterDataModel();
            tempMasterData.setCode(responseArray.getJSONObject(i).getString("CODE"));
            tempMasterData.setDescription(responseArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!tempMasterData.getDescription().contains("Matter")) {
                religions.add(tempMasterData);
            }
        }
    }

    /**
     * Builds the four manglik options locally with fixed codes instead of asking the server; it
     * appends without clearing, so the list is fresh only after initialiseAllList has recreated
     * it.
     */
    private void getAndSetManglikList() {
        MasterDataModel tempMasterData = new MasterDataModel();
        tempMasterData.setDescription("Yes");
        tempMasterData.setCode("YESY");
        manglikOptions.add(tempMasterData);
        tempMasterData = new MasterDataModel();
        tempMasterData.setDescription("No");
        tempMasterData.setCode("NONO");
        manglikOptions.add(tempMasterData);
        tempMasterData = new MasterDataModel();
        tempMasterData.setDescription("Anshik");
        tempMasterData.setCode("ANSH");
        manglikOptions.add(tempMasterData);
        tempMasterData = new MasterDataModel();
        tempMasterData.setDescription("Do not Know");
        tempMasterData.setCode("DONN");
        manglikOptions.add(tempMasterData);
    }

    /**
     * Loads special-case options keyed "SPECIALCASE"; the model created before the loop is
     * replaced on the first iteration, so every entry added is its own object.
     */
    private void getAndSetSpclCase() throws JSONException {
        spclCases.clear();
        masterDataRequest = new JSONObject();
        masterDataRequest.put("masterData", "SPECIALCASE");

        String urlPath = "?jsonString=" + masterDataRequest.toString();
        String res = null;
        try {
            res = HttpRetriever.getHTML("http://registration-api.example/MobileApp/getMasterDataEnum" + urlPath);
        } catch (Exception e) {

        }

        MasterDataModel tempMasterData = new MasterDataModel();

        JSONArray responseArray = new JSONArray(res);
        for (int i = 0; i < responseArray.length(); i++) {
            tempMasterData = new MasterDataModel();
            tempMasterData.setCode(responseArray.getJSONObject(i).getString("CODE"));
            tempMasterData.setDescription(responseArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!tempMasterData.getDescription().contains("Matter")) {
                spclCases.add(tempMasterData);
            }
        }
    }

    /**
     * Asks getMasterDataWithParam for sub-castes of the caste code in registerDetail, for example
     * {"masterData":"SUBCASTE","key":<caste code>}, and returns how many survived the "Matter"
     * filter so DownloadDependentDataTask can decide whether to show the sub-caste field.
     */
    private int getCasteAndShowSubCasteIfPersist() throws JSONException {
        subCastes.clear();
        masterDataRequest = new JSONObject();
        masterDataRequest.put("masterData", "SUBCASTE");
        masterDataRequest.put("key", registerDetail.getCaste());

        String urlPath = "?jsonString=" + masterDataRequest.toString();
        String res = null;
        try {
            res = HttpRetriever.getHTML("http://registration-api.example/MobileApp/getMasterDataWithParam" + urlPath);
        } catch (Exception e) {

        }

        JSONArray responseArray = new JSONArray(res);

        for (int i = 0; i < responseArray.length(); i++) {
            MasterDataModel tempMasterData = new MasterDataModel();
            tempMasterData.setCode(responseArray.getJSONObject(i).getString("CODE"));
            tempMasterData.setDescription(responseArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!tempMasterData.getDescription().contains("Matter")) {
                subCastes.add(tempMasterData);
            }
        }
        return subCastes.size();
    }

    /**
     * Reads the "GENDER" extra passed by the previous screen; if the extras are missing the
     * exception is printed and gender keeps its earlier value.
     */
    private void getGenderOfUser() {
        try {
            gender = getIntent().getExtras().getString("GENDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a count picked by gender, 21 for "male" and 18 otherwise, multiplied by the same
     * constant; the comparison ignores case.
     */
    private long getMinimumDateUsingGender() {
        long dob = 0;
        if (gender.equalsIgnoreCase("male")) {
            dob = 1471228928 * 21;
        } else {
            dob = 1471228928 * 18;
        }
        return dob;
    }

    /**
     * Returns the minimum age in months by gender: 12 × 21 = 252 for "male", 12 × 18 = 216
     * otherwise.
     */
    private int getMinimumMonthUsingGenderInteger() {
        int month = 0;
        if (gender.equalsIgnoreCase("male")) {
            month = 12 * 21;
        } else {
            month = 12 * 18;
        }
        return month;
    }

    /**
     * Asks for the castes of the religion code stored in registerDetail and returns the count;
     * zero leaves casteLayout hidden, so caste becomes optional for that religion.
     */
    private int getReligionAndShowCasteIfPersist() throws JSONException {
        castes.clear();
        masterDataRequest = new JSONObject();
        masterDataRequest.put("masterData", "CASTE");
        masterDataRequest.put("key", registerDetail.getReligion());

        String urlPath = "?jsonString=" + masterDataRequest.toString();
        String res = null;
        try {
            res = HttpRetriever.getHTML("http://registration-api.example/MobileApp/getMasterDataWithParam" + urlPath);
        } catch (Exception e) {

        }

        JSONArray responseArray = new JSONArray(res);

        for (int i = 0; i < responseArray.length(); i++) {
            MasterDataModel tempMasterData = new MasterDataModel();
            tempMasterData.setCode(responseArray.getJSONObject(i).getString("CODE"));
            tempMasterData.setDescription(responseArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!tempMasterData.getDescription().contains("Matter")) {
                castes.add(tempMasterData);
            }
        }

        return castes.size();
    }

    /**
     * Builds the height dialog; heights was filtered on load, so the picked position indexes
     * heights directly and its code goes into the model.
     */
    private void heightClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select height");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.select_dialog_singlechoice);
        if (heights.size() > 0) {
            for (int i = 0; i < heights.size(); i++) {
                if (!heights.get(i).getDescription().contains("Matter")) {
                    adapter.add(heights.get(i).getDescription());
                }
            }

        }

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String strName = adapter.getItem(which);

                registerDetail.setHeight(heights.get(which).getCode());

                heightField.setText(strName);
                // Disables the error area as well as clearing the text, which removes the space
                // the layout keeps for error messages under the field.
                heightLayout.setErrorEnabled(false);
                heightLayout.setError(null);
            }
        });
        builder.show();
    }

    /**
     * Runs on every onResume before DownloadAllDataTask, so each visit starts from empty lists
     * rather than adding to the previous download.
     */
    private void initialiseAllList() {
        castes = new ArrayList<MasterDataModel>();
        heights = new ArrayList<MasterDataModel>();
        spclCases = new ArrayList<MasterDataModel>();
        religions = new ArrayList<MasterDataModel>();
        subCastes = new ArrayList<MasterDataModel>();
        motherTongues = new ArrayList<MasterDataModel>();
        maritalStatuses = new ArrayList<>();
        manglikOptions = new ArrayList<MasterDataModel>();
    }

    /**
     * Picker fields get both listeners: focus opens the dialog on the first tap, and click handles
     * later taps while the field keeps focus.
     */
    private void initialiseListeners() {
        continueButton.setOnClickListener(this);

        fullNameField.setOnFocusChangeListener(this);

        dobField.setOnFocusChangeListener(this);
        dobField.setOnClickListener(this);
        heightField.setOnFocusChangeListener(this);
        heightField.setOnClickListener(this);
        spclCaseField.setOnFocusChangeListener(this);
        spclCaseField.setOnClickListener(this);
        religionField.setOnFocusChangeListener(this);
        religionField.setOnClickListener(this);
        casteField.setOnFocusChangeListener(this);
        casteField.setOnClickListener(this);
        subCasteField.setOnFocusChangeListener(this);
        subCasteField.setOnClickListener(this);
        motherTongueField.setOnFocusChangeListener(this);
        motherTongueField.setOnClickListener(this);
        maritalStatusField.setOnFocusChangeListener(this);
        maritalStatusField.setOnClickListener(this);
        manglikField.setOnFocusChangeListener(this);
        manglikField.setOnClickListener(this);

        // The radio's checked state maps straight to the model: checked stores "NO" and unchecked
        // "YES"; onCreate sets the starting value because this listener exists only after
        // initialiseViews has already set the radios.
        livingWithNoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                if (selected) {
                    registerDetail.setLivingWith("NO");
                } else {
                    registerDetail.setLivingWith("YES");
                }
            }
        });


        // Besides storing "NO" or "YES", this hides the living-with question when the user has no
        // children and shows it otherwise.
        havingChildrenNoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                if (selected) {
                    registerDetail.setHavingChildren("NO");
                    livingWithChildrenLayout.setVisibility(View.GONE);
                } else {
                    registerDetail.setHavingChildren("YES");
                    livingWithChildrenLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initialiseViews() {
        fullNameField = (EditText) findViewById(R.id.reg2_1fullName);
        dobField = (EditText) findViewById(R.id.reg2_1dob);
        heightField = (EditText) findViewById(R.id.reg2_1height);
        spclCaseField = (EditText) findViewById(R.id.reg2_1spclCase);
        religionField = (EditText) findViewById(R.id.reg2_1religion);
        casteField = (EditText) findViewById(R.id.reg2_1Caste);
        subCasteField = (EditText) findViewById(R.id.reg2_1Subcaste);
        motherTongueField = (EditText) findViewById(R.id.reg2_1MotherTongue);
        maritalStatusField = (EditText) findViewById(R.id.reg2_1MaritalStatus);
        manglikField = (EditText) findViewById(R.id.reg2_1Manglik);

        continueButton = (Button) findViewById(R.id.continueReg22_1);

        // The "no children" radio is checked here before its listener is attached in
        // initialiseListeners, so the listener does not fire for this default and onCreate stores
        // "NO" itself.
        havingChildrenNoRadio = (RadioButton) findViewById(R.id.reg2_1havinchildrenNO);
        havingChildrenNoRadio.setChecked(true);
        havingChildrenYesRadio = (RadioButton) findViewById(R.id.reg2_1havinchildrenYes);
        livingWithNoRadio = (RadioButton) findViewById(R.id.reg2_1livingwithchildrenNo);
        livingWithNoRadio.setSelected(true);
        havingChildrenYesRadio2 = (RadioButton) findViewById(R.id.reg2_1havinchildrenYes);

        // Caste starts hidden; only DownloadDependentDataTask makes it visible, and only when the
        // chosen religion has castes.
        casteLayout = (TextInputLayout) findViewById(R.id.reg2_1InputLayoutCaste);
        casteLayout.setErrorEnabled(true);
        casteLayout.setVisibility(View.GONE);
        dobLayout = (TextInputLayout) findViewById(R.id.reg2_1InputLayoutDob);
        dobLayout.setErrorEnabled(true);
        fullNameLayout = (TextInputLayout) findViewById(R.id.reg2_1InputLayoutFullName);
        fullNameLayout.setErrorEnabled(true);
        heightLayout = (TextInputLayout) findViewById(R.id.reg2_1InputLayoutHeight);
        heightLayout.setErrorEnabled(true);
        maritalStatusLayout = (TextInputLayout) findViewById(R.id.reg2_1InputLayoutMaritalStatus);
        maritalStatusLayout.setErrorEnabled(true);
        motherTongueLayout = (TextInputLayout) findViewById(R.id.reg2_1InputLayoutMotherTongue);
        motherTongueLayout.setErrorEnabled(true);
        religionLayout = (TextInputLayout) findViewById(R.id.reg2_1InputLayoutReligion);
        religionLayout.setErrorEnabled(true);
        spclCaseLayout = (TextInputLayout) findViewById(R.id.reg2_1InputLayoutSpclCase);
        spclCaseLayout.setErrorEnabled(true);
        subCasteLayout = (TextInputLayout) findViewById(R.id.reg2_1InputLayoutSubcaste);
        subCasteLayout.setErrorEnabled(true);
        manglikLayout = (TextInputLayout) findViewById(R.id.reg2_1InputLayoutManglik);
        manglikLayout.setErrorEnabled(true);

        havingChildrenLayout = (LinearLayout) findViewById(R.id.reg2_1HavingChildrenlayout);
        livingWithChildrenLayout = (LinearLayout) findViewById(R.id.reg2_1livingWithChildrenLayout);
    }

    /**
     * Shows the four local manglik options; the picked position indexes manglikOptions directly
     * because none of those descriptions contain "Matter".
     */
    private void manglikClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select manglik");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.select_dialog_singlechoice);

        if (manglikOptions.size() > 0) {
            for (int i = 0; i < manglikOptions.size(); i++) {
                if (!manglikOptions.get(i).getDescription().contains("Matter")) {
                    adapter.add(manglikOptions.get(i).getDescription());
                }
            }

        }

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String strName = adapter.getItem(which);

                registerDetail.setManglik(manglikOptions.get(which).getCode());

                manglikField.setText(strName);
            }
        });
        builder.show();
    }

    /**
     * Does nothing when maritalStatuses is still empty; otherwise it needs a religion first,
     * because which statuses are offered depends on registerDetail's religion code.
     */
    private void maritalStatusClick() {

        if (maritalStatuses.size() > 0) {
            if (religionField.getText().toString() != null &&
                    religionField.getText().toString().length() > 0) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select marital status");
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        this,
                        android.R.layout.select_dialog_singlechoice);
                if (maritalStatuses.size() > 0) {
                    for (int i = 0; i < maritalStatuses.size(); i++) {

                        // "Married" is offered only for the MUSL religion code
                        if (maritalStatuses.get(i).getDescription().equals("Married")) {
                            if (registerDetail.getReligion().equals("MUSL") && !maritalStatuses.get(i).getDescription().contains("Matter")) {
                                adapter.add(maritalStatuses.get(i).getDescription());
                            }
                        } else if (!maritalStatuses.get(i).getDescription().contains("Matter")) {
                            adapter.add(maritalStatuses.get(i).getDescription());
                        }
                    }

                }

                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // The adapter can skip "Married", which shifts positions relative to
                // maritalStatuses, so the code is found by matching the picked description instead
                // of using which as an index.
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        String strName = adapter.getItem(which);

                        for (MasterDataModel status : maritalStatuses) {
                            if (status.getDescription().equals(strName)) {
                                registerDetail.setMaritalStatus(status.getCode());
                                break;
                            }
                        }

                        maritalStatusField.setText(strName);

                        maritalStatusLayout.setError(null);

                        // These four statuses reveal the having-children block; any other status
                        // hides it, while registerDetail keeps whatever having-children value it
                        // had.
                        if (strName.equals("Divorced") || strName.equals("Widowed") || strName.equals("Married") || strName.equals("Annulled")) {
                            havingChildrenLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (havingChildrenLayout.getVisibility() == View.VISIBLE) {
                                havingChildrenLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                builder.show();

            } else {
                Toast.makeText(this, "Select Religion First", Toast.LENGTH_LONG).show();
                religionField.requestFocus();
            }
        }
    }

    /**
     * Builds the mother-tongue dialog; positions match motherTongues because that list was
     * filtered on load.
     */
    private void motherTongueClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mother Tongue");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.select_dialog_singlechoice);
        if (motherTongues.size() > 0) {
            for (int i = 0; i < motherTongues.size(); i++) {
                if (!motherTongues.get(i).getDescription().contains("Matter")) {
                    adapter.add(motherTongues.get(i).getDescription());
                }
            }

        }

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String strName = adapter.getItem(which);

                registerDetail.setMotherTongue(motherTongues.get(which).getCode());

                motherTongueField.setText(strName);
                motherTongueLayout.setError(null);
            }
        });
        builder.show();
    }

    /**
     * With no religions loaded yet, this starts the full download instead of a dialog, so the user
     * has to tap again once it finishes.
     */
    private void religionClick() {
        if (religions.size() == 0) {
            if (SMUtility.isNetworkAvailable(this)) {
                try {
                    new DownloadAllDataTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SMUtility.displayNoInternetConnectionDialog(this);
            }
        } else {
            // The old caste text, list and field are cleared as soon as the dialog opens, before
            // the user picks or cancels.
            casteField.setText("");
            castes.clear();

            if (casteLayout.getVisibility() == View.VISIBLE) {
                casteLayout.setVisibility(View.GONE);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Religion");
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this,
                    android.R.layout.select_dialog_singlechoice);
            if (religions.size() > 0) {
                for (int i = 0; i < religions.size(); i++) {
                    if (!religions.get(i).getDescription().contains("Matter")) {
                        adapter.add(religions.get(i).getDescription());
                    }
                }
            }

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    // A new religion invalidates caste and sub-caste; caste is set to null and
                    // sub-caste to "" so the request builders later send empty values until new
                    // choices are made.
                    subCastes.clear();
                    subCasteField.setText("");
                    if (subCasteLayout.getVisibility() == View.VISIBLE) {
                        subCasteLayout.setVisibility(View.GONE);
                    }

                    String strName = adapter.getItem(which);

                    registerDetail.setReligion(religions.get(which).getCode());
                    registerDetail.setCaste(null);
                    registerDetail.setSubCaste("");

                    religionField.setText(strName);
                    religionLayout.setError(null);

                    // Manglik is shown only for the description "Hindu"; leaving Hindu also clears
                    // the manglik text and model value, so a hidden manglik is never sent.
                    if (strName.equals("Hindu")) {
                        manglikLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (manglikLayout.getVisibility() == View.VISIBLE) {
                            manglikLayout.setVisibility(View.GONE);
                            manglikField.setText("");
                            registerDetail.setManglik(null);
                        }
                    }

                    // The caste download reads registerDetail.getReligion(), which was set a few
                    // lines above, so this order must be kept.
                    DownloadDependentDataTask dependentTask = new DownloadDependentDataTask();
                    if (SMUtility.isNetworkAvailable(RegistrationPart2_1.this)) {
                        dependentTask.execute("caste");
                    } else {
                        SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_1.this);
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Builds the same fields as PerformRegistrationTask but prefixes the JSON with "jsonString="
     * for DoRegisteration2_1Task, which appends it to the URL query and sends it as a GET.
     */
    private void sendDataToServer() {
        JSONObject request = new JSONObject();
        try {
            request.put("fullName", registerDetail.getFullName());
            request.put("DOB", registerDetail.getDob());
            request.put("height", registerDetail.getHeight());
            request.put("specialCase", registerDetail.getSpclCase());
            request.put("religion", registerDetail.getReligion());
            request.put("caste", registerDetail.getCaste());
            request.put("subCaste", registerDetail.getSubCaste() == null ? "" : registerDetail.getSubCaste());
            request.put("motherTongue", registerDetail.getMotherTongue());
            request.put("maritalStatus", registerDetail.getMaritalStatus());
            request.put("profileId", registerDetail.getProfileId());
            request.put("INDIATIMESID", registerDetail.getIndiaTimesId());
            // Manglik is sent only when its field has text; otherwise an empty string replaces the
            // model value.
            request.put("manglik", manglikField.getText().toString().length() > 0 ? registerDetail.getManglik() : "");
            request.put("havingChildren", registerDetail.getHavingChildren());
            request.put("livingWith", registerDetail.getLivingWith());


            String jsonString = "jsonString=" + request.toString();

            DoRegisteration2_1Task task = new DoRegisteration2_1Task();
            task.execute(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard that focusing the date field may have raised, then opens a date picker
     * starting on today and limited to no earlier than the start of 1940 (month 0 is January).
     */
    private void setDateTimeField() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dobField.getWindowToken(), 0);

        Calendar newCalendar = Calendar.getInstance();

        Calendar minimumDate = Calendar.getInstance();
        int minYear = 1940;
        int minMonth = 0;
        int day = 1;
        int minhour = 0;
        int minMinute = 0;
        int minSecond = 0;
        minimumDate.set(minYear, minMonth, day, minhour, minMinute, minSecond);

        // 5 is the dialog theme id
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                5, new MyDateListener(),
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.getDatePicker().setMinDate(minimumDate.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Builds the special-case dialog from spclCases; the choice is optional because
     * checkAllValidation does not check this field.
     */
    private void spclCaseClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Special Case");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.select_dialog_singlechoice);
        if (spclCases.size() > 0) {
            for (int i = 0; i < spclCases.size(); i++) {
                if (!spclCases.get(i).getDescription().contains("Matter")) {
                    adapter.add(spclCases.get(i).getDescription());
                }
            }

        }

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String strName = adapter.getItem(which);

                registerDetail.setSpclCase(spclCases.get(which).getCode());

                spclCaseField.setText(strName);
                spclCaseLayout.setErrorEnabled(false);
                spclCaseLayout.setError(null);
            }
        });
        builder.show();
    }

    /**
     * Lists the sub-castes loaded for the current caste; subCasteLayout is shown only after a
     * non-empty download, so normally the list is non-empty when this runs.
     */
    private void subCasteClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Sub-Caste");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.select_dialog_singlechoice);
        if (subCastes.size() > 0) {
            for (int i = 0; i < subCastes.size(); i++) {
                if (!subCastes.get(i).getDescription().contains("Matter")) {
                    adapter.add(subCastes.get(i).getDescription());
                }
            }

        }

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String strName = adapter.getItem(which);

                registerDetail.setSubCaste(subCastes.get(which).getCode());

                subCasteField.setText(strName);
                subCasteLayout.setError(null);
            }
        });
        builder.show();
    }

    /**
     * Sends a GET to urlpath and joins the reply lines without separators, so a multi-line body
     * comes back as one string.
     */
    String fetchText(String urlpath) throws IOException {
        StringBuilder sb = new StringBuilder();
        URL url = null;
        url = new URL(urlpath);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");

        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String readLine = null;

        while ((readLine = in.readLine()) != null) {
            sb.append(readLine);
        }

        in.close();

        return sb.toString();
    }

    /**
     * && binds tighter than ||, so this is true when caste is hidden, or visible and filled; only
     * a visible empty caste field is invalid.
     */
    boolean isCasteValid() {
        if (casteLayout.getVisibility() == View.VISIBLE && casteField.getText().toString().length() > 0 || casteLayout.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as isCasteValid for the sub-caste field.
     */
    boolean isSubCasteValid() {
        if (subCasteLayout.getVisibility() == View.VISIBLE && subCasteField.getText().toString().length() > 0 ||
                subCasteLayout.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Routes taps by view id to the matching dialog method or to the Continue handler.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continueReg22_1:
                continueClick();
                break;
            case R.id.reg2_1dob:
                // The first tap on the date field gives it focus and onFocusChange opens the
                // picker; this branch opens it again only for taps while it already has focus, so
                // one tap does not open two pickers.
                if (dobField.hasFocus()) {
                    setDateTimeField();
                }
                break;
            case R.id.reg2_1height:
                heightClick();
                break;
            case R.id.reg2_1spclCase:
                spclCaseClick();
                break;
            case R.id.reg2_1religion:
                religionClick();
                break;
            case R.id.reg2_1Caste:
                casteClick();
                break;
            case R.id.reg2_1Subcaste:
                subCasteClick();
                break;
            case R.id.reg2_1MotherTongue:
                motherTongueClick();
                break;
            case R.id.reg2_1MaritalStatus:
                maritalStatusClick();
                break;
            case R.id.reg2_1Manglik:
                manglikClick();
                break;
        }
    }

    /**
     * Fills registerDetail with defaults that match the initial UI (empty sub-caste and special
     * case, "NO" for both children questions) before the views and listeners exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_part2_1);

        registerDetail = new RegisterDetailModel();
        registerDetail.setSubCaste("");
        registerDetail.setSpclCase("");
        registerDetail.setHavingChildren("NO");
        registerDetail.setLivingWith("NO");

        initialiseViews();
        initialiseListeners();

        getGenderOfUser();

        // The name from the previous screen is only displayed; it reaches registerDetail and
        // fullNameValid when the field loses focus.
        String name = getIntent().getExtras().getString("NAME");

        fullNameField.setText(name);
    }

    /**
     * Gaining focus opens the field's dialog just as a tap would; losing focus validates some
     * fields and sets their errors.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        switch (view.getId()) {
            case R.id.reg2_1Caste:
                if (hasFocus) {
                    casteClick();
                } else {
                    if (casteLayout.getVisibility() == View.VISIBLE) {
                        if (religionField.getText().toString().length() > 0 || religionField.getText().toString() != null) {
                            needsRevalidation = true;
                        } else {
                            religionLayout.setError("Please select an option");
                            needsRevalidation = false;
                        }
                    }
                }
                break;
            case R.id.reg2_1dob:
                if (hasFocus) {
                    setDateTimeField();
                } else {
                    if (dobField.getText().toString().length() > 0) {
                        dobLayout.setError(null);
                    } else {
                        dobLayout.setError("Enter a valid Date of Birth");
                    }
                }
                break;
            case R.id.reg2_1fullName:
                // On leaving the name field the keyboard is hidden and the text checked; only a
                // valid name is stored, trimmed, in registerDetail.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(fullNameField.getWindowToken(), 0);

                    boolean status = checkFullName(fullNameField.getText().toString());
                    if (status) {
                        registerDetail.setFullName(fullNameField.getText().toString().trim());
                        fullNameValid = true;
                        fullNameLayout.setError(null);
                    } else {
                        fullNameValid = false;
                        fullNameLayout.setError("Enter a valid name");
                    }
                }
                break;
            case R.id.reg2_1height:
                if (hasFocus) {
                    heightClick();
                } else {
                    // A filled height leaves any current error in place; only an empty height sets
                    // the error here.
                    if (heightField.getText().toString().length() > 0) {
                    } else {
                        heightLayout.setError("Please select an option");
                    }
                }
                break;
            case R.id.reg2_1spclCase:
                if (hasFocus) {
                    spclCaseClick();
                }
                break;
            case R.id.reg2_1religion:
                if (hasFocus) {
                    religionClick();
                } else {
                    if (religionField.getText().toString().length() > 0 && religionField.getText().toString() != null) {
                    } else {
                        religionLayout.setError("Please select an option");
                    }
                }
                break;
            case R.id.reg2_1Subcaste:
                if (hasFocus) {
                    subCasteClick();
                } else {
                    if (casteLayout.getVisibility() == View.VISIBLE) {
                        if (religionField.getText().toString().length() > 0 || religionField.getText().toString() != null) {
                            needsRevalidation = true;
                        } else {
                            religionLayout.setError("Please select an option");
                            needsRevalidation = false;
                        }
                    }
                }
                break;
            case R.id.reg2_1MotherTongue:
                if (hasFocus) {
                    motherTongueClick();
                }
                break;
            case R.id.reg2_1MaritalStatus:
                if (hasFocus) {
                    maritalStatusClick();
                }
                break;
            case R.id.reg2_1Manglik:
                if (hasFocus) {
                    manglikClick();
                }
                break;
        }
    }

    /**
     * Runs on every return to the screen, so the option lists are rebuilt and downloaded again
     * each time rather than once per activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StaticMethods.GAUpdate(RegistrationPart2_1.this, this.getClass().getSimpleName());

        FlurryAgent.onPageView();

        initialiseAllList();
        DownloadAllDataTask allTask = new DownloadAllDataTask();
        if (SMUtility.isNetworkAvailable(this)) {
            allTask.execute();
        } else {
            SMUtility.displayNoInternetConnectionDialog(this);
        }
    }

    /**
     * Copies the profile and second id from the extras into the model when a "PROFILEID" extra is
     * present; missing extras are caught and printed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (getIntent().getExtras().getString("PROFILEID") != null) {
                registerDetail.setProfileId(getIntent().getExtras().getString("PROFILEID"));
                registerDetail.setIndiaTimesId(getIntent().getExtras().getString("INDIATIMESID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String gender = registerDetail.getGender();
    }

    /**
     * GET-based registration request: the background call appends the prepared query to the step
     * URL, and onPostExecute hands the reply to onRegistrationResult.
     */
    public class DoRegisteration2_1Task extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;

        String statusMessage = "";
        protected String fetchRegistration(String... params) {
            String profieUrl = "https://registration-api.example/MobileApp/createUserStep1_1?"
                    + params[0];
            String res = null;
            try {
                // fetchText errors are printed and leave res null, which onRegistrationResult
                // treats as a silent failure after dismissing the progress dialog.
                res = fetchText(profieUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
        protected void reportProgress(Integer... progress) {
            super.onProgressUpdate(progress);
        }
        protected void onRegistrationResult(String res) {
            super.onPostExecute(res);
            progressDialog.dismiss();
            // A null reply shows nothing; a non-null reply without "sucessful" shows the retry
            // toast; a reply containing it moves to RegistrationPart2_2 and finishes this screen.
            if (res != null) {
                if (res.contains("sucessful")) {
                    Intent nextPageIntent = new Intent(RegistrationPart2_1.this, RegistrationPart2_2.class);
                    nextPageIntent.putExtra("PROFILEID", registerDetail.getProfileId());
                    nextPageIntent.putExtra("INDIATIMESID", registerDetail.getIndiaTimesId());
                    startActivity(nextPageIntent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Try again later. Can't reach server now.", Toast.LENGTH_LONG)
                            .show();
                }
            }
        }

        protected String doInBackground(String... params) {
            return fetchRegistration(params);
        }

        protected void onPostExecute(String res) {
            onRegistrationResult(res);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RegistrationPart2_1.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected void onProgressUpdate(Integer[] values) {
            reportProgress(values);
        }
    }

    /**
     * Loads every independent option list in a fixed order; an exception in one loader stops the
     * rest, leaving the later lists empty and the task returning "error".
     */
    class DownloadAllDataTask extends AsyncTask<Void, Integer, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                getAndSetSpclCase();
                getAndSetAllHeights();
                getAndSetAllReligion();
                getAndSetAllMotherTongue();
                getAndSetAllMaritalStatus();
                getAndSetManglikList();
            } catch (Exception e) {
                return "error";
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RegistrationPart2_1.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A null result means every loader finished; any non-null result, which is only
            // "error", shows the retry toast.
            if (result != null) {
                Toast.makeText(getApplicationContext(),
                        "Try again later. Can't reach server now.", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Loads castes or sub-castes depending on the single argument and returns "type:count", for
     * example "caste:3", which onPostExecute splits to decide visibility.
     */
    class DownloadDependentDataTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            // The result stays "" when the argument matches neither type or the loader throws;
            // splitting "" gives one empty part, so neither branch below runs and only the dialog
            // is dismissed.
            String result = "";
            String whatToLoad = strings[0];
            try {
                if (whatToLoad.equals("caste")) {
                    int caste = getReligionAndShowCasteIfPersist();
                    result = "caste:" + caste;
                }
                if (whatToLoad.equals("subcaste")) {
                    int subcaste = getCasteAndShowSubCasteIfPersist();
                    result = "subcaste:" + subcaste;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RegistrationPart2_1.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            String[] parts = result.split(":");
            String type = parts[0];

            // A count above zero reveals the field; a count of zero leaves it hidden, making that
            // field optional in validation.
            if (type.equals("caste")) {
                if (Integer.parseInt(parts[1]) > 0) {
                    casteLayout.setVisibility(View.VISIBLE);
                }
            }
            if (type.equals("subcaste")) {
                if (Integer.parseInt(parts[1]) > 0) {
                    subCasteLayout.setVisibility(View.VISIBLE);
                }
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Multipart registration post used by Continue: it builds the JSON from registerDetail on the
     * background thread, sends it as the "jsonString" text part, and re-enables Continue when the
     * result arrives.
     */
    private class PerformRegistrationTask extends AsyncTask<String, Integer, String> {

        private Exception mException = null;

        private ProgressDialog progressDialog;

        protected String postRegistration(String... params) {

            JSONObject requestJSON = new JSONObject();
            try {
                requestJSON.put("fullName", registerDetail.getFullName());
                requestJSON.put("DOB", registerDetail.getDob());
                requestJSON.put("height", registerDetail.getHeight());
                requestJSON.put("specialCase", registerDetail.getSpclCase());
                requestJSON.put("religion", registerDetail.getReligion());

                // Null caste or sub-caste, as left after a religion change or a hidden field, is
                // sent as an empty string.
                requestJSON.put("caste", registerDetail.getCaste() == null ? "" : registerDetail.getCaste());
                requestJSON.put("subCaste", registerDetail.getSubCaste() == null ? "" : registerDetail.getSubCaste());

                requestJSON.put("motherTongue", registerDetail.getMotherTongue());
                requestJSON.put("maritalStatus", registerDetail.getMaritalStatus());

                requestJSON.put("profileId", registerDetail.getProfileId());

                requestJSON.put("INDIATIMESID", registerDetail.getIndiaTimesId());

                // For a non-"HIND" religion with no manglik chosen an empty string is sent;
                // otherwise the stored manglik goes out as is, which may itself be null.
                requestJSON.put("manglik", (!registerDetail.getReligion().equals("HIND") && registerDetail.getManglik() == null) ? "" : registerDetail.getManglik());

                requestJSON.put("havingChildren", (registerDetail.getHavingChildren() == null ? "" : registerDetail.getHavingChildren()));

                requestJSON.put("livingWith", (registerDetail.getLivingWith() == null) ? "" : registerDetail.getLivingWith());

                MultipartEntityBuilder entity = MultipartEntityBuilder.create();
                entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                entity.addTextBody("jsonString", requestJSON.toString());

                String url = "https://registration-api.example/MobileApp/createUserStep1_1";
                responseStr = StaticMethods.multipost(url, entity.build());
            } catch (Exception e) {
                e.printStackTrace();
                mException = e;
            }
            return responseStr;
        }

        protected void onRegistrationResult(String res) {
            super.onPostExecute(res);

            progressDialog.dismiss();
            // Continue is shown again before the reply is inspected, so the user can retry after a
            // failed or empty reply.
            continueButton.setVisibility(View.VISIBLE);

            if (res != null) {
                if (res.contains("sucessful")) {
                    Intent nextPageIntent = new Intent(RegistrationPart2_1.this, RegistrationPart2_2.class);
                    nextPageIntent.putExtra("PROFILEID", registerDetail.getProfileId());
                    nextPageIntent.putExtra("INDIATIMESID", registerDetail.getIndiaTimesId());
                    startActivity(nextPageIntent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Try again later. Can't reach server now.", Toast.LENGTH_LONG)
                            .show();
                }
            }
        }

        protected String doInBackground(String... params) {
            return postRegistration(params);
        }

        protected void onPostExecute(String res) {
            onRegistrationResult(res);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RegistrationPart2_1.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Checks a picked birth date against the minimum age for gender and, when old enough, stores
     * it as month-day-year.
     */
    class MyDateListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {

            int displayDate = day;
            // DatePicker months start at 0, so month 2 with day 5 becomes the string "5/3/Y" for
            // parsing and "3-5-Y" for display and storage.
            int displayMonth = month + 1;
            int displayYear = year;

            String dateString = displayDate + "/" + displayMonth + "/" + displayYear;

            DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
            Date birthDate = formatter.parseDateTime(dateString).toDate();

            // Today's date moved back 21 years for "male" and 18 otherwise; a birth date after
            // that is too young.
            Calendar greg = Calendar.getInstance();

            // minimum age is 21 for men and 18 otherwise
            if (gender.equalsIgnoreCase("male")) {
                greg.add(Calendar.YEAR, -21);
            } else {
                greg.add(Calendar.YEAR, -18);
            }
            Date minimumDate = greg.getTime();

            try {
                // A too-young date clears the field and shows both an inline error and a toast; an
                // accepted date clears the error and writes the same month-day-year text to the
                // field and the model.
                if (birthDate.after(minimumDate)) {
                    dobLayout.setErrorEnabled(true);
                    dobLayout.setError("Choose a valid Birth date");
                    dobField.setText("");
                    Toast.makeText(getApplicationContext(), "Invalid date of birth", Toast.LENGTH_LONG).show();
                } else {
                    dobLayout.setError(null);
                    dobField.setText(displayMonth + "-" + displayDate + "-" + displayYear);

                    registerDetail.setDob(displayMonth + "-" + displayDate + "-" + displayYear);
                    dobLayout.setErrorEnabled(false);
                    dobLayout.setError(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Lets the user edit their partner preferences: the age range, marital status, questions about
 * children, preferred locations and a free-text description. onCreate takes a RegisterDetailModel
 * from the intent extra "BASIC_INFO", binds the views and fills them through setOldData, which
 * makes partnerDetails the same object, so every later pick changes that model directly. Each
 * onResume rebuilds the age, marital-status and city lists and refills them in
 * DownloadAllDataTask; the picker dialogs only open once those lists have entries. Save turns the
 * typed location names into codes, copies the about text, runs the field checks in order, then
 * PerformEditBasicInfoTask sends everything as JSON in a GET query string and closes the screen on
 * success.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.MasterDataModel;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.util.CheckListIndex;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the shared click listener for the picker fields, so onClick dispatches on the view id,
 * while the save button and radio buttons get their own anonymous listeners in intitalizeViews.
 */
public class EditPartnerBasicInfo extends AppCompatActivity implements View.OnClickListener {


    RadioButton havingChildrenYes, havingChildrenNo, livingWithYes, livingWithNo;
    EditText fromAgeEdit, toAgeEdit, maritalStatusEdit, locationEdit;
    TextView charCountView;
    String newLine = "\n";
    /**
     * Code/description pairs filled in the background; picker positions and description lookups
     * rely on the order the server returned them in.
     */
    ArrayList<MasterDataModel> maritalStatusList, cityList;
    EditText aboutEdit;
    LinearLayout livingWithChildrenLayout, havingChildrenLayout;
    /**
     * The model being edited: a fresh one from intitalizeViews, replaced in setOldData by
     * basicInfoDetails, and read by the checks and by the upload task.
     */
    RegisterDetailModel partnerDetails;
    TextInputLayout maritalStatusLayout, aboutLayout, locationLayout, fromAgeLayout, toAgeLayout;
    /**
     * Selectable ages, 18 or 21 through 75 depending on the stored gender; empty until the
     * download task runs.
     */
    private ArrayList<Integer> numberList;
    /**
     * Rebuilt by each master-data loader before use, so the two loaders never share a payload.
     */
    JSONObject requestObject;
    /**
     * The model passed in through the intent; it stays null when the intent carries no extras,
     * because saveExtraData is then skipped.
     */
    private RegisterDetailModel basicInfoDetails;
    private String responseStr;
    Button saveButton;
    String quote = "\"";
    String emptyString = "";


    /**
     * Passes only when the about text is longer than 50 characters, so 50 fails and 51 passes;
     * otherwise it puts the error message on aboutLayout.
     */
    private boolean checkAboutPartner() {
        boolean aboutValid = false;
        if (partnerDetails.getAboutMe() != null && partnerDetails.getAboutMe().length() > 50) {
            aboutValid = true;
        } else if (partnerDetails.getAboutMe().length() <= 50) {
            aboutLayout.setError("Atleast 50 character is required");
            aboutValid = false;
        } else {
            aboutValid = false;
        }
        return aboutValid;
    }

    /**
     * Because && short-circuits, the checks run in the order listed and stop at the first failure,
     * so only that field shows its message, while fields that passed before it have their errors
     * cleared.
     */
    private boolean checkAllDetails() {
        boolean allValid = false;
        if (checkMaritalStatus()
                && checkHavingChildren()
                && checkLivingWithChildren()
                && checkFromAge()
                && checkToAge()
                && checkCity()
                ) {

            allValid = true;
        }
        return allValid;
    }

    /**
     * The location here is the comma-joined code string built by setLoactionList; it is empty when
     * no typed name matched a city, so this check also catches unmatched names.
     */
    private boolean checkCity() {
        boolean cityValid = false;
        if (partnerDetails.getLocation() != null && partnerDetails.getLocation().length() > 0) {
            locationLayout.setError("");
            cityValid = true;
        } else {
            locationLayout.setError("Please Choose Location");
            cityValid = false;
        }
        return cityValid;
    }

    /**
     * Compares the two ages as integers and needs the minimum to be strictly lower: 29 to 30
     * passes, while 30 to 30 shows the "lower than maximum" error.
     */
    private boolean checkFromAge() {
        boolean fromAgeValid = false;
        if (partnerDetails.getFromAge() != null && partnerDetails.getFromAge().length() > 0) {
            if (Integer.parseInt(partnerDetails.getFromAge()) < Integer.parseInt(partnerDetails.getToAge())) {
                fromAgeLayout.setError("");
                fromAgeValid = true;
            } else {
                fromAgeLayout.setError("Please Choose lower than maximum Age");
                fromAgeValid = false;
            }

        } else {
            fromAgeLayout.setError("Please Choose Minimum Age");
            fromAgeValid = false;
        }
        return fromAgeValid;
    }

    /**
     * Enforced only while the having-children row is visible, which happens after choosing
     * Divorced, Widowed, Married or Annulled, or when setOldData finds a stored value; a hidden
     * row always passes.
     */
    private boolean checkHavingChildren() {
        boolean havingChildrenValid = true;
        if (havingChildrenLayout.getVisibility() == View.VISIBLE) {
            if (!havingChildrenYes.isChecked()) {
                if (!havingChildrenNo.isChecked()) {
                    havingChildrenValid = false;
                    Toast.makeText(getApplicationContext(), "Please Choose Having Children", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return havingChildrenValid;
    }

    /**
     * Enforced only while the living-with row is visible, which the having-children Yes listener
     * and setOldData control; neither radio checked then fails with a toast.
     */
    private boolean checkLivingWithChildren() {
        boolean livingWithChildrenValid = true;
        if (livingWithChildrenLayout.getVisibility() == View.VISIBLE) {
            if (!livingWithYes.isChecked()) {
                if (!livingWithNo.isChecked()) {
                    livingWithChildrenValid = false;
                    Toast.makeText(getApplicationContext(), "Please Choose Living With Children", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return livingWithChildrenValid;
    }

    private boolean checkMaritalStatus() {
        boolean maritalStatusValid = false;
        if (partnerDetails.getMaritalStatus() != null && partnerDetails.getMaritalStatus().length() > 0) {
            maritalStatusLayout.setError("");
            maritalStatusValid = true;
        } else {
            maritalStatusLayout.setError("Please Choose Marital Status");
            maritalStatusValid = false;
        }
        return maritalStatusValid;
    }

    /**
     * Only checks that a maximum age was picked; checkFromAge handles the ordering between the two
     * ages.
     */
    private boolean checkToAge() {
        boolean toAgeValid = false;
        if (partnerDetails.getToAge() != null && partnerDetails.getToAge().length() > 0) {
            toAgeLayout.setError("");
            toAgeValid = true;
        } else {
            toAgeLayout.setError("Please Choose Maximum Age");
            toAgeValid = false;
        }
        return toAgeValid;
    }

    /**
     * Lists the city descriptions in cityList order and passes them to CheckListIndex with the
     * current text and the location field; setLoactionList later reads that field as
     * comma-separated descriptions.
     */
    private void cityClick() {
        ArrayList<String> cityDescriptionList = new ArrayList<String>();
        for (int i = 0; i < cityList.size(); i++) {
            cityDescriptionList.add(cityList.get(i).getDescription());
        }
        new CheckListIndex(R.string.selectLocationLbl, true,
                EditPartnerBasicInfo.this, locationEdit.getText()
                .toString(), locationEdit, cityDescriptionList, false).ShowPopUp();
    }

    /**
     * Does nothing until the download task has filled numberList; adapter position which maps
     * straight to numberList index which, so with a start of 21 the first row stores "21".
     */
    private void fromAgeClick() {
        if (numberList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Age");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    this, android.R.layout.select_dialog_singlechoice);

            if (numberList.size() > 0) {

                for (int i = 0; i < numberList.size(); i++) {
                    arrayAdapter.add(numberList.get(i).toString());
                }

            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            builder.setAdapter(arrayAdapter,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String number = arrayAdapter.getItem(which);
                            partnerDetails.setFromAge(numberList.get(which).toString());
                            fromAgeEdit.setText(number);

                        }
                    });
            builder.show();
        }
    }

    /**
     * Must run before checkAllDetails, because checkCity reads the location codes that
     * setLoactionList stores here.
     */
    private void getAllDetails() {
        setLoactionList();
        if (aboutEdit.getText().toString() != null) {
            partnerDetails.setAboutMe(aboutEdit.getText().toString());
        }

    }

    /**
     * Runs on the background thread. It asks the location master-data endpoint with the country
     * code name as "key" and expects an array of groups, each with a "VALUES" string that holds a
     * JSON array of CODE/DESCRIPTION objects.
     */
    private void getAndSetAllCities() throws JSONException {
        cityList.clear();
        requestObject = new JSONObject();
        requestObject.put("key", partnerDetails.getCountryCodeName());
        String cityListURL = "http://mobile.partnerapp.example/MobileApp/getMasterDataForLocation" + "?jsonString="
                + requestObject.toString();
        String response = null;
        // A failed fetch leaves response null; the parse below then throws, and the catch in
        // DownloadAllDataTask logs it, leaving cityList empty.
        try {
            response = HttpRetriever.getHTML(cityListURL.toString());
        } catch (Exception e) {
        }
        JSONArray masterArray = new JSONArray(response);
        String values = null;
        JSONArray valuesArray = null;
        // Flattens every group into one list, so two groups of 3 and 2 entries give 5 cities, kept
        // in server order.
        for (int i = 0; i < masterArray.length(); i++) {
            JSONObject object = masterArray.getJSONObject(i);
            try {
                values = object.optString("VALUES");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                valuesArray = new JSONArray(values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int j = 0; j < valuesArray.length(); j++) {
                MasterDataModel cityData = new MasterDataModel();
                cityData.setCode(valuesArray.getJSONObject(j).getString(
                        "CODE"));
                cityData.setDescription(valuesArray.getJSONObject(j)
                        .getString("DESCRIPTION"));
                cityList.add(cityData);
            }
        }

        int size = cityList.size();

    }


    /**
     * Unlike the city endpoint, this response is one flat array of CODE/DESCRIPTION objects, added
     * in order so that list positions match picker rows in maritalStatusClick.
     */
    private void getAndSetAllMaritalStatus() throws JSONException {
        maritalStatusList.clear();
        requestObject = new JSONObject();
        requestObject.put("masterData", "MARITALSTATUS");
        String getBodyTypeURL = "http://mobile.partnerapp.example/MobileApp/getMasterDataEnum" + "?jsonString="
                + requestObject.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML(getBodyTypeURL.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray valuesArray = new JSONArray(response);
        for (int i = 0; i < valuesArray.length(); i++) {
            MasterDataModel basicInfoMasterData = new MasterDataModel();
            basicInfoMasterData.setCode(valuesArray.getJSONObject(i).getString(
                    "CODE"));
            basicInfoMasterData.setDescription(valuesArray.getJSONObject(i)
                    .getString("DESCRIPTION"));
            maritalStatusList.add(basicInfoMasterData);
        }

    }

    /**
     * A stored gender starting with "M" gives ages 18 to 75, which is 58 entries; any other value
     * gives 21 to 75, which is 55 entries.
     */
    private void getAndSetNumberList() {
        numberList.clear();
        int startAge = 18;
        int endAge = 75;
        if (SMSharedPreference.getGenderPrefs(this).startsWith("M")) {
            startAge = 18;
        } else {
            startAge = 21;
        }

        for (int i = startAge; i <= endAge; i++) {
            numberList.add(i);
        }
    }

    /**
     * Called from each onResume, so the lists start empty again and the pickers stay inert until
     * DownloadAllDataTask refills them.
     */
    private void initialiseAllList() {
        numberList = new ArrayList<Integer>();
        cityList = new ArrayList<MasterDataModel>();
        maritalStatusList = new ArrayList<MasterDataModel>();
    }

    private void initialiseList() {
    }

    /**
     * The switch in onClick has no case for aboutEdit, so a tap there only runs the network check.
     */
    private void initialiseListeners() {
        fromAgeEdit.setOnClickListener(this);
        toAgeEdit.setOnClickListener(this);
        maritalStatusEdit.setOnClickListener(this);
        locationEdit.setOnClickListener(this);
        aboutEdit.setOnClickListener(this);


    }

    /**
     * Any exception from loading the stored location list is discarded, so the screen still opens.
     */
    private void initializeDB() {
        try {
            SMUtility.getLocationListFromDb(this);
        } catch (Exception e) {
        }
    }

    /**
     * A fresh partnerDetails gives the radio listeners below a target even before setOldData swaps
     * in the model from the intent.
     */
    private void intitalizeViews() {
        partnerDetails = new RegisterDetailModel();
        saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The network is checked here and again in sendAllData; with no connection
                    // only the dialog appears and nothing is validated.
                    if (SMUtility.isNetworkAvailable(EditPartnerBasicInfo.this)) {
                        saveClick();

                    } else {
                        SMUtility.displayNoInternetConnectionDialog(EditPartnerBasicInfo.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fromAgeEdit = (EditText) findViewById(R.id.editPartnerBasicFromAge);
        toAgeEdit = (EditText) findViewById(R.id.editPartnerBasicToAge);
        fromAgeLayout = (TextInputLayout) findViewById(R.id.editPartnerBasicInputLayoutFromAge);
        toAgeLayout = (TextInputLayout) findViewById(R.id.editPartnerBasicInputLayoutToAge);
        maritalStatusEdit = (EditText) findViewById(R.id.editPartnerBasicMaritalStatus);
        maritalStatusLayout = (TextInputLayout) findViewById(R.id.editPartnerBasicInputLayoutMaritalStatus);
        maritalStatusLayout.setErrorEnabled(true);
        livingWithChildrenLayout = (LinearLayout) findViewById(R.id.editBasiclivingWithChildrenLayout);
        havingChildrenLayout = (LinearLayout) findViewById(R.id.editBasicHavingChildrenlayout);

        havingChildrenYes = (RadioButton) findViewById(R.id.editBasichavinchildrenYes);
        // If the Yes/No pair toggles as a group, both listeners fire on each change and write the
        // same value and visibility, so the result does not depend on which fires first.
        havingChildrenYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    partnerDetails.setHavingChildren("YES");
                    livingWithChildrenLayout.setVisibility(View.VISIBLE);
                } else {
                    partnerDetails.setHavingChildren("NO");
                    livingWithChildrenLayout.setVisibility(View.GONE);
                }
            }
        });
        havingChildrenNo = (RadioButton) findViewById(R.id.editBasichavinchildrenNO);
        havingChildrenNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    partnerDetails.setHavingChildren("NO");
                    livingWithChildrenLayout.setVisibility(View.GONE);
                } else {
                    partnerDetails.setHavingChildren("YES");
                    livingWithChildrenLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same pairing as the having-children buttons: checking one and unchecking the other both
        // set livingWith to the same value.
        livingWithNo = (RadioButton) findViewById(R.id.editBasiclivingwithchildrenNo);
        livingWithNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    partnerDetails.setLivingWith("NO");
                } else {
                    partnerDetails.setLivingWith("YES");
                }
            }
        });
        livingWithYes = (RadioButton) findViewById(R.id.editBasiclivingwithchildrenYes);
        livingWithYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    partnerDetails.setLivingWith("YES");
                } else {
                    partnerDetails.setLivingWith("NO");
                }
            }
        });
        locationEdit = (EditText) findViewById(R.id.editPartnerBasicLocation);
        locationLayout = (TextInputLayout) findViewById(R.id.editPartnerBasicInputLayoutLocation);
        locationLayout.setErrorEnabled(true);
        aboutLayout = (TextInputLayout) findViewById(R.id.editPartnerBasicInputLayoutAbout);
        aboutLayout.setErrorEnabled(true);
        charCountView = (TextView) findViewById(R.id.editPartnerBasictext_count);

        aboutEdit = (EditText) findViewById(R.id.editPartnerBasicabout);
        // Keeps the character counter current and warns once the about text goes past 2000
        // characters.
        aboutEdit.addTextChangedListener(new TextWatcher() {

            private String previousString = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                previousString = aboutEdit.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Shows the current length against the limit, for example 120 characters shows
                // "120/2000".
                charCountView.setText(aboutEdit.getText().toString().length() + "/2000");

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = aboutEdit.getText().length();
                // Past 2000 the text is kept as typed; the toast appears, the text is stored in
                // partnerDetails and the cursor goes to position 2000.
                if (length > 2000) {
                    Toast.makeText(getApplicationContext(),
                            "You cannot write more than 2000 characters",
                            Toast.LENGTH_LONG).show();
                    previousString = aboutEdit.getText().toString();
                    partnerDetails.setAboutMe(previousString);
                    aboutEdit.setSelection(2000);
                }

            }

        });
    }

    /**
     * Needs both the downloaded marital list and a religion in basicInfoDetails; without a
     * religion it shows a toast, and with an empty list it does nothing.
     */
    private void maritalStatusClick() {
        if (maritalStatusList.size() > 0) {
            if (basicInfoDetails.getReligion() != null && basicInfoDetails.getReligion().length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select marital status");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        this, android.R.layout.select_dialog_singlechoice);

                if (maritalStatusList.size() > 0) {

                    for (int i = 0; i < maritalStatusList.size(); i++) {

                        // "Married" is left out of the picker unless the religion code is "MUSL",
                        // so for other religions the adapter holds one entry fewer than
                        // maritalStatusList.
                        if (maritalStatusList.get(i).getDescription().equals("Married") && !basicInfoDetails.getReligion().equals("MUSL")) {

                        } else {
                            arrayAdapter.add(maritalStatusList.get(i)
                                    .getDescription());
                        }

                    }

                }
                builder.setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                builder.setAdapter(arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String companyName = arrayAdapter.getItem(which);
                                maritalStatusEdit.setText(companyName);
                                // With "Married" skipped, picker positions after it sit one below
                                // their list positions; for a "Matter" entry the code is read from
                                // which + 1 to line up with maritalStatusList.
                                if (!basicInfoDetails.getReligion().equals("MUSL") && companyName.contains("Matter")) {
                                    partnerDetails.setMaritalStatus(maritalStatusList.get(which + 1).getCode());
                                } else {
                                    partnerDetails.setMaritalStatus(maritalStatusList.get(which).getCode());
                                }

                                // These four statuses show the having-children question; other
                                // statuses hide both children rows, which makes their checks pass,
                                // although values already written to partnerDetails stay.
                                if (companyName.equals("Divorced") || companyName.equals("Widowed") || companyName.equals("Married") || companyName.equals("Annulled")) {
                                    havingChildrenLayout.setVisibility(View.VISIBLE);

                                } else {
                                    if (havingChildrenLayout.getVisibility() == View.VISIBLE) {
                                        havingChildrenLayout.setVisibility(View.GONE);
                                    }
                                    if (livingWithChildrenLayout.getVisibility() == View.VISIBLE) {
                                        livingWithChildrenLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                builder.show();
            } else {
                Toast.makeText(this, "Select Religion First", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the form into partnerDetails first, because the checks read from the model rather
     * than from the views.
     */
    private void saveClick() {
        getAllDetails();
        if (checkAllDetails()) {
            sendAllData();
        }

    }

    /**
     * The empty model made here is replaced at once by the "BASIC_INFO" parcelable extra.
     */
    private void saveExtraData() {
        basicInfoDetails = new RegisterDetailModel();
        basicInfoDetails = getIntent().getParcelableExtra("BASIC_INFO");
    }

    /**
     * Starts the upload only with a connection; otherwise it shows the no-internet dialog and
     * nothing is sent.
     */
    private void sendAllData() {
        if (SMUtility.isNetworkAvailable(this)) {
            new PerformEditBasicInfoTask().execute();
        } else {
            SMUtility.displayNoInternetConnectionDialog(this);
        }
    }

    /**
     * Turns the comma-separated location text into a comma-separated list of city codes stored on
     * partnerDetails; empty text stores the fixed code "DONM".
     */
    private void setLoactionList() {

        String location = "";

        String cityName = "";
        cityName = locationEdit.getText().toString();
        if (("").equalsIgnoreCase(cityName)) {
            location = "DONM";
        } else {

            String str = cityName;
            Set<String> utilizedItems = new HashSet<String>();
            // A HashSet removes repeated names but loses their order. Splitting does not trim
            // spaces, so "A, B" yields " B", which must equal a description apart from letter
            // case.
            utilizedItems.addAll(Arrays.asList(str.split(",")));
            Iterator itr = utilizedItems.iterator();
            while (itr.hasNext()) {
                String obj = (String) itr.next();
                // Takes the code of the first description that matches ignoring case; names with
                // no match are dropped, so if none match the location stays "" and checkCity
                // fails.
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i).getDescription()
                            .equalsIgnoreCase(obj)) {
                        location = location + cityList.get(i).getCode() + ",";
                        break;
                    }
                }
            }
            // For example, names matching codes c1 and c2 build "c1,c2,", and cutting at the last
            // comma gives "c1,c2".
            if (location.length() > 0) {
                location = location.substring(0, location.lastIndexOf(","));
            }
        }
        partnerDetails.setLocation(location);

    }

    /**
     * After this assignment partnerDetails and basicInfoDetails are the same object, so each edit
     * also changes the model that came from the intent.
     */
    private void setOldData() {
        partnerDetails = basicInfoDetails;
        fromAgeEdit.setText(basicInfoDetails.getFromAge());
        toAgeEdit.setText(basicInfoDetails.getToAge());
        // The marital and location fields are filled from the stored code getters rather than from
        // picker descriptions.
        maritalStatusEdit.setText(basicInfoDetails.getMaritalStausCode());
        if (basicInfoDetails.getHavingChildren() != null) {
            havingChildrenLayout.setVisibility(View.VISIBLE);
            // The match ignores case, so "yes" or "YES" checks the Yes button; checking fires the
            // listeners above, which write the value back and adjust the living-with row.
            RadioButton button = basicInfoDetails.getHavingChildren().equalsIgnoreCase("Yes") ? havingChildrenYes : havingChildrenNo;
            button.setChecked(true);
        }
        if (basicInfoDetails.getLivingWith() != null && basicInfoDetails.getHavingChildren().equalsIgnoreCase("Yes")) {
            livingWithChildrenLayout.setVisibility(View.VISIBLE);
            RadioButton button = basicInfoDetails.getLivingWith().equalsIgnoreCase("Yes") ? livingWithYes : livingWithNo;
            button.setChecked(true);

        }
        locationEdit.setText(basicInfoDetails.getLocationCode());
        try {
            // A stored "-" is shown as an empty box; any exception here only skips filling the
            // about text.
            aboutEdit.setText(basicInfoDetails.getAboutMe().equals("-") ? "" : basicInfoDetails.getAboutMe());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same picker as fromAgeClick, but an age below the chosen minimum shows a toast and reopens
     * the dialog.
     */
    private void toAgeClick() {
        if (numberList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Age");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    this, android.R.layout.select_dialog_singlechoice);

            if (numberList.size() > 0) {

                for (int i = 0; i < numberList.size(); i++) {
                    arrayAdapter.add(numberList.get(i).toString());
                }

            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            builder.setAdapter(arrayAdapter,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String number = arrayAdapter.getItem(which);
                            // Only a strictly lower age is rejected here: with a minimum of 30,
                            // picking 25 reopens the picker, while 30 is accepted and later fails
                            // checkFromAge's strict comparison.
                            if (partnerDetails.getFromAge() != null && partnerDetails.getFromAge().length() > 0
                                    && Integer.parseInt(number) < Integer.parseInt(partnerDetails.getFromAge())) {
                                Toast.makeText(EditPartnerBasicInfo.this, "Choose greater age", Toast.LENGTH_SHORT).show();
                                toAgeClick();
                            } else {
                                partnerDetails.setToAge(numberList.get(which).toString());
                                toAgeEdit.setText(number);
                            }

                        }
                    });
            builder.show();
        }
    }


    /**
     * Issues a plain GET and joins the response lines with no separators, so multi-line bodies
     * arrive as one string; connection and read errors reach the caller as IOException.
     */
    String readUrl(String urlString) throws IOException {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        URL url = new URL(urlString);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");

        reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        String bufferString = null;
        while ((bufferString = reader.readLine()) != null) {
            builder.append(bufferString);
        }
        reader.close();
        return builder.toString();
    }


    /**
     * Shows the no-internet layout; its OK button opens EditPartnerProfile with NEW_TASK and
     * CLEAR_TOP, and a BadTokenException from a closed window is logged.
     */
    public void alertDialogShow(final Context context) {
        LayoutInflater factory = LayoutInflater.from(context);
        final View alertDialogView = factory.inflate(
                R.layout.nointernetdialog, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(alertDialogView);

        Button button = (Button) alertDialogView.findViewById(R.id.okButton);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditPartnerBasicInfo.this, EditPartnerProfile.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        try {
            alert.show();
        } catch (WindowManager.BadTokenException e) {

            e.printStackTrace();
        }
    }




    /**
     * Each field tap checks the network first, so the pickers open only while online; otherwise
     * the custom dialog above appears.
     */
    @Override
    public void onClick(View v) {
        try {
            if (SMUtility.isNetworkAvailable(this)) {
                switch (v.getId()) {
                    case R.id.editPartnerBasicFromAge:
                        fromAgeClick();

                        break;
                    case R.id.editPartnerBasicToAge:
                        toAgeClick();
                        break;
                    case R.id.editPartnerBasicMaritalStatus:
                        maritalStatusClick();
                        break;

                    case R.id.editPartnerBasicLocation:
                        cityClick();
                        break;

                }
            } else {
                alertDialogShow(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Order matters: the intent model must be read before setOldData, and the views must be bound
     * before the listeners are set or the old data is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_partner_basic_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent().getExtras() != null) {
            saveExtraData();
        }

        initializeDB();
        intitalizeViews();
        initialiseListeners();
        try {
            if (SMUtility.isNetworkAvailable(EditPartnerBasicInfo.this)) {
                // Pre-filling only happens online; offline the fields stay blank and
                // partnerDetails keeps the fresh model from intitalizeViews.
                setOldData();
                charCountView.setText(aboutEdit.getText().toString().length() + "/2000");

            } else {
                SMUtility.displayNoInternetConnectionDialog(EditPartnerBasicInfo.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The lists are rebuilt and downloaded on every resume, so coming back from another screen
     * fetches them again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StaticMethods.GAUpdate(this, this.getClass().getSimpleName());
        FlurryAgent.onPageView();
        initialiseAllList();
        DownloadAllDataTask task = new DownloadAllDataTask();
        if (SMUtility.isNetworkAvailable(this)) {
            task.execute();
        } else {
            SMUtility.displayNoInternetConnectionDialog(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    /**
     * Fills the age, marital and city lists off the UI thread while a non-cancelable progress
     * dialog blocks input.
     */
    class DownloadAllDataTask extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditPartnerBasicInfo.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            // Each loader has its own try, so a failed marital fetch still lets the city fetch
            // run.
            try {
                getAndSetNumberList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllMaritalStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllCities();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }

    }

    /**
     * Reloads one dependent list by name; callers must assign activity before execute() because
     * onPreExecute builds the dialog from it.
     */
    class DownloadDependentDataTask extends
            AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        EditPartnerBasicInfo activity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // "state" takes no action and "city" reloads cityList; any other value does nothing,
            // and exceptions are ignored.
            String parameter = params[0];
            try {
                if (parameter.equals("state")) {

                }
                if (parameter.equals("city")) {
                    activity.getAndSetAllCities();
                }
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }

    }


    /**
     * Sends the edited preferences to the update endpoint and reports the outcome.
     */
    private class PerformEditBasicInfoTask extends
            AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private Exception mException = null;

        @Override
        protected String doInBackground(String... urlStr) {
            String response = null;
            DefaultHttpClient client = new DefaultHttpClient();
            JSONObject obj = new JSONObject();
            try {
                // The profile and user ids come from shared preferences; the rest comes from
                // partnerDetails.
                obj.put("profileId", SMSharedPreference.getProfileIdPrefs(EditPartnerBasicInfo.this));
                obj.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(EditPartnerBasicInfo.this));
                obj.put("minAge", partnerDetails.getFromAge());
                obj.put("maxAge", partnerDetails.getToAge());
                obj.put("religion", partnerDetails.getReligion());
                obj.put("maritalStatus", partnerDetails.getMaritalStatus());
                // Missing children answers are sent as empty strings so that the keys are always
                // present.
                obj.put("havingChildren", partnerDetails.getHavingChildren() == null ? "" : partnerDetails.getHavingChildren());
                obj.put("livingWith", partnerDetails.getLivingWith() == null ? "" : partnerDetails.getLivingWith());
                obj.put("location", partnerDetails.getLocation());
                // Newlines and double quotes are removed before URL-encoding, so "Kind\n and
                // \"calm\"" becomes "Kind and calm" and then "Kind+and+calm".
                obj.put("aboutPreferdPartner", URLEncoder.encode(partnerDetails.getAboutMe().replace("\n", "").replace("\"", "")));
            } catch (
                    Exception localException
                    )

            {
                localException.printStackTrace();

            }

            // The whole JSON object travels as the jsonString query parameter of a GET request.
            String EKGETURL = "https://mobile.partnerapp.example/MobileApp/updateBasicParnterInformation" + "?jsonString=" + obj.toString();
            try {

                response = readUrl(
                        EKGETURL);


            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(
                    EditPartnerBasicInfo.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A null result, from any read failure, dismisses the dialog with no message.
            if (result != null) {

                // Success is detected by the substring "sucessful" spelled as written; on success
                // the screen closes, and any other body shows the retry toast.
                if (result.contains("sucessful")) {
                    Toast.makeText(EditPartnerBasicInfo.this,
                            "Information Updated", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            "Try again later. Can't reach server now.",
                            Toast.LENGTH_LONG).show();

                }
            }
        }
    }

}

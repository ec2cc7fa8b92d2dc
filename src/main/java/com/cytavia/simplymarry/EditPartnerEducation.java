/*
 * Lets the user edit the education and work preferences for a partner: qualification, employment
 * sector, functional area, currency and annual income. The RegisterDetailModel passed in the
 * intent is held as editDetails, which fills the fields at start and collects the edited codes.
 * Each onResume clears the five master-data lists and reloads them on a background task, and the
 * pickers show the descriptions from those lists. On save, getAllData turns the comma-separated
 * descriptions in each field back into codes, checkAllDetails validates them in a fixed order, and
 * PerformEditEducationInfoTask sends them as one JSON query string. The lists must be loaded
 * before save, because codes are looked up in them by description.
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
import com.valvito.sm.util.CheckListIndex;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the picker fields through onClick; the save button has its own listener. The
 * async tasks below are inner classes, so they read and write this activity's lists and
 * editDetails directly.
 */
public class EditPartnerEducation extends AppCompatActivity implements View.OnClickListener {

    Button saveButton;
    EditText educationEditText, educationOtherEditText, employedSectorEditText, functionalAreaEditText, currencyEditText, annualIncomeEditText;
    TextInputLayout educationInputLayout, educationOtherInputLayout, employedSectorInputLayout, functionalAreaInputLayout, currencyInputLayout, annualIncomeInputLayout;

    /**
     * Master-data lists of code and description pairs. initialiseAllList recreates them on every
     * onResume, and the getAndSetAll methods clear and refill them on a worker thread.
     */
    ArrayList<MasterDataModel> educationList;
    ArrayList<MasterDataModel> employedSectorList;
    ArrayList<MasterDataModel> functionalAreaList;
    ArrayList<MasterDataModel> currencyList;
    ArrayList<MasterDataModel> annualIncomeList;
    /**
     * Shared by every getAndSetAll method, each of which replaces it with a new object before
     * building its request URL.
     */
    JSONObject requestJson;
    private RegisterDetailModel educationInfoDetails;
    /**
     * Points to the same object as educationInfoDetails (see saveExtraData), so edits made through
     * either name change the same model.
     */
    RegisterDetailModel editDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_partner_education);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The rest of the activity reads editDetails, so it relies on the EDUCATION_INFO extra
        // being present.
        if (getIntent().getExtras() != null) {
            saveExtraData();
        }

        intitalizeViews();
        initialiseListeners();

        // Filling the fields only needs the intent data, but it is still skipped when there is no
        // network, and the no-internet dialog is shown instead.
        try {
            if (SMUtility.isNetworkAvailable(EditPartnerEducation.this)) {
                setOldData();
            } else {
                SMUtility.displayNoInternetConnectionDialog(EditPartnerEducation.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the parcelable extra and makes editDetails refer to it, so the validation and save
     * steps work on the model that was passed in.
     */
    private void saveExtraData() {
        educationInfoDetails = new RegisterDetailModel();
        educationInfoDetails = getIntent().getParcelableExtra("EDUCATION_INFO");
        editDetails = educationInfoDetails;
    }

    private void intitalizeViews() {
        saveButton = (Button) findViewById(R.id.saveButton);
        educationEditText = (EditText) findViewById(R.id.editPartnerEducation);
        educationOtherEditText = (EditText) findViewById(R.id.editPartnerEducationOther);
        employedSectorEditText = (EditText) findViewById(R.id.editPartnerEducationEmployedSector);
        functionalAreaEditText = (EditText) findViewById(R.id.editPartnerEducationFunctionalArea);
        currencyEditText = (EditText) findViewById(R.id.editPartnerEducationCurrency);
        annualIncomeEditText = (EditText) findViewById(R.id.editPartnerEducationAnnualIncome);
        educationInputLayout = (TextInputLayout) findViewById(R.id.editPartnerEducationInputLayoutEducation);
        educationOtherInputLayout = (TextInputLayout) findViewById(R.id.editPartnerEducationInputLayoutEducationOther);
        employedSectorInputLayout = (TextInputLayout) findViewById(R.id.editPartnerEducationInputLayoutEmployedSector);
        functionalAreaInputLayout = (TextInputLayout) findViewById(R.id.editPartnerEducationInputLayoutFunctionalArea);
        currencyInputLayout = (TextInputLayout) findViewById(R.id.editPartnerEducationInputLayoutCurrency);
        annualIncomeInputLayout = (TextInputLayout) findViewById(R.id.editPartnerEducationInputLayoutAnnualIncome);
    }

    /**
     * Save and the five picker fields are wired here. The "other education" field gets no
     * listener, so it stays a plain text field.
     */
    private void initialiseListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SMUtility.isNetworkAvailable(EditPartnerEducation.this)) {
                        saveClick();
                    } else {
                        SMUtility.displayNoInternetConnectionDialog(EditPartnerEducation.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // These five views are routed through this activity's onClick, which checks the network
        // and then dispatches on the view id.
        educationEditText.setOnClickListener(this);
        employedSectorEditText.setOnClickListener(this);
        functionalAreaEditText.setOnClickListener(this);
        currencyEditText.setOnClickListener(this);
        annualIncomeEditText.setOnClickListener(this);
    }

    /**
     * Builds a list of income descriptions and opens the multi-select picker with the field's
     * current text. An empty list means the currency-based fetch has not filled it yet, so a toast
     * asks the user to pick a currency first.
     */
    private void annualIncomeClick() {
        if (annualIncomeList.size() > 0) {

            ArrayList<String> annuallList = new ArrayList<String>();
            for (int j = 0; j < annualIncomeList.size(); j++) {
                annuallList.add(annualIncomeList.get(j).getDescription());
            }

            // The CheckListIndex popup receives the current field text and the target EditText
            // along with the options.
            CheckListIndex checkListIndex = new CheckListIndex(R.string.selectIncomeLbl, true, (EditPartnerEducation.this), annualIncomeEditText.getText().toString(), annualIncomeEditText, annuallList, false);
            checkListIndex.ShowPopUp();

        } else {
            Toast.makeText(EditPartnerEducation.this, "Choose currency first", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a single-choice dialog of currencies. Picking one stores the currency code in
     * editDetails and then reloads the income list, because that request is keyed by
     * editDetails.getCurrency().
     */
    private void currencyClick() {
        if (currencyList.size() > 0) {
            // Income ranges depend on the currency, so the old selection is cleared
            annualIncomeEditText.setText("");
            final AlertDialog.Builder builder = new AlertDialog.Builder(EditPartnerEducation.this);
            builder.setTitle("Select Currency");

            // Items are added in list order, so the dialog's position "which" also indexes
            // currencyList. For example, which = 2 takes the code of currencyList.get(2).
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditPartnerEducation.this, android.R.layout.select_dialog_singlechoice);

            if (currencyList.size() > 0) {
                for (int i = 0; i < currencyList.size(); i++) {
                    adapter.add(currencyList.get(i).getDescription());
                }
            }

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final String strName = adapter.getItem(which);
                    // The code is set before the income download starts, because
                    // getAndSetAllAnnualIncome reads it from editDetails for its "key" parameter.
                    editDetails.setCurrency(currencyList.get(which).getCode());
                    currencyEditText.setText(strName);

                    // Any non-empty description starts the download. The field text is set first,
                    // and the income list refreshes when the task ends.
                    if (strName.length() > 0) {
                        try {
                            DownloadDependentDataTask downloadDependentDataTask = new DownloadDependentDataTask();
                            if (SMUtility.isNetworkAvailable(EditPartnerEducation.this)) {
                                downloadDependentDataTask.execute("annual");
                            } else {
                                SMUtility.displayNoInternetConnectionDialog(EditPartnerEducation.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Called from onResume before each full reload, so the lists always exist before any picker or
     * save reads them.
     */
    private void initialiseAllList() {
        educationList = new ArrayList<MasterDataModel>();
        employedSectorList = new ArrayList<MasterDataModel>();
        functionalAreaList = new ArrayList<MasterDataModel>();
        currencyList = new ArrayList<MasterDataModel>();
        annualIncomeList = new ArrayList<MasterDataModel>();
    }

    /**
     * Loads all five master-data lists one after another while a dialog the user cannot cancel is
     * on screen. Each load has its own try, so a failed request leaves only that list empty, and
     * the others still load.
     */
    class DownloadAllDataTask extends AsyncTask<Void, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Void... params) {
            try {
                getAndSetAllEducation();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                getAndSetAllEmployedSector();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                getAndSetAllFunctionalArea();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                getAndSetAllCurrency();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The income request reads editDetails.getCurrency(), so on a fresh screen it uses
                // whatever currency the passed-in model already holds.
                getAndSetAllAnnualIncome();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditPartnerEducation.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }
    }

    /**
     * Reloads one list, chosen by the first parameter. Only "annual" is recognised, and any other
     * value just shows and dismisses the progress dialog. Errors are dropped without logging, and
     * the list stays cleared.
     */
    class DownloadDependentDataTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            String requestFor = params[0];
            try {
                if (requestFor.equals("annual")) {
                    getAndSetAllAnnualIncome();
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditPartnerEducation.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }
    }

    /**
     * Each getAndSetAll method follows the same steps: clear the list, build {"masterData": NAME}
     * (plus "key" for income), append its JSON text to the endpoint as the jsonString parameter,
     * fetch, and parse a JSON array of objects with CODE and DESCRIPTION.
     */
    private void getAndSetAllEducation() throws JSONException {

        String outputString = null;
        // The list is cleared before the fetch, so if the fetch or the parsing fails, the list is
        // left empty rather than holding stale entries.
        educationList.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "HIGHQUALIFORPARTNER");
        String url = "http://api.matrimony.example/MobileApp/getMasterData" + "?jsonString=" + requestJson.toString();

        try {
            outputString = HttpRetriever.getHTML(url);
        } catch (Exception e) {

        }

        // If the fetch threw, outputString is still null and this parse throws. The exception goes
        // to the catch in the calling task.
        JSONArray jarr = new JSONArray(outputString);

        for (int i = 0; i < jarr.length(); i++) {
            MasterDataModel masterDataModel = new MasterDataModel();
            masterDataModel.setCode(jarr.getJSONObject(i).getString("CODE"));
            masterDataModel.setDescription(jarr.getJSONObject(i).getString("DESCRIPTION"));
            educationList.add(masterDataModel);
        }
    }

    private void getAndSetAllEmployedSector() throws JSONException {

        String outputString = null;
        employedSectorList.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "EMPLOYEDIN");
        // Employment sector and currency use the Enum endpoint, while qualification and occupation
        // use the plain master-data endpoint.
        String url = "http://api.matrimony.example/MobileApp/getMasterDataEnum" + "?jsonString=" + requestJson.toString();

        try {
            outputString = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray jarr = new JSONArray(outputString);

        for (int i = 0; i < jarr.length(); i++) {
            MasterDataModel masterDataModel = new MasterDataModel();
            masterDataModel.setCode(jarr.getJSONObject(i).getString("CODE"));
            masterDataModel.setDescription(jarr.getJSONObject(i).getString("DESCRIPTION"));
            employedSectorList.add(masterDataModel);
        }
    }


    private void getAndSetAllFunctionalArea() throws JSONException {

        String outputString = null;
        functionalAreaList.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "OCCUPATIONFORPARTNER");
        String url = "http://api.matrimony.example/MobileApp/getMasterData" + "?jsonString=" + requestJson.toString();

        try {
            outputString = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray jarr = new JSONArray(outputString);

        for (int i = 0; i < jarr.length(); i++) {
            MasterDataModel masterDataModel = new MasterDataModel();
            masterDataModel.setCode(jarr.getJSONObject(i).getString("CODE"));
            masterDataModel.setDescription(jarr.getJSONObject(i).getString("DESCRIPTION"));
            functionalAreaList.add(masterDataModel);
        }
    }

    private void getAndSetAllCurrency() throws JSONException {

        String outputString = null;
        currencyList.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "CURRENCY");
        String url = "http://api.matrimony.example/MobileApp/getMasterDataEnum" + "?jsonString=" + requestJson.toString();

        try {
            outputString = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray jarr = new JSONArray(outputString);

        for (int i = 0; i < jarr.length(); i++) {
            MasterDataModel masterDataModel = new MasterDataModel();
            masterDataModel.setCode(jarr.getJSONObject(i).getString("CODE"));
            masterDataModel.setDescription(jarr.getJSONObject(i).getString("DESCRIPTION"));
            currencyList.add(masterDataModel);
        }
    }


    /**
     * The only request that takes a parameter: the chosen currency code goes in "key", so the
     * income ranges returned depend on the selected currency.
     */
    private void getAndSetAllAnnualIncome() throws JSONException {

        String outputString = null;
        annualIncomeList.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "ANNUALINCOME");
        requestJson.put("key", editDetails.getCurrency());
        String url = "http://api.matrimony.example/MobileApp/getMasterDataWithParam" + "?jsonString=" + requestJson.toString();

        try {
            outputString = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray jarr = new JSONArray(outputString);

        for (int i = 0; i < jarr.length(); i++) {
            MasterDataModel masterDataModel = new MasterDataModel();
            masterDataModel.setCode(jarr.getJSONObject(i).getString("CODE"));
            String strValue = jarr.getJSONObject(i).getString("DESCRIPTION");
            // Replace HTML currency entities with readable names
            if (strValue.contains("pound")) {
                strValue = strValue.replace("&pound;", "Pound ");
            }
            if (strValue.contains("euro")) {
                strValue = strValue.replace("&euro;", "Euros ");
            }
            masterDataModel.setDescription(strValue);
            annualIncomeList.add(masterDataModel);
        }
    }

    /**
     * Fills the fields from the *Code getters of the passed-in model. Save later matches field
     * text against list descriptions, so only values that match a description turn into a code.
     */
    private void setOldData() {
        educationEditText.setText(educationInfoDetails.getHighestQualificationCode());
        // A null or "-" employment value counts as unset: the field is blanked and the model's
        // employedIn is emptied as well.
        if (editDetails.getEmployedInCode() == null || editDetails.getEmployedInCode().equals("-")) {
            employedSectorEditText.setText("");
            editDetails.setEmployedIn("");
        } else {
            employedSectorEditText.setText(educationInfoDetails.getEmployedInCode());
        }
        functionalAreaEditText.setText(educationInfoDetails.getOccupationCode());
        currencyEditText.setText(educationInfoDetails.getCurrencyCode());
        annualIncomeEditText.setText(educationInfoDetails.getAnnualIncomeCode());

    }

    @Override
    protected void onResume() {
        super.onResume();
        StaticMethods.GAUpdate(this, getClass().getSimpleName());
        FlurryAgent.onPageView();
        initialiseAllList();

        DownloadAllDataTask downloadAllDataTask = new DownloadAllDataTask();
        if (SMUtility.isNetworkAvailable(EditPartnerEducation.this)) {
            downloadAllDataTask.execute();
        } else {
            SMUtility.displayNoInternetConnectionDialog(EditPartnerEducation.this);
        }

    }

    /**
     * Every picker tap first checks the network. When offline it shows alertDialogShow instead of
     * SMUtility's no-internet dialog, which is used in the other places.
     */
    @Override
    public void onClick(View v) {
        try {
            if (SMUtility.isNetworkAvailable(EditPartnerEducation.this)) {
                switch (v.getId()) {
                    case R.id.editPartnerEducation:
                        educationClick();
                        break;
                    case R.id.editPartnerEducationEmployedSector:
                        employedInClick();
                        break;
                    case R.id.editPartnerEducationFunctionalArea:
                        functionalAreaClick();
                        break;
                    case R.id.editPartnerEducationCurrency:
                        currencyClick();
                        break;
                    case R.id.editPartnerEducationAnnualIncome:
                        annualIncomeClick();
                        break;
                }
            } else {
                alertDialogShow(EditPartnerEducation.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the other pickers: it builds a list of descriptions from the loaded master
     * data and opens the multi-select popup with the field's current text, so earlier choices can
     * be shown.
     */
    private void educationClick() {

        ArrayList<String> educationLists = new ArrayList<String>();
        for (int j = 0; j < educationList.size(); j++) {
            educationLists.add(educationList.get(j).getDescription());
        }
        CheckListIndex checkListIndex = new CheckListIndex(R.string.selectEducationLbl, true, (EditPartnerEducation.this), educationEditText.getText().toString(), educationEditText, educationLists, false);
        checkListIndex.ShowPopUp();
    }

    private void employedInClick() {
        ArrayList<String> employeedLists = new ArrayList<String>();
        for (int j = 0; j < employedSectorList.size(); j++) {
            employeedLists.add(employedSectorList.get(j).getDescription());
        }
        CheckListIndex checkListIndex = new CheckListIndex(R.string.selectEmployedLbl, true, (EditPartnerEducation.this), employedSectorEditText.getText().toString(), employedSectorEditText, employeedLists, false);
        checkListIndex.ShowPopUp();
    }

    private void functionalAreaClick() {
        ArrayList<String> functionalList = new ArrayList<String>();
        for (int j = 0; j < functionalAreaList.size(); j++) {
            functionalList.add(functionalAreaList.get(j).getDescription());
        }
        CheckListIndex checkListIndex = new CheckListIndex(R.string.selectFunctionaLbl, true, (EditPartnerEducation.this), functionalAreaEditText.getText().toString(), functionalAreaEditText, functionalList, false);
        checkListIndex.ShowPopUp();
    }

    /**
     * Does a plain GET and joins the response lines with no separators. The result is later
     * searched for a success marker, so line breaks do not matter. Network errors are thrown to
     * the caller.
     */
    String downloadPage(String urlAddress) throws IOException {
        StringBuilder urlString = new StringBuilder();
        HttpURLConnection urlCon = (HttpURLConnection) new URL(urlAddress).openConnection();
        urlCon.setRequestMethod("GET");
        BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
        String line;
        while ((line = in.readLine()) != null) {
            urlString.append(line);
        }
        in.close();
        return urlString.toString();
    }

    /**
     * Inflates the no-internet layout into a dialog. Its OK button opens EditPartnerProfile with
     * CLEAR_TOP and NEW_TASK, which goes back to that screen instead of just closing the dialog.
     */
    public void alertDialogShow(final Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.nointernetdialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(promptsView);

        Button ok = (Button) promptsView.findViewById(R.id.okButton);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(EditPartnerEducation.this, EditPartnerProfile.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // show() throws BadTokenException if the activity's window is no longer valid, for example
        // after the activity has finished. It is caught so the tap does not crash the app.
        try {
            dialogBuilder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields must be turned into codes before validation, because the check methods read
     * editDetails rather than the text fields. Nothing is sent unless every check passes.
     */
    private void saveClick() {
        getAllData();
        if (checkAllDetails()) {
            sendAllData();
        }
    }

    private boolean checkAllDetails() {
        // The && stops at the first failing check, so only that field gets a new error. For
        // example, if education passes and employment fails, the currency and income errors keep
        // whatever they showed before.
        return checkEducation() && checkEmployedIn() && checkFunctionalArea() && checkCurrency() && checkAnnualIncome();
    }

    private boolean checkEducation() {
        if (editDetails.getHighestQualification() == null || editDetails.getHighestQualification().length() <= 0) {
            educationInputLayout.setError("Please Choose Education");
            return false;
        } else {
            // An empty string clears any error message left by an earlier failed save.
            educationInputLayout.setError("");
            return true;
        }
    }

    private boolean checkEmployedIn() {
        if (editDetails.getEmployedIn() == null || editDetails.getEmployedIn().length() <= 0) {
            employedSectorInputLayout.setError("Please Choose Employee Sector");
            return false;
        } else {
            employedSectorInputLayout.setError("");
            return true;
        }
    }

    private boolean checkFunctionalArea() {
        if (editDetails.getOccupation() == null || editDetails.getOccupation().length() <= 0) {
            functionalAreaInputLayout.setError("Please Choose Functional Area");
            return false;
        } else {
            functionalAreaInputLayout.setError("");
            return true;
        }
    }

    private boolean checkCurrency() {
        if (editDetails.getCurrency() == null || editDetails.getCurrency().length() <= 0) {
            currencyInputLayout.setError("Please Choose Currency");
            return false;
        } else {
            currencyInputLayout.setError("");
            return true;
        }
    }

    private boolean checkAnnualIncome() {
        if (editDetails.getAnnualIncome() == null || editDetails.getAnnualIncome().length() <= 0) {
            annualIncomeInputLayout.setError("Please Choose Annual Income");
            return false;
        } else {
            annualIncomeInputLayout.setError("");
            return true;
        }
    }

    /**
     * Converts the field text into codes in editDetails. Currency is not touched here, because
     * currencyClick already stores its code when a currency is picked.
     */
    private void getAllData() {

        setEducationList();

        if (!employedSectorEditText.getText().equals("")) {
            setEmployedSectorList();
       } else {
            editDetails.setEmployedIn("");
        }

        setFunctionalAreaList();

        setAnnualIncomeList();
    }

    /**
     * Splits the field on commas and looks up each part by description, ignoring case, taking the
     * first match. For example, "MBA,B.Tech" with entries (15, MBA) and (12, B.Tech) gives
     * "15,12," and the last comma is cut to give "15,12". Parts with no match are dropped, and if
     * none match, the result is "".
     */
    private void setEducationList() {

        String returnString = "";
        String str = educationEditText.getText().toString();

        // An empty education field is stored as the fixed value "DONM" rather than "", so
        // checkEducation passes. The other three fields store "" and fail their checks.
        if (!"".equalsIgnoreCase(str)) {

            List<String> EducationLists = new ArrayList<String>();
            EducationLists.addAll(Arrays.asList(str.split(",")));

            String strLabelsToCode = "";

            // Map each selected description to its code
            for (ListIterator<String> iter = EducationLists.listIterator(); iter.hasNext(); ) {
                String educationDescription = iter.next();

                for (int j = 0; j < educationList.size(); j++) {
                    if (educationList.get(j).getDescription().equalsIgnoreCase(educationDescription)) {
                        strLabelsToCode += educationList.get(j).getCode() + ",";
                        break;
                    }
                }
            }

            // lastIndexOf finds the trailing comma that the loop adds after every code, so the
            // substring removes just that last separator.
            returnString = strLabelsToCode.length() > 0 ? strLabelsToCode.substring(0, strLabelsToCode.lastIndexOf(",")) : "";


        } else {
            returnString = "DONM";
        }

        editDetails.setHighestQualification(returnString);
    }

    /**
     * Same description-to-code mapping as setEducationList. Empty text gives "", which makes
     * checkEmployedIn fail.
     */
    private void setEmployedSectorList() {

        String returnString = "";
        String str = employedSectorEditText.getText().toString();

        if (!"".equalsIgnoreCase(str)) {

            List<String> employedSectorLists = new ArrayList<String>();
            employedSectorLists.addAll(Arrays.asList(str.split(",")));

            String strLabelsToCode = "";

            for (ListIterator<String> iter = employedSectorLists.listIterator(); iter.hasNext(); ) {
                String employedSectorDescription = iter.next();

                for (int j = 0; j < employedSectorList.size(); j++) {
                    if (employedSectorList.get(j).getDescription().equalsIgnoreCase(employedSectorDescription)) {
                        strLabelsToCode += employedSectorList.get(j).getCode() + ",";
                        break;
                    }
                }
            }

            returnString = strLabelsToCode.length() > 0 ? strLabelsToCode.substring(0, strLabelsToCode.lastIndexOf(",")) : "";
        } else {
            returnString = "";
        }

        editDetails.setEmployedIn(returnString);
    }

    /**
     * Same mapping, stored as occupation. Parts are split on "," without trimming, so a part with
     * extra spaces does not match a description.
     */
    private void setFunctionalAreaList() {

        String returnString = "";
        String str = functionalAreaEditText.getText().toString();

        if (!"".equalsIgnoreCase(str)) {

            List<String> functionalAreaLists = new ArrayList<String>();
            functionalAreaLists.addAll(Arrays.asList(str.split(",")));

            String strLabelsToCode = "";

            for (ListIterator<String> iter = functionalAreaLists.listIterator(); iter.hasNext(); ) {
                String functionalAreaDescription = iter.next();

                for (int j = 0; j < functionalAreaList.size(); j++) {
                    if (functionalAreaList.get(j).getDescription().equalsIgnoreCase(functionalAreaDescription)) {
                        strLabelsToCode += functionalAreaList.get(j).getCode() + ",";
                        break;
                    }
                }
            }

            returnString = strLabelsToCode.length() > 0 ? strLabelsToCode.substring(0, strLabelsToCode.lastIndexOf(",")) : "";
        } else {
            returnString = "";
        }

        editDetails.setOccupation(returnString);
    }

    /**
     * Same mapping against annualIncomeList. That list is reloaded when the currency changes, so
     * descriptions from a different currency do not match, and the income code ends up empty.
     */
    private void setAnnualIncomeList() {

        String returnString = "";
        String str = annualIncomeEditText.getText().toString();

        if (!"".equalsIgnoreCase(str)) {

            List<String> annualIncomeLists = new ArrayList<String>();
            annualIncomeLists.addAll(Arrays.asList(str.split(",")));

            String strLabelsToCode = "";

            for (ListIterator<String> iter = annualIncomeLists.listIterator(); iter.hasNext(); ) {
                String annualIncomeDescription = iter.next();

                for (int j = 0; j < annualIncomeList.size(); j++) {
                    if (annualIncomeList.get(j).getDescription().equalsIgnoreCase(annualIncomeDescription)) {
                        strLabelsToCode += annualIncomeList.get(j).getCode() + ",";
                        break;
                    }
                }
            }

            returnString = strLabelsToCode.length() > 0 ? strLabelsToCode.substring(0, strLabelsToCode.lastIndexOf(",")) : "";
        } else {
            returnString = "";
        }

        editDetails.setAnnualIncome(returnString);
    }

    private void sendAllData() {
        new PerformEditEducationInfoTask().execute();
    }

    /**
     * Builds the update JSON on a worker thread and sends it with downloadPage. A null result
     * means the request threw; in that case the dialog just closes, with no message.
     */
    private class PerformEditEducationInfoTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;
        private Exception mException = null;

        @Override
        protected String doInBackground(String... urls) {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            JSONObject obj = new JSONObject();
            try {
                // Profile and user ids come from shared preferences, not from the passed-in model.
                // Occupation, designation, currency and income are sent as "" when null.
                obj.put("profileId", SMSharedPreference.getProfileIdPrefs(EditPartnerEducation.this));
                obj.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(EditPartnerEducation.this));
                obj.put("qualification", editDetails.getHighestQualification());
                obj.put("employedIn", editDetails.getEmployedIn());
                obj.put("occupation", editDetails.getOccupation() == null ? "" : editDetails.getOccupation());
                obj.put("designation", editDetails.getDesignation() == null ? "" : editDetails.getDesignation());
                obj.put("currency", editDetails.getCurrency() == null ? "" : editDetails.getCurrency());
                obj.put("annualIncome", editDetails.getAnnualIncome() == null ? "" : editDetails.getAnnualIncome());
            }catch(Exception e){
                e.printStackTrace();
            }

            // The whole JSON object is appended to the URL as the jsonString parameter, as in the
            // master-data requests.
            String url = "https://api.matrimony.example/MobileApp/updateParnterEducationAndWork" + "?jsonString=" + obj.toString();
            try {
                return downloadPage(url);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditPartnerEducation.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                // Success is found by searching the response for the substring "sucessful",
                // spelled exactly this way. Only then does the activity finish; any other response
                // shows a retry toast, and the screen stays open.
                if (result.contains("sucessful")) {

                    Toast.makeText(EditPartnerEducation.this, "Information Updated", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Try again later. Can't reach server now.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

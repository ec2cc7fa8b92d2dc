/*
 * Collects lifestyle, appearance and education choices through pick-list dialogs and submits them
 * as one JSON query parameter to a registration endpoint. Each resume clears the option lists, and
 * a background task refills six of them from the master-data service. The field-of-study list is
 * fetched separately, keyed by the qualification code already picked, so a qualification has to be
 * chosen first. Each picker stores the chosen entry's code in the shared registration model and
 * shows its description in the text field. Continue validates the fields, sends the model's codes
 * plus the ids received in the launching intent, and on a success response opens the next step
 * with the same ids.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.MasterDataModel;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click and focus listener for all of its own fields; both dispatchers route
 * by view id to the same per-field picker methods, so a picker can be opened by either event.
 */
public class RegistrationPart2_2 extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Except othersEdit, these are picker fields: their text is the chosen description, while the
     * matching code lives in registerDetail. othersEdit is the only typed field.
     */
    EditText smokingEdit, drinkingEdit, eatingEdit, complexionEdit, bodyTypeEdit, highestQualificationEdit, fieldOfStudyEdit, othersEdit;
    /**
     * Each layout wraps the matching field and carries the error text set by checkAllValidation
     * and cleared when the field gains focus.
     */
    TextInputLayout smokingLayout, drinkingLayout, eatingLayout, complexionLayout, bodyTypeLayout, highestQualificationLayout, fieldOfStudyLayout, othersLayout;
    Button continueButton;
    /**
     * Created in onCreate and shared by every picker, the Others focus handler, the course fetch
     * (which reads the qualification code from it as its key) and the submit path.
     */
    RegisterDetailModel registerDetail;

    /**
     * Filled on a background thread by the fetch methods and read on the UI thread by the pickers.
     * An empty list makes a picker start a download instead of opening its dialog.
     */
    ArrayList<MasterDataModel> smokingList, drinkingList, eatingList, complexionList, bodyTypeList, highestQualificationList, fieldOfStudyList;
    /**
     * Each fetch overwrites this with a fresh object before building its query string, so the
     * value left by an earlier fetch is never sent again.
     */
    JSONObject requestParams;

    boolean smokingLoaded = false, drinkingLoaded = false, eatingLoaded = false, complexionLoaded = false, bodyTypeLoaded = false, highestQualificationLoaded = false,
            fieldOfStudyLoaded = false,  othersLoaded = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reg2_2Smoking:smokingClick();
                break;
            case R.id.reg2_2drinking:drinkingClick();
                break;
            case R.id.reg2_2eatingHabits:eatingClick();
                break;
            case R.id.reg2_2Complexion:complexionClick();
                break;
            case R.id.reg2_2BodyType:bodyTypeClick();
                break;
            // The shown course is wiped before the qualification picker opens, because the course
            // list depends on the qualification and is fetched again after a new pick.
            case R.id.reg2_2HighestQualification:fieldOfStudyEdit.setText("");
                highestQualificationClick();
                break;
            case R.id.reg2_2FieldOfStudy:
            fieldOfStudyClick();
                break;
            case R.id.continueReg2_2:continueClick();
                break;
        }
    }

    /**
     * The button is hidden after the request starts so a second submit cannot be sent while it
     * runs; DoRegisteration2_2Task shows it again only on failure, and on success the activity
     * finishes.
     */
    private void continueClick() {
        if (checkAllValidation()){
            sendDataToServer();
            continueButton.setVisibility(View.GONE);
        }
    }

    /**
     * The request is built from the codes in registerDetail, not from the visible text. Complexion
     * and body type are preset to empty strings in onCreate, so they go out as "" when never
     * picked. A JSONException is only printed, and then no request is sent.
     */
    private void sendDataToServer() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smoking",registerDetail.getSmokingHabits());
            jsonObject.put("drinking",registerDetail.getDrinkingHabits());
            jsonObject.put("eatingHabits",registerDetail.getEatingHabits());
            jsonObject.put("complexion",registerDetail.getComplexion());
            jsonObject.put("bodyType",registerDetail.getBodyType());
            jsonObject.put("highestQualification",registerDetail.getHighestQualification());
            jsonObject.put("fieldOfStudy",registerDetail.getFieldOfStudy());
            // The Others text is copied again here so the latest typing is sent even if the field
            // never lost focus.
            registerDetail.setMoreDescriptiveText(othersEdit.getText().toString());
            jsonObject.put("otherFieldOfStudy",registerDetail.getMoreDescriptiveText());
            jsonObject.put("profileId",registerDetail.getProfileId());
            jsonObject.put("INDIATIMESID",registerDetail.getIndiaTimesId());

            // The whole JSON text becomes the value of one jsonString parameter; the task appends
            // it as is to the submit URL.
            String parameters = "jsonString="+jsonObject.toString();


            DoRegisteration2_2Task doRegistertaion2_2Task = new DoRegisteration2_2Task();
            doRegistertaion2_2Task.execute(parameters);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when smoking, drinking, eating, qualification and field of study all have
     * text; complexion and body type are not checked. On failure it marks every empty required
     * field, but marks field of study only while its layout is visible.
     */
    private boolean checkAllValidation() {
        // This check runs first and returns on its own: with the layout visible, "abc" (3
        // characters) fails and "abcd" passes, and no other field gets an error in that call.
        if (othersLayout.getVisibility() == View.VISIBLE
                && othersEdit.getText().toString().length() <= 3){
            othersLayout.setError("Please fill some valuable data");
            return false;
        }
        if (smokingEdit.getText().toString().length()>0
                && drinkingEdit.getText().toString().length()>0
                && eatingEdit.getText().toString().length()>0
                && fieldOfStudyEdit.getText().toString().length()>0
                && highestQualificationEdit.getText().toString().length()>0){
            return true;
        }else{
            // A non-empty field gets its error cleared here, so a field fixed since the last
            // attempt stops showing the old message.
            if (smokingEdit.getText().toString().length()<=0){
                smokingLayout.setError("Please select valid option");
            }else{
                smokingLayout.setError(null);
            }
            if (drinkingEdit.getText().toString().length()<=0){
                drinkingLayout.setError("Please select valid option");
            }else{
                drinkingLayout.setError(null);
            }
            if (eatingEdit.getText().toString().length()<=0){
                eatingLayout.setError("Please select valid option");
            }else{
                eatingLayout.setError(null);
            }
            if (highestQualificationEdit.getText().toString().length()<=0){
                highestQualificationLayout.setError("Please select valid option");
            }else{
                highestQualificationLayout.setError(null);
            }
            if (fieldOfStudyLayout.getVisibility() == View.VISIBLE){
                if (fieldOfStudyEdit.getText().toString().length()<=0){
                    fieldOfStudyLayout.setError("Please select valid option");
                }else {
                    fieldOfStudyLayout.setError(null);
                }
            }
            return false;
        }

    }

    /**
     * With courses loaded it opens the picker. With none it fetches courses when a qualification
     * is shown, or asks for one first. After a fetch the dialog does not open by itself; the next
     * click or focus gain shows it.
     */
    private void fieldOfStudyClick() {

        if (fieldOfStudyList.size()>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationPart2_2.this);
            builder.setTitle("Select field of study");

            // No "Matter" filter is needed here; the fetch already dropped such entries, so each
            // adapter position equals the list index.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationPart2_2.this, android.R.layout.select_dialog_singlechoice);
            if (fieldOfStudyList.size()>0){

                for (int i = 0; i <fieldOfStudyList.size(); i++) {
                    adapter.add(fieldOfStudyList.get(i).getDescription());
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
                    String strName = adapter.getItem(which);
                    // Stores the code and shows the description; one index serves both because
                    // adapter rows were added in list order.
                    registerDetail.setFieldOfStudy(fieldOfStudyList.get(which).getCode());
                    fieldOfStudyEdit.setText(strName);
                    // A description containing "Other" (case-sensitive) reveals the free-text
                    // field that validation then requires to hold more than 3 characters; picking
                    // any other course hides it again.
                    if (strName.contains("Other")){
                        othersLayout.setVisibility(View.VISIBLE);
                    }else if (othersLayout.getVisibility() == View.VISIBLE){
                        othersLayout.setVisibility(View.GONE);
                    }

                }
            });
            builder.show();

        }else{
            // The course fetch is keyed by the qualification code in registerDetail, so it only
            // makes sense once a qualification is shown.
            if (highestQualificationEdit.getText().toString().length()>0){
                try {
                    if (SMUtility.isNetworkAvailable(RegistrationPart2_2.this)) {
                        new DownloadDependentDataTask().execute("fos");
                    } else {
                        SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_2.this);
                    }
                } catch (Exception e) {
                }
            }else {
                Toast.makeText(RegistrationPart2_2.this,"Choose Highest Qualification first", Toast.LENGTH_LONG).show();
                // If this moves focus into the qualification field, onFocusChange opens the
                // qualification picker.
                highestQualificationEdit.requestFocus();

            }

        }
    }

    /**
     * With qualifications loaded it opens the picker; otherwise it reloads all six master lists,
     * not only qualifications.
     */
    private void highestQualificationClick() {
        if (highestQualificationList.size()>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationPart2_2.this);
            builder.setTitle("Select highest qualification");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationPart2_2.this, android.R.layout.select_dialog_singlechoice);
            if (highestQualificationList.size()>0){

                for (int i = 0; i <highestQualificationList.size(); i++) {
                    // The fetch already excluded descriptions containing "Matter", so this filter
                    // removes nothing and adapter positions stay equal to list indexes. Example: a
                    // response of A, "No Matter", B is stored as A, B, and tapping row 1 picks B's
                    // code.
                    if (!highestQualificationList.get(i).getDescription().contains("Matter")){
                            adapter.add(highestQualificationList.get(i).getDescription());
                    }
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
                    String strName = adapter.getItem(which);
                    // The code is stored before the download starts because
                    // getHighQualAndShowFieldOfStudyIfPersist reads it from registerDetail as its
                    // key.
                    registerDetail.setHighestQualification(highestQualificationList.get(which).getCode());
                    highestQualificationEdit.setText(strName);
                    // An empty description skips the course fetch; otherwise every new pick
                    // refetches courses, replacing the list for the earlier qualification.
                    if (strName.length() > 0) {
                        DownloadDependentDataTask downloader = new DownloadDependentDataTask();
                        if (SMUtility.isNetworkAvailable(RegistrationPart2_2.this)) {
                            downloader.execute("fos");
                        } else {
                            SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_2.this);
                        }
                    }
                }
            });
            builder.show();
        }else{
            try {
                if (SMUtility.isNetworkAvailable(RegistrationPart2_2.this)) {
                    new DownloadAllDataTask().execute();
                } else {
                    SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_2.this);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same pattern as the other single-level pickers: dialog when the list is loaded, full reload
     * when it is empty. Body type is optional for validation, so leaving it unset still lets
     * Continue pass.
     */
    private void bodyTypeClick() {
        if (bodyTypeList.size()>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationPart2_2.this);
            builder.setTitle("Select body type");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationPart2_2.this, android.R.layout.select_dialog_singlechoice);
            if (bodyTypeList.size()>0){

                for (int i = 0; i <bodyTypeList.size(); i++) {
                    if (!bodyTypeList.get(i).getDescription().contains("Matter")){
                        adapter.add(bodyTypeList.get(i).getDescription());
                    }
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
                    String strName = adapter.getItem(which);
                    // The code goes into registerDetail and reaches the server under bodyType; the
                    // visible text is never sent.
                    registerDetail.setBodyType(bodyTypeList.get(which).getCode());
                    bodyTypeEdit.setText(strName);

                }
            });
            builder.show();
        }else{
            try {
                if (SMUtility.isNetworkAvailable(RegistrationPart2_2.this)) {
                    new DownloadAllDataTask().execute();
                } else {
                    SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_2.this);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Complexion is optional like body type; its code defaults to the empty string set in onCreate
     * until a row is picked here.
     */
    private void complexionClick() {
        if (complexionList.size()>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationPart2_2.this);
            builder.setTitle("Select complexion");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationPart2_2.this, android.R.layout.select_dialog_singlechoice);
            if (complexionList.size()>0){

                for (int i = 0; i <complexionList.size(); i++) {
                    if (!complexionList.get(i).getDescription().contains("Matter")){
                        adapter.add(complexionList.get(i).getDescription());
                    }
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
                    String strName = adapter.getItem(which);
                    // Picker rows and complexionList share indexes because the fetch already
                    // removed every entry the adapter filter would skip.
                    registerDetail.setComplexion(complexionList.get(which).getCode());
                    complexionEdit.setText(strName);

                }
            });
            builder.show();
        }else{
            try {
                if (SMUtility.isNetworkAvailable(RegistrationPart2_2.this)) {
                    new DownloadAllDataTask().execute();
                } else {
                    SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_2.this);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * When the list is empty the call only starts DownloadAllDataTask; the dialog appears on a
     * later click once the data has arrived.
     */
    private void eatingClick() {
        if (eatingList.size()>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationPart2_2.this);
            builder.setTitle("Select eating habits");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationPart2_2.this, android.R.layout.select_dialog_singlechoice);
            if (eatingList.size()>0){

                for (int i = 0; i <eatingList.size(); i++) {
                    if (!eatingList.get(i).getDescription().contains("Matter")){
                        adapter.add(eatingList.get(i).getDescription());
                    }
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
                    String strName = adapter.getItem(which);
                    registerDetail.setEatingHabits(eatingList.get(which).getCode());
                    eatingEdit.setText(strName);

                }
            });
            builder.show();
        }else{
            try {
                if (SMUtility.isNetworkAvailable(RegistrationPart2_2.this)) {
                    new DownloadAllDataTask().execute();
                } else {
                    SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_2.this);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A failed connectivity check shows the shared no-connection dialog and leaves the list empty,
     * so the next tap tries again.
     */
    private void drinkingClick() {
        if (drinkingList.size()>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationPart2_2.this);
            builder.setTitle("Select drinking habits");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationPart2_2.this, android.R.layout.select_dialog_singlechoice);
            if (drinkingList.size()>0){

                for (int i = 0; i <drinkingList.size(); i++) {
                    if (!drinkingList.get(i).getDescription().contains("Matter")){
                        adapter.add(drinkingList.get(i).getDescription());
                    }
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
                    String strName = adapter.getItem(which);
                    registerDetail.setDrinkingHabits(drinkingList.get(which).getCode());
                    drinkingEdit.setText(strName);

                }
            });
            builder.show();
        }else{
            // Any exception from the check or from starting the task is ignored, leaving the field
            // and the model unchanged.
            try {
                if (SMUtility.isNetworkAvailable(RegistrationPart2_2.this)) {
                    new DownloadAllDataTask().execute();
                } else {
                    SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_2.this);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cancel only dismisses; the previous text in the field and the code in registerDetail are
     * kept.
     */
    private void smokingClick() {
        if (smokingList.size()>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationPart2_2.this);
            builder.setTitle("Select smoking habits");

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationPart2_2.this, android.R.layout.select_dialog_singlechoice);
            if (smokingList.size()>0){

                for (int i = 0; i <smokingList.size(); i++) {
                    if (!smokingList.get(i).getDescription().contains("Matter")){
                        adapter.add(smokingList.get(i).getDescription());
                    }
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
                    String strName = adapter.getItem(which);
                    registerDetail.setSmokingHabits(smokingList.get(which).getCode());
                    smokingEdit.setText(strName);

                }
            });
            builder.show();
        }else{
            try {
                if (SMUtility.isNetworkAvailable(RegistrationPart2_2.this)) {
                    new DownloadAllDataTask().execute();
                } else {
                    SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_2.this);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The lists are first created here, not in onCreate, so this must run before any picker or
     * fetch touches them. Replacing them on each resume also empties the course list, which then
     * waits for a qualification pick or a field-of-study click.
     */
    private void initialiseAllList() {
        smokingList = new ArrayList<>();
        drinkingList = new ArrayList<>();
        eatingList = new ArrayList<>();
        complexionList = new ArrayList<>();
        bodyTypeList = new ArrayList<>();
        highestQualificationList = new ArrayList<>();
        fieldOfStudyList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StaticMethods.GAUpdate(this, this.getClass().getSimpleName());
        FlurryAgent.onPageView();
        initialiseAllList();
        DownloadAllDataTask downloader = new DownloadAllDataTask();
        if (SMUtility.isNetworkAvailable(RegistrationPart2_2.this)) {
            downloader.execute();
        } else {
            SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_2.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_part2_2);
        registerDetail = new RegisterDetailModel();
        // Presetting these three to empty strings gives the submit JSON a value even when the
        // optional pickers and the Others field are never used.
        registerDetail.setMoreDescriptiveText("");
        registerDetail.setComplexion("");
        registerDetail.setBodyType("");
        try {
            if (getIntent().getExtras().getString("PROFILEID")!=null){

                registerDetail.setProfileId(getIntent().getExtras().getString("PROFILEID"));
                registerDetail.setIndiaTimesId(getIntent().getExtras().getString("INDIATIMESID"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views are looked up before listeners are attached, because initialisListeners
        // dereferences every view field.
        initialiseViews();
        initialisListeners();
    }

    /**
     * Each picker field gets both listeners, so focus gain opens the picker when the field is
     * entered and a click opens it again while the field keeps focus. othersEdit gets only a focus
     * listener because it is typed into.
     */
    private void initialisListeners() {
        smokingEdit.setOnClickListener(this);
        smokingEdit.setOnFocusChangeListener(this);

        drinkingEdit.setOnClickListener(this);
        drinkingEdit.setOnFocusChangeListener(this);

        eatingEdit.setOnClickListener(this);
        eatingEdit.setOnFocusChangeListener(this);

        complexionEdit.setOnClickListener(this);
        complexionEdit.setOnFocusChangeListener(this);

        bodyTypeEdit.setOnClickListener(this);
        bodyTypeEdit.setOnFocusChangeListener(this);

        highestQualificationEdit.setOnClickListener(this);
        highestQualificationEdit.setOnFocusChangeListener(this);

        fieldOfStudyEdit.setOnClickListener(this);
        fieldOfStudyEdit.setOnFocusChangeListener(this);

        othersEdit.setOnFocusChangeListener(this);

        continueButton.setOnClickListener(this);
    }

    private void initialiseViews() {
        smokingLayout = (TextInputLayout)findViewById(R.id.reg2_2InputLayoutSmoking);
        smokingEdit = (EditText)findViewById(R.id.reg2_2Smoking);

        drinkingLayout = (TextInputLayout)findViewById(R.id.reg2_2InputLayoutDrinking);
        drinkingEdit = (EditText)findViewById(R.id.reg2_2drinking);

        eatingLayout = (TextInputLayout)findViewById(R.id.reg2_2InputLayoutEatingHabits);
        eatingEdit = (EditText)findViewById(R.id.reg2_2eatingHabits);

        complexionLayout = (TextInputLayout)findViewById(R.id.reg2_2InputLayoutComplexion);
        complexionEdit = (EditText)findViewById(R.id.reg2_2Complexion);

        bodyTypeLayout = (TextInputLayout)findViewById(R.id.reg2_2InputLayoutBodyType);
        bodyTypeEdit = (EditText)findViewById(R.id.reg2_2BodyType);

        highestQualificationLayout = (TextInputLayout)findViewById(R.id.reg2_2InputLayoutHighestQualification);
        highestQualificationEdit = (EditText)findViewById(R.id.reg2_2HighestQualification);

        fieldOfStudyLayout = (TextInputLayout)findViewById(R.id.reg2_2InputLayoutFieldOfStudy);
        fieldOfStudyEdit = (EditText)findViewById(R.id.reg2_2FieldOfStudy);

        othersLayout = (TextInputLayout)findViewById(R.id.reg2_2InputLayoutOthers);
        othersEdit = (EditText)findViewById(R.id.reg2_2Others);

        continueButton = (Button)findViewById(R.id.continueReg2_2);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.reg2_2Smoking:if (hasFocus){
                    // The soft keyboard is hidden because these fields are filled from dialogs,
                    // not by typing.
                    InputMethodManager imm = (InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(smokingEdit.getWindowToken(), 0);
                    smokingLayout.setError(null);
                    smokingClick();
            }
                break;
            case R.id.reg2_2drinking:if (hasFocus){
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(drinkingEdit.getWindowToken(), 0);
                drinkingLayout.setError(null);
                drinkingClick();
            }
                break;
            case R.id.reg2_2eatingHabits:if (hasFocus){
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(eatingEdit.getWindowToken(), 0);
                eatingLayout.setError(null);
                eatingClick();
            }
                break;
            case R.id.reg2_2Complexion:if (hasFocus){
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(complexionEdit.getWindowToken(), 0);
                complexionLayout.setError(null);
                complexionClick();
            }
                break;
            case R.id.reg2_2BodyType:if (hasFocus){
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bodyTypeEdit.getWindowToken(), 0);
                bodyTypeLayout.setError(null);
                bodyTypeClick();
            }
                break;
            case R.id.reg2_2HighestQualification:if (hasFocus){
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(highestQualificationEdit.getWindowToken(), 0);
                highestQualificationLayout.setError(null);
                // As in onClick, entering the qualification field wipes the shown course before
                // the picker opens.
                fieldOfStudyEdit.setText("");
                highestQualificationClick();
            }
                break;
            case R.id.reg2_2FieldOfStudy:if (hasFocus){
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fieldOfStudyEdit.getWindowToken(), 0);
                fieldOfStudyLayout.setError(null);
            fieldOfStudyClick();
            }
                break;
            // Gaining focus only clears the error; the text is saved on focus loss, and
            // sendDataToServer copies it again before submitting.
            case R.id.reg2_2Others:
                if (hasFocus){
                    othersLayout.setError(null);
                }
                if (!hasFocus){
                    registerDetail.setMoreDescriptiveText(othersEdit.getText().toString());
                }
                break;
        }
    }

    /**
     * The list is cleared first, so a failed request leaves it empty rather than stale. A network
     * error is swallowed and the response stays null; the JSONArray parse then throws, and the
     * calling task catches it.
     */
    private void getAndSetAllSmoking() throws JSONException {
        smokingList.clear();
        requestParams = new JSONObject();
        requestParams.put("masterData", "SMOKEING");

        String jsonString = "?jsonString="+requestParams.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://api.registration.example/MobileApp/getMasterDataEnum"+jsonString);
        }catch (Exception e){
        }
        // Each element needs CODE and DESCRIPTION strings; a missing key throws and ends the loop,
        // keeping the entries added so far.
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i <jsonArray.length(); i++) {
            MasterDataModel model = new MasterDataModel();
            model.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            model.setDescription(jsonArray.getJSONObject(i).getString("DESCRIPTION"));
            // Dropping descriptions that contain "Matter" here is what keeps picker rows and list
            // indexes aligned.
            if (!model.getDescription().contains("Matter")){
                smokingList.add(model);
            }

        }
    }
    /**
     * Same fetch as smoking with the DRINKING key against the enum endpoint; failure leaves
     * drinkingList empty.
     */
    private void getAndSetAllDrinking() throws JSONException {
        drinkingList.clear();
        requestParams = new JSONObject();
        requestParams.put("masterData", "DRINKING");

        String jsonString = "?jsonString="+requestParams.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://api.registration.example/MobileApp/getMasterDataEnum"+jsonString);
        }catch (Exception e){
        }
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i <jsonArray.length(); i++) {
            MasterDataModel model = new MasterDataModel();
            model.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            model.setDescription(jsonArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!model.getDescription().contains("Matter")){
                drinkingList.add(model);
            }

        }
    }
    /**
     * Same fetch with the EATING key; eatingList is read by eatingClick only.
     */
    private void getAndSetAllEatingHabits() throws JSONException {
        eatingList.clear();
        requestParams = new JSONObject();
        requestParams.put("masterData", "EATING");

        String jsonString = "?jsonString="+requestParams.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://api.registration.example/MobileApp/getMasterDataEnum"+jsonString);
        }catch (Exception e){
        }
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i <jsonArray.length(); i++) {
            MasterDataModel model = new MasterDataModel();
            model.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            model.setDescription(jsonArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!model.getDescription().contains("Matter")){
                eatingList.add(model);
            }

        }
    }
    /**
     * Same fetch with the COMPLEXION key; an empty result leaves complexion optional and
     * unpickable until a reload succeeds.
     */
    private void getAndSetAllComplexion() throws JSONException {
        complexionList.clear();
        requestParams = new JSONObject();
        requestParams.put("masterData", "COMPLEXION");

        String jsonString = "?jsonString="+requestParams.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://api.registration.example/MobileApp/getMasterDataEnum"+jsonString);
        }catch (Exception e){
        }
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i <jsonArray.length(); i++) {
            MasterDataModel model = new MasterDataModel();
            model.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            model.setDescription(jsonArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!model.getDescription().contains("Matter")){
                complexionList.add(model);
            }

        }
    }
    /**
     * Same fetch with the BODYTYPE key against the enum endpoint.
     */
    private void getAndSetAllBodyType() throws JSONException {
        bodyTypeList.clear();
        requestParams = new JSONObject();
        requestParams.put("masterData", "BODYTYPE");

        String jsonString = "?jsonString="+requestParams.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://api.registration.example/MobileApp/getMasterDataEnum"+jsonString);
        }catch (Exception e){
        }
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i <jsonArray.length(); i++) {
            MasterDataModel model = new MasterDataModel();
            model.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            model.setDescription(jsonArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!model.getDescription().contains("Matter")){
                bodyTypeList.add(model);
            }

        }
    }
    /**
     * Unlike the other five lists, qualifications come from the getMasterData endpoint with the
     * HIGHQUALIFORPARTNER key.
     */
    private void getAndSetAllHighestQualification() throws JSONException {
        highestQualificationList.clear();
        requestParams = new JSONObject();
        requestParams.put("masterData", "HIGHQUALIFORPARTNER");

        String jsonString = "?jsonString="+requestParams.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://api.registration.example/MobileApp/getMasterData"+jsonString);
        }catch (Exception e){
        }
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i <jsonArray.length(); i++) {
            MasterDataModel model = new MasterDataModel();
            model.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            model.setDescription(jsonArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!model.getDescription().contains("Matter")){
                highestQualificationList.add(model);
            }

        }
    }

    /**
     * Fetches courses for the qualification code stored in registerDetail, sent as key next to
     * masterData; callers set or check the qualification before calling this.
     */
    private void getHighQualAndShowFieldOfStudyIfPersist() throws JSONException {
        fieldOfStudyList.clear();
        requestParams = new JSONObject();
        requestParams.put("masterData", "COURSE");
        requestParams.put("key", registerDetail.getHighestQualification());
        String parameters = "?jsonString="+requestParams.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://api.registration.example/MobileApp/getMasterDataWithParam"+parameters);
        }catch (Exception e){
        }
        // Same parse rules as the other fetches: a null response throws, and a missing CODE or
        // DESCRIPTION ends the loop early.
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i <jsonArray.length(); i++) {
            MasterDataModel model = new MasterDataModel();
            model.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            model.setDescription(jsonArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!model.getDescription().contains("Matter")){
                fieldOfStudyList.add(model);
            }
        }
        int noOfFos = fieldOfStudyList.size();
    }

    // Performs a GET request and returns the response body joined without line breaks.
    String readUrl(String urlString) throws IOException {
        // Opening the input stream sends the request, and the reader decodes with the platform
        // default charset. It does network I/O, so it must run off the UI thread; its only caller
        // is DoRegisteration2_2Task.doInBackground.
        StringBuilder buffer = new StringBuilder();

        URL url = new URL(urlString);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setRequestMethod("GET");
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

        String line;

        while ((line = reader.readLine()) != null)
            buffer.append(line);

        reader.close();
        return buffer.toString();
    }

    /**
     * Fetches lists that depend on an earlier pick. Only mode "fos" does anything; any other mode
     * just shows and dismisses the progress dialog.
     */
    class DownloadDependentDataTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String mode = params[0];
            try {

                if (mode.equals("fos")) {
                    getHighQualAndShowFieldOfStudyIfPersist();
                }
            } catch (Exception e) {

            }

            // The result is unused; the filled course list is the output, and onPostExecute runs
            // on the UI thread after this returns.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Only dismisses; the picker is not reopened, so the user taps the field again to see
            // the loaded courses.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Non-cancelable, so the screen is blocked until the fetch ends.
            progressDialog = new ProgressDialog(RegistrationPart2_2.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    /**
     * Reloads six lists one after another; the course list is not among them because it needs a
     * picked qualification.
     */
    class DownloadAllDataTask extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Void... param) {
            // Each fetch has its own try, so one failure leaves only that list empty and the rest
            // still load.
            try {
                getAndSetAllBodyType();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                getAndSetAllComplexion();
            } catch (Exception e) {
                e.printStackTrace();
            }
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
                getAndSetAllHighestQualification();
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

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed whether or not the fetches succeeded; an empty list is the only sign of a
            // failure, and its picker then triggers another reload.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(RegistrationPart2_2.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    /**
     * Submits the collected choices; the only parameter is the query string built by
     * sendDataToServer.
     */
    public class DoRegisteration2_2Task extends
            AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog ;
        String message = "" ;



        @Override
        protected String doInBackground(String... param) {
            String parameters = param[0];
            // Unlike the master-data fetches, this request uses HTTPS.
            String urlString = "https://api.registration.example/MobileApp/createUserStep1_2?"+parameters;


            try {
                return readUrl(urlString);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // null stands for any failure, including HTTP error statuses, for which getInputStream
            // throws.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Success is a substring match on "sucessful" spelled as it stands; any other body, or
            // null, counts as failure.
            if (result!=null && result.contains("sucessful")){
                // Forwards the same ids to the next step and finishes this activity, so going back
                // does not return here.
                Intent i = new Intent(RegistrationPart2_2.this,RegistrationPart2_3.class);
                i.putExtra("PROFILEID",registerDetail.getProfileId());
                i.putExtra("INDIATIMESID",registerDetail.getIndiaTimesId());
                RegistrationPart2_2.this.startActivity(i);
                finish();
            }else {
                // Restores the button hidden by continueClick so the user can retry with the same
                // choices.
                continueButton.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(),"Try again later. Can't reach server now.", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RegistrationPart2_2.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

}

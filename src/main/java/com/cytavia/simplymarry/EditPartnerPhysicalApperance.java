/*
 * Lets a user edit the partner's physical-appearance preferences and send them to a server. These
 * are height range, weight range, weight unit, complexion, body type and special case. onCreate
 * takes the current values from the launching intent. onResume creates new option lists and fills
 * them on a background task from a master-data service. Each input field opens a single-choice
 * dialog built from one list: the chosen code (or number, for weights) goes into the shared
 * details model and the description goes into the field. Save runs the range checks; when they
 * pass, a second background task sends the profile ids and the values in details as a JSON query
 * string, and the screen closes when the reply contains "sucessful".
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

/**
 * The activity is its own click listener: all eight input fields and the save button register it,
 * and onClick sends each click to the matching handler by view id.
 */
public class EditPartnerPhysicalApperance extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * Option lists are created anew in onResume and filled by DownloadAllDataTask. Each picker
     * adds descriptions to its adapter in list order, so a dialog position can be used directly as
     * an index into the matching list.
     */
    ArrayList<MasterDataModel> heights;
    /**
     * Whole-number weights 35 to 150 are built locally by getAndSetNumberList. Both weight pickers
     * use them, and the number itself is stored, not a master-data code.
     */
    ArrayList<Integer> weightNumbers;
    /**
     * Only getAndSetAllWeights adds to this list, and it leaves out entries whose description
     * contains "Matter".
     */
    ArrayList<MasterDataModel> weights;
    ArrayList<MasterDataModel> weightUnits;
    ArrayList<MasterDataModel> specialCases;
    ArrayList<MasterDataModel> complexions;
    ArrayList<MasterDataModel> bodyTypes;
    /**
     * These fields act as buttons: a click opens a picker, and the picker writes the chosen
     * description back into the field.
     */
    EditText heightFromInput;
    EditText heightToInput;
    EditText weightFromInput;
    EditText weightToInput;
    EditText weightUnitInput;
    EditText spclCaseInput;
    EditText complexionInput;
    EditText bodyTypeInput;
    /**
     * Of these layouts, only the two height layouts and the upper-weight layout get error text in
     * this class; it comes from the check methods.
     */
    TextInputLayout heightFromLayout;
    TextInputLayout weightFromLayout;
    TextInputLayout heightToLayout;
    TextInputLayout weightToLayout;
    TextInputLayout weightUnitLayout;
    TextInputLayout spclCaseLayout;
    TextInputLayout complexionLayout;
    TextInputLayout bodyTypeLayout;
    Button saveButton;
    /**
     * Holds the codes and numbers sent on save. saveExtraData makes it the very object read from
     * the intent, so a change here also shows in physicalInfoDetails.
     */
    RegisterDetailModel details;
    /**
     * Each master-data loader replaces this request body. The loaders run one after another inside
     * DownloadAllDataTask, so each request is sent before the next one overwrites the field.
     */
    JSONObject requestObject;
    /**
     * Holds the values the screen was opened with; setOldData shows them in the fields.
     */
    private RegisterDetailModel physicalInfoDetails;

    /**
     * Shows body types as a single-choice list. Nothing opens while the list is still empty, for
     * example before the download has finished.
     */
    private void bodyTypeClick() {
        if (bodyTypes.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select body type");
            // The adapter is filled in bodyTypes order, so the position `which` in the click
            // handler is also an index into bodyTypes.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_singlechoice);
            if (bodyTypes.size() > 0) {
                for (int i = 0; i < bodyTypes.size(); i++) {
                    adapter.add(bodyTypes.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            // A tap stores the item's code in details and puts its description in the field.
            // Cancel only closes the dialog and leaves details unchanged.
            builder.setAdapter(adapter,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = adapter.getItem(which);
                            details.setBodyType(bodyTypes.get(which).getCode());
                            bodyTypeInput.setText(strName);
                        }
                    });
            builder.show();
        }
    }

    /**
     * The three checks run in order with short-circuit &&, so after the first failure the later
     * checks do not run and their labels keep their earlier text. The lower weight has no check of
     * its own; checkMaxWeight only compares it with the upper weight.
     */
    private boolean checkAllDetails() {
        return checkMinHeight() && checkMaxHeight() && checkMaxWeight();
    }

    /**
     * Checks the upper height. If either field's text contains "Matter", the only rejected case is
     * the upper field holding it while the lower does not; every other such pair passes. Otherwise
     * the upper code must be present and, once each "C" is removed, be no smaller than the lower
     * code.
     */
    private boolean checkMaxHeight() {
        if (heightFromInput.getText().toString().contains("Matter")
                || heightToInput.getText().toString().contains("Matter")) {
            if (heightToInput.getText().toString().contains("Matter")
                    && !heightFromInput.getText().toString().contains("Matter")) {
                heightToLayout.setError("Please Choose Valid Value");
                return false;
            }
        } else {
            if (details.getToHeight() != null
                    && details.getToHeight().length() > 0) {
                // Example with codes "C160" and "C150": 160 >= 150, so the label gets "" and the
                // check passes. Swapped, 150 < 160 and the check fails. Equal values pass.
                if (Integer.parseInt(details.getToHeight().replace("C", "")
                        .trim()) >= Integer.parseInt(details.getFromHeight()
                        .replace("C", "").trim())) {
                    heightToLayout.setError("");
                    return true;
                } else {
                    heightToLayout
                            .setError("Please Choose Minimum Height");
                    return false;
                }
            } else {
                heightToLayout.setError("Please Choose Maximum Height");
                return false;
            }
        }
        return true;
    }

    /**
     * A missing or empty upper weight passes with no message. Otherwise both strings must parse as
     * integers and the lower must not exceed the upper.
     */
    private boolean checkMaxWeight() {
        if (details.getToWeight() != null && details.getToWeight().length() > 0) {
            // Example: lower "60" and upper "55" fails because 60 > 55. 60 and 60 passes, and so
            // do the "0" and "0" that setOldData puts in place of missing weights.
            if (Integer.parseInt(details.getFromWeight()) <= Integer
                    .parseInt(details.getToWeight())) {
                weightToLayout.setError("");
                return true;
            } else {
                weightToLayout.setError("Please Choose greater than minimum weight");
                return false;
            }
        }

        return true;
    }


    /**
     * Checks the lower height the same way checkMaxHeight checks the upper one. With "Matter"
     * text, the only rejected case is the lower field holding it while the upper does not.
     * Otherwise the lower code must be present and, with "C" removed, be no greater than the upper
     * code.
     */
    private boolean checkMinHeight() {
        if (heightFromInput.getText().toString().contains("Matter")
                || heightToInput.getText().toString().contains("Matter")) {
            if (heightFromInput.getText().toString().contains("Matter")
                    && !heightToInput.getText().toString().contains("Matter")) {
                heightFromLayout.setError("Please Choose Valid Value");
                return false;
            }
        } else {
            if (details.getFromHeight() != null
                    && details.getFromHeight().length() > 0) {
                // Example with lower "C170" and upper "C165": 170 > 165, so the lower field gets
                // the error and the check fails.
                if (Integer.parseInt(details.getFromHeight()
                        .replace("C", "").trim()) <= Integer
                        .parseInt(details.getToHeight()
                                .replace("C", "").trim())) {
                    heightFromLayout.setError("");
                    return true;
                } else {
                    heightFromLayout
                            .setError("Please Choose Minimum Height");
                    return false;
                }
            } else {
                heightFromLayout.setError("Please Choose Minimum Height");
                return false;
            }
        }
        return true;
    }

    /**
     * Works like the body-type picker, but over complexions, and stores the chosen code through
     * setComplexion.
     */
    private void complexionClick() {
        if (complexions.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select complexion");
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_singlechoice);
            if (complexions.size() > 0) {
                for (int i = 0; i < complexions.size(); i++) {
                    adapter.add(complexions.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.setAdapter(adapter,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = adapter.getItem(which);
                            details.setComplexion(complexions.get(which).getCode());
                            complexionInput.setText(strName);
                        }
                    });
            builder.show();
        }
    }

    /**
     * Picks the lower height. When heights is empty, this picker starts a fresh
     * DownloadAllDataTask instead of a dialog, or shows the no-connection dialog when offline. The
     * user can tap again once loading ends.
     */
    private void fromHeightClick() {
        if (heights.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Height");
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_singlechoice);
            if (heights.size() > 0) {
                for (int i = 0; i < heights.size(); i++) {
                    adapter.add(heights.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.setAdapter(adapter,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = adapter.getItem(which);
                            // The height code, not the description, is what the range checks later
                            // parse and what save sends.
                            details.setFromHeight(heights.get(which).getCode());
                            heightFromInput.setText(strName);
                        }
                    });
            builder.show();
        } else {
            // Any exception from the network check or from starting the task is ignored, so the
            // tap then has no visible effect.
            try {
                if (SMUtility.isNetworkAvailable(this)) {
                    new DownloadAllDataTask().execute();
                } else {
                    SMUtility.displayNoInternetConnectionDialog(this);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Picks the lower weight. The value is not compared with the upper weight at this point; that
     * comparison only happens in checkMaxWeight on save.
     */
    private void fromWeightClick() {
        if (weightNumbers.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Weight (in Kgs)");
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_singlechoice);
            if (weightNumbers.size() > 0) {
                for (int i = 0; i < weightNumbers.size(); i++) {
                    adapter.add(weightNumbers.get(i).toString());
                }
            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.setAdapter(adapter,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = adapter.getItem(which);
                            // The number at the same position is stored as text. For example,
                            // position 25 gives 35 + 25 = 60, stored as "60".
                            details.setFromWeight(weightNumbers.get(which).toString());
                            weightFromInput.setText(strName);
                        }
                    });
            builder.show();
        }
    }

    /**
     * Runs on the background thread. It clears the list, sends {"masterData":"BODYTYPE"} as the
     * jsonString query parameter and reads the reply as a JSON array of objects with CODE and
     * DESCRIPTION, keeping server order. If the fetch throws, it returns with the list left empty.
     */
    private void getAndSetAllBodyType() throws JSONException {
        bodyTypes.clear();
        requestObject = new JSONObject();
        requestObject.put("masterData", "BODYTYPE");
        String temp = "?jsonString=" + requestObject.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://mobile.matrimony.example/MobileApp/getMasterDataEnum" + temp);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // getString throws JSONException when a key is missing. That ends the loop, and the items
        // already added stay in the list.
        JSONArray obj = new JSONArray(response);
        for (int i = 0; i < obj.length(); i++) {
            MasterDataModel item = new MasterDataModel();
            item.setCode(obj.getJSONObject(i).getString("CODE"));
            item.setDescription(obj.getJSONObject(i).getString("DESCRIPTION"));
            bodyTypes.add(item);
        }
    }

    /**
     * Uses the same request and parsing as the body-type loader, keyed "COMPLEXION". The reply's
     * order becomes the order of the complexion dialog.
     */
    private void getAndSetAllComplexion() throws JSONException {
        complexions.clear();
        requestObject = new JSONObject();
        requestObject.put("masterData", "COMPLEXION");
        String temp = "?jsonString=" + requestObject.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://mobile.matrimony.example/MobileApp/getMasterDataEnum" + temp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray obj = new JSONArray(response);
        for (int i = 0; i < obj.length(); i++) {
            MasterDataModel item = new MasterDataModel();
            item.setCode(obj.getJSONObject(i).getString("CODE"));
            item.setDescription(obj.getJSONObject(i).getString("DESCRIPTION"));
            complexions.add(item);
        }
    }

    /**
     * Keyed "HIGHT". The parsed order is shared by both height dialogs, because each dialog
     * indexes this one list.
     */
    private void getAndSetAllHeights() throws JSONException {
        heights.clear();
        requestObject = new JSONObject();
        requestObject.put("masterData", "HIGHT");
        String temp = "?jsonString=" + requestObject.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://mobile.matrimony.example/MobileApp/getMasterDataEnum" + temp);
        } catch (Exception e) {
            e.printStackTrace();

        }

        JSONArray obj = new JSONArray(response);
        for (int i = 0; i < obj.length(); i++) {
            MasterDataModel item = new MasterDataModel();
            item.setCode(obj.getJSONObject(i).getString("CODE"));
            item.setDescription(obj.getJSONObject(i).getString("DESCRIPTION"));
            heights.add(item);
        }
    }

    /**
     * Keyed "WEIGHTUNIT". The chosen unit's code is sent as weightInKgOrPound on save.
     */
    private void getAndSetAllWeightUnits() throws JSONException {
        weightUnits.clear();
        requestObject = new JSONObject();
        requestObject.put("masterData", "WEIGHTUNIT");
        String temp = "?jsonString=" + requestObject.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://mobile.matrimony.example/MobileApp/getMasterDataEnum" + temp);
        } catch (Exception e) {
        }

        JSONArray obj = new JSONArray(response);
        for (int i = 0; i < obj.length(); i++) {
            MasterDataModel item = new MasterDataModel();
            item.setCode(obj.getJSONObject(i).getString("CODE"));
            item.setDescription(obj.getJSONObject(i).getString("DESCRIPTION"));
            weightUnits.add(item);
        }
    }

    /**
     * Keyed "WEIGHT". Unlike the other loaders, it filters by description, so the list positions
     * no longer match the server array's positions.
     */
    private void getAndSetAllWeights() throws JSONException {
        weights.clear();
        requestObject = new JSONObject();
        requestObject.put("masterData", "WEIGHT");
        String temp = "?jsonString=" + requestObject.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://mobile.matrimony.example/MobileApp/getMasterDataEnum" + temp);
        } catch (Exception e) {
        }

        JSONArray obj = new JSONArray(response);
        for (int i = 0; i < obj.length(); i++) {
            MasterDataModel item = new MasterDataModel();
            item.setCode(obj.getJSONObject(i).getString("CODE"));
            item.setDescription(obj.getJSONObject(i).getString("DESCRIPTION"));

            if (!item.getDescription().contains("Matter")) {
                weights.add(item);
            }
        }
    }

    /**
     * Fills 35 through 150 inclusive, which is 116 values. Position 0 is 35 and position 115 is
     * 150, so a dialog position p maps to the weight p + 35.
     */
    private void getAndSetNumberList() {
        weightNumbers.clear();
        for (int i = 35; i <= 150; i++) {
            weightNumbers.add(i);
        }
    }

    /**
     * Keyed "SPECIALCASE". The special-case picker reads this list.
     */
    private void getAndSetSpclCase() throws JSONException {
        specialCases.clear();
        requestObject = new JSONObject();
        requestObject.put("masterData", "SPECIALCASE");
        String temp = "?jsonString=" + requestObject.toString();
        String response = null;
        try {
            response = HttpRetriever.getHTML("http://mobile.matrimony.example/MobileApp/getMasterDataEnum" + temp);
        } catch (Exception e) {
        }

        JSONArray obj = new JSONArray(response);
        for (int i = 0; i < obj.length(); i++) {
            MasterDataModel item = new MasterDataModel();
            item.setCode(obj.getJSONObject(i).getString("CODE"));
            item.setDescription(obj.getJSONObject(i).getString("DESCRIPTION"));
            specialCases.add(item);
        }
    }

    /**
     * Replaces every list with a new empty one. onResume calls this before starting the download,
     * so each return to the screen reloads all options.
     */
    private void initialiseAllList() {
        weightNumbers = new ArrayList<Integer>();
        weights = new ArrayList<MasterDataModel>();
        heights = new ArrayList<MasterDataModel>();
        weightUnits = new ArrayList<MasterDataModel>();
        specialCases = new ArrayList<MasterDataModel>();
        complexions = new ArrayList<MasterDataModel>();
        bodyTypes = new ArrayList<MasterDataModel>();
    }

    /**
     * Wires all eight input fields to onClick; intitalizeViews wires the save button.
     */
    private void initialiseListeners() {
        weightFromInput.setOnClickListener(this);
        weightToInput.setOnClickListener(this);
        weightUnitInput.setOnClickListener(this);
        heightFromInput.setOnClickListener(this);
        heightToInput.setOnClickListener(this);
        complexionInput.setOnClickListener(this);
        spclCaseInput.setOnClickListener(this);
        bodyTypeInput.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, and before initialiseListeners and setOldData, because both
     * use these fields.
     */
    private void intitalizeViews() {
        saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        heightFromInput = (EditText) findViewById(R.id.editPartnerPhysicalHeightFrom);
        heightToInput = (EditText) findViewById(R.id.editPartnerPhysicalHeightTo);
        weightFromInput = (EditText) findViewById(R.id.editPartnerPhysicalWeightFrom);
        weightToInput = (EditText) findViewById(R.id.editPartnerPhysicalWeightTo);
        weightUnitInput = (EditText) findViewById(R.id.editPartnerPhysicalWeightUnit);
        complexionInput = (EditText) findViewById(R.id.editPartnerPhysicalComplexion);
        bodyTypeInput = (EditText) findViewById(R.id.editPartnerPhysicalBodyType);
        spclCaseInput = (EditText) findViewById(R.id.editPartnerPhysicalspclCase);

        bodyTypeLayout = (TextInputLayout) findViewById(R.id.editPartnerPhysicalInputLayoutBodyType);
        complexionLayout = (TextInputLayout) findViewById(R.id.editPartnerPhysicalInputLayoutComplexion);
        heightFromLayout = (TextInputLayout) findViewById(R.id.editPartnerPhysicalInputLayoutHeightFrom);
        weightFromLayout = (TextInputLayout) findViewById(R.id.editPartnerPhysicalInputLayoutWeightFrom);
        heightToLayout = (TextInputLayout) findViewById(R.id.editPartnerPhysicalInputLayoutHeightTo);
        weightToLayout = (TextInputLayout) findViewById(R.id.editPartnerPhysicalInputLayoutWeightTo);
        weightUnitLayout = (TextInputLayout) findViewById(R.id.editPartnerPhysicalInputLayoutWeightUnit);
        spclCaseLayout = (TextInputLayout) findViewById(R.id.editPartnerPhysicalInputLayoutSpclCase);
    }

    /**
     * The first call only refreshes the error labels. The result of the second call decides
     * whether PerformEditPhysicalInfoTask runs.
     */
    private void saveClick() {

        checkAllDetails();
        if (checkAllDetails()) {
            new PerformEditPhysicalInfoTask().execute();
        }
    }

    /**
     * Reads the "PHYSICAL_INFO" parcelable from the intent. details then points at the same
     * object, so every pick on this screen also changes the model that was passed in.
     */
    private void saveExtraData() {
        physicalInfoDetails = new RegisterDetailModel();
        physicalInfoDetails = getIntent().getParcelableExtra("PHYSICAL_INFO");
        details = physicalInfoDetails;
    }

    /**
     * Shows the starting values. Heights, unit, complexion, body type and special case come from
     * the getters ending in Code, while the weights are shown as plain values.
     */
    private void setOldData() {
        heightFromInput.setText(physicalInfoDetails.getFromHeightCode());
        heightToInput.setText(physicalInfoDetails.getToHeightCode());
        // A null or "-" weight is shown as "0" and stored as "0" in details. That gives
        // toWeightClick and checkMaxWeight a string they can parse as an integer.
        if (physicalInfoDetails.getFromWeight() != null
                && !physicalInfoDetails.getFromWeight().equals("-")) {
            weightFromInput.setText(physicalInfoDetails.getFromWeight());
        } else {
            weightFromInput.setText("0");
            details.setFromWeight("0");
        }
        if (physicalInfoDetails.getToWeight() != null
                && !physicalInfoDetails.getToWeight().equals("-")) {
            weightToInput.setText(physicalInfoDetails.getToWeight());
        } else {
            weightToInput.setText("0");
            details.setToWeight("0");
        }
        weightUnitInput.setText(physicalInfoDetails.getWeightUnitCode());
        complexionInput.setText(physicalInfoDetails.getComplexionCode());
        bodyTypeInput.setText(physicalInfoDetails.getBodyTypeCode());
        spclCaseInput.setText(physicalInfoDetails.getSpclCaseCode());
    }

    /**
     * Unlike the other pickers, this one shows its dialog even when specialCases is empty; the
     * dialog then holds only the cancel button.
     */
    private void spclCaseClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Special Case");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_singlechoice);
        if (specialCases.size() > 0) {
            for (int i = 0; i < specialCases.size(); i++) {
                adapter.add(specialCases.get(i).getDescription());
            }
        }
        builder.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setAdapter(adapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = adapter.getItem(which);
                        details.setSpclCase(specialCases.get(which).getCode());
                        spclCaseInput.setText(strName);
                    }
                });
        builder.show();
    }

    /**
     * Works like fromHeightClick but writes the upper height. The upper height is not compared
     * with the lower one until save.
     */
    private void toHeightClick() {
        if (heights.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Height");
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_singlechoice);
            if (heights.size() > 0) {
                for (int i = 0; i < heights.size(); i++) {
                    adapter.add(heights.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.setAdapter(adapter,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = adapter.getItem(which);
                            details.setToHeight(heights.get(which).getCode());
                            heightToInput.setText(strName);
                        }
                    });
            builder.show();
        } else {
            try {
                if (SMUtility.isNetworkAvailable(this)) {
                    new DownloadAllDataTask().execute();
                } else {
                    SMUtility.displayNoInternetConnectionDialog(this);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Picks the upper weight and rejects a value below the current lower weight straight away.
     */
    private void toWeightClick() {
        if (weightNumbers.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Weight (in Kgs)");
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_singlechoice);
            if (weightNumbers.size() > 0) {
                for (int i = 0; i < weightNumbers.size(); i++) {
                    adapter.add(weightNumbers.get(i).toString());
                }
            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setAdapter(adapter,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = adapter.getItem(which);

                            // Example with lower weight "60": picking 55 gives 55 < 60, so a toast
                            // appears and the picker reopens through a recursive call. Picking 60
                            // or 70 stores that value.
                            if (Integer.parseInt(strName) < Integer
                                    .parseInt(details.getFromWeight())) {
                                Toast.makeText(EditPartnerPhysicalApperance.this,
                                        "Choose greater than minimum weight",
                                        Toast.LENGTH_SHORT).show();
                                toWeightClick();
                            } else {

                                details.setToWeight(weightNumbers.get(which).toString());
                                weightToInput.setText(strName);
                            }
                        }
                    });
            builder.show();
        }
    }

    private void weightUnitClick() {
        if (weightUnits.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Weight Unit");
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_singlechoice);
            if (weightUnits.size() > 0) {
                for (int i = 0; i < weightUnits.size(); i++) {
                    adapter.add(weightUnits.get(i).getDescription().toString());
                }
            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.setAdapter(adapter,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = adapter.getItem(which);
                            details.setWeightUnit(weightUnits.get(which).getCode());
                            weightUnitInput.setText(strName);
                        }
                    });
            builder.show();
        }
    }

    /**
     * Send string as URL and fetch String response back from the server
     */
    String fetchContent(String URL) throws IOException {
        // Blocks until the whole body is read, so it has to run off the main thread, as
        // PerformEditPhysicalInfoTask does. Lines are joined without separators, and a network
        // problem or an error status shows up as the IOException thrown by getInputStream.
        String line;
        StringBuilder builder = new StringBuilder();

        URL url = new URL(URL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");

        BufferedReader rd = new BufferedReader(new InputStreamReader(
                conn.getInputStream()));
        while ((line = rd.readLine()) != null) {
            builder.append(line);
        }
        rd.close();
        return builder.toString();
    }

    /**
     * Shows the custom no-connection layout. Its OK button starts EditPartnerProfile with NEW_TASK
     * and CLEAR_TOP; if that screen is already in the task, it is brought forward and the
     * activities above it are closed.
     */
    public void alertDialogShow(final Context context) {

        LayoutInflater li = LayoutInflater.from(context);
        View dialogView = li.inflate(R.layout.nointernetdialog, null);

        final AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(
                context);
        confirmationDialog.setView(dialogView);
        Button okButton = (Button) dialogView.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditPartnerPhysicalApperance.this, EditPartnerProfile.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

            }
        });

        try {
            // BadTokenException is thrown when the context's window is no longer valid, such as
            // after the activity has finished. It is logged instead of crashing the app.
            confirmationDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View arg0) {
        // Every click first needs a network connection, even one that only opens a dialog from
        // lists already loaded. When offline, only the no-connection dialog appears.
        try {
            if (SMUtility.isNetworkAvailable(this)) {
                switch (arg0.getId()) {
                    case R.id.editPartnerPhysicalHeightFrom:
                        fromHeightClick();
                        break;
                    case R.id.editPartnerPhysicalHeightTo:
                        toHeightClick();
                        break;
                    case R.id.editPartnerPhysicalWeightFrom:
                        fromWeightClick();
                        break;
                    case R.id.editPartnerPhysicalWeightTo:
                        toWeightClick();
                        break;
                    case R.id.editPartnerPhysicalWeightUnit:
                        weightUnitClick();
                        break;
                    case R.id.editPartnerPhysicalComplexion:
                        complexionClick();
                        break;
                    case R.id.editPartnerPhysicalBodyType:
                        bodyTypeClick();
                        break;
                    case R.id.editPartnerPhysicalspclCase:
                        spclCaseClick();
                        break;
                    case R.id.saveButton:
                        saveClick();
                        break;

                    default:
                        break;
                }
            } else
                SMUtility.displayNoInternetConnectionDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. saveExtraData must run before setOldData, which reads
        // physicalInfoDetails, and the views must be found before listeners and old data use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_partner_physical_apperance);
        // The up arrow shown here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().getExtras() != null) {
            saveExtraData();
        }
        intitalizeViews();
        initialiseListeners();
        try {
            // The old values are shown only when online, so an offline start leaves the fields
            // blank.
            if (SMUtility.isNetworkAvailable(this)) {
                setOldData();
            } else
                SMUtility.displayNoInternetConnectionDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen. It records a page view, then rebuilds the option
        // lists and reloads them in the background.
        super.onResume();
        StaticMethods.GAUpdate(this, getClass().getSimpleName());
        FlurryAgent.onPageView();
        initialiseAllList();
        DownloadAllDataTask downloader = new DownloadAllDataTask();
        if (SMUtility.isNetworkAvailable(this)) {
            downloader.execute();
        } else {
            SMUtility.displayNoInternetConnectionDialog(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes without saving, so picks not yet sent are lost.
        finish();
        return true;
    }

    /**
     * Loads every option list off the main thread. Each loader sits in its own try, so a failure
     * in one still lets the rest run. The lists are filled as a side effect, and the task result
     * is always null.
     */
    class DownloadAllDataTask extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Void... params) {
            try {
                getAndSetAllHeights();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                // This step makes no network call; it only builds the weight numbers.
                getAndSetNumberList();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                getAndSetAllComplexion();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllBodyType();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                getAndSetSpclCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllWeightUnits();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed whether or not the loaders succeeded, so the pickers then
            // show whatever the lists hold.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(EditPartnerPhysicalApperance.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Sends the edited preferences and reports the outcome. The work starts only after saveClick
     * has passed every check.
     */
    private class PerformEditPhysicalInfoTask extends
            AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private Exception mException = null;

        @Override
        protected String doInBackground(String... uri) {
            new DefaultHttpClient();
            // Two ids come from SMSharedPreference and the rest from details. Keys are sent
            // exactly as written, including "complextion". A JSONException here is logged, and
            // whatever was put before it is still sent.
            JSONObject object = new JSONObject();
            try {
                object.put("profileId",
                        SMSharedPreference
                                .getProfileIdPrefs(EditPartnerPhysicalApperance.this));
                object.put("indiaTimesId",
                        SMSharedPreference
                                .getUniqueUserIdPrefs(EditPartnerPhysicalApperance.this));
                object.put("minHeight",
                        details.getFromHeight());
                object.put("maxHeight",
                        details.getToHeight());
                object.put("minWeight",
                        details.getFromWeight());
                object.put("maxWeight",
                        details.getToWeight());
                object.put("weightInKgOrPound",
                        details.getWeightUnit());
                object.put("complextion",
                        details.getComplexion());
                object.put("bodyType",
                        details.getBodyType());
                object.put("specialCase",
                        details.getSpclCase());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The JSON text is appended to the query string as it is, with no encoding step in
            // this method.
            String editPartnerPhysicalInfoUrl = "https://mobile.matrimony.example/MobileApp/updateParnterPhysicalAppearance?jsonString="
                    + object.toString();
            // result stays null when fetchContent throws.
            String result = null;
            try {
                result = fetchContent(editPartnerPhysicalInfoUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // A null result only closes the progress dialog, with no message. Any reply containing
            // "sucessful" counts as success and closes the screen; any other reply shows a retry
            // toast and leaves the screen open.
            if (result != null) {
                if (result.contains("sucessful")) {
                    Toast.makeText(getApplicationContext(),
                            "Physical Information Updated", Toast.LENGTH_LONG)
                            .show();
                    EditPartnerPhysicalApperance.this.finish();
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
            // The progress dialog cannot be cancelled, which keeps the user from editing or saving
            // again until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(EditPartnerPhysicalApperance.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}

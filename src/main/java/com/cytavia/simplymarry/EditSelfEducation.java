/*
 * Lets a member edit their education and work details and send them to a remote service. Pick-list
 * fields open single-choice dialogs built from master-data lists, which background tasks fetch as
 * JSON. Each pick writes a code into the shared editedDetails model and display text into the
 * matching EditText. Some lists depend on an earlier pick: field of study on qualification,
 * designation on occupation, and income on currency. Those picks clear the dependent value and
 * fetch the dependent list again. On save, typed text is copied into the model, visible fields are
 * checked in a fixed order, and a task sends everything as one JSON query parameter, closing the
 * screen when the reply reports success.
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
import com.valvito.sm.model.CountryCodeModel;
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
 * A single onClick(View) handler serves every picker field, and it dispatches on the view id. The
 * save button gets its own anonymous listener in intitalizeViews, so it never reaches that switch.
 */
public class EditSelfEducation extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the error message for the highest-qualification check. That check is always applied,
     * because the field is never hidden by this code.
     */
    TextInputLayout highestQualificationLayout;
    /**
     * Shown only when the chosen qualification text contains "Other". Its visibility is what makes
     * checkOtherHighQual demand typed text.
     */
    TextInputLayout otherQualificationLayout;
    EditText otherQualificationEdit;
    /**
     * Shown only when the chosen field-of-study text contains "Other". Its visibility decides
     * whether checkOtherFieldOfStuddy runs its test.
     */
    TextInputLayout otherFieldOfStudyLayout;
    EditText otherFieldOfStudyEdit;
    /**
     * Despite its name this is the TextInputLayout, and the EditText that receives clicks is
     * fieldOfStudyEdit1. It is hidden when the qualification text contains "10th", and while
     * hidden checkFieldOfStuddy passes.
     */
    TextInputLayout fieldOfStudyEdit;
    TextInputLayout collegeLayout;
    EditText collegeEdit;
    EditText occupationEdit;
    /**
     * The occupation, company, designation, currency, annual income and both experience layouts
     * are shown or hidden together. The employment-type choice toggles them, both in
     * employedInClick and in setOldData.
     */
    TextInputLayout occupationLayout;
    EditText employedInEdit;
    TextInputLayout employedInLayout;
    TextInputLayout currencyLayout;
    EditText currencyEdit;
    TextInputLayout companyLayout;
    EditText companyEdit;
    TextInputLayout designationLayout;
    EditText designationEdit;
    EditText annualIncomeEdit;
    TextInputLayout annualIncomeLayout;
    TextInputLayout experienceLayout;
    EditText experienceEdit;
    TextInputLayout experienceMonthLayout;
    EditText experienceMonthEdit;
    EditText highestQualificationEdit;
    EditText fieldOfStudyEdit1;
    EditText countryEdit;
    TextInputLayout countryLayout;
    /**
     * Receives the code for every pick, the typed text from getAllDetails, and the placeholder
     * values from employedInClick. The validators and the update request read it. After setOldData
     * it is the very same object as educationInfoDetails, not a separate copy.
     */
    RegisterDetailModel editedDetails;
    Button saveButton;
    /**
     * Each master-data loader assigns a fresh object here and fills it before turning it into the
     * jsonString query parameter.
     */
    JSONObject requestJson;

    /**
     * These lists are filled by the getAndSet loaders and read by the click methods. An empty list
     * means the data has not loaded yet, so a click fetches the data instead of opening a dialog.
     * initialiseAllList replaces every list on each resume.
     */
    ArrayList<MasterDataModel> highestQualifications;
    ArrayList<CountryCodeModel> countries;
    ArrayList<MasterDataModel> fieldOfStudyList;
    ArrayList<MasterDataModel> collegeList;
    ArrayList<MasterDataModel> occupationList;
    ArrayList<MasterDataModel> designationList;
    ArrayList<MasterDataModel> experienceList;
    ArrayList<MasterDataModel> experienceMonthList;
    ArrayList<MasterDataModel> employedInList;
    ArrayList<MasterDataModel> currencyList;
    ArrayList<MasterDataModel> annualIncomeList;
    /**
     * Comes from the "EDUCATION_INFO" parcelable extra. It stays null when the activity starts
     * without extras.
     */
    private RegisterDetailModel educationInfoDetails;
    private String responseStr;

    /**
     * Offers income bands for the currency picked earlier. The list is cleared whenever the
     * currency changes and is refilled by the "annual" dependent download, so an empty list is
     * answered with a prompt to pick a currency.
     */
    private void annualIncomeClick() {
        if (annualIncomeList.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Select Annual Income");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

            // Entries containing "Matter" or a lowercase "pound" are left out of the adapter.
            // After that, adapter positions no longer line up with annualIncomeList. For example,
            // with the list [X, Y-with-"Matter", Z] the adapter holds [X, Z], and tapping Z gives
            // which = 1, which would be Y in the list. For that reason the pick is mapped back to
            // its code by its text rather than by its position.
            if (annualIncomeList.size() > 0) {
                for (int i = 0; i < annualIncomeList.size(); i++) {
                    if (!annualIncomeList.get(i).getDescription().contains("Matter") && !annualIncomeList.get(i).getDescription().contains("pound"))
                        arrayAdapter.add(annualIncomeList.get(i).getDescription());

                }
            }
            // Cancelling only closes the dialog, and any earlier income choice stays in the model.
            builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // The model stores the band's code, found by matching text, while the field shows the
            // text itself.
            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    editedDetails.setAnnualIncome(codeForDescription(annualIncomeList, strName));
                    annualIncomeEdit.setText(strName);
                }
            });
            builderSingle.show();

        } else {

            Toast.makeText(this, "Choose currency first", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scans the list in order and returns the code of the first entry whose description equals the
     * given text exactly, so with duplicate descriptions the first one wins. It returns null when
     * nothing matches, and for annual income that null then fails checkAnnualIncome.
     */
    private String codeForDescription(ArrayList<MasterDataModel> list, String description) {
        for (MasterDataModel m : list) {
            if (m.getDescription().equals(description)) {
                return m.getCode();
            }
        }
        return null;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so at most one new field
     * error appears per save attempt. The country check is not part of this chain.
     */
    private boolean checkAllDetails() {
        if (!checkHighQual()) {

            return false;
        }
        if (!checkOtherHighQual()) {

            return false;
        }
        if (!checkFieldOfStuddy()) {

            return false;
        }

        if (!checkOtherFieldOfStuddy()) {

            return false;
        }

        if (!checkOccupation()) {
            return false;
        }

        if (!checkDesignation()) {
            return false;
        }

        if (!checkEmployedInd()) {
            return false;
        }

        if (!checkCurrentcy()) {
            return false;
        }

        if (!checkAnnualIncome()) {
            return false;

        }

        return true;
    }

    /**
     * Income is required only while its layout is visible. When the employment type hides it,
     * employedInClick has already stored the placeholder "NA". Passing clears the text and
     * disables the error, so the layout no longer reserves space for the message.
     */
    private boolean checkAnnualIncome() {
        int visible = annualIncomeLayout.getVisibility();

        if (visible == View.VISIBLE) {
            if (editedDetails.getAnnualIncome() == null
                    || editedDetails.getAnnualIncome().length() <= 0) {
                annualIncomeLayout.setError("Please Choose Annual Income");
                return false;
            } else {
                annualIncomeLayout.setError("");
                annualIncomeLayout.setErrorEnabled(false);
                return true;
            }
        }

        return true;

    }

    /**
     * Requires a non-empty country of residence and marks countryLayout otherwise. Unlike most of
     * the checks, it does not depend on visibility.
     */
    private boolean checkCountry() {
        if (editedDetails.getCountryOfResidence() == null
                || editedDetails.getCountryOfResidence().length() <= 0) {
            countryLayout.setError("Please Choose Country");
            return false;
        } else {
            countryLayout.setError("");
            countryLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Currency is required only while its layout is shown. A hidden currency carries "NA" from
     * employedInClick, so the request still gets a value.
     */
    private boolean checkCurrentcy() {

        int vis = currencyLayout.getVisibility();

        if (vis == View.VISIBLE) {
            if (editedDetails.getCurrency() == null
                    || editedDetails.getCurrency().length() <= 0) {
                currencyLayout.setError("Please Choose Currency");
                return false;
            } else {
                currencyLayout.setError("");
                currencyLayout.setErrorEnabled(false);
                return true;
            }
        }

        return true;
    }

    /**
     * Designation is required only while its layout is visible. occupationClick empties it on
     * every new occupation, so changing the occupation forces a new designation pick.
     */
    private boolean checkDesignation() {

        int vis = designationLayout.getVisibility();

        if (vis == View.VISIBLE) {
            if (editedDetails.getDesignation() == null
                    || editedDetails.getDesignation().length() <= 0) {
                designationLayout.setError("Please Choose Designation");
                return false;
            } else {
                designationLayout.setError("");
                designationLayout.setErrorEnabled(false);
                return true;
            }
        }

        return true;
    }

    /**
     * The employment type is always required, because it controls whether the work fields appear.
     * Passing guarantees that getEmployedIn() is non-null, which the request relies on when it
     * encodes that value without a null test.
     */
    private boolean checkEmployedInd() {
        if (editedDetails.getEmployedIn() == null
                || editedDetails.getEmployedIn().length() <= 0) {
            employedInLayout.setError("Please Choose Employed In");
            return false;
        } else {
            employedInLayout.setError("");
            employedInLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Skipped while the field-of-study layout is hidden, which happens for "10th" qualifications.
     * When visible, a pick is required, and highestQualificationClick resets that pick to ""
     * whenever the qualification changes.
     */
    private boolean checkFieldOfStuddy() {

        int vis = fieldOfStudyEdit.getVisibility();

        if (vis == View.VISIBLE) {

            if (editedDetails.getFieldOfStudy() == null
                    || editedDetails.getFieldOfStudy().length() <= 0) {
                fieldOfStudyEdit.setError("Please Choose Field of Studdy");
                return false;
            } else {
                fieldOfStudyEdit.setError("");
                fieldOfStudyEdit.setErrorEnabled(false);
                return true;
            }
        }

        return true;

    }

    /**
     * Always required. Passing guarantees a non-null qualification code, which the request encodes
     * without a null test.
     */
    private boolean checkHighQual() {
        if (editedDetails.getHighestQualification() == null
                || editedDetails.getHighestQualification().length() <= 0) {
            highestQualificationLayout.setError("Please Choose Highest Qualification");
            return false;
        } else {
            highestQualificationLayout.setError("");
            highestQualificationLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Checked only while the occupation layout is visible. "NA" counts as a value here, but the
     * else branch of employedInClick turns "NA" back into "" when the work fields reappear.
     */
    private boolean checkOccupation() {

        int vis = occupationLayout.getVisibility();

        if (vis == View.VISIBLE) {

            if (editedDetails.getOccupation() == null
                    || editedDetails.getOccupation().length() <= 0) {
                occupationLayout.setError("Please Choose Occupation");
                return false;
            } else {
                occupationLayout.setError("");
                occupationLayout.setErrorEnabled(false);
                return true;
            }
        }

        return true;

    }

    /**
     * Required only while the free-text field for an "Other" field of study is shown. Its value
     * was copied in from the EditText by getAllDetails just before this check runs.
     */
    private boolean checkOtherFieldOfStuddy() {
        int visibility = otherFieldOfStudyLayout.getVisibility();
        if (visibility == View.VISIBLE) {


            if (editedDetails.getOtherFieldOfStuddy() == null
                    || editedDetails.getOtherFieldOfStuddy().length() <= 0) {
                otherFieldOfStudyLayout.setError("Please specify your field of study");
                return false;
            } else {
                otherFieldOfStudyLayout.setError("");
                otherFieldOfStudyLayout.setErrorEnabled(false);
                return true;
            }

        }

        return true;

    }

    /**
     * Required only while the "Other" qualification text box is visible. getAllDetails stores
     * empty text as "", and "" fails this check.
     */
    private boolean checkOtherHighQual() {

        int vis = otherQualificationLayout.getVisibility();

        if (vis == View.VISIBLE) {

            if (editedDetails.getOtherQualification() == null
                    || editedDetails.getOtherQualification().length() <= 0) {
                otherQualificationLayout.setError("Please specify your degree");
                return false;
            } else {
                otherQualificationLayout.setError("");
                otherQualificationLayout.setErrorEnabled(false);
                return true;
            }
        }

        return true;

    }

    /**
     * If colleges are loaded, shows them in a dialog. Otherwise it fetches them on the calling
     * thread when a network is available. That fetch does not open the dialog, so a later tap
     * finds the list filled. Fetch errors are swallowed and the list stays empty.
     */
    private void collegeClick() {

        if (collegeList.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Select College");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

            if (collegeList.size() > 0) {
                for (int i = 0; i < collegeList.size(); i++) {

                    // Entries containing "Matter" are kept in collegeList but left out of the
                    // dialog. Positions therefore differ between the two, and the pick is resolved
                    // to its code by text through codeForDescription.
                    if (!collegeList.get(i).getDescription().contains("Matter"))

                        arrayAdapter.add(collegeList.get(i).getDescription());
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

                    editedDetails.setCollegeInstitute(codeForDescription(collegeList, strName));


                    collegeEdit.setText(strName);


                }
            });
            builderSingle.show();
        } else {
            try {

                if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
                    getAndSetAllCollege();
                } else {
                    SMUtility.displayNoInternetConnectionDialog(this);
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Countries are added unfiltered, so the dialog position indexes countries directly. When the
     * list is empty, the countries are fetched instead, or the no-internet dialog is shown.
     */
    private void countryClick() {
        if (countries.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Select country");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

            if (countries.size() > 0) {
                for (int i = 0; i < countries.size(); i++) {

                    arrayAdapter.add(countries.get(i).getName());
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
                    // Stores the country code taken from the model at the same position, while the
                    // field shows the country name.
                    editedDetails.setCountryCode(countries.get(which).getCountryCode());
                    countryEdit.setText(strName);
                }
            });
            builderSingle.show();
        } else {
            if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
                try {
                    getAndSetAllCountries();

                } catch (Exception e) {

                }
            } else {
                SMUtility.displayNoInternetConnectionDialog(this);
            }
        }
    }

    /**
     * Offers currencies and, because income bands belong to a currency, clears any income choice
     * before the dialog opens. The clearing happens even if the user then cancels.
     */
    private void currencyClick() {

        if (currencyList.size() > 0) {
            annualIncomeEdit.setText("");
            editedDetails.setAnnualIncome(null);
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Select Currency");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

            if (currencyList.size() > 0) {
                for (int i = 0; i < currencyList.size(); i++) {

                    arrayAdapter.add(currencyList.get(i).getDescription());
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
                    // currencyList was already stripped of "Matter" entries at load time and the
                    // adapter adds every entry. The dialog position therefore matches the list
                    // index.
                    editedDetails.setCurrency(currencyList.get(which).getCode());
                    currencyEdit.setText(strName);

                    // A non-empty pick starts the "annual" dependent download. That download
                    // refills annualIncomeList for the new currency code, and annualIncomeClick
                    // reads the refilled list.
                    if (strName.length() > 0) {

                        DownloadDependentDataTask downloadDependentDataTask = new DownloadDependentDataTask();

                        try {

                            if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
                                downloadDependentDataTask.execute("annual");
                            } else {
                                SMUtility.displayNoInternetConnectionDialog(EditSelfEducation.this);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }

                }
            });
            builderSingle.show();
        } else {

            // With an empty list, currencies are loaded here when online. Nothing is shown when
            // offline, and the dialog only opens on a later tap.
            if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
                try {
                    getAndSetAllCurrencies();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Designations depend on the occupation and are fetched after an occupation pick, so an empty
     * list leads to a prompt to choose an occupation first.
     */
    private void designationClick() {
        if (designationList.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Select Designation");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

            if (designationList.size() > 0) {
                for (int i = 0; i < designationList.size(); i++) {

                    arrayAdapter.add(designationList.get(i).getDescription());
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
                    // The list was already filtered at load, so the dialog index maps straight to
                    // the code stored in the model.
                    editedDetails.setDesignation(designationList.get(which).getCode());
                    designationEdit.setText(strName);
                }
            });
            builderSingle.show();

        } else {

            Toast.makeText(this, "Choose occupation first", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offers employment types. The pick decides whether all work-related fields apply, and it
     * writes or clears placeholder values to match.
     */
    private void employedInClick() {
        if (employedInList.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Employed in");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

            if (employedInList.size() > 0) {
                for (int i = 0; i < employedInList.size(); i++) {

                    if (!employedInList.get(i).getDescription().contains("Matter"))
                        arrayAdapter.add(employedInList.get(i).getDescription());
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

                    // The list was already stripped of "Matter" at load, so the adapter filter
                    // removes nothing and the position still matches.
                    editedDetails.setEmployedIn(employedInList.get(which).getCode());
                    employedInEdit.setText(strName);

                    // A type whose text contains "Not" hides every work field and writes "NA", or
                    // "0" for experience, into the model. The visibility-based checks then pass,
                    // and the request carries explicit values instead of empty ones.
                    if (strName.contains("Not")) {

                        occupationLayout.setVisibility(View.GONE);
                        editedDetails.setOccupation("NA");
                        companyLayout.setVisibility(View.GONE);
                        editedDetails.setCompanyName("NA");
                        designationLayout.setVisibility(View.GONE);
                        editedDetails.setDesignation("NA");
                        currencyLayout.setVisibility(View.GONE);
                        editedDetails.setCurrency("NA");
                        annualIncomeLayout.setVisibility(View.GONE);
                        editedDetails.setAnnualIncome("NA");
                        experienceLayout.setVisibility(View.GONE);
                        editedDetails.setExpereinceInYear("0");
                        experienceMonthLayout.setVisibility(View.GONE);
                        editedDetails.setExperienceInMonths("0");
                    } else {
                        occupationLayout.setVisibility(View.VISIBLE);
                        companyLayout.setVisibility(View.VISIBLE);
                        designationLayout.setVisibility(View.VISIBLE);
                        currencyLayout.setVisibility(View.VISIBLE);
                        annualIncomeLayout.setVisibility(View.VISIBLE);
                        experienceLayout.setVisibility(View.VISIBLE);
                        experienceMonthLayout.setVisibility(View.VISIBLE);
                        if ("NA".equals(editedDetails.getOccupation())) {
                            editedDetails.setOccupation("");
                            occupationEdit.setText("");
                        }
                        if ("NA".equals(editedDetails.getDesignation())) {
                            editedDetails.setDesignation("");
                            designationEdit.setText("");
                        }
                        if ("NA".equals(editedDetails.getCurrency())) {
                            editedDetails.setCurrency("");
                            currencyEdit.setText("");
                        }
                        if ("NA".equals(editedDetails.getAnnualIncome())) {
                            editedDetails.setAnnualIncome("");
                            annualIncomeEdit.setText("");
                        }

                    }
                }
            });
            builderSingle.show();
        } else {

            // An empty list is fetched when online, and a later tap opens the dialog.
            if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
                try {
                    getAndSetAllEmployedIn();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Years of experience are numbers 0 to 50 with no code, so the model stores the description
     * itself. Picking "7" stores "7" as the years.
     */
    private void experienceClick() {
        if (experienceList.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Select Experience");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

            if (experienceList.size() > 0) {
                for (int i = 0; i < experienceList.size(); i++) {

                    arrayAdapter.add(experienceList.get(i).getDescription());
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

                    // The description is stored rather than a code because getAndSetExperience
                    // never sets one.
                    editedDetails.setExpereinceInYear(experienceList.get(which).getDescription());
                    experienceEdit.setText(strName);
                }
            });
            builderSingle.show();
        }
    }

    /**
     * Months are 0 to 11 and are stored as their text, in the same way as the years of experience.
     */
    private void experienceMonthClick() {
        if (experienceMonthList.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Select Experience");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

            if (experienceMonthList.size() > 0) {
                for (int i = 0; i < experienceMonthList.size(); i++) {

                    arrayAdapter.add(experienceMonthList.get(i).getDescription());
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

                    editedDetails.setExperienceInMonths(experienceMonthList.get(which).getDescription());
                    experienceMonthEdit.setText(strName);
                }
            });
            builderSingle.show();
        }
    }

    /**
     * Offers the courses for the chosen qualification. Selecting one stores its code and shows or
     * hides the free-text box for "Other".
     */
    private void fieldOfStudyClick() {

        if (fieldOfStudyList.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Select field of study");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

            if (fieldOfStudyList.size() > 0) {
                for (int i = 0; i < fieldOfStudyList.size(); i++) {

                    arrayAdapter.add(fieldOfStudyList.get(i).getDescription());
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

                    editedDetails.setFieldOfStudy(fieldOfStudyList.get(which)
                            .getCode());
                    fieldOfStudyEdit1.setText(strName);
                    // Any course text containing "Other" opens the free-text layout. Choosing
                    // another course hides it, which makes checkOtherFieldOfStuddy skip that
                    // field.
                    if (strName.contains("Other")) {
                        otherFieldOfStudyLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (otherFieldOfStudyLayout.getVisibility() == View.VISIBLE) {
                            otherFieldOfStudyLayout.setVisibility(View.GONE);
                        }
                    }

                }
            });
            builderSingle.show();
        } else {
            // An empty course list is fetched again only when a qualification is already shown,
            // because the request is keyed by the qualification code. Otherwise the user is sent
            // back to the qualification field.
            if (highestQualificationEdit.getText().toString().length() > 0) {
                try {

                    if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
                        getHighQualAndShowFieldOfStudyIfPersist();

                    } else {
                        SMUtility.displayNoInternetConnectionDialog(this);
                    }

                } catch (Exception e) {

                }
            } else {

                Toast.makeText(this, "Choose Highest Qualification first", Toast.LENGTH_LONG).show();
                highestQualificationEdit.requestFocus();
            }
        }
    }

    /**
     * The pickers write into the model when a choice is made, but typed text is not saved as it
     * changes. This method copies the free-text fields in right before validation, storing empty
     * text as "".
     */
    private void getAllDetails() {

        if (otherQualificationEdit.getText().toString() == null
                || otherQualificationEdit.getText().length() <= 0) {

            editedDetails.setOtherQualification("");
        } else {
            editedDetails.setOtherQualification(otherQualificationEdit.getText()
                    .toString());
        }

        if (otherFieldOfStudyEdit.getText().toString() == null
                || otherFieldOfStudyEdit.getText().length() <= 0) {
            editedDetails.setOtherFieldOfStuddy("");
        } else {
            editedDetails
                    .setOtherFieldOfStuddy(otherFieldOfStudyEdit.getText()
                            .toString());
        }

        // Company text is copied whether or not its layout is visible. Because of that, it
        // replaces any "NA" that employedInClick wrote.
        editedDetails.setCompanyName(companyEdit.getText().toString());

    }

    /**
     * Loads income bands for the currently chosen currency. The request object
     * {"masterData":"ANNUALINCOME","key":currency} is sent as the jsonString query parameter. The
     * list is cleared first, so a failed fetch leaves it empty.
     */
    private void getAndSetAllAnnualIncome() throws JSONException {

        annualIncomeList.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "ANNUALINCOME");
        requestJson.put("key", editedDetails.getCurrency());

        final String params = "?jsonString=" + requestJson.toString();

        String responseStr = null;
        try {
            String url = "http://mobile.matrimony.example/MobileApp/getMasterDataWithParam" + params;
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            e.printStackTrace();

        }

        // If the fetch failed, responseStr is still null and parsing throws. The exception
        // propagates to the caller, and the list stays empty.
        JSONArray jsonArray = new JSONArray(responseStr);

        MasterDataModel totalObj;

        for (int i = 0; i < jsonArray.length(); i++) {
            totalObj = new MasterDataModel();

            String lastInfo = jsonArray.getJSONObject(i).getString("CODE");
            totalObj.setCode(lastInfo);

            String array = jsonArray.getJSONObject(i).getString("DESCRIPTION");

            // HTML currency entities in descriptions are turned into words. For example,
            // "&pound;500" becomes "Pound 500", and "&euro;" is replaced with "Euros ".
            if (array.contains("pound")) {
                array = array.replace("&pound;", "Pound ");
            }

            if (array.contains("euro")) {
                array = array.replace("&euro;", "Euros ");
            }

            String secondelment = array;
            totalObj.setDescription(secondelment);
            annualIncomeList.add(totalObj);

        }

    }

    /**
     * The college reply is an array of groups, and each group's "VALUES" entry holds an array of
     * code and description items. The groups are flattened into one collegeList in reply order.
     */
    private void getAndSetAllCollege() throws JSONException {

        collegeList.clear();
        String responseStr = null;
        try {
            String url = "http://mobile.matrimony.example/MobileApp/getMasterDataForInstitue";
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {

        }
        JSONArray jsonArray = new JSONArray(responseStr);

        String values = null;
        JSONArray valuesArr = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // optString gives the VALUES entry as text, and that text is then parsed into its own
            // JSONArray.
            try {
                values = jsonObject.optString("VALUES");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                valuesArr = new JSONArray(values);
            } catch (Exception e) {
                e.printStackTrace();
            }


            for (int j = 0; j < valuesArr.length(); j++) {

                MasterDataModel totalObj = new MasterDataModel();

                String lastInfo = valuesArr.getJSONObject(j).getString("CODE");
                totalObj.setCode(lastInfo);
                String secondelment = valuesArr.getJSONObject(j).getString(
                        "DESCRIPTION");
                totalObj.setDescription(secondelment);
                collegeList.add(totalObj);
            }

        }
    }

    /**
     * Loads the country names and codes. optString yields "" for a missing key, and the per-entry
     * try lets one malformed entry be skipped while the rest are still added.
     */
    private void getAndSetAllCountries() throws JSONException {
        countries.clear();
        requestJson = new JSONObject();
        String responseStr = null;
        try {
            String url = "http://mobile.matrimony.example/MobileApp/getCountry";
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
        }

        JSONArray jsonArray = new JSONArray(responseStr);
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CountryCodeModel model = new CountryCodeModel();
                model.setPhoneCode(jsonObject.optString("PHONECODE"));
                model.setCountryCode(jsonObject.optString("CODE"));
                model.setName(jsonObject.optString("NAME"));
                countries.add(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads currencies from the enum endpoint. Entries containing "Matter" are dropped here, so
     * the dialog built from this list can use plain positions.
     */
    private void getAndSetAllCurrencies() throws JSONException {
        currencyList.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "CURRENCY");

        final String params = "?jsonString=" + requestJson.toString();

        String responseStr = null;
        try {
            String url = "http://mobile.matrimony.example/MobileApp/getMasterDataEnum" + params;
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {

        }

        JSONArray jsonArray = new JSONArray(responseStr);

        MasterDataModel m;

        for (int i = 0; i < jsonArray.length(); i++) {
            m = new MasterDataModel();

            m.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            m.setDescription(jsonArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!m.getDescription().contains("Matter"))
                currencyList.add(m);

        }

    }

    /**
     * Loads designations keyed by the current occupation code. It runs from onResume and after
     * each occupation pick, and it clears the previous occupation's entries first.
     */
    private void getAndSetAllDesignation() throws JSONException {
        designationList.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "DESIGNATION");
        requestJson.put("key", editedDetails.getOccupation());

        final String params = "?jsonString=" + requestJson.toString();

        String responseStr = null;
        try {
            String url = "http://mobile.matrimony.example/MobileApp/getMasterDataWithParam" + params;
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {

        }

        JSONArray jsonArray = new JSONArray(responseStr);

        MasterDataModel m;

        for (int i = 0; i < jsonArray.length(); i++) {
            m = new MasterDataModel();

            m.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            m.setDescription(jsonArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!m.getDescription().contains("Matter"))
                designationList.add(m);

        }

        int count = designationList.size();

    }

    /**
     * Loads employment types, dropping "Matter" entries. employedInClick relies on that filtering
     * for its index-based lookup.
     */
    private void getAndSetAllEmployedIn() throws JSONException {
        employedInList.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "EMPLOYEDIN");

        final String params = "?jsonString=" + requestJson.toString();

        String responseStr = null;
        try {
            String url = "http://mobile.matrimony.example/MobileApp/getMasterDataEnum" + params;
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
        }

        JSONArray jsonArray = new JSONArray(responseStr);

        MasterDataModel m;

        for (int i = 0; i < jsonArray.length(); i++) {
            m = new MasterDataModel();

            m.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            m.setDescription(jsonArray.getJSONObject(i).getString("DESCRIPTION"));

            if (!m.getDescription().contains("Matter"))
                employedInList.add(m);

        }

    }

    /**
     * Loads the qualification list. The "Matter" entries removed here are the same ones the dialog
     * filters, so dialog positions still match the list.
     */
    private void getAndSetAllHighestQualification() throws JSONException {
        highestQualifications.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "HIGHQUALIFORPARTNER");

        final String params = "?jsonString=" + requestJson.toString();

        String responseStr = null;
        try {
            String url = "http://mobile.matrimony.example/MobileApp/getMasterData" + params;
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {

        }

        JSONArray jsonArray = new JSONArray(responseStr);

        MasterDataModel m;

        for (int i = 0; i < jsonArray.length(); i++) {
            m = new MasterDataModel();

            m.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            m.setDescription(jsonArray.getJSONObject(i).getString("DESCRIPTION"));

            if (!m.getDescription().contains("Matter"))
                highestQualifications.add(m);
        }
    }

    /**
     * Loads occupations, skipping "Matter" entries, so occupationClick can index the list by
     * dialog position.
     */
    private void getAndSetAllOccupation() throws JSONException {
        occupationList.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "OCCUPATIONFORPARTNER");

        final String params = "?jsonString=" + requestJson.toString();

        String responseStr = null;
        try {
            String url = "http://mobile.matrimony.example/MobileApp/getMasterData" + params;
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
        }

        JSONArray jsonArray = new JSONArray(responseStr);

        MasterDataModel m;

        for (int i = 0; i < jsonArray.length(); i++) {
            m = new MasterDataModel();

            m.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            m.setDescription(jsonArray.getJSONObject(i).getString(
                    "DESCRIPTION"));

            if (!m.getDescription().contains("Matter"))
                occupationList.add(m);
        }
    }

    /**
     * Builds the years list locally, with no network, as descriptions "0" through "50", which is
     * 51 entries. It appends without clearing, so it depends on initialiseAllList having supplied
     * a fresh list.
     */
    private void getAndSetExperience() {
        MasterDataModel m;
        for (int i = 0; i <= 50; i++) {
            m = new MasterDataModel();
            m.setDescription(i + "");
            experienceList.add(m);

        }
    }

    /**
     * Builds the months list locally as "0" through "11", which is 12 entries. Like the years
     * list, it appends to whatever the list already holds.
     */
    private void getAndSetExperienceMonth() {
        MasterDataModel m;
        for (int i = 0; i < 12; i++) {
            m = new MasterDataModel();
            m.setDescription(i + "");
            experienceMonthList.add(m);

        }
    }

    /**
     * Loads the courses for the current qualification code. An empty or missing code still
     * produces a request, and whatever the reply parses to becomes the list.
     */
    private void getHighQualAndShowFieldOfStudyIfPersist() throws JSONException {
        fieldOfStudyList.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "COURSE");
        requestJson.put("key", editedDetails.getHighestQualification());

        final String params = "?jsonString=" + requestJson.toString();

        String responseStr = null;
        try {
            String url = "http://mobile.matrimony.example/MobileApp/getMasterDataWithParam" + params;
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {

        }

        JSONArray jsonArray = new JSONArray(responseStr);

        MasterDataModel m;

        for (int i = 0; i < jsonArray.length(); i++) {
            m = new MasterDataModel();

            m.setCode(jsonArray.getJSONObject(i).getString("CODE"));
            m.setDescription(jsonArray.getJSONObject(i).getString("DESCRIPTION"));

            if (!m.getDescription().contains("Matter"))
                fieldOfStudyList.add(m);

        }

        int count = fieldOfStudyList.size();

    }

    /**
     * Offers qualifications. A pick resets everything about field of study, decides which
     * dependent fields are visible, and fetches the courses for the new qualification.
     */
    private void highestQualificationClick() {
        if (highestQualifications.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Select highest qualification");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

            if (highestQualifications.size() > 0) {
                for (int i = 0; i < highestQualifications.size(); i++) {

                    if (!highestQualifications.get(i).getDescription().contains("Matter"))
                        arrayAdapter.add(highestQualifications.get(i).getDescription());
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


                    // The existing course list and any chosen course belong to the old
                    // qualification, so both are cleared along with the "Other" course text. This
                    // happens before the new code is stored.
                    fieldOfStudyList.clear();
                    fieldOfStudyEdit1.setText("");
                    editedDetails.setFieldOfStudy("");

                    if (otherFieldOfStudyLayout.getVisibility() == View.VISIBLE) {
                        otherFieldOfStudyLayout.setVisibility(View.GONE);
                    }
                    otherFieldOfStudyEdit.setText("");
                    editedDetails.setOtherFieldOfStuddy("");


                    String strName = arrayAdapter.getItem(which);

                    editedDetails.setHighestQualification(highestQualifications
                            .get(which).getCode());
                    highestQualificationEdit.setText(strName);


                    // A qualification whose text contains "10th" has no field of study, so the
                    // layout is hidden and checkFieldOfStuddy passes. Any other qualification
                    // shows it again.
                    if (strName.contains("10th")) {

                        fieldOfStudyEdit.setVisibility(View.GONE);

                    } else {
                        fieldOfStudyEdit.setVisibility(View.VISIBLE);
                    }

                    if (strName.contains("Other")) {

                        otherQualificationLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (otherQualificationLayout.getVisibility() == View.VISIBLE) {
                            otherQualificationLayout.setVisibility(View.GONE);
                        }
                    }

                    // A non-empty pick queues the "fos" dependent download. That download refills
                    // fieldOfStudyList using the code just stored in the model.
                    if (strName.length() > 0) {

                        DownloadDependentDataTask downloadDependentDataTask = new DownloadDependentDataTask();

                        if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
                            downloadDependentDataTask.execute("fos");
                        } else {
                            SMUtility.displayNoInternetConnectionDialog(EditSelfEducation.this);
                        }

                    }

                }
            });
            builderSingle.show();

        } else {

            // With an empty list, the qualifications are fetched here when online, and a later tap
            // opens the dialog.
            try {
                if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
                    getAndSetAllHighestQualification();

                } else {
                    SMUtility.displayNoInternetConnectionDialog(EditSelfEducation.this);
                }

            } catch (Exception e) {

            }

        }

    }

    /**
     * Replaces every master-data list with a new empty one. onResume calls it before starting the
     * downloads, so nothing carries over from a previous resume, and the years and months lists do
     * not grow each time.
     */
    private void initialiseAllList() {
        highestQualifications = new ArrayList<MasterDataModel>();
        countries = new ArrayList<CountryCodeModel>();
        fieldOfStudyList = new ArrayList<MasterDataModel>();
        collegeList = new ArrayList<MasterDataModel>();
        occupationList = new ArrayList<MasterDataModel>();
        designationList = new ArrayList<MasterDataModel>();
        employedInList = new ArrayList<MasterDataModel>();
        currencyList = new ArrayList<MasterDataModel>();
        annualIncomeList = new ArrayList<MasterDataModel>();
        experienceList = new ArrayList<MasterDataModel>();
        experienceMonthList = new ArrayList<MasterDataModel>();
    }

    /**
     * Looks up every view from the layout set in onCreate, so it must run after setContentView.
     * Each picker EditText is wired to onClick(View).
     */
    private void intitalizeViews() {

        otherQualificationLayout = (TextInputLayout) findViewById(R.id.editInputLayoutQualifiactionOthers);
        otherQualificationEdit = (EditText) findViewById(R.id.editQualifiactionOthers);

        otherFieldOfStudyLayout = (TextInputLayout) findViewById(R.id.editInputLayoutOthers);

        otherFieldOfStudyEdit = (EditText) findViewById(R.id.editOthers);

        highestQualificationLayout = (TextInputLayout) findViewById(R.id.editSelfEducationInputLayoutHighestQualification);
        highestQualificationEdit = (EditText) findViewById(R.id.editSelfEducationHighestQualification);
        highestQualificationEdit.setOnClickListener(this);

        fieldOfStudyEdit = (TextInputLayout) findViewById(R.id.editSelfEducationInputLayoutFieldOfStudy);
        fieldOfStudyEdit1 = (EditText) findViewById(R.id.editSelfEducationFieldOfStudy);
        fieldOfStudyEdit1.setOnClickListener(this);

        collegeLayout = (TextInputLayout) findViewById(R.id.editSelfEducationInputLayoutCollege);
        collegeEdit = (EditText) findViewById(R.id.editSelfEducationCollege_edit);
        collegeEdit.setOnClickListener(this);

        occupationEdit = (EditText) findViewById(R.id.editSelfEducationOcc_edit);
        occupationEdit.setOnClickListener(this);

        occupationLayout = (TextInputLayout) findViewById(R.id.editSelfEducationInputLayoutOccupation);

        employedInEdit = (EditText) findViewById(R.id.editSelfEducationEmployedIn_edit);
        employedInEdit.setOnClickListener(this);

        employedInLayout = (TextInputLayout) findViewById(R.id.editSelfEducationInputLayoutEmployedIn);

        currencyLayout = (TextInputLayout) findViewById(R.id.editSelfEducationInputLayoutCurrency);
        currencyEdit = (EditText) findViewById(R.id.editSelfEducationCurrency_edit);
        currencyEdit.setOnClickListener(this);

        companyLayout = (TextInputLayout) findViewById(R.id.editSelfEducationInputLayoutCompany);
        companyEdit = (EditText) findViewById(R.id.editSelfEducationCompany_edit);

        designationLayout = (TextInputLayout) findViewById(R.id.editSelfEducationInputLayoutDesignation);
        designationEdit = (EditText) findViewById(R.id.editSelfEducationDesignation_edit);
        designationEdit.setOnClickListener(this);

        annualIncomeEdit = (EditText) findViewById(R.id.editSelfEducationAnnual_edit);
        annualIncomeEdit.setOnClickListener(this);

        annualIncomeLayout = (TextInputLayout) findViewById(R.id.editSelfEducationInputLayoutAnnualIncome);

        experienceLayout = (TextInputLayout) findViewById(R.id.editSelfEducationInputLayoutExperience);
        experienceEdit = (EditText) findViewById(R.id.editSelfEducationExperience_edit);
        experienceEdit.setOnClickListener(this);

        experienceMonthLayout = (TextInputLayout) findViewById(R.id.editSelfEducationInputLayoutExperienceInMonth);
        experienceMonthEdit = (EditText) findViewById(R.id.editSelfEducationExperience_editMonth);
        experienceMonthEdit.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.saveButton);
        // Saving checks the network first. Any exception thrown while collecting, checking or
        // sending is printed and the screen stays open.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
                        saveClick();
                    } else {
                        SMUtility.displayNoInternetConnectionDialog(EditSelfEducation.this);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Offers occupations. A pick invalidates the designation and fetches the designations for the
     * new occupation.
     */
    private void occupationClick() {

        if (occupationList.size() > 0) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Select occupation");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

            if (occupationList.size() > 0) {
                for (int i = 0; i < occupationList.size(); i++) {

                    if (!occupationList.get(i).getDescription().contains("Matter"))
                        arrayAdapter.add(occupationList.get(i).getDescription());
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

                    // Designations belong to an occupation, so the old list, the old text and the
                    // stored code are cleared before the new occupation is stored.
                    designationList.clear();
                    designationEdit.setText("");
                    editedDetails.setDesignation("");

                    String strName = arrayAdapter.getItem(which);
                    editedDetails.setOccupation(occupationList.get(which)
                            .getCode());
                    occupationEdit.setText(strName);

                    // A non-empty pick queues the "designation" download, which is keyed by the
                    // occupation code stored just above.
                    if (strName.length() > 0) {

                        DownloadDependentDataTask downloadDependentDataTask = new DownloadDependentDataTask();

                        if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
                            downloadDependentDataTask.execute("designation");
                        } else {
                            SMUtility.displayNoInternetConnectionDialog(EditSelfEducation.this);
                        }

                    }

                }
            });
            builderSingle.show();
        } else {

            // With an empty list, occupations are fetched when online. Nothing is shown when
            // offline.
            if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
                try {
                    getAndSetAllOccupation();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Typed text must reach the model before the checks read it, and the request is sent only when
     * every check passes.
     */
    private void saveClick() {
        getAllDetails();
        if (checkAllDetails()) {
            sendAllData();
        }
    }

    /**
     * Reads the profile's current education data from the "EDUCATION_INFO" extra.
     * getParcelableExtra returns null when that extra is absent.
     */
    private void saveExtraData() {

        educationInfoDetails = new RegisterDetailModel();
        educationInfoDetails = (RegisterDetailModel) getIntent().getParcelableExtra("EDUCATION_INFO");
    }

    /**
     * Each call creates a new task, because an AsyncTask instance can only be executed once.
     */
    private void sendAllData() {
        PerformEditEducationInfoTask performEditEducationInfoTask = new PerformEditEducationInfoTask();
        performEditEducationInfoTask.execute();

    }

    /**
     * Fills the form from the incoming model and sets which work fields are visible. The model's
     * getters ending in "Code" supply the display text, while the plain getters hold the codes
     * that are sent back.
     */
    private void setOldData() {

        // Edits are written straight into the object that came from the intent, since no copy is
        // made.
        editedDetails = educationInfoDetails;
        if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {

            // The incoming employment-type text decides visibility in the same way a "Not" pick
            // does in employedInClick. Unlike that method, this branch writes no "NA"
            // placeholders.
            if (educationInfoDetails.getEmployedInCode().contains("Not")) {
                occupationLayout.setVisibility(View.GONE);
                companyLayout.setVisibility(View.GONE);
                designationLayout.setVisibility(View.GONE);
                currencyLayout.setVisibility(View.GONE);
                annualIncomeLayout.setVisibility(View.GONE);
                experienceLayout.setVisibility(View.GONE);
                experienceMonthLayout.setVisibility(View.GONE);
            } else {
                occupationLayout.setVisibility(View.VISIBLE);
                companyLayout.setVisibility(View.VISIBLE);
                designationLayout.setVisibility(View.VISIBLE);
                currencyLayout.setVisibility(View.VISIBLE);
                annualIncomeLayout.setVisibility(View.VISIBLE);
                experienceLayout.setVisibility(View.VISIBLE);
                experienceMonthLayout.setVisibility(View.VISIBLE);

            }

            editedDetails = educationInfoDetails;

            // The qualification and course text is shown as it is and is also tested for "Other".
            // When it contains "Other", the free-text layout appears along with its stored text.
            highestQualificationEdit.setText(editedDetails.getHighestQualificationCode());

            if (editedDetails.getHighestQualificationCode().contains("Other")) {
                otherQualificationLayout.setVisibility(View.VISIBLE);
                otherQualificationEdit.setText(editedDetails.getOtherQualification());
            }

            fieldOfStudyEdit1.setText(editedDetails.getFieldOfStudyCode());
            if (editedDetails.getFieldOfStudyCode().contains("Other")) {
                otherFieldOfStudyLayout.setVisibility(View.VISIBLE);
                otherFieldOfStudyEdit.setText(editedDetails.getOtherFieldOfStuddy());
            }

            collegeEdit.setText(editedDetails.getCollegeInstituteCode());


            if (occupationLayout.getVisibility() == View.VISIBLE) {
                // A null or "-" occupation or designation means no value. In that case the field
                // and the stored code are both set to "", so the visible-field checks require a
                // pick.
                if (editedDetails.getOccupationCode() == null || editedDetails.getOccupationCode().equals("-")) {
                    occupationEdit.setText("");
                    editedDetails.setOccupation("");
                } else {
                    occupationEdit.setText(editedDetails.getOccupationCode());
                }
            }
            if (designationLayout.getVisibility() == View.VISIBLE) {
                if (editedDetails.getDesignationCode() == null || editedDetails.getDesignationCode().equals("-")) {
                    designationEdit.setText("");
                    editedDetails.setDesignation("");
                } else {
                    designationEdit.setText(editedDetails.getDesignationCode());
                }
            }

            if (companyLayout.getVisibility() == View.VISIBLE) {

                // A company name of "-" is shown as an empty field.
                companyEdit.setText(editedDetails.getCompanyName().equals("-") ? "" : editedDetails.getCompanyName());

            }

            employedInEdit.setText(editedDetails.getEmployedInCode());
            currencyEdit.setText(editedDetails.getCurrencyCode());
            annualIncomeEdit.setText(editedDetails.getAnnualIncomeCode());


            // A null or "-" experience value becomes "0" both in the field and in the model, so
            // the request always sends a number for visible experience.
            if (educationInfoDetails.getExpereinceInYear() == null || educationInfoDetails.getExpereinceInYear().equals("-")) {
                experienceEdit.setText("0");
                editedDetails.setExpereinceInYear("0");
            } else {
                experienceEdit.setText(editedDetails.getExpereinceInYear());
            }

            if (educationInfoDetails.getExperienceInMonths() == null || educationInfoDetails.getExperienceInMonths().equals("-")) {

                experienceMonthEdit.setText("0");
                editedDetails.setExperienceInMonths("0");

            } else {
                experienceMonthEdit.setText(editedDetails.getExperienceInMonths());
            }


        } else {
            // Offline, the form stays empty apart from the model reference assigned above.
            SMUtility.displayNoInternetConnectionDialog(EditSelfEducation.this);
        }
    }

    /**
     * Performs a GET and reads the reply line by line. The lines are joined without separators, so
     * a reply of "a\nb" comes back as "ab". Connection or read failures throw IOException to the
     * caller.
     */
    String fetchHtml(String urlString) throws IOException {
        StringBuilder response = new StringBuilder();
        URL url = new URL(urlString);
        HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
        httpconn.setRequestMethod("GET");

        final BufferedReader reader = new BufferedReader(new InputStreamReader(
                httpconn.getInputStream()));
        String strLine = null;

        while ((strLine = reader.readLine()) != null) {
            response.append(strLine);
        }
        reader.close();
        return response.toString();
    }

    /**
     * Inflates the no-internet layout into a dialog. Its OK button starts EditMyProfile with
     * CLEAR_TOP and NEW_TASK, so any instance of that screen already in the back stack comes to
     * the front with the screens above it removed.
     */
    public void alertDialogShow(final Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.nointernetdialog, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setView(v);

        Button ok = (Button) v.findViewById(R.id.okButton);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditSelfEducation.this, EditMyProfile.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // show() throws BadTokenException when the context's window is no longer valid. The
        // exception is caught here so that it is only logged.
        try {

            alertDialog.show();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends a tapped picker field to its dialog method. Ids not listed here, such as the company
     * field, are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editSelfEducationHighestQualification:
                highestQualificationClick();
                break;
            case R.id.editSelfEducationFieldOfStudy:
                fieldOfStudyClick();
                break;
            case R.id.editSelfEducationCollege_edit:
                collegeClick();
                break;
            case R.id.editSelfEducationOcc_edit:
                occupationClick();
                break;
            case R.id.editSelfEducationEmployedIn_edit:
                employedInClick();
                break;
            case R.id.editSelfEducationCurrency_edit:
                currencyClick();
                break;

            case R.id.editSelfEducationDesignation_edit:
                designationClick();
                break;
            case R.id.editSelfEducationAnnual_edit:
                annualIncomeClick();
                break;
            case R.id.editSelfEducationExperience_edit:
                experienceClick();
                break;
            case R.id.editSelfEducationExperience_editMonth:
                experienceMonthClick();
                break;

        }
    }

    /**
     * The layout must be set before intitalizeViews looks up views. The extras must be read before
     * setOldData fills the form from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_edit_self_education);
        // Without extras, educationInfoDetails stays null. setOldData then throws on its first
        // getter, and the catch below keeps onCreate from failing.
        if (getIntent().getExtras() != null) {
            saveExtraData();
        }
        intitalizeViews();
        try {
            setOldData();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Every resume resets the lists and loads all master data again, and it also reloads the
     * course and designation lists for the values already in the model.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StaticMethods.GAUpdate(this, getClass().getSimpleName());
        FlurryAgent.onPageView();
        // The lists must exist before the download tasks start filling them.
        initialiseAllList();

        DownloadAllDataTask downloadAllDataTask = new DownloadAllDataTask();

        if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
            downloadAllDataTask.execute();
        } else {
            SMUtility.displayNoInternetConnectionDialog(EditSelfEducation.this);
        }

        // Separate instances are needed because an AsyncTask can run only once. These instances
        // fetch the lists that depend on the qualification and occupation loaded in setOldData.
        DownloadDependentDataTask downloadDependentDataTask = new DownloadDependentDataTask();

        DownloadDependentDataTask downloadDependentDataTaskForDesignation = new DownloadDependentDataTask();


        if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
            downloadDependentDataTask.execute("fos");
        } else {
            SMUtility.displayNoInternetConnectionDialog(EditSelfEducation.this);
        }

        if (SMUtility.isNetworkAvailable(EditSelfEducation.this)) {
            downloadDependentDataTaskForDesignation.execute("designation");

        } else {
            SMUtility.displayNoInternetConnectionDialog(EditSelfEducation.this);
        }

    }

    /**
     * The up arrow closes this screen without saving.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Loads every independent list in the background behind a progress dialog the user cannot
     * cancel.
     */
    class DownloadAllDataTask extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Void... params) {
            // Each loader sits in its own try, so a failed request leaves only its own list empty
            // and the loaders after it still run.
            try {
                getAndSetAllHighestQualification();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                getAndSetAllCountries();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                getAndSetAllCollege();


            } catch (Exception e) {
                e.printStackTrace();
            }
            // The years and months lists are built locally and cannot fail in the way the network
            // loaders can.
            getAndSetExperience();
            getAndSetExperienceMonth();
            // Income bands are loaded for whatever currency the model holds at this point.
            try {
                getAndSetAllAnnualIncome();

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                getAndSetAllCurrencies();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllOccupation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllEmployedIn();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgress(result);
        }

        /**
         * The progress dialog cannot be cancelled, so the user waits until all loaders have run.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditSelfEducation.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        /**
         * Called from onPostExecute to close the progress dialog after the background work ends.
         */
        protected void hideProgress(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }
    }

    /**
     * Loads a single dependent list selected by its key: "fos" for courses, "designation" for
     * designations, or "annual" for income bands. Any other key loads nothing, and failures are
     * silently ignored.
     */
    class DownloadDependentDataTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // The key must be passed to execute, because params[0] is read without a length check.
            String key = params[0];

            try {
                if (key.equals("fos")) {
                    getHighQualAndShowFieldOfStudyIfPersist();
                }

                if (key.equals("designation")) {
                    getAndSetAllDesignation();
                }

                if (key.equals("annual")) {
                    getAndSetAllAnnualIncome();
                }

            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgress(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditSelfEducation.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        protected void hideProgress(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the edited education and work details to the update endpoint and closes the screen
     * when the reply contains "sucessful".
     */
    private class PerformEditEducationInfoTask extends AsyncTask<String, Void, String> {

        private Exception mException = null;
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            DefaultHttpClient httpClient = new DefaultHttpClient();
            String postURL = null;
            JSONObject aboutMeJsonObject = new JSONObject();

            try {

                // The profile id and the user id come from shared preferences, not from the model.
                aboutMeJsonObject.put("profileId", SMSharedPreference.getProfileIdPrefs(EditSelfEducation.this));
                aboutMeJsonObject.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(EditSelfEducation.this));

                // Each value is URL-encoded before it goes into the JSON, so "B Tech" is stored as
                // "B+Tech". The qualification and employment type are not null-tested because
                // checkAllDetails has already required both.
                aboutMeJsonObject.put("highestQualification", URLEncoder.encode(editedDetails.getHighestQualification()));
                // Optional values that are null are sent as "".
                aboutMeJsonObject.put("otherHighestQualification", editedDetails.getOtherQualification() == null ? "" : URLEncoder.encode(editedDetails.getOtherQualification()));
                aboutMeJsonObject.put("fieldOfStudy", editedDetails.getFieldOfStudy() == null ? "" : URLEncoder.encode(editedDetails.getFieldOfStudy()));
                aboutMeJsonObject.put("otherFieldOfStudy", editedDetails.getOtherFieldOfStuddy() == null ? "" : URLEncoder.encode(editedDetails.getOtherFieldOfStuddy()));
                aboutMeJsonObject.put("occupation", editedDetails.getOccupation() == null ? "" : URLEncoder.encode(editedDetails.getOccupation()));
                aboutMeJsonObject.put("college", editedDetails.getCollegeInstitute() == null ? "" : URLEncoder.encode(editedDetails.getCollegeInstitute()));
                aboutMeJsonObject.put("otherCollege", URLEncoder.encode(""));
                aboutMeJsonObject.put("designation", editedDetails.getDesignation() == null ? "" : URLEncoder.encode(editedDetails.getDesignation()));
                // Line breaks and double quotes are removed from the company name before encoding.
                // For example, A"B on two lines is sent as AB.
                aboutMeJsonObject.put("companyName", editedDetails.getCompanyName() == null ? "" : URLEncoder.encode(editedDetails.getCompanyName().replace("\n", "").replace("\"", "")));
                aboutMeJsonObject.put("employedIn", URLEncoder.encode(editedDetails.getEmployedIn()));
                aboutMeJsonObject.put("currency", editedDetails.getCurrency() == null ? "" : URLEncoder.encode(editedDetails.getCurrency()));
                aboutMeJsonObject.put("annualIncome", editedDetails.getAnnualIncome() == null ? "" : URLEncoder.encode(editedDetails.getAnnualIncome()));
                aboutMeJsonObject.put("experienceInMonth", editedDetails.getExperienceInMonths() == null ? "" : URLEncoder.encode(editedDetails.getExperienceInMonths()));
                aboutMeJsonObject.put("experienceInYear", editedDetails.getExpereinceInYear() == null ? "" : URLEncoder.encode(editedDetails.getExpereinceInYear()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The whole JSON object goes out as the text of the jsonString query parameter, and
            // fetchHtml sends it as a GET.
            postURL = "https://mobile.matrimony.example/MobileApp/updateEducationAndWork?jsonString=" + aboutMeJsonObject.toString();

            try {
                // A failed request makes this method return null, and onPostExecute then only
                // dismisses the progress dialog.
                String jsonStr = fetchHtml(postURL);
                return jsonStr;
            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditSelfEducation.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();


        }

        /**
         * Success is recognised only by the word "sucessful" in the reply, and on success the
         * screen closes. Any other non-null reply shows a retry message and leaves the form open.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {

                if (result.contains("sucessful")) {
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Try again later. Can't reach server now.", Toast.LENGTH_LONG).show();
                }

            }
        }


    }


}

/*
 * Screen for narrowing the search passed in as SEARCH_QUERY by religion, caste, sub-caste,
 * location, mother tongue, occupation, designation, education, currency and annual income, then
 * posting the new criteria as a search request. Each filter has a label and a text field that open
 * a multi-choice picker. The picker names come from lists that AsyncTasks fill from master-data
 * HTTP endpoints, except religions, which come from a local database table. Watchers and
 * set...List methods turn the chosen names back into comma-joined codes in registerDetail, and
 * later downloads read those codes as keys, so a parent choice such as religion, caste, state or
 * currency must be resolved before its child list is fetched. Pickers for dependent lists spin on
 * the UI thread while pendingDependentTasks is above zero and their list is empty. The search
 * button resolves the remaining fields, copies every code into the criteria strings and posts
 * them.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvito.sm.model.MasterDataModel;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.model.SearchResultResponseBean;
import com.valvito.sm.services.PerformSearchService;
import com.valvito.sm.storage.SMDBHandler;
import com.valvito.sm.util.CheckListIndex;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the single click listener for the search button and all twenty-four filter
 * labels and fields; onClick tells them apart by view id.
 */
public class RefineSearchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Scratch request object. Each loader replaces it with a new JSONObject, serialises it into
     * the query string and does not read it afterwards. Loaders run on AsyncTask worker threads,
     * so it is written off the UI thread.
     */
    JSONObject requestJson;
    /**
     * Previous search from the SEARCH_QUERY extra; setOldData parses the JSON that follows its
     * first '='. Stays null when the intent has no extras.
     */
    String searchQuery;

    /**
     * Rows from the local religion table, each a String[] with the code at index 0 and the
     * description at index 1, in the column order requested, sorted by rank.
     */
    List<String[]> religionList;
    /**
     * Each of these lists holds code/description pairs from one master-data download. Pickers show
     * the descriptions, and the set...List methods and codesOf map the chosen descriptions back to
     * codes by case-insensitive match.
     */
    ArrayList<MasterDataModel> motherTongueModels;
    ArrayList<MasterDataModel> countryModels;
    ArrayList<MasterDataModel> stateModels;
    ArrayList<MasterDataModel> cityModels;
    List<String[]> casteNames;
    /**
     * Filled by getCasteList for the selected religion codes. Rows are appended there, and the
     * list is emptied only in religionClick.
     */
    ArrayList<MasterDataModel> casteModels;
    /**
     * Emptied before each sub-caste download and by setCasteList, so an empty list together with a
     * pending task means the fetch is still running.
     */
    ArrayList<MasterDataModel> subCasteModels;
    ArrayList<MasterDataModel> occupationModels;
    ArrayList<MasterDataModel> designationModels;
    ArrayList<MasterDataModel> educationModels;
    ArrayList<MasterDataModel> currencyModels;
    ArrayList<MasterDataModel> annualIncomeModels;
    /**
     * Copied from registerDetail in getAllData.
     */
    String designation;
    /**
     * Count of DownloadDependentDataTask runs that have started but not finished. It is raised on
     * the UI thread in onPreExecute and lowered on the worker thread in doInBackground, which is
     * why it is atomic. The picker wait loops read it.
     */
    final AtomicInteger pendingDependentTasks = new AtomicInteger();

    Button refineSearchButton;

    /**
     * Row containers. Watchers and setOldData hide or show them so a child filter appears only
     * when its parent has a value.
     */
    LinearLayout religionLayout, casteLayout, subCasteLayout, locationLayout, stateLayout, cityLayout,
            motherTongueLayout, occupationLayout, designationLayout, educationLayout, currencyLayout, annualIncomeLayout;
    /**
     * Clickable labels. onClick treats each one like its matching text field, and updateSelection
     * leaves at most one of them selected.
     */
    TextView religionRefine, casteRefine, subCasteRefine, countryRefine, stateRefine, cityRefine, motherTongueRefine,
            occupationRefine, designationRefine, educationRefine, currencyRefine, annualIncomeRefine;
    /**
     * Fields that hold the chosen names as comma-separated text. The set...List methods split this
     * text on commas to find codes.
     */
    EditText religionText, casteText, subCasteText, countryText, stateText, cityText, motherTongueText, occupationText,
            designationText, educationText, currencyText, annualIncomeText;

    /**
     * Snapshot of the resolved codes. refineSearch calls getAllData before
     * makeSearchJSONAndRequest, so these empty starting values are replaced before they are sent.
     */
    String religionCriteria = "", casteCriteria = "", subCasteCriteria = "", locationCriteria = "", stateCriteria = "", cityCriteria = "",
            motherTongueCriteria = "", occupationCriteria = "", degreeCriteria = "", currencyCriteria = "", annualIncomeCriteria = "";

    /**
     * Working set of resolved codes. Watchers and setters write it, loaders read parent codes from
     * it as request keys, and getAllData copies it into the criteria strings.
     */
    RegisterDetailModel registerDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refine_search);

        // Shows the up arrow; onSupportNavigateUp handles the tap.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        registerDetail = new RegisterDetailModel();

        // Without extras, searchQuery stays null, and setOldData then fails early inside the
        // guarded call below.
        if (getIntent().getExtras() != null) {
            try {
                searchQuery = getIntent().getExtras().getString("SEARCH_QUERY");
                Log.e("SearchQuery", searchQuery);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The lists must exist before views, listeners or setOldData run code that reads or clears
        // them.
        initialiseAllList();

        // Views are looked up before listeners are attached and before setOldData runs, because
        // both dereference these fields.
        initializeViews();

        initializeListeners();

        // load previous data

        try {
            // setOldData restores the earlier criteria and starts the caste or sub-caste download
            // and the state download. Offline, only the no-connection dialog is shown. Anything it
            // throws, including a failure on a null searchQuery, is caught here, so the screen
            // still opens.
            if (SMUtility.isNetworkAvailable(this)) {
                setOldData();
            } else {
                SMUtility.displayNoInternetConnectionDialog(RefineSearchActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters because the watcher tells fields apart by their index in this list: 0
        // religion, 1 caste, 2 sub-caste, 3 country, 4 state, 5 city, 6 mother tongue, 7
        // education, 8 designation, 9 currency, 10 annual income. The occupation field is not in
        // the list.
        final ArrayList<EditText> editTexts = new ArrayList<>();
        editTexts.add(religionText);
        editTexts.add(casteText);
        editTexts.add(subCasteText);
        editTexts.add(countryText);
        editTexts.add(stateText);
        editTexts.add(cityText);
        editTexts.add(motherTongueText);
        editTexts.add(educationText);
        editTexts.add(designationText);
        editTexts.add(currencyText);
        editTexts.add(annualIncomeText);

        // Watchers are added after setOldData, so the text it puts into religion, caste and state
        // does not fire them. Only later edits do, including setText calls from pickers or from
        // other watchers.
        for (final EditText editText : editTexts) {
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any change to religion re-resolves the religion codes and starts a caste
                    // download. Choosing Doesn't Matter hides the caste row. Moving away from it
                    // while caste is hidden shows caste again, reset to Doesn't Matter, and that
                    // setText fires the caste watcher, which hides sub-caste.
                    if (editText == editTexts.get(0)) {
                        setReligionList();
                        if (religionText.getText().toString().contains("Doesn't Matter")) {
                            if (casteLayout.getVisibility() == View.VISIBLE)
                                casteLayout.setVisibility(View.GONE);

                        } else if (casteLayout.getVisibility() == View.GONE) {
                            casteLayout.setVisibility(View.VISIBLE);
                            casteText.setText("Doesn't Matter");
                        }
                    }

                    // Caste Doesn't Matter hides sub-caste. Otherwise, and only when sub-caste was
                    // hidden, sub-caste is shown with Doesn't Matter and setCasteList resolves the
                    // caste codes and starts the sub-caste download. While sub-caste is already
                    // visible, a caste edit is resolved later by the sub-caste click instead.
                    if (editText == editTexts.get(1)) {
                        if (casteText.getText().toString().contains("Doesn't Matter")) {
                            if (subCasteLayout.getVisibility() == View.VISIBLE)
                                subCasteLayout.setVisibility(View.GONE);

                        } else if (subCasteLayout.getVisibility() == View.GONE) {
                            subCasteLayout.setVisibility(View.VISIBLE);
                            subCasteText.setText("Doesn't Matter");

                            setCasteList();
                        }
                    }

                    if (editText == editTexts.get(2)) {
                    }

                    if (editText == editTexts.get(3)) {
                    }

                    if (editText == editTexts.get(4)) {
                    }

                    if (editText == editTexts.get(5)) {
                    }

                    // A mother tongue edit re-resolves its codes and starts a designation
                    // download.
                    if (editText == editTexts.get(6)) {
                        setMotherTongueList();
                    }

                    if (editText == editTexts.get(7)) {
                    }

                    if (editText == editTexts.get(8)) {
                    }

                    if (editText == editTexts.get(9)) {
                    }

                    if (editText == editTexts.get(10)) {
                    }
                }
            });
        }
    }

    /**
     * Replaces every list with a new empty one, so data loaded earlier is dropped.
     */
    private void initialiseAllList() {
        religionList = new ArrayList<>();
        motherTongueModels = new ArrayList<>();
        countryModels = new ArrayList<>();
        stateModels = new ArrayList<>();
        cityModels = new ArrayList<>();
        casteNames = new ArrayList<>();
        casteModels = new ArrayList<>();
        subCasteModels = new ArrayList<>();
        occupationModels = new ArrayList<>();
        designationModels = new ArrayList<>();
        educationModels = new ArrayList<>();
        currencyModels = new ArrayList<>();
        annualIncomeModels = new ArrayList<>();
    }

    /**
     * Binds every field to its view in activity_refine_search. findViewById returns null for an id
     * the layout lacks, and later calls on that field would throw.
     */
    private void initializeViews() {
        refineSearchButton = (Button) findViewById(R.id.refineSearch);
        religionLayout = (LinearLayout) findViewById(R.id.religionLayout);
        religionRefine = (TextView) findViewById(R.id.religionRefine);
        religionText = (EditText) findViewById(R.id.religionText);
        casteLayout = (LinearLayout) findViewById(R.id.casteLayout);
        casteRefine = (TextView) findViewById(R.id.casteRefine);
        casteText = (EditText) findViewById(R.id.casteText);
        subCasteLayout = (LinearLayout) findViewById(R.id.subCasteLayout);
        subCasteRefine = (TextView) findViewById(R.id.subCasteRefine);
        subCasteText = (EditText) findViewById(R.id.subCasteText);
        locationLayout = (LinearLayout) findViewById(R.id.locationLayout);
        countryRefine = (TextView) findViewById(R.id.countryRefine);
        countryText = (EditText) findViewById(R.id.countryText);
        stateLayout = (LinearLayout) findViewById(R.id.stateLayout);
        stateRefine = (TextView) findViewById(R.id.stateRefine);
        stateText = (EditText) findViewById(R.id.stateText);
        cityLayout = (LinearLayout) findViewById(R.id.cityLayout);
        cityRefine = (TextView) findViewById(R.id.cityRefine);
        cityText = (EditText) findViewById(R.id.cityText);
        motherTongueLayout = (LinearLayout) findViewById(R.id.motherTongueLayout);
        motherTongueRefine = (TextView) findViewById(R.id.motherTongueRefine);
        motherTongueText = (EditText) findViewById(R.id.motherTongueText);
        occupationLayout = (LinearLayout) findViewById(R.id.occupationLayout);
        occupationRefine = (TextView) findViewById(R.id.occupationRefine);
        occupationText = (EditText) findViewById(R.id.occupationText);
        designationLayout = (LinearLayout) findViewById(R.id.designationLayout);
        designationRefine = (TextView) findViewById(R.id.designationRefine);
        designationText = (EditText) findViewById(R.id.designationText);
        educationLayout = (LinearLayout) findViewById(R.id.educationLayout);
        educationRefine = (TextView) findViewById(R.id.educationRefine);
        educationText = (EditText) findViewById(R.id.educationText);
        currencyLayout = (LinearLayout) findViewById(R.id.currencyLayout);
        currencyRefine = (TextView) findViewById(R.id.currencyRefine);
        currencyText = (EditText) findViewById(R.id.currencyText);
        annualIncomeLayout = (LinearLayout) findViewById(R.id.annualIncomeLayout);
        annualIncomeRefine = (TextView) findViewById(R.id.annualIncomeRefine);
        annualIncomeText = (EditText) findViewById(R.id.annualIncomeText);
    }

    /**
     * Routes the search button and every label and field to onClick.
     */
    private void initializeListeners() {
        refineSearchButton.setOnClickListener(this);

        religionRefine.setOnClickListener(this);
        religionText.setOnClickListener(this);

        casteRefine.setOnClickListener(this);
        casteText.setOnClickListener(this);

        subCasteRefine.setOnClickListener(this);
        subCasteText.setOnClickListener(this);

        countryRefine.setOnClickListener(this);
        countryText.setOnClickListener(this);

        stateRefine.setOnClickListener(this);
        stateText.setOnClickListener(this);

        cityRefine.setOnClickListener(this);
        cityText.setOnClickListener(this);

        motherTongueRefine.setOnClickListener(this);
        motherTongueText.setOnClickListener(this);

        occupationRefine.setOnClickListener(this);
        occupationText.setOnClickListener(this);

        designationRefine.setOnClickListener(this);
        designationText.setOnClickListener(this);

        educationRefine.setOnClickListener(this);
        educationText.setOnClickListener(this);

        currencyRefine.setOnClickListener(this);
        currencyText.setOnClickListener(this);

        annualIncomeRefine.setOnClickListener(this);
        annualIncomeText.setOnClickListener(this);
    }

    /**
     * Runs after onCreate and on every return to the screen. The bulk download is skipped offline
     * or while finishing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StaticMethods.GAUpdate(this, this.getClass().getSimpleName());
        // Load and Set All data
        DownloadAllDataTask allDataTask = new DownloadAllDataTask();
        if (SMUtility.isNetworkAvailable(RefineSearchActivity.this) && !isFinishing()) {
            allDataTask.execute();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen with a slide animation; returning true marks the up action as handled.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        return true;
    }

    @Override
    public void onClick(View view) {
        // The label and the field of each filter share a case, so both open the same picker.
        switch (view.getId()) {
            case R.id.refineSearch:
                // Refined search request generation logic and execution.
                refineSearch();
                break;

            case R.id.religionRefine:
            case R.id.religionText:
                // Marks the clicked view before the religion picker opens.
                updateSelection(view);
                religionClick();
                break;

            case R.id.casteRefine:
            case R.id.casteText:
                // The caste picker opens from casteModels as loaded so far, and then the religion
                // row is hidden.
                updateSelection(view);
                casteClick();
                religionLayout.setVisibility(View.GONE);
                break;

            case R.id.subCasteRefine:
            case R.id.subCasteText:
                updateSelection(view);
                // Sub-caste needs a real caste. Any caste text containing Matter resets sub-caste
                // and asks for a caste instead. Offline, the click does nothing.
                try {
                    if (SMUtility.isNetworkAvailable(this)) {
                        if (casteText.getText().toString().contains("Matter")) {
                            subCasteText.setText("Doesn't Matter");
                            Toast.makeText(getApplicationContext(), "Please Select Caste", Toast.LENGTH_LONG).show();
                        } else {
                            // While the caste row is still shown, its text may not have been
                            // resolved yet, so setCasteList runs first. AsyncTask.execute calls
                            // onPreExecute on this thread before it returns, so
                            // pendingDependentTasks is already raised when subCasteClick checks
                            // it.
                            if (casteLayout.getVisibility() == View.VISIBLE)
                                setCasteList();
                            subCasteClick();
                            // subCasteClick waits on the UI thread until subCasteModels is
                            // non-empty or no dependent download is pending.
                            casteLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.countryRefine:
            case R.id.countryText:
                updateSelection(view);
                countryClick();
                break;

            case R.id.stateRefine:
            case R.id.stateText:
                updateSelection(view);
                stateClick();
                break;

            case R.id.cityRefine:
            case R.id.cityText:
                updateSelection(view);

                // The state is resolved and a city download started only while the state row is
                // shown. The row is hidden afterwards, so later city clicks reuse the loaded
                // cityModels.
                if (stateLayout.getVisibility() == View.VISIBLE)
                    setStateList();

                // cityClick waits until cityModels has entries, which setStateList's task fills
                // in, or until no dependent download is pending.
                cityClick();
                stateLayout.setVisibility(View.GONE);
                break;

            case R.id.motherTongueRefine:
            case R.id.motherTongueText:
                updateSelection(view);
                // The picker opens from motherTongueModels. Then the current mother tongue text is
                // resolved and a designation download is started.
                motherTongueClick();
                setMotherTongueList();
                break;

            case R.id.occupationRefine:
            case R.id.occupationText:
                updateSelection(view);
                occupationClick();
                break;

            case R.id.designationRefine:
            case R.id.designationText:
                updateSelection(view);
                // Occupation codes are resolved first because the designation download uses them
                // as its key; designationClick then waits for that download.
                setOccupationList();
                designationClick();
                break;

            case R.id.educationRefine:
            case R.id.educationText:
                updateSelection(view);
                educationClick();
                break;

            case R.id.currencyRefine:
            case R.id.currencyText:
                updateSelection(view);
                currencyClick();
                break;

            case R.id.annualIncomeRefine:
            case R.id.annualIncomeText:
                updateSelection(view);
                annualIncomeClick();
                break;

            default:
                break;
        }
    }

    /**
     * Sets which view is selected and which ones are not.
     */
    void updateSelection(View view) {
        // A clicked text field is marked selected too, but only the twelve labels are cleared
        // below. Example: clicking casteText selects it and deselects all twelve labels, because
        // its id matches none of theirs.
        view.setSelected(true);

        if (view.getId() != religionRefine.getId())
            religionRefine.setSelected(false);

        if (view.getId() != casteRefine.getId())
            casteRefine.setSelected(false);

        if (view.getId() != subCasteRefine.getId())
            subCasteRefine.setSelected(false);

        if (view.getId() != countryRefine.getId())
            countryRefine.setSelected(false);

        if (view.getId() != stateRefine.getId())
            stateRefine.setSelected(false);

        if (view.getId() != cityRefine.getId())
            cityRefine.setSelected(false);

        if (view.getId() != motherTongueRefine.getId())
            motherTongueRefine.setSelected(false);

        if (view.getId() != occupationRefine.getId())
            occupationRefine.setSelected(false);

        if (view.getId() != designationRefine.getId())
            designationRefine.setSelected(false);

        if (view.getId() != educationRefine.getId())
            educationRefine.setSelected(false);

        if (view.getId() != currencyRefine.getId())
            currencyRefine.setSelected(false);

        if (view.getId() != annualIncomeRefine.getId())
            annualIncomeRefine.setSelected(false);
    }

    /**
     * Runs on DownloadAllCasteDataTask's worker thread. It sends MULTICASTE with the religion
     * codes in registerDetail as key, appends each CODE/DESCRIPTION row to casteModels and returns
     * the new size.
     */
    private int getCasteList() throws JSONException {
        // Sub-castes depend on castes, so the old sub-caste list is dropped before the castes
        // change.
        subCasteModels.clear();
        String postalCode = "";
        requestJson = new JSONObject();
        requestJson.put("masterData", "MULTICASTE");
        requestJson.put("key", registerDetail.getReligion());

        try {
            String params = requestJson.toString();
            // The request JSON is sent as the jsonString query parameter, the same way every
            // loader in this class sends it.
            postalCode = "?jsonString=" + params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonString = null;
        // Download errors are swallowed and jsonString stays null. The JSONArray parse below then
        // throws, and the calling task's catch ends this load with nothing added.
        try {
            jsonString = HttpRetriever.getHTML("http://mobile.matchapp.example/MobileApp/getMasterDataWithParam" + postalCode);
        } catch (Exception e) {
            //exception
        }

        // A row without CODE or DESCRIPTION makes getString throw. The loop stops there, and the
        // rows before it stay in the list.
        JSONArray locantionArray = new JSONArray(jsonString);

        for (int i = 0; i < locantionArray.length(); i++) {
            MasterDataModel casteModel = new MasterDataModel();
            casteModel.setCode(locantionArray.getJSONObject(i).getString("CODE"));
            casteModel.setDescription(locantionArray.getJSONObject(i).getString("DESCRIPTION"));
            casteModels.add(casteModel);
        }
        return casteModels.size();
    }

    private void religionClick() {
        // Clears casteModels so that the caste download, which the religion watcher starts after a
        // pick, refills it from scratch.
        casteModels.clear();
        SMDBHandler smdbHandler = new SMDBHandler(this);
        smdbHandler.open();
        // Religions come from the local database with the columns code then description, ordered
        // by rank. If the query returns null, the earlier religionList is kept.
        List<String[]> masterDataModels = smdbHandler.selectAll("religion", new String[]{"code", "description"}, null, "rank");
        if (masterDataModels != null) {
            religionList = (ArrayList<String[]>) masterDataModels;
            SMUtility.setReligionList(religionList);
        }
        smdbHandler.close();

        List<String> religionNames = new ArrayList<>();
        // Doesn't Matter is offered first, ahead of the ranked names.
        religionNames.add("Doesn't Matter");

        for (int i = 0; i < religionList.size(); i++) {
            religionNames.add(religionList.get(i)[1]);
        }

        // Opens the multi-choice picker on religionText, seeded with the field's current text.
        new CheckListIndex(R.string.selectReligionLbl, true, RefineSearchActivity.this, religionText.getText().toString(), religionText, religionNames, false).ShowPopUp();
    }

    /**
     * Maps the comma-separated religion names to codes, stores them in registerDetail and starts a
     * caste download. Example: text X,Y with rows {A, X} and {B, Y} builds A,B, and cutting at the
     * last comma gives A,B. Text that matches no row becomes DONM, and empty text becomes DONM
     * directly.
     */
    private void setReligionList() {
        String religionGrpCode = "";
        String selectedListReligion = religionText.getText().toString();
        if (!"".equalsIgnoreCase(selectedListReligion)) {
            ArrayList<String> religionItems = new ArrayList<>();
            // A name must match a description exactly apart from case. Spaces around the commas
            // are not trimmed, so "X, Y" looks up " Y".
            religionItems.addAll(Arrays.asList(selectedListReligion.split(",")));

            ListIterator<String> religionListIterator = religionItems.listIterator();
            while (religionListIterator.hasNext()) {
                String relName = religionListIterator.next();

                if (religionList != null) {
                    for (int i = 0; i < religionList.size(); i++) {
                        if (religionList.get(i)[1].toString().equalsIgnoreCase(relName)) {
                            // The first matching row wins, and then the next name is tried.
                            religionGrpCode = religionGrpCode + religionList.get(i)[0] + ",";
                            break;
                        }
                    }
                }
            }

            if ("".equalsIgnoreCase(religionGrpCode)) {
                // The comma is added so that the shared trimming step below strips it again,
                // leaving DONM.
                religionGrpCode = "DONM" + ",";
            }
            try {
                if (religionGrpCode.contains(","))
                    religionGrpCode = religionGrpCode.substring(0, religionGrpCode.lastIndexOf(","));
            } catch (Exception e) {
                //exception
            }
        } else {
            religionGrpCode = "DONM";
        }

        registerDetail.setReligion(religionGrpCode);

        // Offline or while finishing, the codes are still stored but no caste download starts.
        DownloadAllCasteDataTask casteDataTask = new DownloadAllCasteDataTask();
        if (SMUtility.isNetworkAvailable(RefineSearchActivity.this) && !isFinishing()) {
            casteDataTask.execute();
        }
    }

    private void casteClick() {
        // Lists Doesn't Matter followed by every caste loaded so far. casteModels is read without
        // waiting for DownloadAllCasteDataTask to finish.
        if (casteModels != null) {
            List<String> casteNames = new ArrayList<>();
            casteNames.add("Doesn't Matter");
            for (int i = 0; i < casteModels.size(); i++) {
                casteNames.add(casteModels.get(i).getDescription());
            }

            new CheckListIndex(R.string.selectCasteLbl, true, RefineSearchActivity.this, casteText.getText().toString(), casteText, casteNames, false).ShowPopUp();
        } else {
            new AlertDialog.Builder(RefineSearchActivity.this)
                    .setTitle("No religion chosen")
                    .setMessage("Please select atleast one religion to select caste")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            religionText.requestFocus();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

    }

    /**
     * Same name-to-code mapping as setReligionList, but over casteModels and into registerDetail's
     * caste. It then empties subCasteModels and starts a sub-caste download keyed on the new
     * codes.
     */
    private void setCasteList() {
        String casteGrpCode = "";
        String selectedListCastes = casteText.getText().toString();
        if (!"".equalsIgnoreCase(selectedListCastes)) {
            ArrayList<String> casteItems = new ArrayList<>();
            casteItems.addAll(Arrays.asList(selectedListCastes.split(",")));

            ListIterator<String> casteListIterator = casteItems.listIterator();
            while (casteListIterator.hasNext()) {
                String casteName = casteListIterator.next();
                if (casteNames != null) {
                    for (int i = 0; i < casteModels.size(); i++) {
                        if (casteModels.get(i).getDescription().toString().equalsIgnoreCase(casteName)) {
                            casteGrpCode = casteGrpCode + casteModels.get(i).getCode() + ",";
                            break;
                        }
                    }
                }
            }

            if ("".equalsIgnoreCase(casteGrpCode)) {
                casteGrpCode = "DONM" + ",";
            }
            try {
                if (casteGrpCode.contains(","))
                    casteGrpCode = casteGrpCode.substring(0, casteGrpCode.lastIndexOf(","));
            } catch (Exception e) {
                //exception
            }
        } else {
            casteGrpCode = "DONM";
        }
        registerDetail.setCaste(casteGrpCode);

        // Emptied before the download so subCasteClick treats an empty list as not yet loaded.
        if (subCasteModels.size() > 0)
            subCasteModels.clear();
        // load subCaste
        DownloadDependentDataTask dependentDataTask = new DownloadDependentDataTask();
        // Offline, the caste codes are kept but sub-castes stay empty, and the picker then offers
        // only Doesn't Matter.
        if (SMUtility.isNetworkAvailable(RefineSearchActivity.this)) {
            dependentDataTask.execute("subcaste");
        } else {
            SMUtility.displayNoInternetConnectionDialog(RefineSearchActivity.this);
        }
    }

    /**
     * Builds the sub-caste picker with "Doesn't Matter" first. It blocks the UI thread in 300 ms
     * steps until a download fills subCasteModels or no dependent download is pending. The
     * dialogs shown here cannot draw while the thread sleeps.
     */
    private void subCasteClick() {
        List<String> subCasteNames = new ArrayList<>();
        subCasteNames.add("Doesn't Matter");

        while (true) {
            if ((subCasteModels.size() <= 0 || subCasteModels == null) && pendingDependentTasks.get() > 0) {
                final ProgressDialog progressDialog = new ProgressDialog(RefineSearchActivity.this);
                progressDialog.setMessage("Wait..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            } else {
                break;
            }
        }

        // With no pending download and an empty list, the loop exits and the picker shows only
        // Doesn't Matter.
        if (subCasteModels.size() > 0) {
            for (int i = 0; i < subCasteModels.size(); i++) {
                subCasteNames.add(subCasteModels.get(i).getDescription());
            }
        }

        new CheckListIndex(R.string.selectSubCasteLbl, true, RefineSearchActivity.this, subCasteText.getText().toString(), subCasteText, subCasteNames, false).ShowPopUp();
    }

    /**
     * Maps chosen sub-caste names to codes in registerDetail, in the same way as setReligionList.
     * It is called only from getAllData, so sub-caste is resolved at search time.
     */
    private void setSubCasteList() {
        String subCasteGrpCode = "";
        String selectedListSubCaste = subCasteText.getText().toString();
        if (!"".equalsIgnoreCase(selectedListSubCaste)) {
            ArrayList<String> subCasteItems = new ArrayList<>();
            subCasteItems.addAll(Arrays.asList(selectedListSubCaste.split(",")));

            ListIterator<String> subCasteListIterator = subCasteItems.listIterator();
            while (subCasteListIterator.hasNext()) {
                String subCasteName = subCasteListIterator.next();
                if (subCasteModels != null) {
                    for (int i = 0; i < subCasteModels.size(); i++) {
                        if (subCasteModels.get(i).getDescription().toString().equalsIgnoreCase(subCasteName)) {
                            subCasteGrpCode = subCasteGrpCode + subCasteModels.get(i).getCode() + ",";
                            break;
                        }
                    }
                }
            }

            if ("".equalsIgnoreCase(subCasteGrpCode)) {
                subCasteGrpCode = "DONM" + ",";
            }
            try {
                if (subCasteGrpCode.contains(","))
                    subCasteGrpCode = subCasteGrpCode.substring(0, subCasteGrpCode.lastIndexOf(","));
            } catch (Exception e) {
                //exception
            }
        } else {
            subCasteGrpCode = "DONM";
        }
        registerDetail.setSubCaste(subCasteGrpCode);
    }

    private void countryClick() {
        // Country picker over countryModels, with no Doesn't Matter entry added.
        List<String> countryNames = new ArrayList<>();

        for (int i = 0; i < countryModels.size(); i++) {
            countryNames.add(countryModels.get(i).getDescription());
        }

        new CheckListIndex(R.string.selectLocationLbl, true, RefineSearchActivity.this, countryText.getText().toString(), countryText, countryNames, false).ShowPopUp();
    }

    private void stateClick() {
        // The city row appears as soon as the state picker opens. The states listed are the ones
        // the state download from setOldData loaded.
        cityLayout.setVisibility(View.VISIBLE);
        List<String> stateNames = new ArrayList<>();

        for (int i = 0; i < stateModels.size(); i++) {
            stateNames.add(stateModels.get(i).getDescription());
        }

        new CheckListIndex(R.string.selectStateLbl, true, RefineSearchActivity.this, stateText.getText().toString(), stateText, stateNames, false).ShowPopUp();
    }

    /**
     * Resolves state names to codes in registerDetail and starts a city download keyed on them.
     * Example: one name matching the code A stores A, and no match stores DONM.
     */
    private void setStateList() {
        String stateGrpCode = "";
        String selectedListState = stateText.getText().toString();
        if (!"".equalsIgnoreCase(selectedListState)) {
            ArrayList<String> stateItems = new ArrayList<>();
            stateItems.addAll(Arrays.asList(selectedListState.split(",")));

            ListIterator<String> stateListIterator = stateItems.listIterator();
            while (stateListIterator.hasNext()) {
                String stateName = stateListIterator.next();
                if (stateModels != null) {
                    for (int i = 0; i < stateModels.size(); i++) {
                        if (stateModels.get(i).getDescription().toString().equalsIgnoreCase(stateName)) {
                            stateGrpCode = stateGrpCode + stateModels.get(i).getCode() + ",";
                            break;
                        }
                    }
                }
            }

            if ("".equalsIgnoreCase(stateGrpCode)) {
                stateGrpCode = "DONM" + ",";
            }
            try {
                if (stateGrpCode.contains(","))
                    stateGrpCode = stateGrpCode.substring(0, stateGrpCode.lastIndexOf(","));
            } catch (Exception e) {
                //exception
            }
        } else {
            stateGrpCode = "DONM";
        }
        registerDetail.setState(stateGrpCode);

        // Emptied first so cityClick waits for the new download instead of showing the previous
        // state's cities.
        if (cityModels.size() > 0)
            cityModels.clear();

        // load city
        DownloadDependentDataTask dependentDataTask = new DownloadDependentDataTask();
        if (SMUtility.isNetworkAvailable(RefineSearchActivity.this)) {
            dependentDataTask.execute("city");
        } else {
            SMUtility.displayNoInternetConnectionDialog(RefineSearchActivity.this);
        }
    }

    /**
     * City picker that blocks the UI thread until cityModels is non-empty or no dependent
     * download is pending, in the same way as subCasteClick.
     */
    private void cityClick() {
        List<String> cityNames = new ArrayList<>();
        cityNames.add("Doesn't Matter");
        while (true) {
            if ((cityModels.size() <= 0 || cityModels == null) && pendingDependentTasks.get() > 0) {
                final ProgressDialog progressDialog = new ProgressDialog(RefineSearchActivity.this);
                progressDialog.setMessage("Wait..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            } else {
                break;
            }
        }

        if (cityModels != null) {
            if (cityModels.size() > 0) {
                for (int i = 0; i < cityModels.size(); i++) {
                    cityNames.add(cityModels.get(i).getDescription());
                }
            }

            new CheckListIndex(R.string.selectCityLbl, true, RefineSearchActivity.this, cityText.getText().toString(), cityText, cityNames, false).ShowPopUp();
        }
    }

    /**
     * Resolves city names to codes in registerDetail. It is called from getAllData, so the city is
     * resolved only at search time.
     */
    private void setCityList() {
        String cityGrpCode = "";
        String selectedListCity = cityText.getText().toString();
        if (!"".equalsIgnoreCase(selectedListCity)) {
            ArrayList<String> cityItems = new ArrayList<>();
            cityItems.addAll(Arrays.asList(selectedListCity.split(",")));

            ListIterator<String> cityListIterator = cityItems.listIterator();
            while (cityListIterator.hasNext()) {
                String cityName = cityListIterator.next();
                if (cityModels != null) {
                    for (int i = 0; i < cityModels.size(); i++) {
                        if (cityModels.get(i).getDescription().toString().equalsIgnoreCase(cityName)) {
                            cityGrpCode = cityGrpCode + cityModels.get(i).getCode() + ",";
                            break;
                        }
                    }
                }
            }

            if ("".equalsIgnoreCase(cityGrpCode)) {
                cityGrpCode = "DONM" + ",";
            }
            try {
                if (cityGrpCode.contains(","))
                    cityGrpCode = cityGrpCode.substring(0, cityGrpCode.lastIndexOf(","));
            } catch (Exception e) {
                //exception
            }
        } else {
            cityGrpCode = "DONM";
        }
        registerDetail.setCity(cityGrpCode);
    }

    private void motherTongueClick() {
        // Lists the loaded mother tongues; no Doesn't Matter entry is added here.
        List<String> motherTongueNames = new ArrayList<>();
        for (int i = 0; i < motherTongueModels.size(); i++) {
            motherTongueNames.add(motherTongueModels.get(i).getDescription());
        }

        new CheckListIndex(R.string.selectMotherTongueLbl, true, RefineSearchActivity.this, motherTongueText.getText().toString(), motherTongueText, motherTongueNames, false).ShowPopUp();
    }

    /**
     * Resolves mother tongue names into registerDetail and hides the designation row when the
     * result is DONM. It then starts a designation download, whose key is registerDetail's
     * occupation code, not the mother tongue.
     */
    private void setMotherTongueList() {
        String motherTongueGrpCode = "";
        String selectedListMotherTongue = motherTongueText.getText().toString();
        if (!"".equalsIgnoreCase(selectedListMotherTongue)) {
            ArrayList<String> motherTongueItems = new ArrayList<>();
            motherTongueItems.addAll(Arrays.asList(selectedListMotherTongue.split(",")));

            ListIterator<String> motherTongueListIterator = motherTongueItems.listIterator();
            while (motherTongueListIterator.hasNext()) {
                String motherTongueName = motherTongueListIterator.next();
                if (motherTongueModels != null) {
                    for (int i = 0; i < motherTongueModels.size(); i++) {
                        if (motherTongueModels.get(i).getDescription().toString().equalsIgnoreCase(motherTongueName)) {
                            motherTongueGrpCode = motherTongueGrpCode + motherTongueModels.get(i).getCode() + ",";
                            break;
                        }
                    }
                }
            }

            if ("".equalsIgnoreCase(motherTongueGrpCode)) {
                motherTongueGrpCode = "DONM" + ",";
            }
            try {
                if (motherTongueGrpCode.contains(","))
                    motherTongueGrpCode = motherTongueGrpCode.substring(0, motherTongueGrpCode.lastIndexOf(","));
            } catch (Exception e) {
                //exception
            }
        } else {
            motherTongueGrpCode = "DONM";
        }
        registerDetail.setMotherTongue(motherTongueGrpCode);

        // Emptied so designationClick waits for the new list.
        if (designationModels.size() > 0)
            designationModels.clear();

        if(motherTongueGrpCode.equals("DONM"))
            designationLayout.setVisibility(View.GONE);

        DownloadDependentDataTask dependentDataTask = new DownloadDependentDataTask();
        if (SMUtility.isNetworkAvailable(RefineSearchActivity.this)) {
            dependentDataTask.execute("designation");
        } else {
            SMUtility.displayNoInternetConnectionDialog(RefineSearchActivity.this);
        }
    }

    private void occupationClick() {
        // Shows the designation row and opens the occupation picker. The loaded occupations
        // already leave out entries whose description contains Matter.
        designationLayout.setVisibility(View.VISIBLE);
        List<String> occupationNames = new ArrayList<>();

        for (int i = 0; i < occupationModels.size(); i++) {
            occupationNames.add(occupationModels.get(i).getDescription());
        }
        new CheckListIndex(R.string.selectFunctionaLbl, true, RefineSearchActivity.this, occupationText.getText().toString(), occupationText, occupationNames, false).ShowPopUp();
    }

    /**
     * Resolves occupation names into registerDetail, hides designation when nothing is chosen, and
     * reloads designations for the new occupation codes.
     */
    private void setOccupationList() {
        String occupationGrpCode = "";
        String selectedListOccupation = occupationText.getText().toString();
        if (!"".equalsIgnoreCase(selectedListOccupation)) {
            ArrayList<String> occupationItems = new ArrayList<>();
            occupationItems.addAll(Arrays.asList(selectedListOccupation.split(",")));

            ListIterator<String> occupationListIterator = occupationItems.listIterator();
            while (occupationListIterator.hasNext()) {
                String occupationName = occupationListIterator.next();
                if (occupationModels != null) {
                    for (int i = 0; i < occupationModels.size(); i++) {
                        if (occupationModels.get(i).getDescription().toString().equalsIgnoreCase(occupationName)) {
                            occupationGrpCode = occupationGrpCode + occupationModels.get(i).getCode() + ",";
                            break;
                        }
                    }
                }
            }

            if ("".equalsIgnoreCase(occupationGrpCode)) {
                occupationGrpCode = "DONM" + ",";
            }
            try {
                if (occupationGrpCode.contains(","))
                    occupationGrpCode = occupationGrpCode.substring(0, occupationGrpCode.lastIndexOf(","));
            } catch (Exception e) {
                //exception
            }
        } else {
            occupationGrpCode = "DONM";
        }
        registerDetail.setOccupation(occupationGrpCode);

        if (designationModels.size() > 0)
            designationModels.clear();

        // Empty text, or text that matches no row, gives DONM, and DONM hides the designation row.
        if(occupationGrpCode.equals("DONM"))
            designationLayout.setVisibility(View.GONE);

        DownloadDependentDataTask dependentDataTask = new DownloadDependentDataTask();
        if (SMUtility.isNetworkAvailable(RefineSearchActivity.this)) {
            dependentDataTask.execute("designation");
        } else {
            SMUtility.displayNoInternetConnectionDialog(RefineSearchActivity.this);
        }
    }

    /**
     * Designation picker that waits on the UI thread for designationModels to fill or for the
     * pending dependent downloads to end. It reuses the
     * sub-caste title string. The picked designation is never copied to registerDetail here.
     */
    private void designationClick() {
        List<String> designationNames = new ArrayList<>();
        designationNames.add("Doesn't Matter");
        while (true) {
            if ((designationModels.size() <= 0 || designationModels == null) && pendingDependentTasks.get() > 0) {
                final ProgressDialog progressDialog = new ProgressDialog(RefineSearchActivity.this);
                progressDialog.setMessage("Wait..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            } else {
                break;
            }
        }
        if (designationModels.size() > 0) {
            for (int i = 0; i < designationModels.size(); i++) {
                designationNames.add(designationModels.get(i).getDescription());
            }
        }

        new CheckListIndex(R.string.selectSubCasteLbl, true, RefineSearchActivity.this, designationText.getText().toString(), designationText, designationNames, false).ShowPopUp();
    }

    private void educationClick() {
        List<String> educationNames = new ArrayList<>();

        for (int i = 0; i < educationModels.size(); i++) {
            educationNames.add(educationModels.get(i).getDescription());
        }

        new CheckListIndex(R.string.selectEducationLbl, true, RefineSearchActivity.this, educationText.getText().toString(), educationText, educationNames, false).ShowPopUp();
    }

    private void currencyClick() {
        // Does nothing until the bulk download has filled currencyModels. Any income text is
        // cleared first because the incomes depend on the currency.
        if (currencyModels.size() > 0) {
            annualIncomeText.setText("");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Currency");
            // Single-choice dialog. Adapter position i holds the description of currencyModels[i],
            // because both are filled in the same order.
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
            if (currencyModels.size() > 0) {
                for (int i = 0; i < currencyModels.size(); i++) {
                    adapter.add(currencyModels.get(i).getDescription());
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
                    // which indexes both the adapter and currencyModels. The code is stored before
                    // the income download reads it as key.
                    registerDetail.setCurrency(currencyModels.get(which).getCode());
                    currencyText.setText(strName);

                    // load annual income after currency
                    if (strName.length() > 0) {
                        try {
                            DownloadDependentDataTask dependentDataTask = new DownloadDependentDataTask();
                            if (SMUtility.isNetworkAvailable(RefineSearchActivity.this)) {
                                // The annual task replaces annualIncomeModels with the incomes for
                                // the newly stored currency code.
                                dependentDataTask.execute("annual");
                            } else {
                                SMUtility.displayNoInternetConnectionDialog(RefineSearchActivity.this);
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

    private void annualIncomeClick() {
        // Opens the income picker once incomes are loaded; otherwise it asks the user to choose a
        // currency.
        if (annualIncomeModels.size() > 0) {
            List<String> annualIncomeNames = new ArrayList<>();

            for (int i = 0; i < annualIncomeModels.size(); i++) {
                annualIncomeNames.add(annualIncomeModels.get(i).getDescription());
            }

            new CheckListIndex(R.string.selectIncomeLbl, true, RefineSearchActivity.this, annualIncomeText.getText().toString(), annualIncomeText, annualIncomeNames, false).ShowPopUp();
        } else {
            Toast.makeText(RefineSearchActivity.this, "Choose currency first", Toast.LENGTH_LONG).show();
        }
    }

    private void getReligionListData() {
        SMDBHandler smdbHandler = new SMDBHandler(this);
        smdbHandler.open();
        List<String[]> masterDataModels = smdbHandler.selectAll("religion", new String[]{"code", "description"}, null, "rank");
        if (masterDataModels != null) {
            religionList = (ArrayList<String[]>) masterDataModels;
            SMUtility.setReligionList(religionList);
        }
        smdbHandler.close();
    }

    /**
     * Worker-thread loader for MOTHERTOUNGE from the enum endpoint. A failed download ends it the
     * same way as in getCasteList.
     */
    private void getAndSetAllMotherTongue() throws JSONException {
        motherTongueModels.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "MOTHERTOUNGE");

        String jsonString = null;
        String motherTongueName = "";
        try {
            String params = requestJson.toString();
            motherTongueName = "?jsonString=" + params;
        } catch (Exception e) {
            //exception
        }

        try {
            jsonString = HttpRetriever.getHTML("http://mobile.matchapp.example/MobileApp/getMasterDataEnum"
                    + motherTongueName);
        } catch (Exception e) {
            //exception
        }

        JSONArray motherTongueArray = new JSONArray(jsonString);

        for (int i = 0; i < motherTongueArray.length(); i++) {
            MasterDataModel modal = new MasterDataModel();
            modal.setCode(motherTongueArray.getJSONObject(i).getString("CODE"));
            modal.setDescription(motherTongueArray.getJSONObject(i).getString("DESCRIPTION"));
            motherTongueModels.add(modal);
        }
    }

    /**
     * Loads countries into countryModels, using getMasterDataForLocation as the masterData value.
     */
    private void getAndSetAllLocation() throws JSONException {
        countryModels.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "getMasterDataForLocation");

        String jsonString = null;
        String locationName = "";
        try {
            String params = requestJson.toString();
            locationName = "?jsonString=" + params;
        } catch (Exception e) {
            //exception
        }

        try {
            jsonString = HttpRetriever.getHTML("http://mobile.matchapp.example/MobileApp/getMasterDataEnum"
                    + locationName);
        } catch (Exception e) {
            //exception
        }

        JSONArray locantionArray = new JSONArray(jsonString);

        for (int i = 0; i < locantionArray.length(); i++) {
            MasterDataModel locationModal = new MasterDataModel();
            locationModal.setCode(locantionArray.getJSONObject(i).getString("CODE"));
            locationModal.setDescription(locantionArray.getJSONObject(i).getString("DESCRIPTION"));
            countryModels.add(locationModal);
        }
    }

    /**
     * Loads states for registerDetail's country code into stateModels. setOldData stores that code
     * and turns DONM into ANYW before it starts this download.
     */
    private void getAndSetAllStates() throws JSONException {
        stateModels.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "LOCATIONDESC");
        requestJson.put("key", registerDetail.getCountryCodeName());

        String jsonString = null;
        String postalCode = "";
        try {
            String params = requestJson.toString();
            postalCode = "?jsonString=" + params;
        } catch (Exception e) {
            //exception
        }

        try {
            jsonString = HttpRetriever.getHTML("http://mobile.matchapp.example/MobileApp/getMasterDataWithParam"
                    + postalCode);
        } catch (Exception e) {
            //exception
        }

        JSONArray locantionArray = new JSONArray(jsonString);

        for (int i = 0; i < locantionArray.length(); i++) {
            MasterDataModel stateModel = new MasterDataModel();
            stateModel.setCode(locantionArray.getJSONObject(i).getString("CODE"));
            stateModel.setDescription(locantionArray.getJSONObject(i).getString("DESCRIPTION"));
            stateModels.add(stateModel);
        }
    }

    /**
     * Sends CITY keyed on registerDetail's state codes and appends the rows to cityModels, which
     * setStateList empties before the download.
     */
    private void getAndSetAllCity() throws JSONException {
        stateModels.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "CITY");
        requestJson.put("key", registerDetail.getState());

        String jsonString = null;
        String postalCode = "";
        try {
            String params = requestJson.toString();
            postalCode = "?jsonString=" + params;
        } catch (Exception e) {
            //exception
        }

        try {
            jsonString = HttpRetriever.getHTML("http://mobile.matchapp.example/MobileApp/getMasterDataWithParam"
                    + postalCode);
        } catch (Exception e) {
            //exception
        }

        JSONArray locantionArray = new JSONArray(jsonString);

        for (int i = 0; i < locantionArray.length(); i++) {
            MasterDataModel cityModel = new MasterDataModel();
            cityModel.setCode(locantionArray.getJSONObject(i).getString("CODE"));
            cityModel.setDescription(locantionArray.getJSONObject(i).getString("DESCRIPTION"));
            cityModels.add(cityModel);
        }
    }

    /**
     * Loads occupations for the partner search from the plain master-data endpoint, clearing the
     * list first.
     */
    private void getAndSetAllOccupation() throws JSONException {
        occupationModels.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "OCCUPATIONFORPARTNER");

        String jsonString = null;
        String postalCode = "";
        try {
            String params = requestJson.toString();
            postalCode = "?jsonString=" + params;
        } catch (Exception e) {
            //exception
        }

        try {
            jsonString = HttpRetriever.getHTML("http://mobile.matchapp.example/MobileApp/getMasterData"
                    + postalCode);
        } catch (Exception e) {
            //exception
        }

        JSONArray locantionArray = new JSONArray(jsonString);

        for (int i = 0; i < locantionArray.length(); i++) {
            MasterDataModel occupationModel = new MasterDataModel();
            occupationModel.setCode(locantionArray.getJSONObject(i).getString("CODE"));
            occupationModel.setDescription(locantionArray.getJSONObject(i).getString("DESCRIPTION"));
            // Rows whose description contains Matter are dropped, so the picker lists only real
            // occupations.
            if (!occupationModel.getDescription().contains("Matter"))
                occupationModels.add(occupationModel);
        }
    }

    /**
     * Loads designations keyed on registerDetail's occupation codes. If that value is null,
     * JSONObject.put leaves the key out of the request.
     */
    private void getAndSetAllDesignation() throws JSONException {

        designationModels.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "DESIGNATION");
        requestJson.put("key", registerDetail.getOccupation());

        String jsonString = null;
        String designationCode = "";
        try {
            String params = requestJson.toString();
            designationCode = "?jsonString=" + params;
        } catch (Exception e) {
            //exception
        }

        try {
            jsonString = HttpRetriever.getHTML("http://mobile.matchapp.example/MobileApp/getMasterDataWithParam"
                    + designationCode);
        } catch (Exception e) {
            //exception
        }

        JSONArray designationArray = new JSONArray(jsonString);

        for (int i = 0; i < designationArray.length(); i++) {
            MasterDataModel designationModel = new MasterDataModel();
            designationModel.setCode(designationArray.getJSONObject(i).getString("CODE"));
            designationModel.setDescription(designationArray.getJSONObject(i).getString("DESCRIPTION"));
            if (!designationModel.getDescription().contains("Matter"))
                designationModels.add(designationModel);
        }
        int size = designationModels.size();
    }

    /**
     * Loads the qualifications that getAllData later resolves with codesOf.
     */
    private void getAndSetAllEducation() throws JSONException {
        educationModels.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "HIGHQUALIFORPARTNER");

        String jsonString = null;
        String postalCode = "";
        try {
            String params = requestJson.toString();
            postalCode = "?jsonString=" + params;
        } catch (Exception e) {
            //exception
        }

        try {
            jsonString = HttpRetriever.getHTML("http://mobile.matchapp.example"
                    + "/MobileApp/getMasterData" + postalCode);
        } catch (Exception e) {
            //exception
        }

        JSONArray educationArray = new JSONArray(jsonString);

        for (int i = 0; i < educationArray.length(); i++) {
            MasterDataModel educationModel = new MasterDataModel();
            educationModel.setCode(educationArray.getJSONObject(i).getString("CODE"));
            educationModel.setDescription(educationArray.getJSONObject(i).getString("DESCRIPTION"));
            educationModels.add(educationModel);
        }
    }

    /**
     * Loads currencies. Their order sets the positions that currencyClick's dialog uses.
     */
    private void getAndSetAllCurrency() throws JSONException {
        currencyModels.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "CURRENCY");

        String jsonString = null;
        String postalCode = "";
        try {
            String params = requestJson.toString();
            postalCode = "?jsonString=" + params;
        } catch (Exception e) {
            //exception
        }
        try {
            jsonString = HttpRetriever.getHTML("http://mobile.matchapp.example/MobileApp/getMasterDataEnum"
                    + postalCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray currencyArray = new JSONArray(jsonString);

        for (int i = 0; i < currencyArray.length(); i++) {
            MasterDataModel currencyModel = new MasterDataModel();
            currencyModel.setCode(currencyArray.getJSONObject(i).getString("CODE"));
            currencyModel.setDescription(currencyArray.getJSONObject(i).getString("DESCRIPTION"));
            currencyModels.add(currencyModel);
        }
    }

    /**
     * Keyed on registerDetail's currency code. Run from the bulk task, it uses whatever currency
     * registerDetail holds at that moment; run from the annual task, it uses the currency just
     * picked.
     */
    private void getAndSetAllAnnualIncome() throws JSONException {
        annualIncomeModels.clear();
        requestJson = new JSONObject();
        requestJson.put("masterData", "ANNUALINCOME");
        requestJson.put("key", registerDetail.getCurrency());

        String jsonString = null;
        String postalCode = "";
        try {
            String params = requestJson.toString();
            postalCode = "?jsonString=" + params;
        } catch (Exception e) {
            //exception
        }
        try {
            jsonString = HttpRetriever.getHTML("http://mobile.matchapp.example/MobileApp/getMasterDataWithParam"
                    + postalCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray annualIncomeArray = new JSONArray(jsonString);

        for (int i = 0; i < annualIncomeArray.length(); i++) {
            MasterDataModel annualIncomeModel = new MasterDataModel();
            annualIncomeModel.setCode(annualIncomeArray.getJSONObject(i).getString("CODE"));

            String description = annualIncomeArray.getJSONObject(i).getString("DESCRIPTION");
            // Turns the HTML entities &pound; and &euro; into words. The contains checks test
            // lower-case "pound" or "euro", which every entity string includes.
            if (description.contains("pound")) {
                // Example: &pound;100 becomes Pound 100.
                description = description.replace("&pound;", "Pound ");
            }

            if (description.contains("euro")) {
                description = description.replace("&euro;", "Euros ");
            }
            annualIncomeModel.setDescription(description);
            annualIncomeModels.add(annualIncomeModel);
        }
    }

    /**
     * Restores the previous search. It parses the JSON in searchQuery, copies religions, castes,
     * locations and motherTongues into registerDetail, then decides which rows to show and which
     * downloads to start.
     */
    private void setOldData() {
        try {
            // Only the text between the first and second '=' is kept. For jsonString={...} the
            // whole object is parsed, but an '=' inside the JSON would cut it short.
            String query1 = searchQuery.split("=")[1];
            String query = new String(query1);
            JSONObject jsonObject = new JSONObject(query);
            //core params
            String religion = jsonObject.getJSONObject("searchCriteria").getString("religions");
            String caste = jsonObject.getJSONObject("searchCriteria").getString("castes");
            String location = jsonObject.getJSONObject("searchCriteria").getString("locations");
            String motherTongue = jsonObject.getJSONObject("searchCriteria").getString("motherTongues");

            // These copies happen only if all four keys were read. A missing key jumps to the
            // catch and leaves registerDetail as it was.
            registerDetail.setReligion(religion);
            registerDetail.setCaste(caste);
            registerDetail.setCountryCodeName(location);
            registerDetail.setMotherTongue(motherTongue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Religion DONM shows Doesn't Matter and leaves the caste rows untouched. Otherwise
        // religion is hidden: caste DONM shows caste as Doesn't Matter and loads castes, while
        // specific castes hide caste and load their sub-castes directly.
        if (registerDetail.getReligion().toString().contains("DONM"))
            religionText.setText("Doesn't Matter");
        else {
            religionLayout.setVisibility(View.GONE);

            if (registerDetail.getCaste().toString().contains("DONM")) {
                casteLayout.setVisibility(View.VISIBLE);
                casteText.setText("Doesn't Matter");
                DownloadAllCasteDataTask downloadAllCasteDataTask = new DownloadAllCasteDataTask();
                if (SMUtility.isNetworkAvailable(RefineSearchActivity.this) && !isFinishing()) {
                    downloadAllCasteDataTask.execute();
                }
            } else {
                casteLayout.setVisibility(View.GONE);
                subCasteLayout.setVisibility(View.VISIBLE);
                DownloadDependentDataTask dependentDataTask = new DownloadDependentDataTask();
                if (SMUtility.isNetworkAvailable(RefineSearchActivity.this)) {
                    dependentDataTask.execute("subcaste");
                } else {
                    SMUtility.displayNoInternetConnectionDialog(RefineSearchActivity.this);
                }
            }
        }

        // A DONM country is replaced by ANYW before it becomes the key of the state download
        // below.
        if (registerDetail.getCountryCodeName().toString().equals("DONM"))
            registerDetail.setCountryCodeName("ANYW");

        // Location is always hidden and state is shown as Doesn't Matter, because states are
        // loaded for the stored country.
        locationLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateText.setText("Doesn't Matter");

        DownloadDependentDataTask statesDataTask = new DownloadDependentDataTask();
        if (SMUtility.isNetworkAvailable(RefineSearchActivity.this)) {
            statesDataTask.execute("state");
        } else {
            SMUtility.displayNoInternetConnectionDialog(RefineSearchActivity.this);
        }

        // Any non-null mother tongue, DONM included, hides its row.
        if (registerDetail.getMotherTongue() != null) {
            motherTongueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the dependent task's worker thread. It sends MULTISUBCASTE keyed on registerDetail's
     * caste codes and refills subCasteModels.
     */
    private void getSubCasteIfPersist() throws JSONException {
        subCasteModels.clear();
        String postalCode = "";
        requestJson = new JSONObject();
        requestJson.put("masterData", "MULTISUBCASTE");
        requestJson.put("key", registerDetail.getCaste());

        try {
            String params = requestJson.toString();
            postalCode = "?jsonString=" + params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonString = null;
        try {
            jsonString = HttpRetriever.getHTML("http://mobile.matchapp.example/MobileApp/getMasterDataWithParam" + postalCode);
        } catch (Exception e) {
            //exception
        }

        JSONArray subCasteArray = new JSONArray(jsonString);

        for (int i = 0; i < subCasteArray.length(); i++) {
            MasterDataModel subCasteModel = new MasterDataModel();
            subCasteModel.setCode(subCasteArray.getJSONObject(i).getString("CODE"));
            subCasteModel.setDescription(subCasteArray.getJSONObject(i).getString("DESCRIPTION"));

            subCasteModels.add(subCasteModel);
        }
    }

    /**
     * Resolves the filters that have no watcher, sub-caste, city, occupation, education and annual
     * income, then snapshots every field. Fields never resolved stay null from registerDetail.
     * JSONObject.put with a null value removes the key, so those criteria are left out of the request.
     */
    public void getAllData() {
        // These resolve fields from their text and lists and must come before the copies below,
        // which read the results back from registerDetail.
        setSubCasteList();
        setCityList();
        setOccupationList();
        registerDetail.setHighestQualification(codesOf(educationText, educationModels));
        registerDetail.setAnnualIncome(codesOf(annualIncomeText, annualIncomeModels));

        // Religion, caste, state and mother tongue are not re-resolved here. They hold what the
        // watchers, setters or setOldData last stored.
        religionCriteria = registerDetail.getReligion();
        casteCriteria = registerDetail.getCaste();
        subCasteCriteria = registerDetail.getSubCaste();
        locationCriteria = registerDetail.getCountryCodeName();
        stateCriteria = registerDetail.getState();
        cityCriteria = registerDetail.getCity();
        motherTongueCriteria = registerDetail.getMotherTongue();
        occupationCriteria = registerDetail.getOccupation();
        designation = registerDetail.getDesignation();
        degreeCriteria = registerDetail.getHighestQualification();
        currencyCriteria = registerDetail.getCurrency();
        annualIncomeCriteria = registerDetail.getAnnualIncome();
    }

    /**
     * Resolves the comma-separated names in a field to their codes, or DONM when none is chosen.
     */
    private String codesOf(EditText field, ArrayList<MasterDataModel> models) {
        // Used for education and annual income, which have no set...List method of their own.
        String grpCode = "";
        for (String name : field.getText().toString().split(",")) {
            for (MasterDataModel model : models) {
                if (model.getDescription().equalsIgnoreCase(name)) {
                    grpCode = grpCode + model.getCode() + ",";
                    break;
                }
            }
        }
        // Example: text X,Y whose rows have the codes A and B yields A,B. Empty text splits into
        // one empty name, matches nothing and yields DONM.
        return "".equals(grpCode) ? "DONM" : grpCode.substring(0, grpCode.lastIndexOf(","));
    }

    private void refineSearch() {
        // First the criteria are resolved and copied, then the shared static search results are
        // set to null, and then the new search is posted.
        getAllData();
        SearchResultResponseBean.setLatestSearchResultList(null);
        SearchResultResponseBean.setSearchResultResponseBean(null);
        makeSearchJSONAndRequest();
    }

    public void makeSearchJSONAndRequest() {

        // Builds an object with the user id and a searchCriteria object made from the snapshot
        // strings.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectSearchCriteria = new JSONObject();

        try {
            // The user id comes from shared preferences.
            jsonObject.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(this));

            jsonObjectSearchCriteria.put("religions", religionCriteria);
            jsonObjectSearchCriteria.put("castes", casteCriteria);
            jsonObjectSearchCriteria.put("subcastes", subCasteCriteria);
            jsonObjectSearchCriteria.put("locations", locationCriteria);
            jsonObjectSearchCriteria.put("state", stateCriteria);
            jsonObjectSearchCriteria.put("city", cityCriteria);
            jsonObjectSearchCriteria.put("motherTongues", motherTongueCriteria);
            jsonObjectSearchCriteria.put("functionalArea", occupationCriteria);
            jsonObjectSearchCriteria.put("degree", degreeCriteria);
            jsonObjectSearchCriteria.put("currency", currencyCriteria);
            jsonObjectSearchCriteria.put("annualIncomes", annualIncomeCriteria);

            jsonObject.put("searchCriteria", jsonObjectSearchCriteria);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is a single jsonString parameter, the same shape the loaders use in their query
        // strings.
        String postParameters = "jsonString=" + jsonObject.toString();

        PerformSearchService performSearchService = new PerformSearchService(this);
        // The request goes through PerformSearchService, which receives this activity.
        performSearchService.performRequest(postParameters, true);
    }

    /**
     * Bulk loader started from onResume. It fills the mother tongue, occupation, education,
     * currency and annual income lists behind a dialog the user cannot cancel. It does not touch
     * pendingDependentTasks, so the picker wait loops do not wait for it.
     */
    class DownloadAllDataTask extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RefineSearchActivity.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Each loader has its own try, so one failed download does not stop the rest.
            try {
                getAndSetAllMotherTongue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllOccupation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllEducation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllCurrency();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllAnnualIncome();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread after all five loaders have returned.
            progressDialog.dismiss();
        }

    }

    /**
     * Runs one dependent download, chosen by its single string parameter: subcaste, state, city,
     * designation or annual. Callers store the parent code in registerDetail first, and the loader
     * reads it as key. With AsyncTask's default serial executor, this activity's tasks run one at
     * a time in start order, so a dependent download can wait behind the bulk task.
     */
    class DownloadDependentDataTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // AsyncTask.execute runs onPreExecute on the calling UI thread before it returns, so
            // the counter is raised before a picker wait loop checks it.
            pendingDependentTasks.incrementAndGet();
            progressDialog = new ProgressDialog(RefineSearchActivity.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // An unknown type loads nothing, and finally still lowers the counter.
            String type = params[0];
            try {
                if (type.equals("subcaste"))
                    getSubCasteIfPersist();
                if (type.equals("state")) {
                    getAndSetAllStates();
                }
                if (type.equals("city"))
                    getAndSetAllCity();
                if (type.equals("designation"))
                    getAndSetAllDesignation();
                if (type.equals("annual")) {
                    getAndSetAllAnnualIncome();
                    // This early return still passes through finally, so the counter stays
                    // balanced.
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Lowered here on the worker thread, not in onPostExecute, because onPostExecute
                // needs the UI thread, and a picker wait loop may be holding it.
                pendingDependentTasks.decrementAndGet();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String[] res = result.split(":");

            if (res[0].equals("caste")) {
                if (Integer.parseInt(res[1]) > 0)
                    casteLayout.setVisibility(View.VISIBLE);
            }

            if (res[0].equals("subcaste")) {
                if (Integer.parseInt(res[1]) > 0)
                    subCasteLayout.setVisibility(View.VISIBLE);
            }

            // The task's own dialog is dismissed only here, once the UI thread is free again.
            progressDialog.dismiss();

        }

    }

    /**
     * Loads castes for the religion codes in registerDetail behind its own dialog. It ignores the
     * count that getCasteList returns and leaves pendingDependentTasks unchanged.
     */
    class DownloadAllCasteDataTask extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RefineSearchActivity.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Exceptions from a failed download or parse are caught here, and casteModels
                // keeps whatever rows were added.
                getCasteList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed on the UI thread after the caste load ends, whether or not it succeeded.
            progressDialog.dismiss();
        }
    }

}

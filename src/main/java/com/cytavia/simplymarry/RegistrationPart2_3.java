/*
 * Runs one step of a registration form in which each field is picked from a server-supplied list
 * rather than typed, except the about-me text. onResume rebuilds all eight lists and starts
 * DownloadAllDataTask, which fills the employed-in, occupation, country and currency lists off the
 * UI thread. Choosing an occupation, currency, country or state stores its code in registerDetail
 * and starts DownloadDependentDataTask, whose fetch reads that code as the key for the
 * designation, income, state or city list. A parent must therefore be picked before its dependent
 * list exists. Continue validates the form and posts registerDetail as JSON through
 * DoRegisteration2_3Task, which saves the returned account values to preferences, opens
 * MainActivity and finishes.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valvito.sm.model.CountryCodeModel;
import com.valvito.sm.model.MasterDataModel;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick and one onFocusChange implementation serve every field, choosing the action by the
 * view id, so a new picker field needs a case in both switches.
 */
public class RegistrationPart2_3 extends AppCompatActivity implements
	View.OnClickListener, View.OnFocusChangeListener {

    /**
     * These fields only display the description the user picked; the matching server code goes
     * into registerDetail, and validation checks the code for some fields and this text for
     * others.
     */
    EditText occupationEdit;
    EditText designationEdit;
    EditText annualIncomeEdit;
    EditText currencyEdit;
    EditText countryEdit;
    EditText stateEdit;
    EditText cityEdit;
    EditText aboutEdit;
    EditText employedInEdit;

    /**
     * Each layout carries the validation error for its field, and the employed-in handler hides or
     * shows four of them.
     */
    TextInputLayout occupationLayout;
    TextInputLayout designationLayout;
    TextInputLayout annualIncomeLayout;
    TextInputLayout currencyLayout;
    TextInputLayout countryLayout;
    TextInputLayout stateLayout;
    TextInputLayout cityLayout;
    TextInputLayout aboutMeLayout;
    TextInputLayout employedInLayout;

    /**
     * Shows the about-me length as "current/max", updated by the watcher that onFocusChange
     * attaches.
     */
    TextView textCount;

    /**
     * Holds every chosen code plus the ids from the intent. The dependent fetches read their query
     * keys from it, and sendDataToServer serialises it.
     */
    RegisterDetailModel registerDetail;

    Button continueButton;

    /**
     * The about-me watcher rolls back any edit that would push the text past this many characters.
     */
    int maxAboutLength = 2000;

    /**
     * onFocusChange runs on every focus change, so this flag keeps the about-me TextWatcher from
     * being attached more than once.
     */
    boolean aboutWatcherAdded = false;

    // spinner data
    ArrayList<MasterDataModel> employedInList;
    /**
     * Every list is replaced by a new empty one on each resume and is filled by a getAndSetAll
     * method on a background thread. The picker dialogs map a tapped position straight back to an
     * index in these lists.
     */
    ArrayList<MasterDataModel> currencyList;
    ArrayList<MasterDataModel> occupationList;
    ArrayList<MasterDataModel> designationList;
    ArrayList<MasterDataModel> annualIncomeList;
    ArrayList<MasterDataModel> stateList;
    ArrayList<MasterDataModel> cityList;
    ArrayList<CountryCodeModel> countryList;

    /**
     * Each fetch method overwrites this object with its own request before building the query
     * string, so no value in it outlives a single fetch.
     */
    JSONObject requestJson;

    /**
     * Used only by DoRegisteration2_3Task; finish() dismisses it if it is still showing. The two
     * download tasks keep their own dialog fields, which hide this one.
     */
    ProgressDialog progressDialog;

    boolean occupationLoaded = false;
    boolean countryLoaded = false;

    boolean stateLoaded = false;
    boolean cityLoaded = false;
    boolean designationLoaded = false;
    boolean currencyLoaded = false;
    boolean annualIncomeLoaded = false;
    boolean employedInLoaded = false;

    /**
     * Request code passed with the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_registration_part2_3);

	// A fresh model is created on each onCreate, so all selections start empty, and only the two
	// ids come from the intent.
	registerDetail = new RegisterDetailModel();

	// Without extras, getExtras() returns null and the resulting exception is caught, leaving both
	// ids unset and the step still usable.
	try {
	    if (getIntent().getExtras().getString("PROFILEID") != null) {
		registerDetail.setProfileId(getIntent().getExtras().getString(
			"PROFILEID"));
		registerDetail.setIndiaTimesId(getIntent().getExtras()
			.getString("INDIATIMESID"));
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}

	// Views must be looked up before listeners can be attached to them.
	initialiseAllViews();
	intialiseAllListeners();
    }

    @Override
    protected void onResume() {
	super.onResume();

	StaticMethods.GAUpdate(this, getClass().getSimpleName());
	FlurryAgent.onPageView();

	// Because all eight lists are replaced here and only four are downloaded again, the state,
	// city, designation and income lists are empty after any resume until their parent field is
	// picked once more.
	initialiseAllList();

	DownloadAllDataTask downloadAllTask = new DownloadAllDataTask();
	// When offline nothing is fetched; the empty employed-in, currency and country lists then
	// retry the download when tapped.
	if (SMUtility.isNetworkAvailable(RegistrationPart2_3.this))
	    downloadAllTask.execute();
	else
	    SMUtility
		    .displayNoInternetConnectionDialog(RegistrationPart2_3.this);
    }

    @Override
    protected void onStart() {
	super.onStart();
    }

    private void initialiseAllList() {
	cityList = new ArrayList<MasterDataModel>();
	stateList = new ArrayList<MasterDataModel>();
	countryList = new ArrayList<CountryCodeModel>();
	annualIncomeList = new ArrayList<MasterDataModel>();
	designationList = new ArrayList<MasterDataModel>();
	employedInList = new ArrayList<MasterDataModel>();
	currencyList = new ArrayList<MasterDataModel>();
	occupationList = new ArrayList<MasterDataModel>();
    }

    /**
     * Shows a non-cancelable wait dialog, loads the four independent lists in the background and
     * dismisses the dialog on the UI thread.
     */
    class DownloadAllDataTask extends AsyncTask<Void, Integer, String> {

	/**
	 * This field hides the activity's own progressDialog, so finish() never dismisses this dialog.
	 */
	ProgressDialog progressDialog;

	@Override
	protected String doInBackground(Void... arg0) {
	    return fetchAllData();
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();

	    progressDialog = new ProgressDialog(RegistrationPart2_3.this);
	    progressDialog.setMessage("Wait..");
	    progressDialog.setCancelable(false);
	    progressDialog.show();
	}

	@Override
	protected void onPostExecute(String result) {
	    onAllDataLoaded(result);
	}

	/**
	 * Each fetch sits in its own try so that one failed list, such as a null response that cannot
	 * be parsed, does not stop the others. A failed list stays empty or holds the items read
	 * before the failure. The return value is always null.
	 */
	protected String fetchAllData(Void... param) {
	    try {
		getAndSetAllEmployedIn();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    try {
		getAndSetAllOccupation();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    try {
		getAndSetAllCountries();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    try {
		getAndSetAllCurrencies();
	    } catch (Exception e) {
	    }
	    return null;
	}

	/**
	 * Runs on the UI thread after all four fetches and closes the dialog opened in onPreExecute.
	 */
	protected void onAllDataLoaded(String result) {
	    super.onPostExecute(result);
	    progressDialog.dismiss();
	}

    }

    /**
     * Loads one list that depends on an earlier choice, chosen by the single string passed to
     * execute().
     */
    class DownloadDependentDataTask extends AsyncTask<String, Integer, String> {

	ProgressDialog progressDialog;

	@Override
	protected String doInBackground(String... dependedkey) {
	    return fetchDependentData(dependedkey);
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();

	    progressDialog = new ProgressDialog(RegistrationPart2_3.this);
	    progressDialog.setMessage("Wait..");
	    progressDialog.setCancelable(false);
	    progressDialog.show();
	}

	@Override
	protected void onPostExecute(String result) {
	    onDependentDataLoaded(result);
	}

	/**
	 * Key[0] picks the list: "state", "city", "designation" or "annual"; any other key loads
	 * nothing. Exceptions are swallowed, so a failed load leaves that list cleared or partly
	 * filled, and its picker then shows its "choose ... first" toast.
	 */
	protected String fetchDependentData(String... Key) {
	    String depedendtKey = Key[0];
	    try {
		if (depedendtKey.equals("state")) {
		    getAndSetAllStates();
		}
		if (depedendtKey.equals("city")) {
		    getAndSetAllCities();
		}
		if (depedendtKey.equals("designation")) {
		    getAndSetAllDesignation();
		}
		if (depedendtKey.equals("annual")) {
		    getAndSetAllAnnualIncome();
		}

	    } catch (Exception e) {
	    }
	    return null;
	}

	protected void onDependentDataLoaded(String result) {
	    super.onPostExecute(result);
	    progressDialog.dismiss();
	}

    }

    /**
     * setErrorEnabled reserves room under each layout for the messages that checkAllValidation
     * sets.
     */
    private void initialiseAllViews() {

	continueButton = (Button) findViewById(R.id.cont1);

	employedInLayout = (TextInputLayout) findViewById(R.id.reg2_3InputLayoutEmployedIn);
	employedInLayout.setErrorEnabled(true);

	employedInEdit = (EditText) findViewById(R.id.reg2_3employedIn_edit);

	occupationLayout = (TextInputLayout) findViewById(R.id.reg2_3InputLayoutOccupation);
	occupationLayout.setErrorEnabled(true);

	occupationEdit = (EditText) findViewById(R.id.reg2_3occ_edit);

	designationLayout = (TextInputLayout) findViewById(R.id.reg2_3InputLayoutDesignation);
	occupationLayout.setErrorEnabled(true);

	designationEdit = (EditText) findViewById(R.id.reg2_3designation_edit);

	currencyLayout = (TextInputLayout) findViewById(R.id.reg2_3InputLayoutCurrency);
	currencyLayout.setErrorEnabled(true);

	currencyEdit = (EditText) findViewById(R.id.reg2_3Currency_edit);

	annualIncomeLayout = (TextInputLayout) findViewById(R.id.reg2_3InputLayoutAnnualIncome);
	annualIncomeLayout.setErrorEnabled(true);

	annualIncomeEdit = (EditText) findViewById(R.id.reg2_3annual_edit);

	countryLayout = (TextInputLayout) findViewById(R.id.reg2_3InputLayoutCountryOfResidence);
	countryLayout.setErrorEnabled(true);

	countryEdit = (EditText) findViewById(R.id.reg2_3Country_edit);

	stateLayout = (TextInputLayout) findViewById(R.id.reg2_3InputLayoutState);
	stateLayout.setErrorEnabled(true);

	stateEdit = (EditText) findViewById(R.id.reg2_3state_edit);

	cityLayout = (TextInputLayout) findViewById(R.id.reg2_3InputLayoutCity);
	cityLayout.setErrorEnabled(true);

	cityEdit = (EditText) findViewById(R.id.reg2_3city_edit);

	aboutMeLayout = (TextInputLayout) findViewById(R.id.reg2_3InputLayoutAboutMe);
	aboutMeLayout.setErrorEnabled(true);

	aboutEdit = (EditText) findViewById(R.id.reg2_3about_edit);

	textCount = (TextView) findViewById(R.id.reg2_3text_count);
    }

    /**
     * Eight fields open their picker on gaining focus as well as on click. The employed-in field
     * has only a click listener, and the about-me field reaches the default case of both switches.
     */
    private void intialiseAllListeners() {

	occupationEdit.setOnFocusChangeListener(this);
	designationEdit.setOnFocusChangeListener(this);
	annualIncomeEdit.setOnFocusChangeListener(this);
	currencyEdit.setOnFocusChangeListener(this);
	countryEdit.setOnFocusChangeListener(this);
	stateEdit.setOnFocusChangeListener(this);
	cityEdit.setOnFocusChangeListener(this);
	aboutEdit.setOnFocusChangeListener(this);

	employedInEdit.setOnClickListener(this);
	occupationEdit.setOnClickListener(this);
	designationEdit.setOnClickListener(this);
	currencyEdit.setOnClickListener(this);
	annualIncomeEdit.setOnClickListener(this);
	countryEdit.setOnClickListener(this);
	stateEdit.setOnClickListener(this);
	cityEdit.setOnClickListener(this);
	aboutEdit.setOnClickListener(this);

	continueButton.setOnClickListener(this);

    }

    /**
     * The designation text and code are cleared before the dialog opens, so even a cancelled
     * dialog leaves the designation empty, and validation then asks for it again.
     */
    private void occupationClick() {

	designationEdit.setText(null);
	registerDetail.setDesignation("");

	if (occupationList.size() > 0) {
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
		    RegistrationPart2_3.this);
	    alertBuilder.setTitle("Select occupation");

	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		    RegistrationPart2_3.this,
		    android.R.layout.select_dialog_singlechoice);

	    // The fetch already dropped these descriptions, so this filter removes nothing further.
	    // That keeps adapter positions equal to occupationList indices, which the click handler
	    // uses to look up the code.
	    if (occupationList.size() > 0) {
		for (int i = 0; i < occupationList.size(); i++) {
		    if (!occupationList.get(i).getDescription()
			    .contains("Matter"))
			adapter.add(occupationList.get(i).getDescription());
		}
	    }

	    alertBuilder.setNegativeButton("cancel",
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			}
		    });

	    alertBuilder.setAdapter(adapter,
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    // The same position indexes both the adapter and occupationList. If an item were
			    // filtered here but not at load time, the wrong code would be stored.
			    String strName = adapter.getItem(which);
			    registerDetail
				    .setOccupation(occupationList.get(which)
					    .getCode());
			    occupationEdit.setText(strName);

			    // The designation fetch reads the occupation code stored just above, so that code
			    // must be set before the task starts.
			    if (strName.length() > 0) {
				try {
				    DownloadDependentDataTask dependentDataTask = new DownloadDependentDataTask();
				    if (SMUtility
					    .isNetworkAvailable(RegistrationPart2_3.this))
				    {
					dependentDataTask.execute("designation");
						}
						else {
							SMUtility
								.displayNoInternetConnectionDialog(RegistrationPart2_3.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		    });
	    alertBuilder.show();
	}
    }

    /**
     * The designation list exists only after an occupation was picked and its fetch succeeded;
     * otherwise the user gets a toast.
     */
    private void designationClick() {
	if (designationList.size() > 0) {
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
		    RegistrationPart2_3.this);
	    alertBuilder.setTitle("Select designation");

	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		    RegistrationPart2_3.this,
		    android.R.layout.select_dialog_singlechoice);

	    if (designationList.size() > 0) {
		for (int i = 0; i < designationList.size(); i++) {
		    if (!designationList.get(i).getDescription()
			    .contains("Matter"))
			adapter.add(designationList.get(i).getDescription());
		}
	    }

	    alertBuilder.setNegativeButton("cancel",
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			}
		    });

	    alertBuilder.setAdapter(adapter,
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    String strName = adapter.getItem(which);
			    registerDetail
				    .setDesignation(designationList.get(which)
					    .getCode());
			    designationEdit.setText(strName);

			}
		    });
	    alertBuilder.show();
	} else {
	    Toast.makeText(this, "Choose occupation first", Toast.LENGTH_LONG)
		    .show();
	}
    }

    /**
     * The filter matches the one in getAndSetAllAnnualIncome, so adapter positions line up with
     * annualIncomeList indices.
     */
    private void annualIncomeClick() {

	if (annualIncomeList.size() > 0) {
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
		    RegistrationPart2_3.this);
	    alertBuilder.setTitle("Select Annual Income");

	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		    RegistrationPart2_3.this,
		    android.R.layout.select_dialog_singlechoice);

	    if (annualIncomeList.size() > 0) {
		for (int i = 0; i < annualIncomeList.size(); i++) {
		    if (!annualIncomeList.get(i).getDescription()
			    .contains("Matter")
			    && !annualIncomeList.get(i).getDescription()
				    .contains("pound"))
			adapter.add(annualIncomeList.get(i).getDescription());
		}
	    }

	    alertBuilder.setNegativeButton("cancel",
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			}
		    });

	    alertBuilder.setAdapter(adapter,
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    String strName = adapter.getItem(which);
			    registerDetail
				    .setAnnualIncome(annualIncomeList.get(which)
					    .getCode());
			    annualIncomeEdit.setText(strName);

			}
		    });
	    alertBuilder.show();
	} else {
	    Toast.makeText(this, "Choose currency first", Toast.LENGTH_LONG)
		    .show();
	}
    }

    /**
     * The income text and code are cleared whenever the currency picker opens, because income
     * bands are loaded for one currency. An empty list instead restarts the full download, or does
     * nothing when offline.
     */
    private void currencyClick() {
	if (currencyList.size() > 0) {
	    annualIncomeEdit.setText("");
	    registerDetail.setAnnualIncome("");
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
		    RegistrationPart2_3.this);
	    alertBuilder.setTitle("Select Currency");

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				RegistrationPart2_3.this,
				android.R.layout.select_dialog_singlechoice);

	    if (currencyList.size() > 0) {
		for (int i = 0; i < currencyList.size(); i++) {
		    adapter.add(currencyList.get(i).getDescription());
		}
	    }

	    alertBuilder.setNegativeButton("cancel",
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			}
		    });

	    alertBuilder.setAdapter(adapter,
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    String strName = adapter.getItem(which);
			    registerDetail
				    .setCurrency(currencyList.get(which)
					    .getCode());
			    currencyEdit.setText(strName);

			    if (strName.length() > 0) {
				try {
				    DownloadDependentDataTask dependentDataTask = new DownloadDependentDataTask();
					if (SMUtility.isNetworkAvailable(RegistrationPart2_3.this)) {
						dependentDataTask.execute("annual");
					} else {
						SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_3.this);
					}
				} catch (Exception e) {
				    e.printStackTrace();
				}
			    }

			}
		    });
	    alertBuilder.show();
	} else {
		if (SMUtility.isNetworkAvailable(RegistrationPart2_3.this)) {
		    try {
		    	new DownloadAllDataTask().execute();
	    } catch (Exception e) {
			e.printStackTrace();
	    }
		}
	    }
    }

    /**
     * Picking a country clears the state text and fetches that country's states using the code
     * stored first. An empty country list retries the full download, or shows the offline dialog.
     */
    private void countryClick() {

	if (countryList.size() > 0) {
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
		    RegistrationPart2_3.this);
	    alertBuilder.setTitle("Select country");

	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		    RegistrationPart2_3.this,
		    android.R.layout.select_dialog_singlechoice);

	    if (countryList.size() > 0) {
		for (int i = 0; i < countryList.size(); i++) {
		    adapter.add(countryList.get(i).getName());
		}
	    }

	    alertBuilder.setNegativeButton("cancel",
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			}
		    });

	    alertBuilder.setAdapter(adapter,
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    String strName = adapter.getItem(which);
			    registerDetail.setCountryCode(countryList
				    .get(which).getCountryCode());
			    // Only the visible state text is cleared; the previous state code stays in
			    // registerDetail until a new state is picked, while validation looks at this text.
			    stateEdit.setText("");

			    if (strName.length() > 0) {
				DownloadDependentDataTask dependentDataTask = new DownloadDependentDataTask();
					if (SMUtility.isNetworkAvailable(RegistrationPart2_3.this))
					{
						dependentDataTask.execute("state");
					} else {
						SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_3.this);
					}
				}
				countryEdit.setText(strName);
			}
		    });
	    alertBuilder.show();
	} else {
		if (SMUtility.isNetworkAvailable(RegistrationPart2_3.this))
		{
	    try {
		new DownloadAllDataTask().execute();
	    } catch (Exception e) {
	    }
		}
		else
		{
			SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_3.this);
		}
	}
    }

    /**
     * Picking a state clears the city text and fetches cities keyed by the state code stored just
     * before the task starts.
     */
    private void stateClick() {
	if (stateList.size() > 0) {
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
		    RegistrationPart2_3.this);
	    alertBuilder.setTitle("Select state");

	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		    RegistrationPart2_3.this,
		    android.R.layout.select_dialog_singlechoice);

	    if (stateList.size() > 0) {
		for (int i = 0; i < stateList.size(); i++) {
		    adapter.add(stateList.get(i).getDescription());
		}
	    }

	    alertBuilder.setNegativeButton("cancel",
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			}
		    });

	    alertBuilder.setAdapter(adapter,
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    String strName = adapter.getItem(which);
			    registerDetail.setState(stateList.get(which)
				    .getCode());
			    cityEdit.setText("");

			    if (strName.length() > 0) {
				DownloadDependentDataTask downloadDependentDataTask = new DownloadDependentDataTask();
					if (SMUtility.isNetworkAvailable(RegistrationPart2_3.this))
					{
						downloadDependentDataTask.execute("city");
					}else {
						SMUtility.displayNoInternetConnectionDialog(RegistrationPart2_3.this);
					}
				}
				stateEdit.setText(strName);

			}
		    });
	    alertBuilder.show();
	} else {
	    Toast.makeText(this, "Choose a country first", Toast.LENGTH_SHORT)
		    .show();
	}
    }

    /**
     * The city list exists only after a state was picked and its fetch succeeded.
     */
    private void cityClick() {

	if (cityList.size() > 0) {
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
		    RegistrationPart2_3.this);
	    alertBuilder.setTitle("Select city");

	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		    RegistrationPart2_3.this,
		    android.R.layout.select_dialog_singlechoice);

	    if (cityList.size() > 0) {
		for (int i = 0; i < cityList.size(); i++) {
		    adapter.add(cityList.get(i).getDescription());
		}
	    }

	    alertBuilder.setNegativeButton("cancel",
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			}
		    });

	    alertBuilder.setAdapter(adapter,
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    String strName = adapter.getItem(which);
			    registerDetail.setCity(cityList.get(which)
				    .getCode());
			    cityEdit.setText(strName);

			}
		    });
	    alertBuilder.show();
	} else {
	    Toast.makeText(this, "Please select state first", Toast.LENGTH_LONG)
		    .show();
	}
    }

    /**
     * The button is hidden once the request is sent so it cannot be submitted twice;
     * onRegistrationResult shows it again when the request fails.
     */
    private void continueClick() {
	if (checkAllValidation()) {
	    sendDataToServer();
	    continueButton.setVisibility(View.GONE);
	}
    }

    /**
     * If the list is still empty, a tap retries the fetch in the background instead of opening the
     * dialog.
     */
    private void employedInClick() {
	if (employedInList.size() > 0) {
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
		    RegistrationPart2_3.this);
	    alertBuilder.setTitle("Employed in");

	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		    RegistrationPart2_3.this,
		    android.R.layout.select_dialog_singlechoice);

	    if (employedInList.size() > 0) {
			for (int i = 0; i < employedInList.size(); i++) {
				if (!employedInList.get(i).getDescription().contains("Matter"))
					adapter.add(employedInList.get(i).getDescription());
			}
	    }

	    alertBuilder.setNegativeButton("cancel",
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			}
		    });

	    alertBuilder.setAdapter(adapter,
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    String strName = adapter.getItem(which);
				registerDetail.setEmployedIn(employedInList.get(which).getCode());

				// For NOT_WORKING the four career fields are hidden and their codes set to "NA",
				// which is non-empty, so checkAllValidation passes without those pickers being
				// used.
				if(registerDetail.getEmployedIn().equals("NOT_WORKING"))
				{
					occupationLayout.setVisibility(View.GONE);
					registerDetail.setOccupation("NA");
					designationLayout.setVisibility(View.GONE);
					registerDetail.setDesignation("NA");
					currencyLayout.setVisibility(View.GONE);
					registerDetail.setCurrency("NA");
					annualIncomeLayout.setVisibility(View.GONE);
					registerDetail.setAnnualIncome("NA");
				}
				else
				{
					// Picking any other option shows the hidden layouts again; the codes stay as
					// they are until those pickers are used.
					if(occupationLayout.getVisibility() == View.GONE)
						occupationLayout.setVisibility(View.VISIBLE);
					if(designationLayout.getVisibility() == View.GONE)
						designationLayout.setVisibility(View.VISIBLE);
					if(currencyLayout.getVisibility() == View.GONE)
						currencyLayout.setVisibility(View.VISIBLE);
					if(annualIncomeLayout.getVisibility() == View.GONE)
						annualIncomeLayout.setVisibility(View.VISIBLE);

				}
				employedInEdit.setText(strName);
			}
		    });
	    alertBuilder.show();
	} else {
		if (SMUtility.isNetworkAvailable(RegistrationPart2_3.this)) {
		    try {
		    new DownloadAllDataTask().execute();
	    } catch (Exception e) {
			e.printStackTrace();
	    }
		}
	}
    }

	/**
	 * Clicks on the state field are wrapped in a try because stateClick is the one picker called
	 * inside a catch here and in onFocusChange.
	 */
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.reg2_3employedIn_edit:
	    employedInClick();
	    break;

	case R.id.reg2_3occ_edit:
	    occupationClick();
	    break;

	case R.id.reg2_3designation_edit:
	    designationClick();
	    break;

	case R.id.reg2_3annual_edit:
	    annualIncomeClick();
	    break;

	case R.id.reg2_3Currency_edit:
	    currencyClick();
	    break;

	case R.id.reg2_3Country_edit:
	    countryClick();
	    break;

	case R.id.reg2_3state_edit:
	    try {
		stateClick();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;

	case R.id.reg2_3city_edit:
	    cityClick();
	    break;

	case R.id.cont1:
	    continueClick();
	    break;

	default:
	    break;
	}
    }

    // Validate all edit fields
    private boolean checkAllValidation() {

	try {

	    // Occupation, designation, currency and income are checked through their stored codes, and
	    // the rest through the visible text. About-me needs more than 50 characters: 50 fails, 51
	    // passes. On success the method returns before any error message is cleared.
	    if (employedInEdit.getText().toString().length() > 0
					&& registerDetail.getOccupation() != null && registerDetail.getOccupation().length() > 0
					&& (registerDetail.getDesignation() != null && registerDetail.getDesignation().length() > 0)
					&& registerDetail.getCurrency() != null && registerDetail.getCurrency().length() > 0
					&& registerDetail.getAnnualIncome() != null && registerDetail.getAnnualIncome().length() > 0
					&& countryEdit.getText().toString().length() > 0
					&& stateEdit.getText().toString().length() > 0
					&& cityEdit.getText().toString().length() > 0
					&& aboutEdit.getText().toString().length() > 50) {
			return true;
		}

	    // This part runs only when the combined check failed. It marks each empty field
	    // separately, using the visible text for every field, including those hidden for
	    // NOT_WORKING.
	    if ((aboutEdit.getText().toString().length() > 50) == false) {
		aboutMeLayout.setError("Please write atleast 50 character");
	    } else {
			aboutMeLayout.setError(null);
	    }

			if ((employedInEdit.getText().toString().length() > 0) == false) {
				employedInLayout.setError("Please select valid option");
			} else {
				employedInLayout.setError(null);
			}

			if ((occupationEdit.getText().toString().length() > 0) == false) {
				occupationLayout.setError("Please select valid option");
			} else {
				occupationLayout.setError(null);
			}

			if ((designationEdit.getText().toString().length() > 0) == false) {
				designationLayout.setError("Please select valid option");
			} else {
				designationLayout.setError(null);
			}

			if ((currencyEdit.getText().toString().length() > 0) == false) {
				currencyLayout.setError("Please select valid option");
			} else {
				currencyLayout.setError(null);
			}

			if ((annualIncomeEdit.getText().toString().length() > 0) == false) {
				annualIncomeLayout.setError("Please select valid option");
			} else {
				annualIncomeLayout.setError(null);
			}

			if ((countryEdit.getText().toString().length() > 0) == false) {
				countryLayout.setError("Please select valid option");
			} else {
				countryLayout.setError(null);
			}

			if ((stateEdit.getText().toString().length() > 0) == false) {
				stateLayout.setError("Please select valid option");
			} else {
				stateLayout.setError(null);
			}

			if ((cityEdit.getText().toString().length() > 0) == false) {
				cityLayout.setError("Please select valid option");
			} else {
				cityLayout.setError(null);
			}

	} catch (Exception e) {
	    e.printStackTrace();
	}

		return false;
	}

    /**
     * On gaining focus each picker hides the soft keyboard and opens the same dialog as a click;
     * losing focus only reaches the watcher setup below.
     */
    @Override
    public void onFocusChange(View v, boolean hasfocus) {
	InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	switch (v.getId()) {
	case R.id.reg2_3employedIn_edit:
	    if (hasfocus) {
		inputMethodManager.hideSoftInputFromWindow(
			employedInEdit.getWindowToken(), 0);
	    }
	    break;

	case R.id.reg2_3occ_edit:
	    if (hasfocus) {
		inputMethodManager.hideSoftInputFromWindow(
			occupationEdit.getWindowToken(), 0);
		occupationClick();
	    }
	    break;

	case R.id.reg2_3designation_edit:
	    if (hasfocus) {
		inputMethodManager.hideSoftInputFromWindow(
			designationEdit.getWindowToken(), 0);
		designationClick();
	    }
	    break;

	case R.id.reg2_3annual_edit:
	    if (hasfocus) {
		inputMethodManager.hideSoftInputFromWindow(
			annualIncomeEdit.getWindowToken(), 0);
		annualIncomeClick();
	    }
	    break;

	case R.id.reg2_3Currency_edit:
	    if (hasfocus) {
		inputMethodManager.hideSoftInputFromWindow(
			currencyEdit.getWindowToken(), 0);
		currencyClick();
	    }
	    break;

	case R.id.reg2_3Country_edit:
	    if (hasfocus) {
		inputMethodManager.hideSoftInputFromWindow(
			countryEdit.getWindowToken(), 0);
		countryClick();
	    }
	    break;

	case R.id.reg2_3state_edit:
	    if (hasfocus) {
		try {
		    inputMethodManager.hideSoftInputFromWindow(
			    stateEdit.getWindowToken(), 0);
		    stateClick();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	    break;

	case R.id.reg2_3city_edit:
	    if (hasfocus) {
		inputMethodManager.hideSoftInputFromWindow(
			cityEdit.getWindowToken(), 0);
		cityClick();
	    }
	    break;

	default:
	    break;
	}

	// The about-me watcher is attached on the first focus change of any listened field, so the
	// counter stays unchanged until then.
	if (!aboutWatcherAdded) {
	aboutWatcherAdded = true;
	aboutEdit.addTextChangedListener(new TextWatcher() {

	    private String previousString = "";

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {
		// Keeps the text as it was before each edit so afterTextChanged can roll the edit back.
		previousString = aboutEdit.getText().toString();

	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
		    int count) {
		// For 120 characters the counter reads "120/2000".
		textCount
			.setText(aboutEdit.getText().toString().length() + "/"
				+ maxAboutLength);

	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		// An edit that goes over the limit is undone as a whole. For example, pasting 100
		// characters into 1950 gives 2050, so the 1950-character text is restored and the cursor
		// moves to its end. The restored text is within the limit, so the nested change this
		// setText causes does not trigger another rollback.
		if (aboutEdit.getText().length() > maxAboutLength) {
		    Toast.makeText(getApplicationContext(),
			    "You cannot write more than " + maxAboutLength
				    + " characters", Toast.LENGTH_LONG).show();
		    aboutEdit.setText(previousString);
		    aboutEdit.setSelection(aboutEdit.getText().length());
		}

	    }
	});
	}
    }

    /**
     * Joins the stream's lines with no separators between them; on an IOException it returns
     * whatever was read so far.
     */
    private static String readStream(InputStream inputStream) {

	StringBuilder sb = new StringBuilder();

	try (BufferedReader reader = new BufferedReader(new InputStreamReader(
		inputStream))) {
	    String line;
	    while ((line = reader.readLine()) != null) {
		sb.append(line);
	    }
	} catch (IOException ie) {
	    ie.printStackTrace();
	}

	return sb.toString();
    }

    /**
     * The list is cleared before the request, so a failed call leaves it empty. A failed request
     * leaves response null, and parsing it throws to fetchAllData. An item missing CODE or
     * DESCRIPTION throws JSONException, which stops the loop but keeps the earlier items.
     */
    private void getAndSetAllEmployedIn() throws JSONException {

	employedInList.clear();
	requestJson = new JSONObject();
	requestJson.put("masterData", "EMPLOYEDIN");

	// The query has the form ?jsonString={"masterData":"EMPLOYEDIN"}.
	String jsonString = "?jsonString=" + requestJson.toString();

	String response = null;
	try {
	    response = HttpRetriever
				.getHTML("https://mobile.matrimony.example/MobileApp/getMasterDataEnum"
						+ jsonString);
	} catch (Exception e) {
	}

	JSONArray allEmployedInJsonArray = new JSONArray(response);

	for (int i = 0; i < allEmployedInJsonArray.length(); i++) {
	    MasterDataModel employedInModel = new MasterDataModel();
	    employedInModel.setCode(allEmployedInJsonArray.getJSONObject(i)
		    .getString("CODE"));
	    employedInModel.setDescription(allEmployedInJsonArray
		    .getJSONObject(i).getString("DESCRIPTION"));

		// Items whose description contains "Matter" are dropped here, and the picker applies the
		// same filter to keep positions aligned.
		if (!employedInModel.getDescription().contains("Matter")) {
			employedInList.add(employedInModel);
		}
	}
    }

    /**
     * Same clear, request, parse and filter sequence as the employed-in fetch, with the
     * OCCUPATIONFORPARTNER request.
     */
    private void getAndSetAllOccupation() throws JSONException {

	occupationList.clear();
	requestJson = new JSONObject();
	requestJson.put("masterData", "OCCUPATIONFORPARTNER");

	String jsonString = "?jsonString=" + requestJson.toString();

	String response = null;
	try {
	    response = HttpRetriever
				.getHTML("https://mobile.matrimony.example/MobileApp/getMasterData"
						+ jsonString);
	} catch (Exception e) {
	}

	JSONArray allCountriesCodeJsonArray = new JSONArray(response);

	for (int i = 0; i < allCountriesCodeJsonArray.length(); i++) {
	    MasterDataModel occupationModel = new MasterDataModel();
	    occupationModel.setCode(allCountriesCodeJsonArray.getJSONObject(i)
		    .getString("CODE"));
	    occupationModel.setDescription(allCountriesCodeJsonArray
		    .getJSONObject(i).getString("DESCRIPTION"));

		if (!occupationModel.getDescription().contains("Matter")) {
			occupationList.add(occupationModel);
		}
	}
    }

    /**
     * The request needs no parameters. optString returns an empty string for a missing field, and
     * each item has its own try, so one bad entry is skipped instead of ending the loop.
     */
    private void getAndSetAllCountries() throws JSONException {

	countryList.clear();
	requestJson = new JSONObject();

	String response = null;
	try {
	    response = HttpRetriever
				.getHTML("https://mobile.matrimony.example/MobileApp/getCountry");
	} catch (Exception e) {
	}

	JSONArray allCountriesCodeJsonArray = new JSONArray(response);

	for (int i = 0; i < allCountriesCodeJsonArray.length(); i++) {
	    try {
		JSONObject jsonObject = allCountriesCodeJsonArray
			.getJSONObject(i);
		CountryCodeModel countryModel = new CountryCodeModel();
		countryModel.setPhoneCode(jsonObject.optString("PHONECODE"));
		countryModel.setCountryCode(jsonObject.optString("CODE"));
		countryModel.setName(jsonObject.optString("NAME"));
		countryList.add(countryModel);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * Nothing is filtered out of the currency dialog itself, so this load-time filter alone keeps
     * its positions aligned with currencyList.
     */
    private void getAndSetAllCurrencies() throws JSONException {

	currencyList.clear();
	requestJson = new JSONObject();
	requestJson.put("masterData", "CURRENCY");

	String jsonString = "?jsonString=" + requestJson.toString();

	String response = null;
	try {
	    response = HttpRetriever
				.getHTML("https://mobile.matrimony.example/MobileApp/getMasterDataEnum"
						+ jsonString);
	} catch (Exception e) {
	}

	JSONArray allCurrencyJsonArray = new JSONArray(response);

	for (int i = 0; i < allCurrencyJsonArray.length(); i++) {
	    MasterDataModel masterModel = new MasterDataModel();
	    masterModel.setCode(allCurrencyJsonArray.getJSONObject(i)
		    .getString("CODE"));
	    masterModel.setDescription(allCurrencyJsonArray.getJSONObject(i)
		    .getString("DESCRIPTION"));

		if (!masterModel.getDescription().contains("Matter")) {
		    currencyList.add(masterModel);
		}
	}
    }

    /**
     * The key is the country code saved by countryClick; no items are filtered, so every returned
     * state is offered.
     */
    private void getAndSetAllStates() throws JSONException {

	stateList.clear();
	requestJson = new JSONObject();
	requestJson.put("masterData", "STATE");
	requestJson.put("key", registerDetail.getCountryCode());

	String jsonString = "?jsonString=" + requestJson.toString();

	String response = null;
	try {
	    response = HttpRetriever
				.getHTML("https://mobile.matrimony.example/MobileApp/getMasterDataWithParam"
						+ jsonString);
	} catch (Exception e) {
	}

	JSONArray allStatesCodeJsonArray = new JSONArray(response);

	for (int i = 0; i < allStatesCodeJsonArray.length(); i++) {
	    MasterDataModel stateModel = new MasterDataModel();
	    stateModel.setCode(allStatesCodeJsonArray.getJSONObject(i)
		    .getString("CODE"));
	    stateModel.setDescription(allStatesCodeJsonArray.getJSONObject(i)
		    .getString("DESCRIPTION"));
	    stateList.add(stateModel);
	}
	stateList.size();
    }

    /**
     * The key is the state code saved by stateClick just before this fetch starts.
     */
    private void getAndSetAllCities() throws JSONException {

	cityList.clear();
	requestJson = new JSONObject();
	requestJson.put("masterData", "CITY");
	requestJson.put("key", registerDetail.getState());

	String jsonString = "?jsonString=" + requestJson.toString();

	String response = null;
	try {
	    response = HttpRetriever
				.getHTML("https://mobile.matrimony.example/MobileApp/getMasterDataWithParam"
						+ jsonString);
	} catch (Exception e) {
	}

	JSONArray allCitiesCodeJsonArray = new JSONArray(response);

	for (int i = 0; i < allCitiesCodeJsonArray.length(); i++) {
	    MasterDataModel cityModel = new MasterDataModel();
	    cityModel.setCode(allCitiesCodeJsonArray.getJSONObject(i).getString(
		    "CODE"));
	    cityModel.setDescription(allCitiesCodeJsonArray.getJSONObject(i)
		    .getString("DESCRIPTION"));
	    cityList.add(cityModel);
	}
	cityList.size();
    }

    /**
     * The key is the occupation code saved by occupationClick just before this fetch starts.
     */
    private void getAndSetAllDesignation() throws JSONException {

	designationList.clear();
	requestJson = new JSONObject();
	requestJson.put("masterData", "DESIGNATION");
	requestJson.put("key", registerDetail.getOccupation());

	String jsonString = "?jsonString=" + requestJson.toString();

	String response = null;
	try {
	    response = HttpRetriever
				.getHTML("https://mobile.matrimony.example/MobileApp/getMasterDataWithParam"
						+ jsonString);
	} catch (Exception e) {
	}

	JSONArray allDesignationCodeJsonArray = new JSONArray(response);

	for (int i = 0; i < allDesignationCodeJsonArray.length(); i++) {
	    MasterDataModel designationModel = new MasterDataModel();
	    designationModel.setCode(allDesignationCodeJsonArray.getJSONObject(
		    i).getString("CODE"));
	    designationModel.setDescription(allDesignationCodeJsonArray
		    .getJSONObject(i).getString("DESCRIPTION"));
		if (!designationModel.getDescription().contains("Matter")) {
			designationList.add(designationModel);
		}
	}
	designationList.size();
    }

    /**
     * The key is the currency code saved by currencyClick, so income bands always match the chosen
     * currency.
     */
    private void getAndSetAllAnnualIncome() throws JSONException {

	annualIncomeList.clear();
	requestJson = new JSONObject();
	requestJson.put("masterData", "ANNUALINCOME");
	requestJson.put("key", registerDetail.getCurrency());

	String jsonString = "?jsonString=" + requestJson.toString();

	String response = null;
	try {
	    response = HttpRetriever
				.getHTML("https://mobile.matrimony.example/MobileApp/getMasterDataWithParam"
						+ jsonString);
	} catch (Exception e) {
	    e.printStackTrace();
	}

	JSONArray allAnnualIncomeJsonArray = new JSONArray(response);

	for (int i = 0; i < allAnnualIncomeJsonArray.length(); i++) {
	    MasterDataModel annualIncomeModel = new MasterDataModel();
	    annualIncomeModel.setCode(allAnnualIncomeJsonArray
		    .getJSONObject(i).getString("CODE"));
	    String annualIncome = allAnnualIncomeJsonArray.getJSONObject(i)
		    .getString("DESCRIPTION");
	    // HTML currency entities in the descriptions are turned into words. For example,
	    // "&pound;10,000" becomes "Pound 10,000".
	    if (annualIncome.contains("pound"))
		annualIncome = annualIncome.replace("&pound;", "Pound ");

	    if (annualIncome.contains("euro"))
		annualIncome = annualIncome.replace("&euro;", "Euros ");

	    annualIncomeModel.setDescription(annualIncome);
	    // Replacement comes first, so "&pound;10,000" becomes "Pound 10,000", loses its lowercase
	    // "pound" and is kept. Only descriptions that still contain lowercase "pound" after
	    // replacement are dropped.
	    if (!annualIncome.contains("Matter") && !annualIncome.contains("pound"))
		annualIncomeList.add(annualIncomeModel);
	}
    }

    /**
     * Builds the form body "jsonString=" followed by the JSON object. org.json's put removes a key
     * whose value is null, so any code never set, such as an untouched city, is left out of the
     * request.
     */
    private void sendDataToServer() {
	StringBuilder requestUrl = new StringBuilder("jsonString=");
	JSONObject json = new JSONObject();
	try {
	    json.put("employedIn", registerDetail.getEmployedIn());
	    json.put("occupation", registerDetail.getOccupation());
	    json.put("designation", registerDetail.getDesignation());
	    json.put("currency", registerDetail.getCurrency());
	    json.put("annualIncome", registerDetail.getAnnualIncome());
	    json.put("countryOfResidence", registerDetail.getCountryCode());
	    json.put("state", registerDetail.getState());
	    json.put("city", registerDetail.getCity());

	    // this code for new line character
			String str = null;
			if (aboutEdit.getText().toString().contains("\n")) {
				// Each run of line breaks becomes one slash, so "Hi\n\nthere" is sent as
				// "Hi/there"; the result is then trimmed.
				str = aboutEdit.getText().toString().replaceAll("[\\n\\r]+", "/");
			} else {
				str = aboutEdit.getText().toString();
			}

	    registerDetail.setAboutMe(str.trim());

	    json.put("aboutText", registerDetail.getAboutMe());

			json.put("profileId", registerDetail.getProfileId());
			json.put("INDIATIMESID", registerDetail.getIndiaTimesId());

			requestUrl.append(json.toString());
			new DoRegisteration2_3Task().execute(requestUrl.toString());

		} catch (JSONException je) {
			je.printStackTrace();
		}

	}
	/**
	 * Unlike the download tasks, this task uses the activity's progressDialog field, so finish()
	 * can dismiss it on the success path.
	 */
	public class DoRegisteration2_3Task extends
			AsyncTask<String, Integer, String> {

		String responseText = "";

		@Override
		protected String doInBackground(String... requestUrl) {
			return sendRegistration(requestUrl);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(RegistrationPart2_3.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			onRegistrationResult(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Returns null on any exception, and onRegistrationResult treats null as a failure.
		 */
		protected String sendRegistration(String... requestUrl) {

			try {
				return HttpRetriever
						.getResponseForHttpRequest(
								"https://mobile.matrimony.example/MobileApp/createUserStep1_3?",
								requestUrl[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * Success means the response contains "sucessful". On failure the dialog closes and the
		 * button reappears; only a non-null reply also shows the toast.
		 */
		protected void onRegistrationResult(String result) {
			super.onPostExecute(result);
			if (result == null || !result.contains("sucessful")) {
				progressDialog.dismiss();
				continueButton.setVisibility(View.VISIBLE);
			}
			if (result != null) {
				if (result.contains("sucessful")) {
					try {
						// The reply must be a JSON object. A missing key throws partway through,
						// leaving later preferences unsaved, but navigation below still runs.
						JSONObject jsonObject = new JSONObject(result);
						SMSharedPreference.saveUserIdPrefs(
								jsonObject.getString("indiatTimesId"),
								RegistrationPart2_3.this);
						SMSharedPreference.saveUniqueUserIdPrefs(
								jsonObject.getString("indiatTimesId"),
								RegistrationPart2_3.this);
						SMSharedPreference.saveProfileIdPrefs(
								jsonObject.getString("profileId"),
								RegistrationPart2_3.this);

						SMSharedPreference.saveIsUserLoggedInPrefs(true,
								RegistrationPart2_3.this);
						SMSharedPreference.saveGenderPrefs(
								jsonObject.getString("gender"),
								RegistrationPart2_3.this);

						SMSharedPreference.saveHasPrimaryPhotoInPrefs(false,
								RegistrationPart2_3.this);
						SMSharedPreference.savePhotoIdPrefs("",
								RegistrationPart2_3.this);
						SMSharedPreference.saveMobileNoPrefs(
								jsonObject.getString("MOBILE"),
								RegistrationPart2_3.this);
						SMSharedPreference.saveCountryCodePrefs(
								jsonObject.getString("COUNTRY"),
								RegistrationPart2_3.this);

						SMSharedPreference.setKeyNewUser(false,
								RegistrationPart2_3.this);

						SMSharedPreference.saveUserTypePrefs(
								jsonObject.getString("PAIDSTATUS"),
								RegistrationPart2_3.this);

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// checkPlayServices may show an error dialog or finish the activity; the
					// service is started only when it returns true.
					if (checkPlayServices()) {
						// Start IntentService to register this application
						// with GCM.
						SharedPreferences sharedPreferences = PreferenceManager
								.getDefaultSharedPreferences(RegistrationPart2_3.this);
						boolean sentToken = sharedPreferences.getBoolean(
								"sentTokenToServer", false);
						Intent intent = new Intent(RegistrationPart2_3.this,
								RegistrationIntentService_GCM.class);
						startService(intent);
					}
					Intent i = new Intent(RegistrationPart2_3.this,
							MainActivity.class);
					i.putExtra("CROP", true);
					// Clearing the task removes this registration screen from the back stack, so
					// Back from MainActivity does not return to it.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);

					// LoginFormActivity.getAid is called only when SMUtility.checkPermissions
					// returns true.
					if (SMUtility.checkPermissions(RegistrationPart2_3.this)) {
						LoginFormActivity.getAid(RegistrationPart2_3.this);
					}

					new SMUtility();
					SMUtility.updateLoginTime(RegistrationPart2_3.this);
					finish();

					FlurryAgent.logEvent("Login Success from Login Screen");

					finish();

				} else {
					Toast.makeText(getApplicationContext(),
							"Try again later. Can't reach server now.",
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

    /**
     * Returns true only for ConnectionResult.SUCCESS. A recoverable error shows the Play Services
     * dialog, and any other code logs and finishes the activity; both return false.
     */
    private boolean checkPlayServices() {
	int resultCode = GooglePlayServicesUtil
		.isGooglePlayServicesAvailable(this);
	if (resultCode != ConnectionResult.SUCCESS) {
	    if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
		GooglePlayServicesUtil.getErrorDialog(resultCode, this,
			PLAY_SERVICES_RESOLUTION_REQUEST).show();
	    } else {
		Log.i("MatrimonyApp", "This device is not supported.");
		finish();
	    }
	    return false;
	}
	return true;
    }

    /**
     * Dismissing the activity's own dialog first keeps it from staying attached to a window that
     * is going away; the download tasks' dialogs are not reached from here.
     */
    @Override
    public void finish() {
	if (progressDialog != null && progressDialog.isShowing()) {
	    progressDialog.dismiss();
	}
	super.finish();
    }

}

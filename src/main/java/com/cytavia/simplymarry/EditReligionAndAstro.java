/*
 * Edits a profile's religion, mother tongue, time and place of birth, caste and faith-specific
 * answers, then sends them to a server. The current values arrive as a parcelable model and are
 * shown in fields, and only the layout group that matches the religion is revealed. Most fields
 * open a single-choice dialog, and a pick writes a code or a label into the shared editedDetails
 * model. Option lists come from HTTP master-data endpoints or are built in memory by background
 * AsyncTasks started in onResume, and the caste, sub-caste and city lists reload whenever their
 * parent choice changes. Saving copies typed text into the model, checks the visible required
 * fields in a fixed order, and sends the model as JSON, closing the screen when the reply reports
 * success.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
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
import java.util.Calendar;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters here. onCreate binds the views and fills the fields before any option
 * list has content. onResume then replaces every option list except an existing cityOptions with
 * an empty one and refills them on background tasks. A picker opened before those tasks finish may
 * show an empty list or not open at all.
 */
public class EditReligionAndAstro extends AppCompatActivity{

	Button saveButton;
	/**
	 * Option lists behind the picker dialogs, one per question, each holding MasterDataModel
	 * entries. The description is what the dialog shows, and the code or the description is what
	 * the pick writes to editedDetails. initialiseAllList swaps in fresh empty lists, and the
	 * fetch and build methods, most of them called from DownloadAllDataTask on a background
	 * thread, fill them again.
	 */
	ArrayList<MasterDataModel>religionOptions,motherTongueOptions,placeholderOptions,cityOptions,casteOptions,subCasteOptions,manglikOptions,spareOptions,nakshatraOptions,moonsignOptions,horoscopeRequiredOptions,maththabOptions,speakUrduOptions,namazOptions,zakatOptions,fastingOptions,umrahOptions,quranOptions,workOptions,hijabOptions,sunnahBeardOptions,sunnahCapOptions,reservedOptions,baptisedOptions,readBibleOptions,offerTitheOptions,gospelOptions,zarathushtriOptions,bothParentsZarathushtriOptions;
	/**
	 * Countries for the country-of-birth dialog. The name is shown and the country code is stored,
	 * and that code also decides whether the place-of-birth field appears and which cities are
	 * fetched.
	 */
	ArrayList<CountryCodeModel> countryOptions;
	EditText religionField,motherTongueField,otherMotherTongueField,timeOfBirthField,countryOfBirthField,placeOfBirthField,casteField,subCasteField;
	TextInputLayout otherMotherTongueLayout,religionLayout,casteLayout,subCasteLayout,placeOfBirthLayout;
	EditText manglikField,gotraField,nakshatraField,raashiField,horoscopeRequiredField;
	TextInputLayout manglikLayout,gotraLayout,nakshatraLayout,raashiLayout,horoscopeRequiredLayout;
	TextInputLayout maththabLayout,speakUrduLayout,namazLayout,zakatLayout,fastingLayout,umrahLayout,quranLayout,hijabLayout,workLayout,sunnahBeardLayout,sunnahCapLayout;
	EditText maththabField,speakUrduField,namazField,zakatField,fastingField,umrahField,quranField,hijabField,sunnahBeardField,sunnahCapField,workField;
	EditText doicese,baptisedField,readBibleField,offerTitheField,gospelField;
	TextInputLayout doiceseLayout,baptisedLayout,readBibleLayout,offerTitheLayout,gospelLayout;
	EditText zarathushtriField,bothParentsZarathushtriField;
	TextInputLayout zarathushtriLayout,bothParentsZarathushtriLayout;
	/**
	 * Working model that the pickers and getAllData write into and that
	 * PerformEditReligionInfoTask serialises. It is assigned the same object as
	 * religionInfoDetails, not a copy, so a setter called through either name changes what both
	 * return.
	 */
	RegisterDetailModel editedDetails;
    /**
     * Profile values read from the RELIGION_INFO intent extra. setOldData fills the fields from
     * it, and onResume checks its religion to decide whether the option lists are fetched at all.
     */
    private RegisterDetailModel religionInfoDetails;
    private String responseStr;
	/**
	 * Scratch request body shared by the fetch methods. Each one assigns a new JSONObject before
	 * building its query, so its content only matters inside the method that has just set it.
	 */
	JSONObject requestJson;
	/**
	 * Binds the layout and views, loads the passed-in model and, when a network is available,
	 * shows the model's values. No option list is fetched here; onResume does that.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_religion_and_astro);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The model is read only when the launching intent carries extras; otherwise
		// religionInfoDetails keeps its field default.
		if(getIntent().getExtras() != null){
			saveExtraData();
		}
		// Views must be bound before setOldData runs, because setOldData reads and changes the
		// visibility of the layouts found in intitalizeViews.
		intitalizeViews();
		editedDetails = religionInfoDetails;
		// The lists have to exist before setOldData, which can start a city download that clears
		// and fills cityOptions.
		initialiseAllList();
		try{
			// The stored values are shown only when a network is available. Offline, the stock
			// no-connection dialog appears and the fields keep their layout defaults.
			if (SMUtility.isNetworkAvailable(EditReligionAndAstro.this)) {
				setOldData();
			}
			else{
				SMUtility.displayNoInternetConnectionDialog(EditReligionAndAstro.this);
			}
		}
		catch(Exception e){
			// An exception thrown while filling the fields is printed, and the screen stays as far
			// as it got.
			e.printStackTrace();
		}
	}

    /**
     * Up navigation closes the screen without saving anything. Returning true marks the event as
     * handled.
     */
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics hooks: GAUpdate receives the activity's simple class name, and Flurry is told
        // that a page was viewed.
        StaticMethods.GAUpdate(this, this.getClass().getSimpleName());
        FlurryAgent.onPageView();

        // Each option list, apart from an existing cityOptions, is replaced by an empty one before
        // the refetch. Returning to the screen therefore reloads the lists instead of appending a
        // second copy of the Yes/No and manglik entries.
        initialiseAllList();
        DownloadAllDataTask allDataDownload = new DownloadAllDataTask();
        if (SMUtility.isNetworkAvailable(this)) {
            // Option lists are fetched only when the passed-in model has a non-empty religion.
            // With no religion, the dialog from alertDialogShow, which leads to the profile
            // screen, is shown instead.
            if(religionInfoDetails.getReligion() != null && !religionInfoDetails.getReligion().equals("")){
                // The task is not started while the activity is finishing, so its progress dialog
                // is never opened on a closing window.
                if(!isFinishing()){
                    allDataDownload.execute();
                }
            }
            else{
                alertDialogShow(EditReligionAndAstro.this);
            }
        }
        else {
            SMUtility.displayNoInternetConnectionDialog(this);
        }
        // Caste and sub-caste lists are requested on every resume. The loaders read the religion
        // and caste held in editedDetails at the moment they run. On AsyncTask's default serial
        // executor, these tasks run one after another after DownloadAllDataTask, in the order they
        // are executed.
        DownloadDependentDataTask casteInput = new DownloadDependentDataTask();
        if (SMUtility.isNetworkAvailable(this))
            casteInput.execute("caste");
        else
            SMUtility.displayNoInternetConnectionDialog(this);

        DownloadDependentDataTask subCasteInput = new DownloadDependentDataTask();
        if (SMUtility.isNetworkAvailable(this))
            subCasteInput.execute("subcaste");
        else
            SMUtility.displayNoInternetConnectionDialog(this);

    }

    /**
     * Shows the model's stored values. It first hides the caste, sub-caste and faith-specific
     * layouts, then fills the common fields and re-shows each group whose key the religion code
     * contains. The keys are tested with contains in independent if statements rather than an
     * else-if chain, so every matching group is revealed.
     */
    private void setOldData(){
		setGoneVisiblityOfNotRequired();
		editedDetails = religionInfoDetails; 
        religionField.setText(religionInfoDetails.getReligionCode());
        motherTongueField.setText(religionInfoDetails.getMotherTOngueCode());
        // The mother tongue picker is attached here rather than in intitalizeViews, so that field
        // does not respond to taps until setOldData has run.
        motherTongueField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               motherTongueClick();
            }
        });
        // Only an exact "Others" code shows the free-text field and its saved value. The picker
        // later uses the looser test contains("Other") on the label.
        if(religionInfoDetails.getMotherTOngueCode().equals("Others")){
            if(otherMotherTongueLayout.getVisibility() == View.GONE){
                otherMotherTongueLayout.setVisibility(View.VISIBLE);
            }
            otherMotherTongueField.setText(religionInfoDetails.getOther());
        }
        // The literal "hh:mm:ss" marks a missing birth time. The placeholder stays on screen while
        // the model holds "0", and getAllData skips the placeholder, so an untouched time is
        // posted as "0".
        if(religionInfoDetails.getTimeOfBirth().equals("hh:mm:ss")){
            timeOfBirthField.setText("hh:mm:ss");
            editedDetails.setTimeOfBirth("0");
        }
        else{
            timeOfBirthField.setText(religionInfoDetails.getTimeOfBirth());
        }

        countryOfBirthField.setText(religionInfoDetails.getCountryOfBirthCode());
        // A country code containing "IND" shows the place-of-birth field and, when a place code
        // exists, loads that country's cities. Any other country hides the field and empties the
        // model's place of birth.
        if(editedDetails.getCountry_of_birth().contains("IND")){
            if(placeOfBirthLayout.getVisibility() == View.GONE){
                placeOfBirthLayout.setVisibility(View.VISIBLE);
            }
            placeOfBirthField.setText(religionInfoDetails.getPlace_of_birthCode());
            if(religionInfoDetails.getPlace_of_birthCode() != null){
                DownloadDependentDataTask cityInput = new DownloadDependentDataTask();
                if (SMUtility.isNetworkAvailable(this))
                    cityInput.execute("city");
                else
                    SMUtility.displayNoInternetConnectionDialog(this);
            }
        }
        else{
            if(placeOfBirthLayout.getVisibility() == View.VISIBLE){
                placeOfBirthLayout.setVisibility(View.GONE);
            }
            editedDetails.setPlace_of_birth("");
        }
        if(religionInfoDetails.getReligionCode().contains("Musl")){
            // The stored gender preference splits the Muslim group. A value containing "Fema"
            // shows only the hijab question; any other value shows the sunnah beard, sunnah cap
            // and work questions and hides hijab.
            if(SMSharedPreference.getGenderPrefs(EditReligionAndAstro.this).contains("Fema")){
                sunnahBeardLayout.setVisibility(View.GONE);
                sunnahCapLayout.setVisibility(View.GONE);
                workLayout.setVisibility(View.GONE);
                hijabLayout.setVisibility(View.VISIBLE);

                hijabField.setText(religionInfoDetails.getHijabAfterMarriage());
            }
            else{
                sunnahBeardLayout.setVisibility(View.VISIBLE);
                sunnahBeardField.setText(religionInfoDetails.getSunnahBearedCode());
                editedDetails.setSunnahBeared(religionInfoDetails.getSunnahBeared());
                sunnahCapLayout.setVisibility(View.VISIBLE);
                sunnahCapField.setText(religionInfoDetails.getSunnahCapCode());
                editedDetails.setSunnahCap(religionInfoDetails.getSunnahCap());
                workLayout.setVisibility(View.VISIBLE);
                workField.setText(religionInfoDetails.getCannotWorkAfterMarrige());

                hijabLayout.setVisibility(View.GONE);
            }
            // Caste and sub-caste are shown for this group before their option lists have loaded.
            // A later sub-caste task can still hide the sub-caste layout again if it finds no
            // options.
            casteLayout.setVisibility(View.VISIBLE);
            subCasteLayout.setVisibility(View.VISIBLE);
            casteField.setText(religionInfoDetails.getCasteCode());
            subCasteField.setText(religionInfoDetails.getSubCasteCode());
            maththabLayout.setVisibility(View.VISIBLE);
            speakUrduLayout.setVisibility(View.VISIBLE);
            namazLayout.setVisibility(View.VISIBLE);
            zakatLayout.setVisibility(View.VISIBLE);
            fastingLayout.setVisibility(View.VISIBLE);
            umrahLayout.setVisibility(View.VISIBLE);
            quranLayout.setVisibility(View.VISIBLE);
            maththabField.setText(religionInfoDetails.getMathhabCode());
            speakUrduField.setText(religionInfoDetails.getSpeakUrdu());
            editedDetails.setSpeakUrdu(religionInfoDetails.getSpeakUrdu());
            namazField.setText(religionInfoDetails.getNamazCode());
            zakatField.setText(religionInfoDetails.getZakat());
            editedDetails.setZakat(religionInfoDetails.getZakat());
            fastingField.setText(religionInfoDetails.getFastingCode());
            umrahField.setText(religionInfoDetails.getUmrahCode());
            quranField.setText(religionInfoDetails.getQuranCode());
        }
		if(religionInfoDetails.getReligionCode().contains("Hind")){
			casteLayout.setVisibility(View.VISIBLE);
			subCasteLayout.setVisibility(View.VISIBLE);
			manglikLayout.setVisibility(View.VISIBLE);
			gotraLayout.setVisibility(View.VISIBLE);
			nakshatraLayout.setVisibility(View.VISIBLE);
			raashiLayout.setVisibility(View.VISIBLE);
			horoscopeRequiredLayout.setVisibility(View.VISIBLE);
			casteField.setText(religionInfoDetails.getCasteCode());
			subCasteField.setText(religionInfoDetails.getSubCasteCode());
			manglikField.setText(religionInfoDetails.getManglikCode());
			// A stored gotra of "-" is shown as an empty field. Since getAllData turns an empty
			// field into "", saving without typing sends an empty gotra.
			if(religionInfoDetails.getGotraOrGothram().equals("-")){
				gotraField.setText("");
			}
			else{
				gotraField.setText(religionInfoDetails.getGotraOrGothram());
			}
			nakshatraField.setText(religionInfoDetails.getNakshatraCode());
			raashiField.setText(religionInfoDetails.getRashiOrMoonshineCode());
			horoscopeRequiredField.setText(religionInfoDetails.getHoroscopeRequired());
		}
		// For this key only caste is shown; the sub-caste layout stays hidden after the reset at
		// the top, unless a sub-caste download later reports options.
		if(religionInfoDetails.getReligionCode().contains("Sikh")){
			casteLayout.setVisibility(View.VISIBLE);
			casteField.setText(religionInfoDetails.getCasteCode());
		}
		if(religionInfoDetails.getReligionCode().contains("Christ")){
			casteLayout.setVisibility(View.VISIBLE);
			subCasteLayout.setVisibility(View.VISIBLE);
			casteField.setText(religionInfoDetails.getCasteCode());
			subCasteField.setText(religionInfoDetails.getSubCasteCode());
			doiceseLayout.setVisibility(View.VISIBLE);
			baptisedLayout.setVisibility(View.VISIBLE);
			readBibleLayout.setVisibility(View.VISIBLE);
			offerTitheLayout.setVisibility(View.VISIBLE);
			gospelLayout.setVisibility(View.VISIBLE);
			doicese.setText(religionInfoDetails.getDoicese());
			baptisedField.setText(religionInfoDetails.getBaptised());
			readBibleField.setText(religionInfoDetails.getReadBibleEveryday());
			offerTitheField.setText(religionInfoDetails.getOfferTitheRegularly());
			gospelField.setText(religionInfoDetails.getInterestedInSpellingTheGospel());
		}
		if(religionInfoDetails.getReligionCode().contains("Jain")){
			casteLayout.setVisibility(View.VISIBLE);
			subCasteLayout.setVisibility(View.VISIBLE);
			casteField.setText(religionInfoDetails.getCasteCode());
			subCasteField.setText(religionInfoDetails.getSubCasteCode());
		}
		// The short key "Par" is matched with contains, so any religion code containing those
		// three letters reveals the two Zarathushtri questions.
		if(religionInfoDetails.getReligionCode().contains("Par")){
			zarathushtriLayout.setVisibility(View.VISIBLE);
			bothParentsZarathushtriLayout.setVisibility(View.VISIBLE);
			bothParentsZarathushtriField.setText(religionInfoDetails.getBothParentsZarathushtri());
			zarathushtriField.setText(religionInfoDetails.getZarathushtri());
		}
	}

	/**
	 * Opens a single-choice dialog listing the manglik options whose description lacks "Matter". A
	 * pick stores the option's code in the model and its label in the field, and Cancel closes the
	 * dialog without touching either.
	 */
	private void manglikClick() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Select manglik");
		final ArrayAdapter<String> modeAdapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

		if(manglikOptions.size()>0){
			for(int i=0;i<manglikOptions.size();i++){
				if(!manglikOptions.get(i).getDescription().contains("Matter")){
					modeAdapter1.add(manglikOptions.get(i).getDescription());
				}
			}
		}
		builder1.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder1.setAdapter(modeAdapter1, new DialogInterface.OnClickListener() {
			// The label is read from the adapter at the tapped position, and the code is read from
			// manglikOptions at that same position.
			@Override
			public void onClick(DialogInterface dialog, int index) {
				String gender = modeAdapter1.getItem(index);
				editedDetails.setManglik(manglikOptions.get(index).getCode());
				manglikField.setText(gender);
			}
		});
		builder1.show();

	}

	
	/**
	 * Finds each view this screen uses by id and attaches the tap handlers that open the pickers.
	 * The gotra, diocese and other-mother-tongue fields get no handler, so the user types into
	 * them, and getAllData reads their text back at save time.
	 */
	private void intitalizeViews(){
		saveButton = (Button)findViewById(R.id.saveButton);
		// Saving needs a network; offline, the stock dialog is shown instead. Any exception from
		// validation or from starting the upload is printed rather than crashing the screen.
		saveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if (SMUtility.isNetworkAvailable(EditReligionAndAstro.this)) {
						saveClick();
					}
					else{
						SMUtility.displayNoInternetConnectionDialog(EditReligionAndAstro.this);
					}
				} catch (Exception e) {
					e.printStackTrace(); 
				}
			}
		});
		
		otherMotherTongueLayout = (TextInputLayout)findViewById(R.id.editInputLayoutOthers);
		religionLayout = (TextInputLayout)findViewById(R.id.editRelAstroInputLayoutReligion);
		casteLayout = (TextInputLayout)findViewById(R.id.editRelAstroInputLayoutCaste);
		subCasteLayout = (TextInputLayout)findViewById(R.id.editRelAstroInputLayoutSubcaste);
		placeOfBirthLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutPlaceOfBirth);

		casteField = (EditText)findViewById(R.id.editRelAstroCaste);
		casteField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				casteClick();
			}
		});
		subCasteField = (EditText)findViewById(R.id.editRelAstroSubcaste);
		subCasteField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				subCasteClick();
			}
		});
		manglikLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutManglik);
		gotraLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutGotra);
		nakshatraLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutNakshatra);
		raashiLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutRaashiMoonSign);
		horoscopeRequiredLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutHoroscopeRequired);
		
		
		
		religionField = (EditText)findViewById(R.id.editRelAstroreligion);
		religionField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				religionClick();
			}
		});
		motherTongueField = (EditText)findViewById(R.id.editRelAstroMotherTongue);
		otherMotherTongueField = (EditText)findViewById(R.id.editOtherMotherTongue);
		timeOfBirthField = (EditText)findViewById(R.id.editReligionAstroTimeofBirth);
		// Tapping the birth time opens a 24-hour time picker that starts at the current clock
		// time, not at the saved time of birth.
		timeOfBirthField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar mcurrentTime = Calendar.getInstance();
				int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
				int minute = mcurrentTime.get(Calendar.MINUTE);


				TimePickerDialog mTimePicker = new TimePickerDialog(EditReligionAndAstro.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker,
										  int selectedHour, int selectedMinute) {

						// Hour and minute are joined without zero padding, and the seconds are
						// fixed at 00. Picking 9:05 therefore writes "9:5:00" to both the field
						// and the model.
						timeOfBirthField.setText( selectedHour + ":" + selectedMinute+":00");
						editedDetails.setTimeOfBirth(timeOfBirthField.getText().toString());
					}
				}, hour, minute, true);//Yes 24 hour time
				mTimePicker.setTitle("Select Time of Birth");
				mTimePicker.show();
			}
		});
		countryOfBirthField = (EditText)findViewById(R.id.editReligionAstroCountryofBirth);
		countryOfBirthField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				countryClick();
			}
		});
		placeOfBirthField = (EditText)findViewById(R.id.editReligionAstroPlaceofBirth);
		placeOfBirthField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cityClick();
			}
		});

		manglikField = (EditText)findViewById(R.id.editReligionAstroManglik);
		manglikField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				manglikClick();
			}
		});
		
		
		
		// Gotra is typed freely and has no picker; getAllData copies its text into the model when
		// saving.
		gotraField = (EditText)findViewById(R.id.editReligionAstroGotra);
		
		nakshatraField = (EditText)findViewById(R.id.editReligionAstroNakshatra);
		nakshatraField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nakshatraClick();
			}
		});
		
		raashiField = (EditText)findViewById(R.id.editReligionAstroRaashiMoonSign);
		raashiField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				raashiClick();
			}
		});
		horoscopeRequiredField = (EditText)findViewById(R.id.editReligionAstroHoroscopeRequired);
		horoscopeRequiredField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				horoscopeRequiredClick();
			}
		});
		
		
		
		
		maththabLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutMaththab);
		speakUrduLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutSpeakUrdu);
		namazLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutNamaz);
		zakatLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutZakat);
		fastingLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutFasting);
		umrahLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutUmrah);
		quranLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutQuran);
		hijabLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutHijabAfterMarriage);
		workLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutWorkAfterMarriage);
		sunnahBeardLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutSunnahBeard);
		sunnahCapLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutSunnahCap);
		
		
		maththabField = (EditText)findViewById(R.id.editReligionAstroMaththab);
		maththabField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				maththabClick();
			}
		});
		speakUrduField = (EditText)findViewById(R.id.editReligionAstroSpeakUrdu);
		speakUrduField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				speakUrduClick();
			}
		});
		namazField = (EditText)findViewById(R.id.editReligionAstroNamaz);
		namazField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				namazClick();
			}
		});
		zakatField = (EditText)findViewById(R.id.editReligionAstroZakat);
		zakatField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				zakatClick();
			}
		});
		fastingField = (EditText)findViewById(R.id.editReligionAstroFasting);
		fastingField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fastingClick();
			}
		});
		umrahField = (EditText)findViewById(R.id.editReligionAstroUmrah);
		umrahField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				umrahClick();
			}
		});
		quranField = (EditText)findViewById(R.id.editReligionAstroQuran);
		quranField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				quranClick();
			}
		});
		sunnahBeardField = (EditText)findViewById(R.id.editReligionAstroSunnahBeard);
		sunnahBeardField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sunnahBearedClick();
			}
		});
		sunnahCapField = (EditText)findViewById(R.id.editReligionAstroSunnahCap);
		sunnahCapField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sunnahCapClick();
			}
		});
		hijabField = (EditText)findViewById(R.id.editReligionAstroHijabAfterMarriage);
		hijabField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hijabClick();
			}
		});
		workField = (EditText)findViewById(R.id.editReligionAstroWorkAfterMarriage);
		workField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				workClick();
			}
		});
		
		
		
		
		doiceseLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutDoicese);
		baptisedLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutBaptised);
		readBibleLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutDoYouReadBibleEveryday);
		offerTitheLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutDoYouOfferTitheRegularly);
		gospelLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutInterestedinSpellingTheGospel);
		
		
		// The diocese is typed freely, and getAllData copies and trims nothing here: its text goes
		// into the model as typed.
		doicese = (EditText)findViewById(R.id.editReligionAstroDoicese);
		baptisedField = (EditText)findViewById(R.id.editReligionAstroBaptised);
		baptisedField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				baptisedClick();
			}
		});
		readBibleField = (EditText)findViewById(R.id.editReligionAstroDoYouReadBibleEveryday);
		readBibleField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				readBibleClick();
			}
		});
		offerTitheField = (EditText)findViewById(R.id.editReligionAstroDoYouOfferTitheRegularly);
		offerTitheField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				offerTitheClick();
			}
		});
		gospelField = (EditText)findViewById(R.id.editReligionAstroInterestedinSpellingTheGospel);
		gospelField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gospelClick();
			}
		});
		zarathushtriField =(EditText)findViewById(R.id.editReligionAstroAreYouZarathustri);
		zarathushtriField.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zathustriClick();
			}
		});
		bothParentsZarathushtriField = (EditText)findViewById(R.id.editReligionAstroAreBothParentsZarthustri);
		bothParentsZarathushtriField.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				parentZarthustriClick();
			}
		});
		
		// The Zarathushtri layouts are bound after their fields. Both must be bound before
		// setOldData or setDataVisibility changes their visibility.
		zarathushtriLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutAreYouZarathustri);
		bothParentsZarathushtriLayout = (TextInputLayout)findViewById(R.id.editReligionAstroInputLayoutAreBothParentsZarthustri);
		
	}
	/**
	 * The save runs in three steps whose order matters. getAllData copies the typed text into the
	 * model, the checks read those model values, and only a model that passes every check is sent.
	 */
	private void saveClick() {

		getAllData();
		if(checkAllDetails()){
			sendAllData();
		}
	}
    /**
     * Copies the free-text fields into the model and writes an empty string when a field is empty,
     * so a cleared field is sent as "" rather than as its previous value.
     */
    private void getAllData() {
        if(otherMotherTongueField.getText().toString() != null && otherMotherTongueField.getText().length()>0){
            editedDetails.setOther(otherMotherTongueField.getText().toString());
        }
        else{
            editedDetails.setOther("");
        }
        if(gotraField.getText().toString() != null && gotraField.getText().length() > 0){
            editedDetails.setGotraOrGothram(gotraField.getText().toString());
        }
        else{
            editedDetails.setGotraOrGothram("");

        }

        if(doicese.getText().toString() != null && doicese.getText().length() > 0){
            editedDetails.setDoicese(doicese.getText().toString());
        }
        else{
            editedDetails.setDoicese("");
        }

        // The birth time is copied only when the field holds something other than the placeholder.
        // Otherwise the model keeps what the picker or setOldData put there, such as "0".
        if(timeOfBirthField.getText().toString() != null && timeOfBirthField.getText().toString().length()> 0 && !timeOfBirthField.getText().toString().equals("hh:mm:ss")){
            editedDetails.setTimeOfBirth(timeOfBirthField.getText().toString().trim());
        }
	}
	/**
	 * Validates in a fixed order and stops at the first failure, so only one field shows an error
	 * at a time. For example, with a religion chosen and the caste layout visible but no caste
	 * picked, checkCaste sets its error and returns false, and sub-caste and manglik are not
	 * checked on that attempt. Only these five conditions are enforced; the faith-specific
	 * questions may stay empty.
	 */
	private boolean checkAllDetails() {
		if(checkOtherMotherTongue()){
		}
		else{
			return false;
		}
		if(checkReligion()){
		}
		else{
			return false;
		}
		if(checkCaste()){
		}
		else{
			return false;
		}
		if(checkSubCaste()){
		}
		else{
			return false;
		}
		if(checkManglik()){
		}
		else{
			return false;
		}
		return true;
	}
	/**
	 * Requires a manglik code only while its layout is visible, so a hidden layout passes. On
	 * success the error text is cleared and error display is turned off for the layout.
	 */
	private boolean checkManglik() {
		if(manglikLayout.getVisibility() == View.VISIBLE){
			if(editedDetails.getManglik() != null && editedDetails.getManglik().length()>0){
				manglikLayout.setError("");
				manglikLayout.setErrorEnabled(false);
			}
			else{
				manglikLayout.setError("Please Choose Manglik Status");
				return false;
			}
		}
		return true;
	}
	/**
	 * The sub-caste code is enforced only while its layout is visible. A religion whose sub-caste
	 * layout stays hidden, or whose sub-caste list came back empty and hid the layout, saves
	 * without one.
	 */
	private boolean checkSubCaste() {
		if(subCasteLayout.getVisibility() == View.VISIBLE){
			if(editedDetails.getSubCaste() != null && editedDetails.getSubCaste().length()>0){
				subCasteLayout.setError("");
				subCasteLayout.setErrorEnabled(false);
			}
			else{
				subCasteLayout.setError("Please Choose Sub Caste");
				return false;
			}
		}
		return true;
	}
	/**
	 * Requires a caste code while the caste layout is visible. An empty string counts as missing,
	 * and that is the value religionClick leaves after a religion change.
	 */
	private boolean checkCaste() {
		if(casteLayout.getVisibility() == View.VISIBLE){
			if(editedDetails.getCaste() != null && editedDetails.getCaste().length()>0){
				casteLayout.setError("");
				casteLayout.setErrorEnabled(false);
			}
			else{
				casteLayout.setError("Please Choose Caste");
				return false;
			}
		}
		return true;
	}
	/**
	 * Unlike the other checks, this one ignores visibility: the model must hold a non-empty
	 * religion in every case.
	 */
	private boolean checkReligion() {
		if(editedDetails.getReligion() != null && editedDetails.getReligion().length()>0){
			religionLayout.setError("");
			religionLayout.setErrorEnabled(false);
		}
		else{
			religionLayout.setError("Please Choose Religion");
			return false;
		}
		return true;
	}
	/**
	 * Requires the typed other mother tongue while its layout is shown. It reads the model, not
	 * the field, so getAllData has to have run first.
	 */
	private boolean checkOtherMotherTongue() {
		if(otherMotherTongueLayout.getVisibility() == View.VISIBLE){
			if(editedDetails.getOther() != null && editedDetails.getOther().length()>0){
				otherMotherTongueLayout.setError("");
				otherMotherTongueLayout.setErrorEnabled(false);
			}
			else{
				otherMotherTongueLayout.setError("Please Fill Other MotherTongue");
				return false;
			}
		}
		return true;
	}
	/**
	 * Starts the upload on a background task. That task closes the activity later if the server
	 * reports success.
	 */
	private void sendAllData() {
		PerformEditReligionInfoTask postReligionInfo = new PerformEditReligionInfoTask();
		postReligionInfo.execute();
		
	}
	/**
	 * Performs a plain GET and returns the body with its line breaks dropped, because readLine
	 * strips them and the lines are appended directly. A body of the two lines "ok" and "done"
	 * comes back as "okdone". HttpURLConnection throws an IOException when the input stream of an
	 * error status is opened, and that exception goes to the caller.
	 */
	String downloadText(String url) throws IOException {
        StringBuilder textBuffer = new StringBuilder();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String line;

        while ((line = reader.readLine()) != null) {

            textBuffer.append(line);
        }
        reader.close();
        return textBuffer.toString();
    }
	/**
	 * Sends the edited model to the server off the UI thread while a non-cancelable progress
	 * dialog blocks the screen. Afterwards it closes the activity or shows a retry toast,
	 * depending on the reply.
	 */
	private class PerformEditReligionInfoTask extends AsyncTask<String, String, String> {
		private Exception mException = null;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EditReligionAndAstro.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Builds the request JSON from two identifiers in shared preferences and from the model's
		 * fields, putting "" in place of most null values, and sends it with downloadText. It
		 * returns the raw reply text, or null when the request fails.
		 */
		protected String postReligionInfo(String... urlText) {
			new DefaultHttpClient();
			JSONObject json = new JSONObject();
			try {
				// Both identifiers are read from shared preferences at send time, not from the
				// passed-in model.
				json.put("profileId", SMSharedPreference.getProfileIdPrefs(EditReligionAndAstro.this));
				json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(EditReligionAndAstro.this));
				json.put("religion", editedDetails.getReligion());
				json.put("motherTongue", editedDetails.getMotherTongue());
				// Free-text answers are URL-encoded on their own before going into the JSON, so
				// "Old Norse" is stored as "Old+Norse". Gotra and diocese below get the same
				// treatment.
				json.put("otherMotherTongue", editedDetails.getOther()== null? "": URLEncoder.encode(editedDetails.getOther()));
				json.put("caste", editedDetails.getCaste()== null ? "" : editedDetails.getCaste());
				json.put("subCaste", editedDetails.getSubCaste()== null ? "":editedDetails.getSubCaste());
				json.put("manglik", editedDetails.getManglik()== null ? "" :editedDetails.getManglik());
				json.put("gotraGothram", editedDetails.getGotraOrGothram()== null ? "" : URLEncoder.encode(editedDetails.getGotraOrGothram()));
				json.put("nakshatra", editedDetails.getNakshatra()== null ? "" : editedDetails.getNakshatra());
				json.put("raasi", editedDetails.getRashiOrMoonshine()== null ? "" : editedDetails.getRashiOrMoonshine());
				// Yes/No answers stored as descriptions are upper-cased here, so a pick of "Yes"
				// is sent as "YES". The same conversion applies to speakUrdu, zakat, hijab, work
				// and the Christian and Zarathushtri answers.
				json.put("horoscopeReq", editedDetails.getHoroscopeRequired()== null ? "":editedDetails.getHoroscopeRequired().toUpperCase());
				json.put("maththab", editedDetails.getMaththab()== null ? "" :editedDetails.getMaththab());
				json.put("speakUrdu", editedDetails.getSpeakUrdu()== null ? "" :editedDetails.getSpeakUrdu().toUpperCase());
				json.put("namaz", editedDetails.getNamaz()== null ? "" :editedDetails.getNamaz());
				json.put("zakat", editedDetails.getZakat()== null ? "" :editedDetails.getZakat().toUpperCase());
				json.put("fasting", editedDetails.getFasting()== null ? "" :editedDetails.getFasting());
				json.put("umrah", editedDetails.getUmrah()== null ? "" :editedDetails.getUmrah());
				json.put("quran", editedDetails.getQuran()== null ? "" :editedDetails.getQuran());
				json.put("hijabAfterMarriage", editedDetails.getHijabAfterMarriage()== null ? "" :editedDetails.getHijabAfterMarriage().toUpperCase());
				json.put("workAfterMarrige", editedDetails.getCannotWorkAfterMarrige()== null ? "" :editedDetails.getCannotWorkAfterMarrige().toUpperCase());
				json.put("sunnahBeard", editedDetails.getSunnahBeared()== null ? "" :editedDetails.getSunnahBeared());
				json.put("sunnahaCap", editedDetails.getSunnahCap()== null ? "" :editedDetails.getSunnahCap());
				json.put("doicese", editedDetails.getDoicese()== null ? "" :URLEncoder.encode(editedDetails.getDoicese()));
				json.put("baptised", editedDetails.getBaptised()== null ? "" :editedDetails.getBaptised().toUpperCase());
				json.put("doYouReadBibleEveryday", editedDetails.getReadBibleEveryday()== null ? "" :editedDetails.getReadBibleEveryday().toUpperCase());
				json.put("doYouOfferTitheRegularly", editedDetails.getOfferTitheRegularly()== null ? "" :editedDetails.getOfferTitheRegularly().toUpperCase());
				json.put("interestedInSpellingTheGospel", editedDetails.getInterestedInSpellingTheGospel()== null ? "" :editedDetails.getInterestedInSpellingTheGospel().toUpperCase());
				json.put("areYouZarathushtri", editedDetails.getZarathushtri()== null ? "" :editedDetails.getZarathushtri().toUpperCase());
				json.put("areBothParentsZarathushtri", editedDetails.getBothParentsZarathushtri()== null ? "" :editedDetails.getBothParentsZarathushtri().toUpperCase());
				json.put("timeOfBirth", editedDetails.getTimeOfBirth()== null ? "" :editedDetails.getTimeOfBirth());
				// Country and place of birth have no null guard. JSONObject.put with a null value
				// removes the key instead of failing, so a missing value is simply absent from the
				// request.
				json.put("countryOfBirth",editedDetails.getCountry_of_birth());
				json.put("placeOfBirth",editedDetails.getPlace_of_birth());
			}catch (JSONException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// the details go to the server as a GET query parameter
			String url ="https://mobile.matchmaking.example/MobileApp/updateReligionAstroInfo?jsonString="+json.toString();
			try {
				// The reply text is returned unchanged; any network error is printed and becomes a
				// null result.
				return downloadText(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected String doInBackground(String... urlText) {
			return postReligionInfo(urlText);
		}

		/**
		 * The progress dialog is dismissed first in every case. A reply containing "sucessful"
		 * closes the activity, any other non-null reply shows the retry toast, and a null reply
		 * does nothing more.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

            if (result != null) {
                if (result.contains("sucessful")){
                    finish();
                } else {
                    Toast.makeText(EditReligionAndAstro.this.getApplicationContext(), "Try again later. Can't reach server now.", Toast.LENGTH_LONG).show();
                }
            }
		}
	}

	
	/**
	 * Shows the religion dialog when the list is loaded. If the list is empty and a network is
	 * available, it fetches the list on the calling thread and shows nothing, so a later tap opens
	 * the dialog. The fetch clears the list first, so a failed fetch leaves it empty, and the next
	 * tap tries again.
	 */
	private void religionClick() {
		if(religionOptions.size()>0)
		{
			AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
			builder4.setTitle("Select Religion");
			final ArrayAdapter<String> modeAdapter2 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(religionOptions.size()>0){
				for(int i=0;i<religionOptions.size();i++){
					if(!religionOptions.get(i).getDescription().contains("Matter")){
						modeAdapter2.add(religionOptions.get(i).getDescription());
					}
				}
			}
			builder4.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder4.setAdapter(modeAdapter2, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					// A new religion invalidates everything derived from the old one. The caste
					// and sub-caste lists, their field text and model codes, and the manglik
					// answer are cleared, and both layouts are hidden before the new value is
					// stored.
					casteOptions.clear();
					casteField.setText("");
					editedDetails.setCaste("");
					subCasteOptions.clear();
					subCasteField.setText("");
					editedDetails.setSubCaste("");
					manglikField.setText("");
					editedDetails.setManglik("");
					if(casteLayout.getVisibility() == View.VISIBLE){
						casteLayout.setVisibility(View.GONE);
					}
					if(subCasteLayout.getVisibility() == View.VISIBLE){
						subCasteLayout.setVisibility(View.GONE);
					}
					String religion = modeAdapter2.getItem(index);
					// The model receives the religion code at the tapped position, while the field
					// shows the label from the adapter.
					editedDetails.setReligion(religionOptions.get(index).getCode());
					religionField.setText(religion);
					// The visibility switch is driven by the shown label, whereas setOldData tests
					// the stored religion code.
					setDataVisibility(religion);
					// Caste options for the new religion are refetched. The task shows the caste
					// layout again once at least one caste arrives.
					DownloadDependentDataTask religionInput = new DownloadDependentDataTask();
					if (SMUtility.isNetworkAvailable(EditReligionAndAstro.this))
						religionInput.execute("caste");
					else
						SMUtility.displayNoInternetConnectionDialog(EditReligionAndAstro.this);

				}
			});
			builder4.show();
		}
		else{
			if (SMUtility.isNetworkAvailable(EditReligionAndAstro.this)) {
				try {
					getAndSetAllReligion();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				SMUtility.displayNoInternetConnectionDialog(EditReligionAndAstro.this);
			}
		}
	}
	/**
	 * Resets the layouts for a newly chosen religion. It hides the religion-specific groups, then
	 * in an else-if chain shows the first group whose key the label contains and blanks that
	 * group's fields. It also empties the model values of the other groups so that they are sent
	 * as "". A label that matches no key clears every faith answer, caste and sub-caste included,
	 * and leaves all groups hidden.
	 */
	private void setDataVisibility(String religion) {
		setGoneVisiblityOfNotRequired();
		if(religion.contains("Musl")){
			
			editedDetails.setDoicese("");
			editedDetails.setBaptised("");
			editedDetails.setReadBibleEveryday("");
			editedDetails.setOfferTitheRegularly("");
			editedDetails.setInterestedInSpellingTheGospel("");
			editedDetails.setManglik("");
			editedDetails.setGotraOrGothram("");
			editedDetails.setNakshatra("");
			editedDetails.setRashiOrMoonshine("");
			editedDetails.setHoroscopeRequired("");
			editedDetails.setZarathushtri("");
			editedDetails.setBothParentsZarathushtri("");
			casteLayout.setVisibility(View.VISIBLE);
			subCasteLayout.setVisibility(View.VISIBLE);
			maththabLayout.setVisibility(View.VISIBLE);
			speakUrduLayout.setVisibility(View.VISIBLE);
			namazLayout.setVisibility(View.VISIBLE);
			zakatLayout.setVisibility(View.VISIBLE);
			fastingLayout.setVisibility(View.VISIBLE);
			umrahLayout.setVisibility(View.VISIBLE);
			quranLayout.setVisibility(View.VISIBLE);

			// Within the Muslim group, the gender preference decides again whether the hijab
			// question or the beard, cap and work questions are shown, as in setOldData.
			if(SMSharedPreference.getGenderPrefs(EditReligionAndAstro.this).contains("Fema")){
				sunnahBeardLayout.setVisibility(View.GONE);
				sunnahCapLayout.setVisibility(View.GONE);
				workLayout.setVisibility(View.GONE);
				hijabLayout.setVisibility(View.VISIBLE);
			}
			else{
				sunnahBeardLayout.setVisibility(View.VISIBLE);
				sunnahCapLayout.setVisibility(View.VISIBLE);
				workLayout.setVisibility(View.VISIBLE);

				hijabLayout.setVisibility(View.GONE);
				
			}
			
			
			casteField.setText("");
			subCasteField.setText("");
			maththabField.setText("");
			speakUrduField.setText("");
			namazField.setText("");
			zakatField.setText("");
			fastingField.setText("");
			umrahField.setText("");
			quranField.setText("");
			hijabField.setText("");
			workField.setText("");
			sunnahBeardField.setText("");
			sunnahCapField.setText("");
		
		}
		else if(religion.contains("Hind")){
			
			editedDetails.setDoicese("");
			editedDetails.setBaptised("");
			editedDetails.setReadBibleEveryday("");
			editedDetails.setOfferTitheRegularly("");
			editedDetails.setInterestedInSpellingTheGospel("");
			editedDetails.setZarathushtri("");
			editedDetails.setBothParentsZarathushtri("");
			editedDetails.setMaththab("");
			editedDetails.setSpeakUrdu("");
			editedDetails.setNamaz("");
			editedDetails.setZakat("");
			editedDetails.setFasting("");
			editedDetails.setUmrah("");
			editedDetails.setQuran("");
			editedDetails.setHijabAfterMarriage("");
			
			casteLayout.setVisibility(View.VISIBLE);
			subCasteLayout.setVisibility(View.VISIBLE);
			manglikLayout.setVisibility(View.VISIBLE);
			gotraLayout.setVisibility(View.VISIBLE);
			nakshatraLayout.setVisibility(View.VISIBLE);
			raashiLayout.setVisibility(View.VISIBLE);
			horoscopeRequiredLayout.setVisibility(View.VISIBLE);
			casteField.setText("");
			subCasteField.setText("");
			manglikField.setText("");
			gotraField.setText("");
			nakshatraField.setText("");
			raashiField.setText("");
			horoscopeRequiredField.setText("");
		
		}
		else if(religion.contains("Sikh")){
			
			editedDetails.setDoicese("");
			editedDetails.setBaptised("");
			editedDetails.setReadBibleEveryday("");
			editedDetails.setOfferTitheRegularly("");
			editedDetails.setInterestedInSpellingTheGospel("");
			editedDetails.setManglik("");
			editedDetails.setGotraOrGothram("");
			editedDetails.setNakshatra("");
			editedDetails.setRashiOrMoonshine("");
			editedDetails.setHoroscopeRequired("");
			
			editedDetails.setMaththab("");
			editedDetails.setSpeakUrdu("");
			editedDetails.setNamaz("");
			editedDetails.setZakat("");
			editedDetails.setFasting("");
			editedDetails.setUmrah("");
			editedDetails.setQuran("");
			editedDetails.setHijabAfterMarriage("");
			// This branch also empties the sub-caste value, because only the caste layout is shown
			// for it.
			editedDetails.setSubCaste("");
			editedDetails.setZarathushtri("");
			editedDetails.setBothParentsZarathushtri("");
			
			casteLayout.setVisibility(View.VISIBLE);

			
			casteField.setText("");
		}
		else if(religion.contains("Christ")){

			editedDetails.setManglik("");
			editedDetails.setGotraOrGothram("");
			editedDetails.setNakshatra("");
			editedDetails.setRashiOrMoonshine("");
			editedDetails.setHoroscopeRequired("");
			editedDetails.setZarathushtri("");
			editedDetails.setBothParentsZarathushtri("");
			editedDetails.setMaththab("");
			editedDetails.setSpeakUrdu("");
			editedDetails.setNamaz("");
			editedDetails.setZakat("");
			editedDetails.setFasting("");
			editedDetails.setUmrah("");
			editedDetails.setQuran("");
			editedDetails.setHijabAfterMarriage("");

			casteLayout.setVisibility(View.VISIBLE);
			subCasteLayout.setVisibility(View.VISIBLE);
			// Caste and sub-caste text come from the model, which religionClick has just set to
			// "", so both fields start blank here too.
			casteField.setText(editedDetails.getCaste());
			subCasteField.setText(editedDetails.getSubCaste());
			
			
			doiceseLayout.setVisibility(View.VISIBLE);
			baptisedLayout.setVisibility(View.VISIBLE);
			readBibleLayout.setVisibility(View.VISIBLE);
			offerTitheLayout.setVisibility(View.VISIBLE);
			gospelLayout.setVisibility(View.VISIBLE);
			
			doicese.setText("");
			baptisedField.setText("");
			readBibleField.setText("");
			offerTitheField.setText("");
			gospelField.setText("");
		
		}
		else if(religion.contains("Jain")){
			
			editedDetails.setDoicese("");
			editedDetails.setBaptised("");
			editedDetails.setReadBibleEveryday("");
			editedDetails.setOfferTitheRegularly("");
			editedDetails.setInterestedInSpellingTheGospel("");
			editedDetails.setManglik("");
			editedDetails.setGotraOrGothram("");
			editedDetails.setNakshatra("");
			editedDetails.setRashiOrMoonshine("");
			editedDetails.setHoroscopeRequired("");
			editedDetails.setMaththab("");
			editedDetails.setSpeakUrdu("");
			editedDetails.setNamaz("");
			editedDetails.setZakat("");
			editedDetails.setFasting("");
			editedDetails.setUmrah("");
			editedDetails.setQuran("");
			editedDetails.setHijabAfterMarriage("");
			editedDetails.setZarathushtri("");
			editedDetails.setBothParentsZarathushtri("");
			
			casteLayout.setVisibility(View.VISIBLE);
			subCasteLayout.setVisibility(View.VISIBLE);

			
			casteField.setText("");
			subCasteField.setText("");
			
		}
		else if(religion.contains("Par")){
            // Besides the other groups' answers, the sub-caste value is emptied here; caste keeps
            // the "" that religionClick gave it.
            editedDetails.setSubCaste("");
            editedDetails.setDoicese("");
            editedDetails.setBaptised("");
            editedDetails.setReadBibleEveryday("");
            editedDetails.setOfferTitheRegularly("");
            editedDetails.setInterestedInSpellingTheGospel("");
            editedDetails.setManglik("");
            editedDetails.setGotraOrGothram("");
            editedDetails.setNakshatra("");
            editedDetails.setRashiOrMoonshine("");
            editedDetails.setHoroscopeRequired("");
            editedDetails.setMaththab("");
            editedDetails.setSpeakUrdu("");
            editedDetails.setNamaz("");
            editedDetails.setZakat("");
            editedDetails.setFasting("");
            editedDetails.setUmrah("");
            editedDetails.setQuran("");
            editedDetails.setHijabAfterMarriage("");

            zarathushtriLayout.setVisibility(View.VISIBLE);
            bothParentsZarathushtriLayout.setVisibility(View.VISIBLE);
			bothParentsZarathushtriField.setText("");
			zarathushtriField.setText("");
		}

		else{
			// No group matches, so caste and sub-caste are cleared along with every faith-specific
			// answer, and the layouts stay hidden from the reset above.
			editedDetails.setCaste("");
			editedDetails.setSubCaste("");
			editedDetails.setDoicese("");
			editedDetails.setBaptised("");
			editedDetails.setReadBibleEveryday("");
			editedDetails.setOfferTitheRegularly("");
			editedDetails.setInterestedInSpellingTheGospel("");
			editedDetails.setManglik("");
			editedDetails.setGotraOrGothram("");
			editedDetails.setNakshatra("");
			editedDetails.setRashiOrMoonshine("");
			editedDetails.setHoroscopeRequired("");
			editedDetails.setMaththab("");
			editedDetails.setSpeakUrdu("");
			editedDetails.setNamaz("");
			editedDetails.setZakat("");
			editedDetails.setFasting("");
			editedDetails.setUmrah("");
			editedDetails.setQuran("");
			editedDetails.setHijabAfterMarriage("");
			editedDetails.setZarathushtri("");
			editedDetails.setBothParentsZarathushtri("");
		}
	}
	
	/**
	 * Opens the mother tongue dialog and stores the chosen option's code. With an empty list it
	 * still opens, showing only the title and the cancel button.
	 */
	private void motherTongueClick() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Mother Tongue");
		final ArrayAdapter<String> modeAdapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

		if(motherTongueOptions.size()>0){
			for(int i=0;i<motherTongueOptions.size();i++){
				if(!motherTongueOptions.get(i).getDescription().contains("Matter")){
					modeAdapter1.add(motherTongueOptions.get(i).getDescription());
				}
			}
		}
		builder1.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder1.setAdapter(modeAdapter1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int index) {
				String mother = modeAdapter1.getItem(index);
				editedDetails.setMotherTongue(motherTongueOptions.get(index).getCode());
                motherTongueField.setText(mother);
                // Any label containing "Other" reveals the free-text field, and choosing another
                // language hides it again. checkOtherMotherTongue enforces the typed text only
                // while the field is visible.
                if(mother.contains("Other")){
                    otherMotherTongueLayout.setVisibility(View.VISIBLE);
                }
                else if(otherMotherTongueLayout.getVisibility() == View.VISIBLE){
                    otherMotherTongueLayout.setVisibility(View.GONE);
                }
				
			}
		});
		builder1.show();
	}
	/**
	 * Builds the zakat choices in memory: Yes with code "true" and No with code "false". The
	 * entries are appended without clearing, so the list must be the fresh one from
	 * initialiseAllList. zakatClick stores the description, so the server receives "YES" or "NO".
	 */
	private void getAndSetZakatList() {
		//zakat
		MasterDataModel m4 = new MasterDataModel();
		m4.setCode("true");
		m4.setDescription("Yes");
		zakatOptions.add(m4);
		MasterDataModel m5 = new MasterDataModel();
		m5.setDescription("No");
		m5.setCode("false");
		zakatOptions.add(m5);	
		
	}
	
	
	
	/**
	 * Fetches the fasting options from the master-data enum endpoint with "FASTING" as the
	 * requested set. The reply is a JSON array of objects with CODE and DESCRIPTION, and entries
	 * whose description contains "Matter" are dropped. A failed fetch is printed and leaves result
	 * null. The JSONArray is then built from null, which throws to the caller after the list has
	 * already been cleared.
	 */
	private void getAndSetFastingList() throws JSONException {
		//fasting
		fastingOptions.clear();
		requestJson = new JSONObject();
		requestJson.put("masterData", "FASTING");
		String url = "";
		String urlParameters = requestJson.toString();
		url = "http://mobile.matchmaking.example/MobileApp/getMasterDataEnum?jsonString="+urlParameters;
		String result = null;
		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONArray fastingArray = new JSONArray(result);
		for(int i=0;i<fastingArray.length();i++){
			MasterDataModel model = new MasterDataModel();
			model.setCode(fastingArray.getJSONObject(i).getString("CODE"));
			model.setDescription(fastingArray.getJSONObject(i).getString("DESCRIPTION"));
			if(!model.getDescription().contains("Matter")){
				fastingOptions.add(model); 
			}
		}
	}

	/**
	 * Yes/No hijab choices with codes "true" and "false". hijabClick stores the description, which
	 * postReligionInfo upper-cases.
	 */
	private void getAndSetHiijabAfterMarriageList() {
		//hijab
		MasterDataModel m11 = new MasterDataModel();
		m11.setCode("true");
		m11.setDescription("Yes");
		hijabOptions.add(m11);
		MasterDataModel m12 = new MasterDataModel();
		m12.setDescription("No");
		m12.setCode("false");
		hijabOptions.add(m12);
	
	}

	/**
	 * Yes/No work choices, appended without clearing. workClick stores the description under the
	 * model's cannot-work field.
	 */
	private void getAndSetWorkAfterMarriageList() {
		//work
		MasterDataModel m13 = new MasterDataModel();
		m13.setCode("true");
		m13.setDescription("Yes");
		workOptions.add(m13);
		MasterDataModel m14 = new MasterDataModel();
		m14.setDescription("No");
		m14.setCode("false");
		workOptions.add(m14);
	
	}

	
	/**
	 * Fetches the sunnah beard options the same way as the fasting list, requesting
	 * "SUNNAHABEARD". sunnahBearedClick stores the code and lists every entry, but this method has
	 * already removed entries whose description contains "Matter".
	 */
	private void getAndSetSunnahBearedList() throws JSONException {
		
		//beard
		sunnahBeardOptions.clear();
		requestJson = new JSONObject();
		requestJson.put("masterData", "SUNNAHABEARD");
		String url = "";
		String urlParameters = requestJson.toString();
		url = "http://mobile.matchmaking.example/MobileApp/getMasterDataEnum?jsonString="+urlParameters;
		String result = null;
		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONArray sunnahBeardArray = new JSONArray(result);
		for(int i=0;i<sunnahBeardArray.length();i++){
			MasterDataModel model = new MasterDataModel();
			model.setCode(sunnahBeardArray.getJSONObject(i).getString("CODE"));
			model.setDescription(sunnahBeardArray.getJSONObject(i).getString("DESCRIPTION"));
			if(!model.getDescription().contains("Matter")){
				sunnahBeardOptions.add(model);
			}
		}
		
	
	}

	/**
	 * Fetches the sunnah cap options with "SUNNAHACAP". It has the same clear-first behaviour, so
	 * a failed fetch leaves the list empty and the cap picker will not open.
	 */
	private void getAndSetSunnahCapList() throws JSONException {
		//cap
		sunnahCapOptions.clear();
		requestJson = new JSONObject();
		requestJson.put("masterData", "SUNNAHACAP");
		String url = "";
		String urlParameters = requestJson.toString();
		url = "http://mobile.matchmaking.example/MobileApp/getMasterDataEnum?jsonString="+urlParameters;
		String result = null;
		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONArray sunnahCapArray = new JSONArray(result);
		for(int i=0;i<sunnahCapArray.length();i++){
			MasterDataModel model = new MasterDataModel();
			model.setCode(sunnahCapArray.getJSONObject(i).getString("CODE"));
			model.setDescription(sunnahCapArray.getJSONObject(i).getString("DESCRIPTION"));
			if(!model.getDescription().contains("Matter")){
				sunnahCapOptions.add(model);
			}
		}
	
	}

	
	/**
	 * Yes/No baptised choices with codes "true" and "false". baptisedClick stores the description.
	 */
	private void getAndBaptisedList() {
	
		MasterDataModel m15 = new MasterDataModel();
		m15.setCode("true");
		m15.setDescription("Yes");
		baptisedOptions.add(m15);
		MasterDataModel m16 = new MasterDataModel();
		m16.setDescription("No");
		m16.setCode("false");
		baptisedOptions.add(m16);
		
	}

	/**
	 * Yes/No choices for reading the Bible daily, built in memory and appended to the fresh list.
	 */
	private void getAndSetDoYouReadBibleEverydayList() {
		
		MasterDataModel m17 = new MasterDataModel();
		m17.setCode("true");
		m17.setDescription("Yes");
		readBibleOptions.add(m17);
		MasterDataModel m18 = new MasterDataModel();
		m18.setDescription("No");
		m18.setCode("false");
		readBibleOptions.add(m18);
	
	}
	/**
	 * Yes/No choices for offering tithe, appended without clearing, like the other in-memory
	 * lists.
	 */
	private void getAndSetDoYouOfferTitheRegularlyList() {
		
		MasterDataModel m19 = new MasterDataModel();
		m19.setCode("true");
		m19.setDescription("Yes");
		offerTitheOptions.add(m19);
		MasterDataModel m20 = new MasterDataModel();
		m20.setDescription("No");
		m20.setCode("false");
		offerTitheOptions.add(m20);
		
		
	}
	/**
	 * Yes/No gospel choices; gospelClick stores the description, which is sent upper-cased.
	 */
	private void getAndSetInterestedInSpellingTheGospelList() {
		//gospel
		MasterDataModel m21 = new MasterDataModel();
		m21.setCode("true");
		m21.setDescription("Yes");
		gospelOptions.add(m21);
		MasterDataModel m22 = new MasterDataModel();
		m22.setDescription("No");
		m22.setCode("false");
		gospelOptions.add(m22);
	
	}

	/**
	 * Yes/No choices for the first Zarathushtri question, read by zathustriClick.
	 */
	private void getAreYourZathustriList() {
		
		MasterDataModel m23 = new MasterDataModel();
		m23.setCode("true");
		m23.setDescription("Yes");
		zarathushtriOptions.add(m23);
		MasterDataModel m24 = new MasterDataModel();
		m24.setDescription("No");
		m24.setCode("false");
		zarathushtriOptions.add(m24);
		
		
	}

	/**
	 * Yes/No choices for the both-parents question, read by parentZarthustriClick.
	 */
	private void getAndAreBothParentsZarthustriList() {
		
		MasterDataModel m25 = new MasterDataModel();
		m25.setCode("true");
		m25.setDescription("Yes");
		bothParentsZarathushtriOptions.add(m25);
		MasterDataModel m26 = new MasterDataModel();
		m26.setDescription("No");
		m26.setCode("false");
		bothParentsZarathushtriOptions.add(m26);
		
		
	}
	
	/**
	 * Opens the baptised dialog only once its list is built, and otherwise does nothing. A pick
	 * stores the description, for example "Yes", which postReligionInfo sends as "YES".
	 */
	private void baptisedClick() {
		
		if(baptisedOptions.size()>0){
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Baptised?");
			final ArrayAdapter<String> modeAdapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(baptisedOptions.size()>0){
				for(int i=0;i<baptisedOptions.size();i++){
					if(!baptisedOptions.get(i).getDescription().contains("Matter")){
						modeAdapter1.add(baptisedOptions.get(i).getDescription());
					}
				}
			}
			builder1.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder1.setAdapter(modeAdapter1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String mother = modeAdapter1.getItem(index);
					editedDetails.setBaptised(baptisedOptions.get(index).getDescription());
					baptisedField.setText(mother);
					
				}
			});
			builder1.show();
		
		}
		
	}

	/**
	 * Same pattern for reading the Bible daily: the dialog opens only with a built list, and the
	 * description is stored.
	 */
	private void readBibleClick() {

		if (readBibleOptions.size() > 0) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Do you read bible everyday?");
			final ArrayAdapter<String> modeAdapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(readBibleOptions.size()>0){
				for(int i=0;i<readBibleOptions.size();i++){
					if(!readBibleOptions.get(i).getDescription().contains("Matter")){
						modeAdapter1.add(readBibleOptions.get(i).getDescription());
					}
				}
			}
			builder1.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder1.setAdapter(modeAdapter1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String mother = modeAdapter1.getItem(index);
					editedDetails.setReadBibleEveryday(readBibleOptions.get(index).getDescription());
					readBibleField.setText(mother);

				}
			});
			builder1.show();

		}
		
	}

	/**
	 * Offer-tithe picker; the description is stored and later upper-cased for the request.
	 */
	private void offerTitheClick() {
		
		if(offerTitheOptions.size()>0){
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Do you offer Tithe regularly ?");
			final ArrayAdapter<String> modeAdapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(offerTitheOptions.size()>0){
				for(int i=0;i<offerTitheOptions.size();i++){
					if(!offerTitheOptions.get(i).getDescription().contains("Matter")){
						modeAdapter1.add(offerTitheOptions.get(i).getDescription());
					}
					
				}
			}
			builder1.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder1.setAdapter(modeAdapter1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String mother = modeAdapter1.getItem(index);
					editedDetails.setOfferTitheRegularly(offerTitheOptions.get(index).getDescription());
					offerTitheField.setText(mother);
				}
			});
			builder1.show();
		
		}
		
	}

	/**
	 * Gospel picker; the stored value is the description, not the "true"/"false" code.
	 */
	private void gospelClick() {
		
		if(gospelOptions.size()>0){
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Interested in spelling the Gospel?");
			final ArrayAdapter<String> modeAdapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(gospelOptions.size()>0){
				for(int i=0;i<gospelOptions.size();i++){
					if(!gospelOptions.get(i).getDescription().contains("Matter")){
						modeAdapter1.add(gospelOptions.get(i).getDescription());
					}
				}
			}
			builder1.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder1.setAdapter(modeAdapter1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String mother = modeAdapter1.getItem(index);
					editedDetails.setInterestedInSpellingTheGospel(gospelOptions.get(index).getDescription());
					gospelField.setText(mother);
				}
			});
			builder1.show();
		
		}
		
	}
	
	/**
	 * Unlike most pickers, the caste dialog opens even with an empty list. A pick clears the
	 * sub-caste list, text and code and hides the sub-caste layout. It then stores the caste code
	 * and fetches that caste's sub-castes, which re-shows the layout only when some exist.
	 */
	private void casteClick() {

		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setTitle("Select Caste");
		final ArrayAdapter<String> modeAdapter2 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

		if(casteOptions.size()>0){
			for(int i=0;i<casteOptions.size();i++){
				if(!casteOptions.get(i).getDescription().contains("Matter")){
					modeAdapter2.add(casteOptions.get(i).getDescription());
				}
			}
		}
		builder2.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder2.setAdapter(modeAdapter2, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int index) {

				subCasteOptions.clear();
				subCasteField.setText("");
				editedDetails.setSubCaste("");
				if (subCasteLayout.getVisibility() == View.VISIBLE) {
					subCasteLayout.setVisibility(View.GONE);
				}
				String caste = modeAdapter2.getItem(index);
				editedDetails.setCaste(casteOptions.get(index).getCode());
				casteField.setText(caste);

				DownloadDependentDataTask casteInput = new DownloadDependentDataTask();
				if (SMUtility.isNetworkAvailable(EditReligionAndAstro.this))
					casteInput.execute("subcaste");
				else
					SMUtility.displayNoInternetConnectionDialog(EditReligionAndAstro.this);

			}
		});
		builder2.show();

	}

    /**
     * Opens the sub-caste dialog, even with an empty list, and stores the chosen sub-caste code.
     * Nothing depends on this choice, so no further download follows.
     */
    private void subCasteClick() {

        AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
        builder3.setTitle("Select Sub-Caste");
        final ArrayAdapter<String> modeAdapter3 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

        if(subCasteOptions.size()>0){
            for(int i=0;i<subCasteOptions.size();i++){
                if(!subCasteOptions.get(i).getDescription().contains("Matter")){
                    modeAdapter3.add(subCasteOptions.get(i).getDescription());
                }
            }
        }
        builder3.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder3.setAdapter(modeAdapter3, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int index) {
                String caste = modeAdapter3.getItem(index);
                editedDetails.setSubCaste(subCasteOptions.get(index).getCode());
                subCasteField.setText(caste);
            }
        });
        builder3.show();
    }

	/**
	 * Time picker that writes "hour:minute" without seconds or padding, for example "14:7", to the
	 * field only. The handler attached in intitalizeViews also writes the model and adds ":00".
	 */
	private void timeClick() {
		Calendar mcurrentTime = Calendar.getInstance();
		int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		int minute = mcurrentTime.get(Calendar.MINUTE);
		TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker,
								  int selectedHour, int selectedMinute) {

				timeOfBirthField.setText( selectedHour + ":" + selectedMinute);
			}
		}, hour, minute, true);//Yes 24 hour time
		mTimePicker.setTitle("Select Time of Birth");
		mTimePicker.show();

	}
	/**
	 * With countries loaded, opens the country dialog. Otherwise, when a network is available, it
	 * fetches the countries on the calling thread, discards any error without printing it, and a
	 * later tap opens the dialog.
	 */
	private void countryClick() {
		if(countryOptions.size()>0){
			AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
			builder5.setTitle("Select country");
			final ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(countryOptions.size()>0){
				for(int i=0;i<countryOptions.size();i++){
					countryAdapter.add(countryOptions.get(i).getName());
				}
			}
			builder5.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder5.setAdapter(countryAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String country = countryAdapter.getItem(index);
					// The country code is stored before the check below, so the city loader reads
					// the new country from the model.
					editedDetails.setCountry_of_birth(countryOptions.get(index).getCountryCode());
					if(editedDetails.getCountry_of_birth().contains("IND")){
						if(placeOfBirthLayout.getVisibility() == View.GONE){
							placeOfBirthLayout.setVisibility(View.VISIBLE);
						}
						// The city fetch also requires a non-empty country label, in addition to
						// the "IND" code test.
						if(country.length()>0){
							DownloadDependentDataTask cityInput = new DownloadDependentDataTask();
							if (SMUtility.isNetworkAvailable(EditReligionAndAstro.this))
								cityInput.execute("city");
							else
								SMUtility.displayNoInternetConnectionDialog(EditReligionAndAstro.this);
						}
					}
					else{
						if(placeOfBirthLayout.getVisibility() == View.VISIBLE){
							placeOfBirthLayout.setVisibility(View.GONE);
						}
						editedDetails.setPlace_of_birth("");
					}
					countryOfBirthField.setText(country);



				}
			});
			builder5.show();
		}
		else{
			if (SMUtility.isNetworkAvailable(EditReligionAndAstro.this)) {
				try {
					getAndSetAllCountries();
				} catch (Exception e) {
				}
			}
			else{
				SMUtility.displayNoInternetConnectionDialog(EditReligionAndAstro.this);
			}
		}
	}
	/**
	 * Shows the city dialog only when the list has entries, and otherwise does nothing. All
	 * entries are listed, and the chosen city's code becomes the place of birth.
	 */
	private void cityClick() {
		
		if(cityOptions.size()>0){
			AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
			builder4.setTitle("Select place of birth");
			final ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(cityOptions.size()>0){				
				for(int i=0;i<cityOptions.size();i++){
						cityAdapter.add(cityOptions.get(i).getDescription());
				}
			}
			
			builder4.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder4.setAdapter(cityAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String city = cityAdapter.getItem(index);
					editedDetails.setPlace_of_birth(cityOptions.get(index).getCode());
					placeOfBirthField.setText(city);
				}
			});
			
			builder4.show();
			
		}
	}
	/**
	 * Nakshatra picker; it opens only with a loaded list and stores the option's code.
	 */
	private void nakshatraClick() {
		
		if(nakshatraOptions.size()>0){
			AlertDialog.Builder builder6 = new AlertDialog.Builder(this);
			builder6.setTitle("Select Nakshatra");
			final ArrayAdapter<String> nakshatraAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(nakshatraOptions.size()>0){				
				for(int i=0;i<nakshatraOptions.size();i++){
					if(!nakshatraOptions.get(i).getDescription().contains("Matter")){
						nakshatraAdapter.add(nakshatraOptions.get(i).getDescription());
					}
				}
			}
			
			builder6.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder6.setAdapter(nakshatraAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String nakshatra = nakshatraAdapter.getItem(index);
					editedDetails.setNakshatra(nakshatraOptions.get(index).getCode());
					nakshatraField.setText(nakshatra);
				}
			});
			
			builder6.show();
			
		}
	}
	/**
	 * Raashi picker backed by moonsignOptions; it stores the code through setRashiOrMoonshine.
	 */
	private void raashiClick() {
		
		if(moonsignOptions.size()>0){
			AlertDialog.Builder builder7 = new AlertDialog.Builder(this);
			builder7.setTitle("Select Raashi/Moonsign");
			final ArrayAdapter<String> raashiAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(moonsignOptions.size()>0){
				
				for(int i=0;i<moonsignOptions.size();i++){
					if(!moonsignOptions.get(i).getDescription().contains("Matter")){
						raashiAdapter.add(moonsignOptions.get(i).getDescription());
					}
				}
			}
			
			builder7.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder7.setAdapter(raashiAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String raashi = raashiAdapter.getItem(index);
					editedDetails.setRashiOrMoonshine(moonsignOptions.get(index).getCode());
					raashiField.setText(raashi);
				}
			});
			
			builder7.show();
			
		}
	}
	/**
	 * Horoscope picker that stores the description, so "Yes" is posted as "YES".
	 */
	private void horoscopeRequiredClick() {
		
		if(horoscopeRequiredOptions.size()>0){
			AlertDialog.Builder builder8 = new AlertDialog.Builder(this);
			builder8.setTitle("Horoscope Required");
			final ArrayAdapter<String> horoscopeRequiredAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(horoscopeRequiredOptions.size()>0){
				for(int i=0;i<horoscopeRequiredOptions.size();i++){
					if(!horoscopeRequiredOptions.get(i).getDescription().contains("Matter")){
						horoscopeRequiredAdapter.add(horoscopeRequiredOptions.get(i).getDescription());
					}

				}
			}
			
			builder8.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder8.setAdapter(horoscopeRequiredAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String horoscopeRequired = horoscopeRequiredAdapter.getItem(index);
					editedDetails.setHoroscopeRequired(horoscopeRequiredOptions.get(index).getDescription());
					horoscopeRequiredField.setText(horoscopeRequired);
				}
			});
			
			builder8.show();
			
		}
	}
	/**
	 * Maththab picker; the code is stored, so it is sent unchanged.
	 */
	private void maththabClick() {
		
		if(maththabOptions.size()>0){
			AlertDialog.Builder builder9 = new AlertDialog.Builder(this);
			builder9.setTitle("Maththab");
			final ArrayAdapter<String> maththabAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(maththabOptions.size()>0){				
				for(int i=0;i<maththabOptions.size();i++){
					if(!maththabOptions.get(i).getDescription().contains("Matter")){
						maththabAdapter.add(maththabOptions.get(i).getDescription());
					}
				}
			}
			
			builder9.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder9.setAdapter(maththabAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String maththab = maththabAdapter.getItem(index);
					editedDetails.setMaththab(maththabOptions.get(index).getCode());
					maththabField.setText(maththab);
				}
			});
			
			builder9.show();
			
		}
	}
	/**
	 * Speak-Urdu picker; it stores the description, which is upper-cased when posted.
	 */
	private void speakUrduClick() {
		
		if(speakUrduOptions.size()>0){
			AlertDialog.Builder builder10 = new AlertDialog.Builder(this);
			builder10.setTitle("Speak Urdu");
			final ArrayAdapter<String> speakUrduAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(speakUrduOptions.size()>0){				
				for(int i=0;i<speakUrduOptions.size();i++){
					if(!speakUrduOptions.get(i).getDescription().contains("Matter")){
						speakUrduAdapter.add(speakUrduOptions.get(i).getDescription());
					}
				}
			}
			
			builder10.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder10.setAdapter(speakUrduAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String speakUrdu = speakUrduAdapter.getItem(index);
					editedDetails.setSpeakUrdu(speakUrduOptions.get(index).getDescription());
					speakUrduField.setText(speakUrdu);
				}
			});
			
			builder10.show();
			
		}
	}
	/**
	 * Namaz picker; it stores the option's code.
	 */
	private void namazClick() {
		
		if(namazOptions.size()>0){
			AlertDialog.Builder builder11 = new AlertDialog.Builder(this);
			builder11.setTitle("Speak Urdu?");
			final ArrayAdapter<String> namazAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(namazOptions.size()>0){				
				for(int i=0;i<namazOptions.size();i++){
					if(!namazOptions.get(i).getDescription().contains("Matter")){
						namazAdapter.add(namazOptions.get(i).getDescription());
					}
				}
			}
			
			builder11.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder11.setAdapter(namazAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String namaz = namazAdapter.getItem(index);
					editedDetails.setNamaz(namazOptions.get(index).getCode());
					namazField.setText(namaz);
				}
			});
			
			builder11.show();
			
		}
	}
	/**
	 * Zakat picker; it stores "Yes" or "No", which is sent as "YES" or "NO".
	 */
	private void zakatClick() {
		
		if(zakatOptions.size()>0){
			AlertDialog.Builder builder12 = new AlertDialog.Builder(this);
			builder12.setTitle("Zakat?");
			final ArrayAdapter<String> zakatAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(zakatOptions.size()>0){				
				for(int i=0;i<zakatOptions.size();i++){
					if(!zakatOptions.get(i).getDescription().contains("Matter")){
						zakatAdapter.add(zakatOptions.get(i).getDescription());
					}
				}
			}
			
			builder12.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder12.setAdapter(zakatAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String zakat = zakatAdapter.getItem(index);
					editedDetails.setZakat(zakatOptions.get(index).getDescription());
					zakatField.setText(zakat);
				}
			});
			
			builder12.show();
			
		}
	}
	/**
	 * Fasting picker; it opens only once the fetched list has entries and stores the code.
	 */
	private void fastingClick() {
		
		if(fastingOptions.size()>0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Fasting");
			final ArrayAdapter<String> fastingAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			for(int i=0;i<fastingOptions.size();i++){
				if(!fastingOptions.get(i).getDescription().contains("Matter")){
					fastingAdapter.add(fastingOptions.get(i).getDescription());
				}
			}
			
			builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder.setAdapter(fastingAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String fasting = fastingAdapter.getItem(index);
					editedDetails.setFasting(fastingOptions.get(index).getCode());
					fastingField.setText(fasting);
				}
			});
			
			builder.show();
			
		}
	}
	/**
	 * Umrah picker; the code from the fetched list is stored.
	 */
	private void umrahClick() {
		
		if(umrahOptions.size()>0){
			AlertDialog.Builder builder13 = new AlertDialog.Builder(this);
			builder13.setTitle("Umrah");
			final ArrayAdapter<String> umrahAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(umrahOptions.size()>0){				
				for(int i=0;i<umrahOptions.size();i++){
					if(!umrahOptions.get(i).getDescription().contains("Matter")){
						umrahAdapter.add(umrahOptions.get(i).getDescription());
					}
				}
			}
			
			builder13.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder13.setAdapter(umrahAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String umrah = umrahAdapter.getItem(index);
					editedDetails.setUmrah(umrahOptions.get(index).getCode());
					umrahField.setText(umrah);
				}
			});
			
			builder13.show();
			
		}
	}
	/**
	 * Quran picker; the code from the fetched list is stored.
	 */
	private void quranClick() {
		
		if(quranOptions.size()>0){
			AlertDialog.Builder builder14 = new AlertDialog.Builder(this);
			builder14.setTitle("Quran");
			final ArrayAdapter<String> quranAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(quranOptions.size()>0){				
				for(int i=0;i<quranOptions.size();i++){
					if(!quranOptions.get(i).getDescription().contains("Matter")){
						quranAdapter.add(quranOptions.get(i).getDescription());
					}
				}
			}
			
			builder14.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder14.setAdapter(quranAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String quran = quranAdapter.getItem(index);
					editedDetails.setQuran(quranOptions.get(index).getCode());
					quranField.setText(quran);
				}
			});
			
			builder14.show();
			
		}
	}

	
	/**
	 * Sunnah beard picker; it lists every entry without a "Matter" filter and stores the code.
	 */
	private void sunnahBearedClick() {
		
		if(sunnahBeardOptions.size()>0){
			AlertDialog.Builder builder15 = new AlertDialog.Builder(this);
			builder15.setTitle("Sunnah Beared");
			final ArrayAdapter<String> sunnahBearedAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(sunnahBeardOptions.size()>0){				
				for(int i=0;i<sunnahBeardOptions.size();i++){
					sunnahBearedAdapter.add(sunnahBeardOptions.get(i).getDescription());
				}
			}
			
			builder15.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder15.setAdapter(sunnahBearedAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String sunnahBeared = sunnahBearedAdapter.getItem(index);
					editedDetails.setSunnahBeared(sunnahBeardOptions.get(index).getCode());
					sunnahBeardField.setText(sunnahBeared);
				}
			});
			
			builder15.show();
			
		}
	}
	/**
	 * Sunnah cap picker; same as the beard picker, storing the code.
	 */
	private void sunnahCapClick() {
		
		if(sunnahCapOptions.size()>0){
			AlertDialog.Builder builder16 = new AlertDialog.Builder(this);
			builder16.setTitle("Sunnah Cap");
			final ArrayAdapter<String> sunnahCapAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(sunnahCapOptions.size()>0){				
				for(int i=0;i<sunnahCapOptions.size();i++){
					sunnahCapAdapter.add(sunnahCapOptions.get(i).getDescription());
				}
			}
			
			builder16.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder16.setAdapter(sunnahCapAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String sunnahCap = sunnahCapAdapter.getItem(index);
					editedDetails.setSunnahCap(sunnahCapOptions.get(index).getCode());
					sunnahCapField.setText(sunnahCap);
				}
			});
			
			builder16.show();
			
		}
	}
	/**
	 * Hijab picker; it stores the description, which is later upper-cased.
	 */
	private void hijabClick() {
		
		if(hijabOptions.size()>0){
			AlertDialog.Builder builder17 = new AlertDialog.Builder(this);
			builder17.setTitle("Hijab After Marriage");
			final ArrayAdapter<String> hijabAfterMarriageAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(hijabOptions.size()>0){				
				for(int i=0;i<hijabOptions.size();i++){
					if(!hijabOptions.get(i).getDescription().contains("Matter")){
						hijabAfterMarriageAdapter.add(hijabOptions.get(i).getDescription());
					}
				}
			}
			
			builder17.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder17.setAdapter(hijabAfterMarriageAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String hijabAfterMarriage = hijabAfterMarriageAdapter.getItem(index);
					editedDetails.setHijabAfterMarriage(hijabOptions.get(index).getDescription());
					hijabField.setText(hijabAfterMarriage);
				}
			});
			
			builder17.show();
			
		}
	}
	/**
	 * Work picker; it lists all entries and stores the description through
	 * setCannotWorkAfterMarrige.
	 */
	private void workClick() {
		
		if(workOptions.size()>0){
			AlertDialog.Builder builder18 = new AlertDialog.Builder(this);
			builder18.setTitle("Work After Marriage");
			final ArrayAdapter<String> workAfterMarriageAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(workOptions.size()>0){				
				for(int i=0;i<workOptions.size();i++){
					workAfterMarriageAdapter.add(workOptions.get(i).getDescription());
				}
			}
			
			builder18.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder18.setAdapter(workAfterMarriageAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String workAfterMarriage = workAfterMarriageAdapter.getItem(index);
					editedDetails.setCannotWorkAfterMarrige(workOptions.get(index).getDescription());
					workField.setText(workAfterMarriage);
				}
			});
			
			builder18.show();
			
		}
	}
	
	
	/**
	 * First Zarathushtri picker; it stores the description.
	 */
	private void zathustriClick() {
		
		if(zarathushtriOptions.size()>0){
			AlertDialog.Builder builderZ1 = new AlertDialog.Builder(this);
			builderZ1.setTitle("Are You A Zarthustri?");
			final ArrayAdapter<String> zarathushtriAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(zarathushtriOptions.size()>0){				
				for(int i=0;i<zarathushtriOptions.size();i++){
					if(!zarathushtriOptions.get(i).getDescription().contains("Matter")){
						zarathushtriAdapter.add(zarathushtriOptions.get(i).getDescription());
					}
				}
			}
			
			builderZ1.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builderZ1.setAdapter(zarathushtriAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String zarathustri = zarathushtriAdapter.getItem(index);
					editedDetails.setZarathushtri(zarathushtriOptions.get(index).getDescription());
					zarathushtriField.setText(zarathustri);
				}
			});
			
			builderZ1.show();
			
		}
	}
	/**
	 * Both-parents Zarathushtri picker; it stores the description, which is sent upper-cased.
	 */
	private void parentZarthustriClick() {
		
		
		if(bothParentsZarathushtriOptions.size()>0){
			AlertDialog.Builder builderZ2 = new AlertDialog.Builder(this);
			builderZ2.setTitle("Are Both Parents Zarthustri?");
			final ArrayAdapter<String> bothParentsZarathushtriAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

			if(bothParentsZarathushtriOptions.size()>0){				
				for(int i=0;i<bothParentsZarathushtriOptions.size();i++){
					if(!bothParentsZarathushtriOptions.get(i).getDescription().contains("Matter")){
						bothParentsZarathushtriAdapter.add(bothParentsZarathushtriOptions.get(i).getDescription());
					}
				}
			}
			
			builderZ2.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builderZ2.setAdapter(bothParentsZarathushtriAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int index) {
					String zarathustri = bothParentsZarathushtriAdapter.getItem(index);
					editedDetails.setBothParentsZarathushtri(bothParentsZarathushtriOptions.get(index).getDescription());
					bothParentsZarathushtriField.setText(zarathustri);
				}
			});
			
			
			builderZ2.show();
			
		}
	}
	
	/**
	 * Replaces each option list with a new empty one. cityOptions is created only when missing,
	 * because the city task started from setOldData may still be clearing and filling that same
	 * list object when onResume calls this method.
	 */
	private void initialiseAllList(){
		religionOptions = new ArrayList<MasterDataModel>();
		motherTongueOptions=new ArrayList<MasterDataModel>();
		placeholderOptions =  new ArrayList<MasterDataModel>();
		countryOptions  = new ArrayList<CountryCodeModel>();
		if(cityOptions == null) cityOptions = new ArrayList<MasterDataModel>();
		casteOptions = new ArrayList<MasterDataModel>();
		subCasteOptions = new ArrayList<MasterDataModel>();
		manglikOptions = new ArrayList<MasterDataModel>();
		spareOptions = new ArrayList<MasterDataModel>();
		nakshatraOptions = new ArrayList<MasterDataModel>();
		moonsignOptions = new ArrayList<MasterDataModel>();
		horoscopeRequiredOptions = new ArrayList<MasterDataModel>();
		maththabOptions = new ArrayList<MasterDataModel>();
		speakUrduOptions = new ArrayList<MasterDataModel>();
		namazOptions = new ArrayList<MasterDataModel>();
		zakatOptions = new ArrayList<MasterDataModel>();
		fastingOptions = new ArrayList<MasterDataModel>();
		umrahOptions = new ArrayList<MasterDataModel>();
		quranOptions = new ArrayList<MasterDataModel>();
		hijabOptions = new ArrayList<MasterDataModel>();
		workOptions = new ArrayList<MasterDataModel>();
		sunnahBeardOptions = new ArrayList<MasterDataModel>();
		sunnahCapOptions = new ArrayList<MasterDataModel>();
		reservedOptions = new ArrayList<MasterDataModel>();
		baptisedOptions = new ArrayList<MasterDataModel>();
		readBibleOptions = new ArrayList<MasterDataModel>();
		offerTitheOptions = new ArrayList<MasterDataModel>();
		gospelOptions = new ArrayList<MasterDataModel>();
		zarathushtriOptions = new ArrayList<MasterDataModel>();
		bothParentsZarathushtriOptions = new ArrayList<MasterDataModel>();
	}

	/**
	 * Reads the profile model from the RELIGION_INFO parcelable extra. The freshly constructed
	 * model is replaced at once by the extra's value.
	 */
	private void saveExtraData(){
        religionInfoDetails = new RegisterDetailModel();
        religionInfoDetails = getIntent().getParcelableExtra("RELIGION_INFO");
	}
    /**
     * Fetches mother tongues by requesting "MOTHERTOUNGE", spelled exactly as the server key. The
     * request JSON goes into the query as-is, for example
     * jsonString={"masterData":"MOTHERTOUNGE"}. Errors from the fetch itself are swallowed without
     * printing, so only the parse failure reaches the caller.
     */
    private void getAndSetAllMotherTongue() throws JSONException {
        motherTongueOptions.clear();
        String result = null;
        String url = "";
        String urlParameters = "" ;
        requestJson = new JSONObject();
        requestJson.put("masterData", "MOTHERTOUNGE");

        urlParameters = requestJson.toString();
        url = "http://mobile.matchmaking.example/MobileApp/getMasterDataEnum?jsonString="+urlParameters;

        try {
            result = HttpRetriever.getHTML(url);
        } catch (Exception e) {
        }
        JSONArray motherTongueTaskArray =  new JSONArray(result);

        for(int i=0;i<motherTongueTaskArray.length();i++){
            MasterDataModel model = new MasterDataModel();
            model.setCode(motherTongueTaskArray.getJSONObject(i).getString("CODE"));
            model.setDescription(motherTongueTaskArray.getJSONObject(i).getString("DESCRIPTION"));
            if(!model.getDescription().contains("Matter")){
                motherTongueOptions.add(model); 
            }
        }
    }

	/**
	 * Fetches religions from the plain master-data endpoint rather than the enum one. It is called
	 * both from DownloadAllDataTask and from religionClick on the calling thread. Entries whose
	 * description contains "Matter" are skipped.
	 */
	private void getAndSetAllReligion() throws JSONException {
		religionOptions.clear();
		String result = null;
		String url = "";
		String urlParameters = "" ;

		requestJson = new JSONObject();
		requestJson.put("masterData", "RELIGION");
		urlParameters = requestJson.toString();
		url = "http://mobile.matchmaking.example/MobileApp/getMasterData?jsonString="+urlParameters;

		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e) {
		}
		JSONArray religionTaskArray =  new JSONArray(result);

		for(int i=0;i<religionTaskArray.length();i++){
			MasterDataModel model = new MasterDataModel();
			model.setCode(religionTaskArray.getJSONObject(i).getString("CODE"));
			model.setDescription(religionTaskArray.getJSONObject(i).getString("DESCRIPTION"));
			if(!model.getDescription().contains("Matter")){
				religionOptions.add(model); 
			}
		}
	}
	/**
	 * Fetches countries from an endpoint that takes no parameter. PHONECODE, CODE and NAME are
	 * read with optString, which gives "" for a missing key. Each row is parsed in its own try, so
	 * a malformed row is printed and skipped while the rest load, and no "Matter" filter is
	 * applied.
	 */
	private void getAndSetAllCountries() throws JSONException {
		String result = null;
		String url = "";

		countryOptions.clear();
		requestJson = new JSONObject();
		url = "http://mobile.matchmaking.example/MobileApp/getCountry";
		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e) {}
		JSONArray countryArray = new JSONArray(result);
		for(int k = 0;k<countryArray.length();k++){

			try{
				JSONObject obj = countryArray.getJSONObject(k);
				CountryCodeModel tempModel = new CountryCodeModel();
				tempModel.setPhoneCode(obj.optString("PHONECODE"));
				tempModel.setCountryCode(obj.optString("CODE"));
				tempModel.setName(obj.optString("NAME"));
				countryOptions.add(tempModel);
			}catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	private void getAndSetTimeOfBirthList() {
	}
	
	private void getAndSetCasteList() {
	}
	
	private void getAndSetSubCasteList() {
	}
	
	/**
	 * Fixed manglik choices in display order Yes, No, Anshik, Do not Know, each with its
	 * four-letter code; manglikClick stores the code. They are appended without clearing, so the
	 * method relies on the fresh list from initialiseAllList.
	 */
	private void getAndSetManglikList() {
		
		MasterDataModel model1 = new MasterDataModel();
		model1.setDescription("Yes");
		model1.setCode("YESY");
		manglikOptions.add(model1);
		
		MasterDataModel model2 = new MasterDataModel();
		model2.setDescription("No");
		model2.setCode("NONO");
		manglikOptions.add(model2);
		
		MasterDataModel model3 = new MasterDataModel();
		model3.setDescription("Anshik");
		model3.setCode("ANSH");
		manglikOptions.add(model3);
		
		MasterDataModel model4 = new MasterDataModel();
		model4.setDescription("Do not Know");
		model4.setCode("DONN");
		manglikOptions.add(model4);
	}
	/**
	 * Fetches nakshatra options with "NAKSHATRA". Fetch errors are swallowed, and parsing the
	 * resulting null throws to DownloadAllDataTask after the list has been cleared.
	 */
	private void getAndSetNakshatraList() throws JSONException {
		nakshatraOptions.clear();
		String result = null;
		String url = "";
		String urlParameters = "" ;
		requestJson = new JSONObject();
		requestJson.put("masterData", "NAKSHATRA");
		urlParameters = requestJson.toString();
		url = "http://mobile.matchmaking.example/MobileApp/getMasterDataEnum?jsonString="+urlParameters;

		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e) {
		}
		JSONArray nakshatraArray = new JSONArray(result);
		for(int i=0;i<nakshatraArray.length();i++){
			MasterDataModel model = new MasterDataModel();
			model.setCode(nakshatraArray.getJSONObject(i).getString("CODE"));
			model.setDescription(nakshatraArray.getJSONObject(i).getString("DESCRIPTION"));
			if(!model.getDescription().contains("Matter")){
				nakshatraOptions.add(model); 
			}
		}
	}
	
	/**
	 * Fetches moon-sign options with "MOONSIGN" into moonsignOptions, which raashiClick reads.
	 */
	private void getAndSetRaashiMoonsignList() throws JSONException {
		moonsignOptions.clear();
		String result = null;
		String url = "";
		String urlParameters = "" ;
		requestJson = new JSONObject();
		requestJson.put("masterData", "MOONSIGN");
		urlParameters = requestJson.toString();
		url = "http://mobile.matchmaking.example/MobileApp/getMasterDataEnum?jsonString="+urlParameters;

		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e) {
		}
		JSONArray rashiMoonsignArray = new JSONArray(result);
		for(int i=0;i<rashiMoonsignArray.length();i++){
			MasterDataModel model = new MasterDataModel();
			model.setCode(rashiMoonsignArray.getJSONObject(i).getString("CODE"));
			model.setDescription(rashiMoonsignArray.getJSONObject(i).getString("DESCRIPTION"));
			if(!model.getDescription().contains("Matter")){
				moonsignOptions.add(model); 
			}
		}
	}
	/**
	 * Unlike the other in-memory lists, this one is cleared first, so repeated calls leave exactly
	 * the Yes and No entries.
	 */
	private void getAndSetHoroscopeRequiredList() {
		horoscopeRequiredOptions.clear();
		MasterDataModel model1 = new MasterDataModel();
		model1.setCode("true"); 
		model1.setDescription("Yes");
		horoscopeRequiredOptions.add(model1);
		
		MasterDataModel model2 = new MasterDataModel();
		model2.setDescription("No");
		model2.setCode("false");
		horoscopeRequiredOptions.add(model2);
		
	}
	/**
	 * Fetches maththab options with "MATHTHAB"; a fetch error is printed before the parse fails.
	 */
	private void getAndSetMaththabList() throws JSONException {
		maththabOptions.clear();
		String result = null;
		String url = "";
		String urlParameters = "" ;
		requestJson = new JSONObject();
		requestJson.put("masterData", "MATHTHAB");
		urlParameters = requestJson.toString();
		url = "http://mobile.matchmaking.example/MobileApp/getMasterDataEnum?jsonString="+urlParameters;

		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONArray maththabArray = new JSONArray(result);
		for(int i=0;i<maththabArray.length();i++){
			MasterDataModel model = new MasterDataModel();
			model.setCode(maththabArray.getJSONObject(i).getString("CODE"));
			model.setDescription(maththabArray.getJSONObject(i).getString("DESCRIPTION"));
			if(!model.getDescription().contains("Matter")){
				maththabOptions.add(model); 
			}
		}
	}
	
	/**
	 * Yes/No speak-Urdu choices with codes "true" and "false"; the picker stores the description.
	 */
	private void getAndSetSpeakUrduList() {
		
		MasterDataModel m4 = new MasterDataModel();
		m4.setCode("true");
		m4.setDescription("Yes");
		speakUrduOptions.add(m4);
		MasterDataModel m5 = new MasterDataModel();
		m5.setDescription("No");
		m5.setCode("false");
		speakUrduOptions.add(m5);	
	}
	/**
	 * Fetches namaz options with "NAMAZ", keeping entries whose description lacks "Matter".
	 */
	private void getAndSetNamazList() throws JSONException {
		namazOptions.clear();
		String result = null;
		String url = "";
		String urlParameters = "" ;
		requestJson = new JSONObject();
		requestJson.put("masterData", "NAMAZ");
		urlParameters = requestJson.toString();
		url = "http://mobile.matchmaking.example/MobileApp/getMasterDataEnum?jsonString="+urlParameters;

		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONArray namazArray = new JSONArray(result);
		for(int i=0;i<namazArray.length();i++){
			MasterDataModel model = new MasterDataModel();
			model.setCode(namazArray.getJSONObject(i).getString("CODE"));
			model.setDescription(namazArray.getJSONObject(i).getString("DESCRIPTION"));
			if(!model.getDescription().contains("Matter")){
				namazOptions.add(model); 
			}
		}
		
	}
	
	/**
	 * Loads the picker lists in one background pass behind a non-cancelable progress dialog. Each
	 * network-backed loader sits in its own try, so a failed religion or country fetch is printed
	 * and the later lists still load. The in-memory builders run between them without a guard. The
	 * result is always null and serves only to dismiss the dialog.
	 */
	class DownloadAllDataTask extends AsyncTask<Void, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditReligionAndAstro.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {

            try{
                getAndSetAllReligion();
            }
            catch(Exception e){
                e.printStackTrace();
            }
            try{
                getAndSetAllMotherTongue();
            }
            catch(Exception e){
                e.printStackTrace();
            }
            try{
                getAndSetAllCountries();
            }
            catch(Exception e){
                e.printStackTrace();
            }
            getAndSetTimeOfBirthList();
            getAndSetManglikList();
            try{
                getAndSetNakshatraList();
            }
            catch(Exception e){
                e.printStackTrace();
            }
            try{
                getAndSetRaashiMoonsignList();
            }
            catch(Exception e){
                e.printStackTrace();
            }
            getAndSetHoroscopeRequiredList();
            try{
                getAndSetMaththabList();}
            catch(Exception e){e.printStackTrace();}
            getAndSetSpeakUrduList();
            try{
                getAndSetNamazList();}
            catch(Exception e){e.printStackTrace();}
            getAndSetZakatList();
            try{
                getAndSetFastingList();}
            catch(Exception e){e.printStackTrace();}
            try{
                getAndSetUmrahList();}
            catch(Exception e){e.printStackTrace();}
            try{
                getAndSetQuranList();}
            catch(Exception e){e.printStackTrace();}
            getAndSetHiijabAfterMarriageList();
            getAndSetWorkAfterMarriageList();
            try{
                getAndSetSunnahBearedList();}
            catch(Exception e){e.printStackTrace();}
            try{
                getAndSetSunnahCapList();}
            catch(Exception e){e.printStackTrace();}
            getAndBaptisedList();
            getAndSetDoYouReadBibleEverydayList();
            getAndSetDoYouOfferTitheRegularlyList();
            getAndSetInterestedInSpellingTheGospelList();
            getAreYourZathustriList();
            getAndAreBothParentsZarthustriList();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }
    }
    /**
     * Reloads one list that depends on a parent choice. The single string argument, "caste",
     * "subcaste" or "city", selects the list, and the number of options that arrived decides the
     * layout's visibility.
     */
    class DownloadDependentDataTask extends AsyncTask<String, String, String>{
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditReligionAndAstro.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        // returns "<type>:<number of options loaded>", read back in onPostExecute
        @Override
        protected String doInBackground(String... params) {
            String option = "";
            // Only the first argument is read; callers pass exactly one type string.
            String type = params[0];
            try {
                if(type.equals("caste")){
                    option = "caste:"+getReligionAndShowCasteIfPersist();
                }if(type.equals("subcaste")){
                    option = "subcaste:"+getCasteAndShowSubCasteIfPersist();
                }if(type.equals("city")){
                    option = "city:"+getCountryAndShowSubCityIfPersist();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result stays "" if the loader throws. Splitting "" yields a one-element array
            // whose first entry matches no type, so no layout changes.
            return option;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Worked example: "subcaste:0" splits into "subcaste" and "0", so the sub-caste layout
            // is hidden, while "caste:12" shows the caste layout. A zero caste count leaves caste
            // visibility as it was, and a city result changes no layout.
            String arr[] = result.split(":");
            if(arr[0].equals("caste")){
                if(Integer.parseInt(arr[1])>0){
                    casteLayout.setVisibility(View.VISIBLE);
                }
            }
            if(arr[0].equals("subcaste")){
                if(Integer.parseInt(arr[1])>0){
                    subCasteLayout.setVisibility(View.VISIBLE);
                }
                else{
                    subCasteLayout.setVisibility(View.GONE);
                }
            }
            // The progress dialog is dismissed after the visibility changes.
            progressDialog.dismiss();
        }
    }

	/**
	 * Fetches cities for the country code in editedDetails through the parameterised endpoint,
	 * with "ALLCITYINCOUNTRY" as the set and the code as key. It returns how many cities remain
	 * after the "Matter" filter. The list is cleared first, so a failed fetch leaves it empty
	 * before the parse exception reaches the task.
	 */
	private int getCountryAndShowSubCityIfPersist() throws JSONException {
		cityOptions.clear();
		String result = null;
		String url = "";
		String urlParameters = "" ;
		requestJson = new JSONObject();
		requestJson.put("masterData", "ALLCITYINCOUNTRY");
		requestJson.put("key", editedDetails.getCountry_of_birth());
		urlParameters = requestJson.toString();
		url = "http://mobile.matchmaking.example/MobileApp/getMasterDataWithParam?jsonString="+urlParameters;
		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e) {
		}
		JSONArray casteArray = new JSONArray(result);
		
		for(int i=0;i<casteArray.length();i++){
			MasterDataModel model = new MasterDataModel();
			model.setCode(casteArray.getJSONObject(i).getString("CODE"));
			model.setDescription(casteArray.getJSONObject(i).getString("DESCRIPTION"));
			if(!model.getDescription().contains("Matter")){
				cityOptions.add(model); 
			}
		}
		return cityOptions.size();
	}
	/**
	 * Fetches castes keyed by the religion code currently in editedDetails and returns their count
	 * for DownloadDependentDataTask. After a religion change this reads the newly stored code,
	 * because the picker stores it before starting the task.
	 */
	private int getReligionAndShowCasteIfPersist() throws JSONException {

			casteOptions.clear();
			String result = null;
			String url = "";
			String urlParameters = "" ;
			requestJson = new JSONObject();
			requestJson.put("masterData", "CASTE");
			requestJson.put("key", editedDetails.getReligion());
			urlParameters = requestJson.toString();
			url = "http://mobile.matchmaking.example/MobileApp/getMasterDataWithParam?jsonString="+urlParameters;
			try {
				result = HttpRetriever.getHTML(url);
			} catch (Exception e) {
			}
			JSONArray casteArray = new JSONArray(result);
			
			for(int i=0;i<casteArray.length();i++){
				MasterDataModel model = new MasterDataModel();
				model.setCode(casteArray.getJSONObject(i).getString("CODE"));
				model.setDescription(casteArray.getJSONObject(i).getString("DESCRIPTION"));
				if(!model.getDescription().contains("Matter")){
					casteOptions.add(model); 
				}
			}
			return casteOptions.size();
	}
	/**
	 * Fetches sub-castes keyed by the caste code in editedDetails. Right after a religion change
	 * that code is "", so the request carries an empty key.
	 */
	private int getCasteAndShowSubCasteIfPersist() throws JSONException {
			subCasteOptions.clear();
			String result = null;
			String url = "";
			String urlParameters = "" ;
			requestJson = new JSONObject();
			requestJson.put("masterData", "SUBCASTE");
			requestJson.put("key", editedDetails.getCaste());
			urlParameters = requestJson.toString();
			url = "http://mobile.matchmaking.example/MobileApp/getMasterDataWithParam?jsonString="+urlParameters;
			try {
				result = HttpRetriever.getHTML(url);
			} catch (Exception e) {
			}
			JSONArray subCasteArray = new JSONArray(result);
			for(int i=0;i<subCasteArray.length();i++){
				MasterDataModel model = new MasterDataModel();
				model.setCode(subCasteArray.getJSONObject(i).getString("CODE"));
				model.setDescription(subCasteArray.getJSONObject(i).getString("DESCRIPTION"));
				if(!model.getDescription().contains("Matter")){
					subCasteOptions.add(model); 
				}
			}
			return subCasteOptions.size();
			
	}
	/**
	 * Fetches umrah options with "UMRAH"; a fetch error is printed and the parse of null then
	 * throws.
	 */
	private void getAndSetUmrahList() throws JSONException {
		umrahOptions.clear();
		String result = null;
		String url = "";
		String urlParameters = "" ;
		requestJson = new JSONObject();
		requestJson.put("masterData", "UMRAH");
		urlParameters = requestJson.toString();
		url = "http://mobile.matchmaking.example/MobileApp/getMasterDataEnum?jsonString="+urlParameters;
		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONArray umrahArray = new JSONArray(result);
		for(int i=0;i<umrahArray.length();i++){
			MasterDataModel model = new MasterDataModel();
			model.setCode(umrahArray.getJSONObject(i).getString("CODE"));
			model.setDescription(umrahArray.getJSONObject(i).getString("DESCRIPTION"));
			if(!model.getDescription().contains("Matter")){
				umrahOptions.add(model); 
			}
		}
	}
	/**
	 * Fetches Quran options with "QURAN", following the same clear, fetch, parse and filter steps.
	 */
	private void getAndSetQuranList() throws JSONException {
		quranOptions.clear();
		String result = null;
		String url = "";
		String urlParameters = "" ;
		requestJson = new JSONObject();
		requestJson.put("masterData", "QURAN");
		urlParameters = requestJson.toString();
		url = "http://mobile.matchmaking.example/MobileApp/getMasterDataEnum?jsonString="+urlParameters;
		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONArray quranArray = new JSONArray(result);
		for(int i=0;i<quranArray.length();i++){
			MasterDataModel model = new MasterDataModel();
			model.setCode(quranArray.getJSONObject(i).getString("CODE"));
			model.setDescription(quranArray.getJSONObject(i).getString("DESCRIPTION"));
			if(!model.getDescription().contains("Matter")){
				quranOptions.add(model); 
			}
		}
	}
	
	/**
	 * Hides the caste, sub-caste and faith-specific layouts so that the caller can re-show a
	 * single group. religionLayout, otherMotherTongueLayout and placeOfBirthLayout are left as
	 * they are.
	 */
	private void setGoneVisiblityOfNotRequired() {
			casteLayout.setVisibility(View.GONE);
			subCasteLayout.setVisibility(View.GONE);
			manglikLayout.setVisibility(View.GONE);
			gotraLayout.setVisibility(View.GONE);
			nakshatraLayout.setVisibility(View.GONE);
			raashiLayout.setVisibility(View.GONE);
			horoscopeRequiredLayout.setVisibility(View.GONE);
			maththabLayout.setVisibility(View.GONE);
			speakUrduLayout.setVisibility(View.GONE);
			namazLayout.setVisibility(View.GONE);
			zakatLayout.setVisibility(View.GONE);
			fastingLayout.setVisibility(View.GONE);
			umrahLayout.setVisibility(View.GONE);
			quranLayout.setVisibility(View.GONE);
			hijabLayout.setVisibility(View.GONE);
			workLayout.setVisibility(View.GONE);
			sunnahBeardLayout.setVisibility(View.GONE);
			sunnahCapLayout.setVisibility(View.GONE);
			doiceseLayout.setVisibility(View.GONE);
			baptisedLayout.setVisibility(View.GONE);
			readBibleLayout.setVisibility(View.GONE);
			offerTitheLayout.setVisibility(View.GONE);
			gospelLayout.setVisibility(View.GONE);
			zarathushtriLayout.setVisibility(View.GONE);
			bothParentsZarathushtriLayout.setVisibility(View.GONE);
	}
    /**
     * Shows a dialog inflated from the nointernetdialog layout; onResume calls it when the model
     * has no religion. Its OK button opens EditMyProfile with NEW_TASK and CLEAR_TOP, which closes
     * activities above an existing instance of that screen. A BadTokenException, raised when the
     * window the dialog would attach to is gone, is printed instead of crashing.
     */
    public void alertDialogShow(final Context context){

        LayoutInflater mInflater = LayoutInflater.from(context);
        View subView = mInflater.inflate(R.layout.nointernetdialog, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(subView);
        Button btnDialogOk = (Button)subView.findViewById(R.id.okButton);

        btnDialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i;
                i = new Intent(EditReligionAndAstro.this, EditMyProfile.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });
        try{
            alertDialog.show();
        }
        catch(WindowManager.BadTokenException e){
            e.printStackTrace();
        }

    }
}

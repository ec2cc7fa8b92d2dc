/*
 * Lets the user edit partner preferences for religion, community and astrology, showing only the
 * inputs that fit the chosen religion and then uploading the result. onResume rebuilds every
 * option list and queues background fetches: first the master data, then castes keyed by the
 * stored religion and sub-castes keyed by the stored caste. It then fills the form from the
 * RegisterDetailModel passed in the launching intent. Picker dialogs put display text into the
 * fields and codes or Yes/No text into partnerDetails, which every handler shares. On save, field
 * text is turned back into codes, validated in a fixed order, and sent as one JSON string in a GET
 * query.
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, option lists and partnerDetails are plain instance fields. The inner AsyncTask classes
 * fill them on a worker thread, while click handlers read them on the UI thread. Each task shows a
 * progress dialog that cannot be cancelled, and that dialog is what keeps the user from opening a
 * picker while its list is still being filled.
 */
public class EditPartnerReligionAndAstro extends AppCompatActivity {
    /**
     * Inputs shared across religions. The caste and sub-caste fields hold comma-separated
     * descriptions, not codes, so save must map them back through casteList and subCasteList
     * before upload.
     */
    EditText religionField, motherTongueField, raashiField, nakshatraField,
            manglikField, languageKnownField, gotraField,
            casteField, subCasteField;

    /**
     * Wrappers whose visibility follows the chosen religion. Visibility is also read back as
     * state: checkCaste and checkManglik validate their field only when its layout is VISIBLE, so
     * hiding a layout also removes that field from validation.
     */
    TextInputLayout religionLayout, motherTongueLayout, casteLayout,
            subCasteLayout, manglikLayout, gotraLayout, nakshatraLayout,
            raashiLayout, horoscopeRequiredLayout, maththabLayout, speakUrduLayout,
            namazLayout, zakatLayout, fastingLayout, umrahLayout, quranLayout,
            hijabLayout, workLayout, doiceseLayout, baptisedLayout,
            readBibleLayout, offerTitheLayout, gospelLayout, zarathushtriLayout, bothParentsZarathushtriLayout,
            sunnahBeardLayout, sunnahCapLayout;

    /**
     * Religion-specific inputs. Tapping any of them opens a single-choice picker, except
     * doiceseField, which has no listener, takes typed text, and is read back in getAllData.
     */
    EditText maththabField, speakUrduField, namazField, zakatField,
            fastingField, umrahField, quranField, hijabField, workField,
            sunnahBeardField, sunnahCapField, doiceseField, baptisedField,
            readBibleField, offerTitheField, gospelField, zarathushtriField, bothParentsZarathushtriField;

    /**
     * Its picker stores the "Yes"/"No" description rather than the true/false code, and the upload
     * sends that text upper-cased.
     */
    EditText horoscopeRequiredField;
    /**
     * The model that pickers write into and that the upload reads. setOldData makes it the same
     * object as religionInfoDetails, so every picker choice changes the model received from the
     * caller as well.
     */
    RegisterDetailModel partnerDetails;
    /**
     * Shared scratch request. Each fetch method replaces it with a new object before use, so it
     * carries no state from one request to the next.
     */
    JSONObject requestJson;

    /**
     * Option lists for the pickers, holding CODE/DESCRIPTION pairs in server or insertion order. A
     * picker's selected index is used directly as an index into its list, so the order must not
     * change between building a dialog and handling its click.
     */
    ArrayList<MasterDataModel> religionList, motherTongueList,
            casteList, subCasteList, languageKnownList, manglikList, nakshatraList,
            raashiList, horoscopeRequiredList, maththabList, speakUrduList, namazList,
            zakatList, fastingList, umrahList, quranList, hijabList, workList,
            sunnahBeardList, sunnahCapList, reservedList, baptisedList,
            readBibleList, offerTitheList, gospelList, zarathushtriList, bothParentsZarathushtriList;

    ArrayList<MasterDataModel> placeholderList;

    private String responseStr;
    Button saveButton;
    /**
     * The model parcelled in under RELIGION_INFO. setOldData fills the form from its display
     * getters, and getAllData falls back to its sub-caste when the sub-caste picker has not been
     * opened.
     */
    private RegisterDetailModel religionInfoDetails;
    /**
     * Set to true only by subCasteClick. Because it is static, once set it stays true for later
     * instances of this screen in the same process, and getAllData then always rebuilds sub-caste
     * codes from the field text.
     */
    public static boolean subC;

    /**
     * Gives every list a fresh empty instance. The fixed Yes/No and manglik builders append
     * without clearing, so this must run before DownloadAllDataTask on each onResume; otherwise
     * every resume would add another set of duplicate entries.
     */
    private void initialiseAllList() {
        religionList = new ArrayList<MasterDataModel>();
        motherTongueList = new ArrayList<MasterDataModel>();
        languageKnownList = new ArrayList<MasterDataModel>();
        casteList = new ArrayList<MasterDataModel>();
        subCasteList = new ArrayList<MasterDataModel>();
        manglikList = new ArrayList<MasterDataModel>();
        placeholderList = new ArrayList<MasterDataModel>();
        nakshatraList = new ArrayList<MasterDataModel>();
        raashiList = new ArrayList<MasterDataModel>();
        horoscopeRequiredList = new ArrayList<MasterDataModel>();
        maththabList = new ArrayList<MasterDataModel>();
        speakUrduList = new ArrayList<MasterDataModel>();
        namazList = new ArrayList<MasterDataModel>();
        zakatList = new ArrayList<MasterDataModel>();
        fastingList = new ArrayList<MasterDataModel>();
        umrahList = new ArrayList<MasterDataModel>();
        quranList = new ArrayList<MasterDataModel>();
        hijabList = new ArrayList<MasterDataModel>();
        workList = new ArrayList<MasterDataModel>();
        sunnahBeardList = new ArrayList<MasterDataModel>();
        sunnahCapList = new ArrayList<MasterDataModel>();
        reservedList = new ArrayList<MasterDataModel>();
        baptisedList = new ArrayList<MasterDataModel>();
        readBibleList = new ArrayList<MasterDataModel>();
        offerTitheList = new ArrayList<MasterDataModel>();
        gospelList = new ArrayList<MasterDataModel>();
        zarathushtriList = new ArrayList<MasterDataModel>();
        bothParentsZarathushtriList = new ArrayList<MasterDataModel>();
    }

    /**
     * Binds views and attaches listeners. It must run after setContentView and before setOldData,
     * which reads these fields. The mother tongue listener is attached in setOldData instead, so
     * that field does nothing on tap until setOldData has run.
     */
    private void intitalizeViews() {
        saveButton = (Button) findViewById(R.id.saveButton);
        // Checks connectivity before saveClick. Any exception from collecting, validating or
        // starting the upload is printed, and the screen stays open.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (SMUtility.isNetworkAvailable(EditPartnerReligionAndAstro.this)) {
                        saveClick();
                    } else {
                        SMUtility.displayNoInternetConnectionDialog(EditPartnerReligionAndAstro.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        religionLayout = (TextInputLayout) findViewById(R.id.editPartnerRelAstroInputLayoutReligion);
        motherTongueLayout = (TextInputLayout) findViewById(R.id.editPartnerRelAstroInputLayoutMotherTongue);
        casteLayout = (TextInputLayout) findViewById(R.id.editPartnerRelAstroInputLayoutCaste);
        subCasteLayout = (TextInputLayout) findViewById(R.id.editPartnerRelAstroInputLayoutSubcaste);
        casteField = (EditText) findViewById(R.id.editPartnerRelAstroCaste);
        // Caste and sub-caste depend on network-backed lists, so when offline these taps show this
        // screen's own alertDialogShow dialog rather than the shared SMUtility one.
        casteField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (SMUtility.isNetworkAvailable(EditPartnerReligionAndAstro.this)) {
                        casteClick();
                    } else {
                        alertDialogShow(EditPartnerReligionAndAstro.this);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        subCasteField = (EditText) findViewById(R.id.editPartnerRelAstroSubcaste);
        subCasteField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (SMUtility.isNetworkAvailable(EditPartnerReligionAndAstro.this)) {
                        // A caste text containing "Matter" (the "Doesn't Matter" entry casteClick
                        // puts first) forces sub-caste to the same value and asks for a real
                        // caste. Otherwise setCasteList converts the caste to codes and fetches
                        // sub-castes, and their picker opens when that fetch ends.
                        if (!casteField.getText().toString().contains("Matter")) {
                            setCasteList();
                        } else {
                            subCasteField.setText("Doesn't Matter");
                            Toast.makeText(getApplicationContext(), "Please Select Caste", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        alertDialogShow(EditPartnerReligionAndAstro.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Hindu-only astrology layouts. Only setOldData and setDataVisibility make them visible.
        manglikLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutManglik);
        gotraLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutGotra);
        nakshatraLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutNakshatra);
        raashiLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutRaashiMoonSign);
        horoscopeRequiredLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutHoroscopeRequired);

        religionField = (EditText) findViewById(R.id.editPartnerRelAstroreligion);
        // No connectivity check here. religionClick only reaches the network when religionList is
        // empty.
        religionField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                religionClick();
            }
        });
        motherTongueField = (EditText) findViewById(R.id.editPartnerRelAstroMotherTongue);
        manglikField = (EditText) findViewById(R.id.editPartnerReligionAstroManglik);
        manglikField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                manglikClick();
            }
        });
        languageKnownField = (EditText) findViewById(R.id.editPartnerReligionAstroLanguageKnown);
        // Language known uses the multi-select CheckListIndex popup, so its text can be several
        // comma-separated descriptions that setLanguageKnownList later maps to codes.
        languageKnownField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (SMUtility.isNetworkAvailable(EditPartnerReligionAndAstro.this)) {
                        languageKnownClick();
                    } else {
                        alertDialogShow(EditPartnerReligionAndAstro.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Free text with no picker. getAllData copies it into partnerDetails, and the upload
        // URL-encodes it.
        gotraField = (EditText) findViewById(R.id.editPartnerReligionAstroGotra);


        // Nakshatra, raashi and horoscope pickers need no network at tap time. Their lists come
        // from DownloadAllDataTask or local builders, and an empty list just makes the tap do
        // nothing.
        nakshatraField = (EditText) findViewById(R.id.editPartnerReligionAstroNakshatra);
        nakshatraField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nakshatraClick();
            }
        });

        raashiField = (EditText) findViewById(R.id.editPartnerReligionAstroRaashiMoonSign);
        raashiField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                raashiClick();
            }
        });
        horoscopeRequiredField = (EditText) findViewById(R.id.editPartnerReligionAstroHoroscopeRequired);
        horoscopeRequiredField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                horoscopeRequiredClick();
            }
        });

		/* All Extra EditText fields start */

        //TextInputLayout
        maththabLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutMaththab);
        // Muslim-specific layouts. setGoneVisiblityOfNotRequired hides them first, and then the
        // Muslim branches show them again.
        speakUrduLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutSpeakUrdu);
        namazLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutNamaz);
        zakatLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutZakat);
        fastingLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutFasting);
        umrahLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutUmrah);
        quranLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutQuran);
        hijabLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutHijabAfterMarriage);
        workLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutWorkAfterMarriage);
        sunnahBeardLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutSunnahBeard);
        sunnahCapLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutSunnahCap);

        //EditText
        maththabField = (EditText) findViewById(R.id.editPartnerReligionAstroMaththab);
        // The pickers below all follow one pattern: no connectivity check, a size guard on the
        // list, and the tapped index mapped into the same list to pick the value stored in
        // partnerDetails.
        maththabField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                maththabClick();
            }
        });

        speakUrduField = (EditText) findViewById(R.id.editPartnerReligionAstroSpeakUrdu);
        speakUrduField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                speakUrduClick();
            }
        });

        namazField = (EditText) findViewById(R.id.editPartnerReligionAstroNamaz);
        namazField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                namazClick();
            }
        });


        zakatField = (EditText) findViewById(R.id.editPartnerReligionAstroZakat);
        zakatField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                zakatClick();
            }
        });

        fastingField = (EditText) findViewById(R.id.editPartnerReligionAstroFasting);
        fastingField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fastingClick();
            }
        });

        umrahField = (EditText) findViewById(R.id.editPartnerReligionAstroUmrah);
        umrahField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                umrahClick();
            }
        });

        quranField = (EditText) findViewById(R.id.editPartnerReligionAstroQuran);
        quranField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quranClick();
            }
        });

        // Sunnah beard and cap are shown only when the stored gender preference does not contain
        // "Male". Their lists drop any "Doesn't Matter"-style entry when fetched.
        sunnahBeardField = (EditText) findViewById(R.id.editPartnerReligionAstroSunnahBeard);
        sunnahBeardField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sunnahBearedClick();
            }
        });

        sunnahCapField = (EditText) findViewById(R.id.editPartnerReligionAstroSunnahCap);
        sunnahCapField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sunnahCapClick();
            }
        });

        // Hijab is shown for Muslim partners when the stored gender preference contains "Male".
        // Its value also feeds the cannotWorkAfterMarrige upload key.
        hijabField = (EditText) findViewById(R.id.editPartnerReligionAstroHijabAfterMarriage);
        hijabField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hijabClick();
            }
        });

        // Both gender branches set workLayout to GONE. Its picker writes
        // setCannotWorkAfterMarrige, which the upload sends only when the hijab value is null.
        workField = (EditText) findViewById(R.id.editPartnerReligionAstroWorkAfterMarriage);
        workField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                workClick();
            }
        });

		/* All Extra EditText fields end */

		/* All Christian EditText fields start */

        //TextInputLayout
        doiceseLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutDoicese);
        // Christian-specific layouts, shown together by the Christian branches of setOldData and
        // setDataVisibility.
        baptisedLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutBaptised);
        readBibleLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutDoYouReadBibleEveryday);
        offerTitheLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutDoYouOfferTitheRegularly);
        gospelLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutInterestedinSpellingTheGospel);


        // Typed diocese text. It is URL-encoded before it goes into the upload JSON.
        doiceseField = (EditText) findViewById(R.id.editPartnerReligionAstroDoicese);

        baptisedField = (EditText) findViewById(R.id.editPartnerReligionAstroBaptised);
        baptisedField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                baptisedClick();
            }
        });

        readBibleField = (EditText) findViewById(R.id.editPartnerReligionAstroDoYouReadBibleEveryday);
        readBibleField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                readBibleClick();
            }
        });

        offerTitheField = (EditText) findViewById(R.id.editPartnerReligionAstroDoYouOfferTitheRegularly);
        offerTitheField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                offerTitheClick();
            }
        });


        gospelField = (EditText) findViewById(R.id.editPartnerReligionAstroInterestedinSpellingTheGospel);
        gospelField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gospelClick();
            }
        });

		/* All Christian EditText fields end */

        /* Zoroastrian EditText fields start */

        //EditText
        zarathushtriField = (EditText) findViewById(R.id.editPartnerReligionAstroAreYouZarathustri);
        // Zoroastrian pickers store the "Yes"/"No" description, and the upload sends it
        // upper-cased.
        zarathushtriField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                zathustriClick();
            }
        });

        bothParentsZarathushtriField = (EditText) findViewById(R.id.editPartnerReligionAstroAreBothParentsZarthustri);
        bothParentsZarathushtriField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                parentZarthustriClick();
            }
        });

        //TextInputLayout
        zarathushtriLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutAreYouZarathustri);
        // Paired with zarathushtriLayout; both are shown only when the religion text contains
        // "Par".
        bothParentsZarathushtriLayout = (TextInputLayout) findViewById(R.id.editPartnerReligionAstroInputLayoutAreBothParentsZarthustri);

        /* Zoroastrian EditText fields end */

    }

    /**
     * Puts the form back to its religion-neutral state by hiding every religion-specific layout.
     * Field text and partnerDetails stay as they are, so callers must clear or refill values
     * themselves, as setOldData and setDataVisibility do. Religion, mother tongue and language
     * known are never hidden here.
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call must come first, and setContentView must run before any findViewById in
        // intitalizeViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_partner_religion_and_astro);
        // The up arrow goes to onSupportNavigateUp, which closes the screen without saving.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only a launch with extras sets religionInfoDetails. setOldData in onResume dereferences
        // it.
        if (getIntent().getExtras() != null) {
            saveExtraData();
        }

        //Initialize All the views
        intitalizeViews();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Records the screen's simple class name with StaticMethods.GAUpdate and logs a page view
        // with the Flurry agent.
        StaticMethods.GAUpdate(this, getClass().getSimpleName());
        FlurryAgent.onPageView();
        // Must come before the task launches: the tasks fill these lists, and the fixed builders
        // append without clearing.
        initialiseAllList();
        DownloadAllDataTask downloadAllDataTask = new DownloadAllDataTask();
        // execute() queues tasks on AsyncTask's default serial background executor. The
        // master-data fetch, the caste fetch and the sub-caste fetch therefore run one after
        // another in this order, each behind its own progress dialog.
        if (SMUtility.isNetworkAvailable(EditPartnerReligionAndAstro.this)) {
            // Launching a task that shows a dialog on a finishing activity would attach that
            // dialog to a closing window, so this launch is skipped in that case.
            if (!isFinishing())
                downloadAllDataTask.execute();
        } else {
            SMUtility.displayNoInternetConnectionDialog(EditPartnerReligionAndAstro.this);
        }

        DownloadDependentDataTask downloadDependentDataTask = new DownloadDependentDataTask();
        if (SMUtility.isNetworkAvailable(EditPartnerReligionAndAstro.this)) {
            // The string picks the branch in fetchDependentData. The caste fetch sends
            // partnerDetails.getReligion() as its key.
            downloadDependentDataTask.execute("caste");
        } else {
            SMUtility.displayNoInternetConnectionDialog(EditPartnerReligionAndAstro.this);
        }

        DownloadDependentDataTask downloadDependentDataTask2 = new DownloadDependentDataTask();
        if (SMUtility.isNetworkAvailable(EditPartnerReligionAndAstro.this)) {
            // The sub-caste fetch sends partnerDetails.getCaste() as its key. That is the stored
            // caste value at the time the background work runs.
            downloadDependentDataTask2.execute("subcaste");
        } else {
            SMUtility.displayNoInternetConnectionDialog(EditPartnerReligionAndAstro.this);
        }
        try {
            if (SMUtility.isNetworkAvailable(EditPartnerReligionAndAstro.this)) {
                // Runs synchronously on the UI thread right after queueing. The form is filled
                // before any task's onPostExecute can run, because both use the UI thread. It is
                // also the point where partnerDetails is pointed at religionInfoDetails.
                setOldData();
            } else {
                SMUtility.displayNoInternetConnectionDialog(EditPartnerReligionAndAstro.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void saveExtraData() {
        // getParcelableExtra replaces this fresh model straight away, so a missing RELIGION_INFO
        // extra leaves the field null.
        religionInfoDetails = new RegisterDetailModel();
        religionInfoDetails = getIntent().getParcelableExtra("RELIGION_INFO");

    }

    private void setOldData() {
        // Hides everything first. Then each matching religion block below shows its own layouts,
        // so no layout from a previous religion stays visible.
        setGoneVisiblityOfNotRequired();
        // Aliases rather than copies. Picker writes and the values loaded for display go into the
        // same object.
        partnerDetails = religionInfoDetails;
        religionField.setText(religionInfoDetails.getReligionCode());
        motherTongueField.setText(religionInfoDetails.getMotherTOngueCode());
        // This listener is attached here, not in intitalizeViews, so mother tongue becomes
        // tappable only after a resume with network.
        motherTongueField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (SMUtility.isNetworkAvailable(EditPartnerReligionAndAstro.this)) {
                        motherTongueClick();
                    } else {
                        alertDialogShow(EditPartnerReligionAndAstro.this);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Shows whatever the model's display getter returns. setLanguageKnownList later maps this
        // comma-separated text back to codes on save.
        languageKnownField.setText(religionInfoDetails.getLanguageKnownCode());
        // Each religion is tested with its own if, using a substring match on the stored religion
        // text. A value matching several substrings would show the union of their layouts.
        if (religionInfoDetails.getReligionCode().contains("Musl")) {
            // A gender preference containing "Male" shows only hijab. Any other value shows sunnah
            // beard and cap. In each branch the model value is copied back onto partnerDetails,
            // which is the same object.
            if (SMSharedPreference.getGenderPrefs(EditPartnerReligionAndAstro.this).contains("Male")) {
                sunnahBeardLayout.setVisibility(View.GONE);
                sunnahCapLayout.setVisibility(View.GONE);
                workLayout.setVisibility(View.GONE);
                hijabLayout.setVisibility(View.VISIBLE);
                hijabField.setText(religionInfoDetails.getHijabAfterMarriage());
                partnerDetails.setHijabAfterMarriage(religionInfoDetails.getHijabAfterMarriage());
            } else {
                sunnahBeardLayout.setVisibility(View.VISIBLE);
                sunnahBeardField.setText(religionInfoDetails.getSunnahBearedCode());
                partnerDetails.setSunnahBeared(religionInfoDetails.getSunnahBeared());
                sunnahCapLayout.setVisibility(View.VISIBLE);
                sunnahCapField.setText(religionInfoDetails.getSunnahCapCode());
                partnerDetails.setSunnahCap(religionInfoDetails.getSunnahCap());
                hijabLayout.setVisibility(View.GONE);
            }
            casteLayout.setVisibility(View.VISIBLE);
            subCasteLayout.setVisibility(View.VISIBLE);
            maththabLayout.setVisibility(View.VISIBLE);
            speakUrduLayout.setVisibility(View.VISIBLE);
            namazLayout.setVisibility(View.VISIBLE);
            zakatLayout.setVisibility(View.VISIBLE);
            fastingLayout.setVisibility(View.VISIBLE);
            umrahLayout.setVisibility(View.VISIBLE);
            quranLayout.setVisibility(View.VISIBLE);
            casteField.setText(religionInfoDetails.getCasteCode());
            subCasteField.setText(religionInfoDetails.getSubCasteCode());
            maththabField.setText(religionInfoDetails.getMathhabCode());
            speakUrduField.setText(religionInfoDetails.getSpeakUrdu());
            namazField.setText(religionInfoDetails.getNamazCode());
            zakatField.setText(religionInfoDetails.getZakat());
            fastingField.setText(religionInfoDetails.getFastingCode());
            umrahField.setText(religionInfoDetails.getUmrahCode());
            quranField.setText(religionInfoDetails.getQuranCode());
        }
        if (religionInfoDetails.getReligionCode().contains("Hind")) {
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
            // A stored "-" means the gotra was left blank, so it is shown as an empty field rather
            // than a dash. For example, "-" becomes "" and anything else is shown as stored.
            if (religionInfoDetails.getGotraOrGothram().equals("-")) {
                gotraField.setText("");
            } else {
                gotraField.setText(religionInfoDetails.getGotraOrGothram());
            }
            nakshatraField.setText(religionInfoDetails.getNakshatraCode());
            raashiField.setText(religionInfoDetails.getRashiOrMoonshineCode());
            horoscopeRequiredField.setText(religionInfoDetails.getHoroscopeRequired());
        }
        // Sikh partners get caste only; sub-caste stays hidden.
        if (religionInfoDetails.getReligionCode().contains("Sikh")) {
            casteLayout.setVisibility(View.VISIBLE);
            casteField.setText(religionInfoDetails.getCasteCode());
        }
        if (religionInfoDetails.getReligionCode().contains("Christ")) {
            casteLayout.setVisibility(View.VISIBLE);
            subCasteLayout.setVisibility(View.VISIBLE);
            casteField.setText(religionInfoDetails.getCasteCode());
            subCasteField.setText(religionInfoDetails.getSubCasteCode());
            doiceseLayout.setVisibility(View.VISIBLE);
            baptisedLayout.setVisibility(View.VISIBLE);
            readBibleLayout.setVisibility(View.VISIBLE);
            offerTitheLayout.setVisibility(View.VISIBLE);
            gospelLayout.setVisibility(View.VISIBLE);
            doiceseField.setText(religionInfoDetails.getDoicese());
            baptisedField.setText(religionInfoDetails.getBaptised());
            readBibleField.setText(religionInfoDetails.getReadBibleEveryday());
            offerTitheField.setText(religionInfoDetails.getOfferTitheRegularly());
            gospelField.setText(religionInfoDetails.getInterestedInSpellingTheGospel());
        }
        // Jain partners get caste and sub-caste, with no extra religion-specific fields.
        if (religionInfoDetails.getReligionCode().contains("Jain")) {
            casteLayout.setVisibility(View.VISIBLE);
            subCasteLayout.setVisibility(View.VISIBLE);
            casteField.setText(religionInfoDetails.getCasteCode());
            subCasteField.setText(religionInfoDetails.getSubCasteCode());
        }
        // Only the two Zoroastrian questions are shown. Caste and sub-caste stay hidden unless the
        // caste fetch later returns entries.
        if (religionInfoDetails.getReligionCode().contains("Par")) {
            zarathushtriLayout.setVisibility(View.VISIBLE);
            bothParentsZarathushtriLayout.setVisibility(View.VISIBLE);
            bothParentsZarathushtriField.setText(religionInfoDetails.getBothParentsZarathushtri());
            zarathushtriField.setText(religionInfoDetails.getZarathushtri());
        }
    }


    //Data Fetch from Server
    class DownloadAllDataTask extends AsyncTask<Void, Void, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread. It stays
         * up for the whole master-data load.
         */
        ProgressDialog progressDialog;


        /**
         * Loads every picker list in sequence on the worker thread. Each network-backed fetch has
         * its own try, so one failed request leaves only its list empty while the rest still load;
         * the local Yes/No builders throw no checked exceptions and are called bare. Always
         * returns null.
         */
        protected String fetchAllMasterData(Void... params) {
            try {
                getAndSetAllReligion();

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllMotherTongue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetAllLanguageKnown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getAndSetManglikList();
            try {
                getAndSetNakshatraList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetRaashiMoonsignList();
            } catch (Exception e) {
                e.printStackTrace();
            }

            getAndSetHoroscopeRequiredList();

            try {
                getAndSetMaththabList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getAndSetSpeakUrduList();

            try {
                getAndSetNamazList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getAndSetZakatList();
            try {
                getAndSetFastingList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetUmrahList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetQuranList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getAndSetHiijabAfterMarriageList();

            getAndSetWorkAfterMarriageList();
            try {
                getAndSetSunnahBearedList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAndSetSunnahCapList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getAndBaptisedList();
            getAndSetDoYouReadBibleEverydayList();
            getAndSetDoYouOfferTitheRegularlyList();
            getAndSetInterestedInSpellingTheGospelList();
            getAreYourZathustriList();
            getAndAreBothParentsZarthustriList();
            return null;
        }


        /**
         * Only dismisses the dialog. No view needs refreshing, because pickers read their lists at
         * tap time.
         */
        protected void handleAllDataResult(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchAllMasterData(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleAllDataResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditPartnerReligionAndAstro.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    /**
     * Loads religions as CODE/DESCRIPTION pairs. For example, the request object
     * {"masterData":"RELIGION"} is appended as ?jsonString={"masterData":"RELIGION"}, on a
     * different endpoint path from the other lists. The response must be a JSON array whose
     * objects each have CODE and DESCRIPTION; a missing key makes getString throw JSONException to
     * the caller.
     */
    private void getAndSetAllReligion() throws JSONException {
        // Cleared before the request, so a failed fetch leaves the list empty rather than stale,
        // and religionClick then tries to load it again.
        religionList.clear();
        String url = null, responseStr;
        requestJson = new JSONObject();
        requestJson.put("masterData", "RELIGION");
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterData" + jsonStr;
        } catch (Exception e) {

        }
        try {
            // On failure responseStr becomes null. The JSONArray constructor is then handed null,
            // and whatever it throws goes to the caller's catch.
            responseStr = HttpRetriever.getHTML(url);

        } catch (Exception e) {
            responseStr = null;
        }
        JSONArray jArray = new JSONArray(responseStr);
        // Entries are added in response order. religionClick fills its adapter in the same order,
        // so the dialog index also indexes this list.
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            religionList.add(masterData);

        }

    }

    /**
     * Same request and parse pattern as religions, on the enumerated master-data endpoint. Mother
     * tongue descriptions fill the multi-select popup, and setMotherTongueList maps the chosen
     * text back to codes.
     */
    private void getAndSetAllMotherTongue() throws JSONException {
        motherTongueList.clear();
        String url = null, responseStr;
        requestJson = new JSONObject();
        requestJson.put("masterData", "MOTHERTOUNGE");
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterDataEnum" + jsonStr;
        } catch (Exception e) {

        }
        try {
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            responseStr = null;
        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            motherTongueList.add(masterData);

        }
    }

    /**
     * Languages for the multi-select language-known popup. Same clear, request and parse steps as
     * the other enumerated lists.
     */
    private void getAndSetAllLanguageKnown() throws JSONException {
        languageKnownList.clear();
        String url = null, responseStr;
        requestJson = new JSONObject();
        requestJson.put("masterData", "LANGUAGES");
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterDataEnum" + jsonStr;
        } catch (Exception e) {

        }
        try {
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            responseStr = null;
        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            languageKnownList.add(masterData);

        }

    }

    private void getAndSetCasteList() {
    }

    private void getAndSetSubCasteList() {
    }

    /**
     * Builds the four fixed manglik options locally, in the order shown in the picker. The list is
     * not cleared here, so it relies on initialiseAllList having just created it. "Doesn't Matter"
     * is paired with the same DONM code the caste and sub-caste conversions use.
     */
    private void getAndSetManglikList() {
        MasterDataModel masterData1 = new MasterDataModel();
        masterData1.setDescription("Yes");
        masterData1.setCode("YESY");
        manglikList.add(masterData1);
        MasterDataModel masterData2 = new MasterDataModel();
        masterData2.setDescription("No");
        masterData2.setCode("NONO");
        manglikList.add(masterData2);
        MasterDataModel masterData3 = new MasterDataModel();
        masterData3.setDescription("Anshik");
        masterData3.setCode("ANSH");
        manglikList.add(masterData3);
        MasterDataModel masterData4 = new MasterDataModel();
        masterData4.setDescription("Doesn't Matter");
        masterData4.setCode("DONM");
        manglikList.add(masterData4);

    }

    /**
     * Nakshatra options from the enumerated endpoint. Its picker stores the CODE of the chosen
     * entry.
     */
    private void getAndSetNakshatraList() throws JSONException {
        nakshatraList.clear();
        String url = null, responseStr;
        requestJson = new JSONObject();
        requestJson.put("masterData", "NAKSHATRA");
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterDataEnum" + jsonStr;
        } catch (Exception e) {

        }
        try {
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            responseStr = null;
        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            nakshatraList.add(masterData);

        }
    }

    /**
     * Moon-sign options. The picker stores the CODE, and the upload sends it under the raasi key.
     */
    private void getAndSetRaashiMoonsignList() throws JSONException {
        raashiList.clear();
        String url = null, responseStr;
        requestJson = new JSONObject();
        requestJson.put("masterData", "MOONSIGN");
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterDataEnum" + jsonStr;
        } catch (Exception e) {

        }
        try {
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            responseStr = null;
        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            raashiList.add(masterData);

        }
    }

    /**
     * Clears and rebuilds two fixed options. The codes are true/false, but horoscopeRequiredClick
     * stores the description, so the upload sends YES or NO after upper-casing.
     */
    private void getAndSetHoroscopeRequiredList() {
        horoscopeRequiredList.clear();
        MasterDataModel masterData1 = new MasterDataModel();
        masterData1.setCode("true");
        masterData1.setDescription("Yes");
        horoscopeRequiredList.add(masterData1);
        MasterDataModel masterData2 = new MasterDataModel();
        masterData2.setDescription("No");
        masterData2.setCode("false");
        horoscopeRequiredList.add(masterData2);

    }

    /**
     * Same pattern as the other enumerated lists, but a failed request also prints its stack trace
     * before parsing null.
     */
    private void getAndSetMaththabList() throws JSONException {
        maththabList.clear();
        String url = null, responseStr;
        requestJson = new JSONObject();
        requestJson.put("masterData", "MATHTHAB");
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterDataEnum" + jsonStr;
        } catch (Exception e) {

        }
        try {
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            e.printStackTrace();
            responseStr = null;
        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            maththabList.add(masterData);

        }
    }

    /**
     * Fixed Yes/No options added to the list initialiseAllList created. The picker stores the
     * description, upper-cased on upload.
     */
    private void getAndSetSpeakUrduList() {
        MasterDataModel masterData1 = new MasterDataModel();
        masterData1.setCode("true");
        masterData1.setDescription("Yes");
        speakUrduList.add(masterData1);
        MasterDataModel masterData2 = new MasterDataModel();
        masterData2.setDescription("No");
        masterData2.setCode("false");
        speakUrduList.add(masterData2);

    }

    /**
     * Namaz options from the server. Its picker stores the CODE.
     */
    private void getAndSetNamazList() throws JSONException {
        namazList.clear();
        String url = null, responseStr;
        requestJson = new JSONObject();
        requestJson.put("masterData", "NAMAZ");
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterDataEnum" + jsonStr;
        } catch (Exception e) {

        }
        try {
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            e.printStackTrace();
            responseStr = null;
        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            namazList.add(masterData);

        }

    }

    /**
     * Fixed Yes/No options. The picker stores the description, and the upload upper-cases it, for
     * example "No" becomes "NO".
     */
    private void getAndSetZakatList() {
        MasterDataModel masterData1 = new MasterDataModel();
        masterData1.setCode("true");
        masterData1.setDescription("Yes");
        zakatList.add(masterData1);
        MasterDataModel masterData2 = new MasterDataModel();
        masterData2.setDescription("No");
        masterData2.setCode("false");
        zakatList.add(masterData2);


    }

    /**
     * responseStr starts as null and the catch does not reassign it, so a failed request still
     * hands null to the parser, just as in the sibling methods.
     */
    private void getAndSetFastingList() throws JSONException {
        fastingList.clear();
        String url = null, responseStr = null;
        requestJson = new JSONObject();
        requestJson.put("masterData", "FASTING");
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterDataEnum" + jsonStr;
        } catch (Exception e) {

        }
        try {
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            fastingList.add(masterData);

        }

    }

    /**
     * Umrah options from the server. Same clear, request and parse steps; the picker stores the
     * CODE.
     */
    private void getAndSetUmrahList() throws JSONException {
        umrahList.clear();
        String url = null, responseStr;
        requestJson = new JSONObject();
        requestJson.put("masterData", "UMRAH");
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterDataEnum" + jsonStr;
        } catch (Exception e) {

        }
        try {
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            e.printStackTrace();
            responseStr = null;
        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            umrahList.add(masterData);

        }

    }

    /**
     * Quran options from the server. Same clear, request and parse steps; the picker stores the
     * CODE.
     */
    private void getAndSetQuranList() throws JSONException {
        quranList.clear();
        String url = null, responseStr;
        requestJson = new JSONObject();
        requestJson.put("masterData", "QURAN");
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterDataEnum" + jsonStr;
        } catch (Exception e) {

        }
        try {
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            e.printStackTrace();
            responseStr = null;
        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            quranList.add(masterData);

        }

    }

    /**
     * Fixed Yes/No hijab options. The stored description becomes the upload's
     * cannotWorkAfterMarrige value whenever it is non-null.
     */
    private void getAndSetHiijabAfterMarriageList() {
        MasterDataModel masterData1 = new MasterDataModel();
        masterData1.setCode("true");
        masterData1.setDescription("Yes");
        hijabList.add(masterData1);
        MasterDataModel masterData2 = new MasterDataModel();
        masterData2.setDescription("No");
        masterData2.setCode("false");
        hijabList.add(masterData2);

    }

    /**
     * Fixed Yes/No options. The upload uses the stored description only when the hijab value is
     * null.
     */
    private void getAndSetWorkAfterMarriageList() {
        MasterDataModel masterData1 = new MasterDataModel();
        masterData1.setCode("true");
        masterData1.setDescription("Yes");
        workList.add(masterData1);
        MasterDataModel masterData2 = new MasterDataModel();
        masterData2.setDescription("No");
        masterData2.setCode("false");
        workList.add(masterData2);
    }

    /**
     * Like the other enumerated lists, except that any entry whose description contains "Matter"
     * is skipped. The sunnah beard picker therefore offers only specific answers.
     */
    private void getAndSetSunnahBearedList() throws JSONException {
        sunnahBeardList.clear();
        String url = null, responseStr;
        requestJson = new JSONObject();
        requestJson.put("masterData", "SUNNAHABEARD");
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterDataEnum" + jsonStr;
        } catch (Exception e) {

        }
        try {
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            e.printStackTrace();
            responseStr = null;
        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            // Filtering happens after parsing, so indexes in this list no longer match the server
            // array. The picker uses this filtered list, so its indexes stay consistent.
            if (!masterData.getDescription().contains("Matter")) {
                sunnahBeardList.add(masterData);
            }
        }

    }

    /**
     * Same as the sunnah beard list: entries whose description contains "Matter" are left out
     * before the picker ever sees them.
     */
    private void getAndSetSunnahCapList() throws JSONException {
        sunnahCapList.clear();
        String url = null, responseStr;
        requestJson = new JSONObject();
        requestJson.put("masterData", "SUNNAHACAP");
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterDataEnum" + jsonStr;
        } catch (Exception e) {

        }
        try {
            responseStr = HttpRetriever.getHTML(url);
        } catch (Exception e) {
            e.printStackTrace();
            responseStr = null;
        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            if (!masterData.getDescription().contains("Matter")) {
                sunnahCapList.add(masterData);
            }
        }

    }

    /**
     * The Christian and Zoroastrian lists that follow are all fixed two-entry Yes/No lists. Their
     * pickers store the description, which the upload upper-cases.
     */
    private void getAndBaptisedList() {
        MasterDataModel masterData1 = new MasterDataModel();
        masterData1.setCode("true");
        masterData1.setDescription("Yes");
        baptisedList.add(masterData1);
        MasterDataModel masterData2 = new MasterDataModel();
        masterData2.setDescription("No");
        masterData2.setCode("false");
        baptisedList.add(masterData2);

    }

    private void getAndSetDoYouReadBibleEverydayList() {
        MasterDataModel masterData1 = new MasterDataModel();
        masterData1.setCode("true");
        masterData1.setDescription("Yes");
        readBibleList.add(masterData1);
        MasterDataModel masterData2 = new MasterDataModel();
        masterData2.setDescription("No");
        masterData2.setCode("false");
        readBibleList.add(masterData2);

    }

    private void getAndSetDoYouOfferTitheRegularlyList() {
        MasterDataModel masterData1 = new MasterDataModel();
        masterData1.setCode("true");
        masterData1.setDescription("Yes");
        offerTitheList.add(masterData1);
        MasterDataModel masterData2 = new MasterDataModel();
        masterData2.setDescription("No");
        masterData2.setCode("false");
        offerTitheList.add(masterData2);

    }

    private void getAndSetInterestedInSpellingTheGospelList() {
        MasterDataModel masterData1 = new MasterDataModel();
        masterData1.setCode("true");
        masterData1.setDescription("Yes");
        gospelList.add(masterData1);
        MasterDataModel masterData2 = new MasterDataModel();
        masterData2.setDescription("No");
        masterData2.setCode("false");
        gospelList.add(masterData2);

    }

    private void getAreYourZathustriList() {
        MasterDataModel masterData1 = new MasterDataModel();
        masterData1.setCode("true");
        masterData1.setDescription("Yes");
        zarathushtriList.add(masterData1);
        MasterDataModel masterData2 = new MasterDataModel();
        masterData2.setDescription("No");
        masterData2.setCode("false");
        zarathushtriList.add(masterData2);

    }

    private void getAndAreBothParentsZarthustriList() {
        MasterDataModel masterData1 = new MasterDataModel();
        masterData1.setCode("true");
        masterData1.setDescription("Yes");
        bothParentsZarathushtriList.add(masterData1);
        MasterDataModel masterData2 = new MasterDataModel();
        masterData2.setDescription("No");
        masterData2.setCode("false");
        bothParentsZarathushtriList.add(masterData2);

    }

    //caste, subcaste fetch from server
    class DownloadDependentDataTask extends AsyncTask<String, Void, String> {

        /**
         * Created in onPreExecute and dismissed in handleDependentResult, before any sub-caste
         * popup opens.
         */
        ProgressDialog progressDialog;
        /**
         * Defaults to false. Only setCasteList sets it, so the sub-caste picker opens
         * automatically only after the user picks castes, not after the onResume fetch.
         */
        boolean showSubCastePopup;


        /**
         * Returns "kind:count" so the UI-thread handler knows which list was loaded and whether it
         * has entries. For example, "caste" with 3 castes returned gives "caste:3". Any exception,
         * including a null response that fails to parse, gives "caste:0" or "subcaste:0".
         */
        protected String fetchDependentData(String... params) {
            String result = "";
            String compareString = params[0];
            try {
                if (compareString.equals("caste")) {
                    result = "caste:" + getReligionAndShowCasteIfPersist();
                }

                if (compareString.equals("subcaste")) {
                    result = "subcaste:" + getCasteAndShowSubCasteIfPersist();
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = compareString + ":0";
            }
            return result;
        }


        protected void handleDependentResult(String result) {
            // Splits on ':'. "subcaste:4" gives ["subcaste","4"], and 4 > 0 makes the sub-caste
            // layout visible. A count of 0 leaves visibility unchanged, so a layout already shown
            // by the religion branches stays visible.
            super.onPostExecute(result);
            String[] params = result.split(":");
            if (params[0].equals("caste") && Integer.parseInt(params[1]) > 0) {
                casteLayout.setVisibility(View.VISIBLE);
            }

            if (params[0].equals("subcaste") && Integer.parseInt(params[1]) > 0) {
                subCasteLayout.setVisibility(View.VISIBLE);
            }
            // The dialog is dismissed before the sub-caste popup opens, so the progress dialog
            // does not cover the popup.
            progressDialog.dismiss();
            // Opens the sub-caste picker straight after a user-started caste change, once the new
            // sub-caste list has arrived.
            if (showSubCastePopup && params[0].equals("subcaste")) {
                subCasteClick();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread. params[0] must be "caste" or "subcaste".
            return fetchDependentData(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleDependentResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditPartnerReligionAndAstro.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    /**
     * Fetches sub-castes for the stored caste value. After setCasteList that value can be several
     * codes such as "C1,C2", sent as one key under MULTISUBCASTE. Returns the number of entries
     * loaded, which becomes the count in the "subcaste:N" result.
     */
    private int getCasteAndShowSubCasteIfPersist() throws JSONException {
        subCasteList.clear();
        String url = null, responseStr = null;
        requestJson = new JSONObject();
        requestJson.put("masterData", "MULTISUBCASTE");
        requestJson.put("key", partnerDetails.getCaste());
        String jsonStr = null;
        try {
            jsonStr = "?jsonString=" + requestJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            url = "http://api.example/MobileApp/getMasterDataWithParam" + jsonStr;
        } catch (Exception e) {

        }
        try {
            // A failed request leaves responseStr null without logging. Parsing then throws, and
            // fetchDependentData turns that into a count of 0.
            responseStr = HttpRetriever.getHTML(url);

        } catch (Exception e) {

        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            subCasteList.add(masterData);
        }
        return subCasteList.size();
    }

    /**
     * Fetches castes for the stored religion code under the CASTE key and returns how many were
     * loaded. The list is cleared first, so a failure leaves casteClick offering only "Doesn't
     * Matter".
     */
    private int getReligionAndShowCasteIfPersist() throws JSONException {
        casteList.clear();
        String url = null, responseStr = null;
        requestJson = new JSONObject();
        requestJson.put("masterData", "CASTE");
        requestJson.put("key", partnerDetails.getReligion());
        String jsonStr = "?jsonString=" + requestJson.toString();

        try {
            url = "http://api.example/MobileApp/getMasterDataWithParam" + jsonStr;
        } catch (Exception e) {

        }
        try {
            responseStr = HttpRetriever.getHTML(url);

        } catch (Exception e) {

        }
        JSONArray jArray = new JSONArray(responseStr);
        for (int i = 0; i < jArray.length(); i++) {
            MasterDataModel masterData = new MasterDataModel();
            masterData.setCode(jArray.getJSONObject(i).getString("CODE"));
            masterData.setDescription(jArray.getJSONObject(i).getString(
                    "DESCRIPTION"));
            casteList.add(masterData);
        }
        return casteList.size();
    }

    /**
     * Performs a plain GET and returns the body. Lines are appended with no separator, so a body
     * "ok\nsucessful" comes back as "oksucessful". For error status codes,
     * HttpURLConnection.getInputStream throws IOException, which reaches the caller.
     */
    String downloadText(String urlStr) throws IOException {
        StringBuilder text = new StringBuilder();
        URL url = new URL(urlStr);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        BufferedReader bReader = new BufferedReader(new InputStreamReader(
                connection.getInputStream()));
        String line = "";
        while ((line = bReader.readLine()) != null) {
            text.append(line);
        }
        bReader.close();
        return text.toString();

    }

    private void sendAllData() {
        // A new task is needed for each save, because an AsyncTask instance can be executed only
        // once.
        PerformEditReligionInfoTask performEditReligionInfoTask = new PerformEditReligionInfoTask();
        performEditReligionInfoTask.execute();
    }

    private class PerformEditReligionInfoTask extends
            AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;
        private Exception mException = null;


        /**
         * Builds the upload JSON from partnerDetails on the worker thread. Nullable values become
         * "" and Yes/No descriptions are upper-cased. If any put throws, filling stops at that
         * key, but the request is still sent with the keys added so far.
         */
        protected String uploadReligionInfo(String... params) {
            new DefaultHttpClient();
            JSONObject jsonObjSend = new JSONObject();
            try {
                // The profile and user identifiers come from stored preferences, not from the
                // model.
                jsonObjSend.put("profileId",
                        SMSharedPreference.getProfileIdPrefs(
                                EditPartnerReligionAndAstro.this));
                jsonObjSend.put("indiaTimesId",
                        SMSharedPreference.getUniqueUserIdPrefs(
                                EditPartnerReligionAndAstro.this));
                jsonObjSend.put("religion", partnerDetails.getReligion());

                jsonObjSend.put("motherTongue", partnerDetails.getMotherTongue());
                // The same null-to-empty guard repeats for each optional key. A religion that
                // hides a field may leave it null or "", and both are sent as "".
                jsonObjSend.put("caste",
                        partnerDetails.getCaste() == null ? ""
                                : partnerDetails.getCaste());
                jsonObjSend.put("subCaste",
                        partnerDetails.getSubCaste() == null ? ""
                                : partnerDetails.getSubCaste());
                jsonObjSend.put("manglik",
                        partnerDetails.getManglik() == null ? ""
                                : partnerDetails.getManglik());
                jsonObjSend.put("languageKnown",
                        partnerDetails.getLanguageKnown());
                // Gotra and diocese are free text, so they are URL-encoded before going into the
                // JSON. For example, "a b" becomes "a+b". The one-argument URLEncoder.encode uses
                // the platform default charset.
                jsonObjSend.put("gotraGothram", partnerDetails
                        .getGotraOrGothram() == null ? "" : URLEncoder
                        .encode(partnerDetails.getGotraOrGothram()));
                jsonObjSend
                        .put("nakshatra",
                                partnerDetails.getNakshatra() == null ? ""
                                        : partnerDetails.getNakshatra());
                jsonObjSend.put("raasi", partnerDetails.getRashiOrMoonshine() == null ? "" : partnerDetails.getRashiOrMoonshine());
                // Upper-casing turns the stored description "Yes" into "YES".
                jsonObjSend
                        .put("horoscopeReq",
                                partnerDetails.getHoroscopeRequired() == null ? ""
                                        : partnerDetails.getHoroscopeRequired().toUpperCase());
                jsonObjSend.put("maththab", partnerDetails.getMaththab() == null ? "" : partnerDetails.getMaththab());
                jsonObjSend.put("speakUrdu", partnerDetails.getSpeakUrdu() == null ? "" : partnerDetails
                        .getSpeakUrdu().toUpperCase());
                jsonObjSend.put("namaz", partnerDetails.getNamaz() == null ? ""
                        : partnerDetails.getNamaz());

                jsonObjSend
                        .put("zakat", partnerDetails.getZakat() == null ? ""
                                : partnerDetails.getZakat().toUpperCase());
                jsonObjSend.put("fasting",
                        partnerDetails.getFasting() == null ? ""
                                : partnerDetails.getFasting());
                jsonObjSend.put("umrah",
                        partnerDetails.getUmrah() == null ? ""
                                : partnerDetails.getUmrah());
                jsonObjSend.put("quran", partnerDetails.getQuran() == null ? ""
                        : partnerDetails.getQuran());
                // Hijab takes priority. If hijab is non-null, its upper-cased value is sent, even
                // when it is "" after a religion change. Only when hijab is null does the
                // work-after-marriage value fill this key.
                jsonObjSend.put("cannotWorkAfterMarrige", partnerDetails
                        .getHijabAfterMarriage() != null ? partnerDetails
                        .getHijabAfterMarriage().toUpperCase().toUpperCase()
                        : partnerDetails.getCannotWorkAfterMarrige() != null ? partnerDetails
                        .getCannotWorkAfterMarrige().toUpperCase() : "");

                jsonObjSend.put("sunnahBeard", partnerDetails
                        .getSunnahBeared() == null ? ""
                        : partnerDetails.getSunnahBeared());
                jsonObjSend.put("sunnahCap", partnerDetails.getSunnahCap() == null ? "" : partnerDetails.getSunnahCap());
                jsonObjSend.put("doicese", partnerDetails.getDoicese() == null ? "" : URLEncoder.encode(partnerDetails.getDoicese()));
                jsonObjSend.put("baptised", partnerDetails.getBaptised() == null ? "" : partnerDetails.getBaptised().toUpperCase());
                jsonObjSend.put("doYouReadBibleEveryday",
                        partnerDetails.getReadBibleEveryday() == null ? ""
                                : partnerDetails.getReadBibleEveryday()
                                .toUpperCase());
                jsonObjSend.put("doYouOfferTitheRegularly",
                        partnerDetails.getOfferTitheRegularly() == null ? ""
                                : partnerDetails.getOfferTitheRegularly()
                                .toUpperCase());
                jsonObjSend
                        .put("interestedInSpellingTheGospel",
                                partnerDetails
                                        .getInterestedInSpellingTheGospel() == null ? ""
                                        : partnerDetails
                                        .getInterestedInSpellingTheGospel()
                                        .toUpperCase());
                jsonObjSend
                        .put("areYouZarathushtri",
                                partnerDetails
                                        .getZarathushtri() == null ? ""
                                        : partnerDetails
                                        .getZarathushtri()
                                        .toUpperCase());
                jsonObjSend
                        .put("areBothParentsZarathushtri",
                                partnerDetails
                                        .getBothParentsZarathushtri() == null ? ""
                                        : partnerDetails
                                        .getBothParentsZarathushtri()
                                        .toUpperCase());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The whole JSON text is appended to the query string as it is and sent by GET through
            // downloadText.
            String searchUrl = "https://api.example/MobileApp/updatePartnerReligionAstroInfo"
                    + "?jsonString=" + jsonObjSend.toString();
            String htmlText = null;

            try {
                // A network or HTTP failure leaves htmlText null. handleUploadResult then only
                // dismisses the dialog and shows nothing.
                htmlText = downloadText(searchUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return htmlText;
        }


        protected void handleUploadResult(String result) {
            // The dialog must be dismissed before finish() so it is not left attached to a closing
            // window.
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (result != null) {
                // Success is a substring match on "sucessful", spelled as in the code. Any other
                // non-null body keeps the screen open with a retry message.
                if (result.contains("sucessful")) {
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Try again later. Can't reach server now.", Toast.LENGTH_LONG).show();
                }
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread. The collected and validated partnerDetails is read here
            // after saveClick has finished.
            return uploadReligionInfo(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleUploadResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditPartnerReligionAndAstro.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    /**
     * Maps the caste field's comma-separated descriptions to codes on save. For example,
     * "Alpha,Beta" with casteList entries Alpha→C1 and Beta→C2 gives "C1,C2,", trimmed to "C1,C2".
     * Names are split without trimming and compared ignoring case, and names not found in
     * casteList are dropped.
     */
    private void setCasteAfterSave() {
        String commaServerSeparated = "";
        String information = casteField.getText().toString();
        String caste = "";
        if (!"".equalsIgnoreCase(information)) {

            ArrayList<String> values = new ArrayList<String>();
            values.addAll(Arrays.asList(information.split(",")));
            ListIterator<String> iter = values.listIterator();
            while (iter.hasNext()) {
                String comma = iter.next();
                if (casteList != null) {
                    for (int i = 0; i < casteList.size(); i++) {
                        if (casteList.get(i).getDescription()
                                .equalsIgnoreCase(comma)) {
                            commaServerSeparated = commaServerSeparated
                                    + casteList.get(i).getCode() + ",";
                            break;
                        }
                    }
                }

            }
            // If nothing matched, for example because casteList is empty after a failed fetch, the
            // value falls back to DONM, the code paired with "Doesn't Matter".
            if ("".equalsIgnoreCase(commaServerSeparated)) {
                commaServerSeparated = "DONM,";
            }
            try {
                caste = commaServerSeparated;
                if (commaServerSeparated.contains(",")) {
                    // Removes only the final trailing comma. "C1,C2," becomes "C1,C2", and the
                    // "DONM," fallback becomes "DONM".
                    caste = commaServerSeparated.substring(0, caste.lastIndexOf(","));
                }
            } catch (Exception e) {

            }

        } else {
            caste = "DONM";
        }
        partnerDetails.setCaste(caste);
    }

    /**
     * Uses the same description-to-code conversion as setCasteAfterSave, but runs when the
     * sub-caste field is tapped, so the sub-caste fetch is keyed by the caste currently shown.
     */
    private void setCasteList() {
        String commaServerSeparated = "";
        String information = casteField.getText().toString();
        String caste = "";
        if (!"".equalsIgnoreCase(information)) {

            ArrayList<String> values = new ArrayList<String>();
            values.addAll(Arrays.asList(information.split(",")));
            ListIterator<String> iter = values.listIterator();
            while (iter.hasNext()) {
                String comma = iter.next();
                if (casteList != null) {
                    for (int i = 0; i < casteList.size(); i++) {
                        if (casteList.get(i).getDescription()
                                .equalsIgnoreCase(comma)) {
                            commaServerSeparated = commaServerSeparated
                                    + casteList.get(i).getCode() + ",";
                            break;
                        }
                    }
                }

            }
            if ("".equalsIgnoreCase(commaServerSeparated)) {
                commaServerSeparated = "DONM,";
            }
            try {
                caste = commaServerSeparated;
                if (commaServerSeparated.contains(",")) {
                    caste = commaServerSeparated.substring(0, caste.lastIndexOf(","));
                }
            } catch (Exception e) {
            }

        } else {
            caste = "DONM";
        }
        partnerDetails.setCaste(caste);
        // Old sub-castes belong to the previous caste, so they are cleared before the new fetch
        // refills the list.
        if (subCasteList.size() > 0) {
            subCasteList.clear();
        }

        DownloadDependentDataTask downloadDependentDataTask = new DownloadDependentDataTask();
        if (SMUtility.isNetworkAvailable(EditPartnerReligionAndAstro.this)) {
            // The flag must be set before execute, because handleDependentResult reads it on
            // completion to open the sub-caste picker.
            downloadDependentDataTask.showSubCastePopup = true;
            downloadDependentDataTask.execute("subcaste");
        } else {
            SMUtility.displayNoInternetConnectionDialog(EditPartnerReligionAndAstro.this);
        }
    }

    private void casteClick() {
        // A new caste makes the current sub-caste invalid, so the field is cleared before the
        // caste choices are shown.
        subCasteField.setText("");
        ArrayList<String> checkbodyarr = new ArrayList<String>();
        //For dont matter as first parameter
        checkbodyarr.add("Doesn't Matter");

        if (casteList.size() > 0) {
            for (int i = 0; i < casteList.size(); i++) {
                checkbodyarr.add(casteList.get(i).getDescription());
            }
        }
        // CheckListIndex gets the title, the current field text and the field itself. The
        // comma-separated text it leaves in casteField is what setCasteAfterSave later parses.
        new CheckListIndex(R.string.selectCasteLbl, true,
                EditPartnerReligionAndAstro.this,
                casteField.getText().toString(), casteField, checkbodyarr, false).ShowPopUp();
    }

    /**
     * Builds the sub-caste options with "Doesn't Matter" first, followed by the fetched sub-caste
     * descriptions.
     */
    private void subCasteClick() {
        ArrayList<String> checkbodyarr = new ArrayList<String>();
        //For dont matter as first parameter
        checkbodyarr.add("Doesn't Matter");
        if (subCasteList.size() > 0) {
            for (int i = 0; i < subCasteList.size(); i++) {
                checkbodyarr.add(subCasteList.get(i).getDescription());
            }
        }
        new CheckListIndex(R.string.selectSubCasteLbl, true,
                EditPartnerReligionAndAstro.this,
                subCasteField.getText().toString(), subCasteField, checkbodyarr, false).ShowPopUp();
        // Marks that the sub-caste field text now comes from this picker, so getAllData maps it to
        // codes rather than keeping the caller's original sub-caste. It is set as soon as the
        // popup is shown, whether or not a choice is made.
        subC = true;
    }

    /**
     * Shows the religion picker when religions are loaded. On a pick, it clears everything that
     * depends on religion, rearranges the form, and fetches castes for the new religion. With an
     * empty list it only tries to reload religions, and shows no dialog on that tap.
     */
    private void religionClick() {
        if (religionList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Select Religion");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (religionList.size() > 0) {
                for (int i = 0; i < religionList.size(); i++) {
                    arrayAdapter.add(religionList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setAdapter(arrayAdapter,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Caste, sub-caste and manglik belong to the old religion, so they are
                            // reset in the model, the lists and the fields before the new
                            // religion's data arrives.
                            partnerDetails.setCaste(null);
                            partnerDetails.setSubCaste(null);
                            partnerDetails.setManglik(null);
                            casteList.clear();
                            subCasteList.clear();
                            subCasteField.setText("");
                            casteField.setText("");

                            // The caste layouts are hidden here. setDataVisibility and the caste
                            // fetch's result then decide whether they come back.
                            if (casteLayout.getVisibility() == View.VISIBLE) {
                                casteLayout.setVisibility(View.GONE);
                            }
                            if (subCasteLayout.getVisibility() == View.VISIBLE) {
                                subCasteLayout.setVisibility(View.GONE);
                            }
                            String strName = arrayAdapter.getItem(which);
                            // The dialog index maps straight into religionList, because the
                            // adapter was filled from it in the same order.
                            partnerDetails.setReligion(religionList.get(which)
                                    .getCode());

                            religionField.setText(strName);
                            // Receives the display name, for example a description containing
                            // "Hind", so the branch substrings must match descriptions rather than
                            // codes.
                            setDataVisibility(strName);
                            DownloadDependentDataTask downloadDependentDataTask = new DownloadDependentDataTask();
                            if (SMUtility.isNetworkAvailable(EditPartnerReligionAndAstro.this)) {
                                // Fetches castes for the newly stored religion code. If any come
                                // back, the caste layout becomes visible even for religions whose
                                // branch did not show it.
                                downloadDependentDataTask.execute("caste");
                            } else {
                                SMUtility.displayNoInternetConnectionDialog(EditPartnerReligionAndAstro.this);
                            }
                        }
                    });
            builder.show();
        } else {
            if (SMUtility.isNetworkAvailable(EditPartnerReligionAndAstro.this)) {
                try {
                    // Reload attempt made directly on the UI thread. Any exception is printed, and
                    // the next tap tries again if the list is still empty.
                    getAndSetAllReligion();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SMUtility.displayNoInternetConnectionDialog(EditPartnerReligionAndAstro.this);
            }
        }
    }

    /**
     * Mother tongue has no "Doesn't Matter" entry. The options are exactly the fetched
     * descriptions, and setMotherTongueList maps the result back to codes on save.
     */
    private void motherTongueClick() {
        ArrayList<String> checkbodyarr = new ArrayList<String>();
        for (int i = 0; i < motherTongueList.size(); i++) {
            checkbodyarr.add(motherTongueList.get(i).getDescription());
        }
        new CheckListIndex(R.string.selectMotherTongueLbl, true,
                EditPartnerReligionAndAstro.this,
                motherTongueField.getText().toString(), motherTongueField, checkbodyarr, false).ShowPopUp();
    }

    /**
     * Same multi-select popup as mother tongue, fed from languageKnownList, with the field text
     * used as the current selection.
     */
    private void languageKnownClick() {
        ArrayList<String> checkbodyarr = new ArrayList<String>();
        for (int i = 0; i < languageKnownList.size(); i++) {
            checkbodyarr.add(languageKnownList.get(i).getDescription());
        }
        new CheckListIndex(R.string.selectLanguageKnownLbl, true,
                EditPartnerReligionAndAstro.this,
                languageKnownField.getText().toString(), languageKnownField, checkbodyarr, false)
                .ShowPopUp();

    }

    /**
     * Has no size guard, unlike the other pickers, because manglikList is filled locally with four
     * fixed entries during the master-data load. The chosen CODE is stored.
     */
    private void manglikClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                EditPartnerReligionAndAstro.this);
        builder.setTitle("Select manglik");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                EditPartnerReligionAndAstro.this,
                android.R.layout.select_dialog_singlechoice);
        if (manglikList.size() > 0) {
            for (int i = 0; i < manglikList.size(); i++) {
                arrayAdapter.add(manglikList.get(i).getDescription());
            }
        }
        builder.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                // Stores the CODE while the field shows the description. The field text is not
                // read back on save; only partnerDetails is uploaded.
                partnerDetails.setManglik(manglikList.get(which).getCode());
                manglikField.setText(strName);
            }
        });
        builder.show();
    }

    /**
     * Single-choice picker over nakshatraList. It stores the chosen CODE and shows the
     * description, and does nothing while the list is empty.
     */
    private void nakshatraClick() {
        if (nakshatraList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Select Nakshatra");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (nakshatraList.size() > 0) {
                for (int i = 0; i < nakshatraList.size(); i++) {
                    arrayAdapter.add(nakshatraList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setAdapter(arrayAdapter,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = arrayAdapter.getItem(which);
                            partnerDetails.setNakshatra(nakshatraList
                                    .get(which).getCode());
                            nakshatraField.setText(strName);
                        }
                    });
            builder.show();
        }
    }

    /**
     * Single-choice picker for moon sign. The CODE goes to setRashiOrMoonshine and is uploaded as
     * raasi.
     */
    private void raashiClick() {
        if (raashiList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Select Raashi/Moonsign");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (raashiList.size() > 0) {
                for (int i = 0; i < raashiList.size(); i++) {
                    arrayAdapter.add(raashiList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setAdapter(arrayAdapter,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = arrayAdapter.getItem(which);
                            partnerDetails.setRashiOrMoonshine(raashiList
                                    .get(which).getCode());
                            raashiField.setText(strName);
                        }
                    });
            builder.show();
        }
    }

    /**
     * Stores the description ("Yes"/"No") rather than the true/false code. The upload turns it
     * into YES or NO.
     */
    private void horoscopeRequiredClick() {
        if (horoscopeRequiredList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Horoscope Required");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (horoscopeRequiredList.size() > 0) {
                for (int i = 0; i < horoscopeRequiredList.size(); i++) {
                    arrayAdapter.add(horoscopeRequiredList.get(i)
                            .getDescription());
                }
            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setAdapter(arrayAdapter,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = arrayAdapter.getItem(which);
                            partnerDetails.setHoroscopeRequired(horoscopeRequiredList
                                    .get(which).getDescription());
                            horoscopeRequiredField.setText(strName);
                        }
                    });
            builder.show();
        }
    }


	/* Click Event of all extra fields Start  */


    private void speakUrduClick() {
        // Single-choice picker that stores the description ("Yes"/"No"), which the upload
        // upper-cases.
        if (speakUrduList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Speak Urdu?");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (speakUrduList.size() > 0) {
                for (int i = 0; i < speakUrduList.size(); i++) {
                    arrayAdapter.add(speakUrduList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setSpeakUrdu(speakUrduList.get(which).getDescription());
                    speakUrduField.setText(strName);
                }
            });
            builder.show();
        }
    }

    /**
     * Maththab picker. It stores the server CODE for the chosen entry and shows its description.
     */
    private void maththabClick() {
        if (maththabList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Maththab");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (maththabList.size() > 0) {
                for (int i = 0; i < maththabList.size(); i++) {
                    arrayAdapter.add(maththabList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setMaththab(maththabList.get(which).getCode());
                    maththabField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /**
     * Namaz picker. It stores the server CODE of the chosen entry; the dialog title is the string
     * written below.
     */
    private void namazClick() {
        if (namazList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Speak Urdu?");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (namazList.size() > 0) {
                for (int i = 0; i < namazList.size(); i++) {
                    arrayAdapter.add(namazList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setNamaz(namazList.get(which).getCode());
                    namazField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /**
     * Stores the description. The upload upper-cases it, so "Yes" is sent as "YES".
     */
    private void zakatClick() {
        if (zakatList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Zakat?");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (zakatList.size() > 0) {
                for (int i = 0; i < zakatList.size(); i++) {
                    arrayAdapter.add(zakatList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setZakat(zakatList.get(which).getDescription());
                    zakatField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /**
     * Fasting picker. It stores the CODE, which is uploaded unchanged.
     */
    private void fastingClick() {
        if (fastingList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Fasting");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (fastingList.size() > 0) {
                for (int i = 0; i < fastingList.size(); i++) {
                    arrayAdapter.add(fastingList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setFasting(fastingList.get(which).getCode());
                    fastingField.setText(strName);
                }
            });
            builder.show();
        }
    }

    /**
     * Umrah picker. It stores the CODE, which is uploaded unchanged.
     */
    private void umrahClick() {
        if (umrahList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Umrah");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (umrahList.size() > 0) {
                for (int i = 0; i < umrahList.size(); i++) {
                    arrayAdapter.add(umrahList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setUmrah(umrahList.get(which).getCode());
                    umrahField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /**
     * Quran picker. It stores the CODE, which is uploaded unchanged.
     */
    private void quranClick() {
        if (quranList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Quran");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (quranList.size() > 0) {
                for (int i = 0; i < quranList.size(); i++) {
                    arrayAdapter.add(quranList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setQuran(quranList.get(which).getCode());
                    quranField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /**
     * Offers only the filtered entries, with no "Doesn't Matter"-style option, and stores the CODE
     * of the pick.
     */
    private void sunnahBearedClick() {
        if (sunnahBeardList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Sunnah Beard");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (sunnahBeardList.size() > 0) {
                for (int i = 0; i < sunnahBeardList.size(); i++) {
                    arrayAdapter.add(sunnahBeardList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setSunnahBeared(sunnahBeardList.get(which).getCode());
                    sunnahBeardField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /**
     * Offers only the filtered entries and stores the CODE of the pick.
     */
    private void sunnahCapClick() {
        if (sunnahCapList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Sunnah Cap");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (sunnahCapList.size() > 0) {
                for (int i = 0; i < sunnahCapList.size(); i++) {
                    arrayAdapter.add(sunnahCapList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setSunnahCap(sunnahCapList.get(which).getCode());
                    sunnahCapField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /**
     * Stores the description. A non-null hijab value takes the cannotWorkAfterMarrige upload key
     * in place of the work-after-marriage value.
     */
    private void hijabClick() {
        if (hijabList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Hijab After Marriage");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (hijabList.size() > 0) {
                for (int i = 0; i < hijabList.size(); i++) {
                    arrayAdapter.add(hijabList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setHijabAfterMarriage(hijabList.get(which).getDescription());
                    hijabField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /**
     * Stores the description through setCannotWorkAfterMarrige. It is uploaded only when the hijab
     * value is null.
     */
    private void workClick() {
        if (workList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Work After Marriage");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (workList.size() > 0) {
                for (int i = 0; i < workList.size(); i++) {
                    arrayAdapter.add(workList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setCannotWorkAfterMarrige(workList.get(which).getDescription());
                    workField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /*  Click event of all extra Fields End   */

	/* Click event of all Christian Fields start  */

    private void baptisedClick() {
        // The Christian and Zoroastrian pickers below share one shape: a guard on the two-entry
        // Yes/No list, then the description is stored and upper-cased on upload.
        if (baptisedList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(EditPartnerReligionAndAstro.this);
            builder.setTitle("Baptised?");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (baptisedList.size() > 0) {
                for (int i = 0; i < baptisedList.size(); i++) {
                    arrayAdapter.add(baptisedList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setBaptised(baptisedList.get(which).getDescription());
                    baptisedField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /**
     * Stores the description for the daily Bible reading question. It is uploaded upper-cased
     * under doYouReadBibleEveryday.
     */
    private void readBibleClick() {
        if (readBibleList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Do you read bible everyday?");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (readBibleList.size() > 0) {
                for (int i = 0; i < readBibleList.size(); i++) {
                    arrayAdapter.add(readBibleList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setReadBibleEveryday(readBibleList.get(which).getDescription());
                    readBibleField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /**
     * Stores the description, uploaded upper-cased under doYouOfferTitheRegularly.
     */
    private void offerTitheClick() {
        if (offerTitheList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Do you offer Tithe regularly ?");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (offerTitheList.size() > 0) {
                for (int i = 0; i < offerTitheList.size(); i++) {
                    arrayAdapter.add(offerTitheList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setOfferTitheRegularly(offerTitheList.get(which).getDescription());
                    offerTitheField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /**
     * Stores the description, uploaded upper-cased under interestedInSpellingTheGospel.
     */
    private void gospelClick() {
        if (gospelList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Interested in spelling the Gospel?");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (gospelList.size() > 0) {
                for (int i = 0; i < gospelList.size(); i++) {
                    arrayAdapter.add(gospelList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setInterestedInSpellingTheGospel(gospelList.get(which).getDescription());
                    gospelField.setText(strName);
                }
            });
            builder.show();
        }

    }

	/* Click event of all Christian Fields end  */

    /* Click event of all Zoroastrian Fields start  */
    private void zathustriClick() {
        // Stores the description, uploaded upper-cased under areYouZarathushtri.
        if (zarathushtriList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Are You A Zarthustri?");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (zarathushtriList.size() > 0) {
                for (int i = 0; i < zarathushtriList.size(); i++) {
                    arrayAdapter.add(zarathushtriList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setZarathushtri(zarathushtriList.get(which).getDescription());
                    zarathushtriField.setText(strName);
                }
            });
            builder.show();
        }

    }

    /**
     * Stores the description, uploaded upper-cased under areBothParentsZarathushtri.
     */
    private void parentZarthustriClick() {
        if (bothParentsZarathushtriList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditPartnerReligionAndAstro.this);
            builder.setTitle("Are Both Parents Zarthustri?");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    EditPartnerReligionAndAstro.this,
                    android.R.layout.select_dialog_singlechoice);
            if (bothParentsZarathushtriList.size() > 0) {
                for (int i = 0; i < bothParentsZarathushtriList.size(); i++) {
                    arrayAdapter.add(bothParentsZarathushtriList.get(i).getDescription());
                }
            }
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strName = arrayAdapter.getItem(which);
                    partnerDetails.setBothParentsZarathushtri(bothParentsZarathushtriList.get(which).getDescription());
                    bothParentsZarathushtriField.setText(strName);
                }
            });
            builder.show();
        }

    }

	/* Click event of all Zoroastrian Fields end  */

    private void saveClick() {
        // Must run before validation. The check methods read partnerDetails, and getAllData
        // refreshes it from the field text, for example by turning caste descriptions into codes.
        getAllData();
        if (checkAllDetails()) {
            sendAllData();
        }
    }

    private boolean checkAllDetails() {
        // The && chain stops at the first failure, so only that layout gets an error message. For
        // example, a missing mother tongue leaves religion, caste and manglik unchecked, and their
        // old error state unchanged.
        return (checkMotherTongue() && checkReligion() && checkCaste() && checkManglik());
    }

    /**
     * Passes when a religion code is stored. Passing also clears and disables the error, so the
     * layout gives up the space the error message used.
     */
    private boolean checkReligion() {
        boolean flag = false;
        if (partnerDetails.getReligion() != null && partnerDetails.getReligion().length() > 0) {
            religionLayout.setError("");
            religionLayout.setErrorEnabled(false);
            flag = true;
        } else {
            religionLayout.setError("Please Choose Religion");
        }
        return flag;
    }

    /**
     * Passes when setMotherTongueList produced at least one code. Text that matches no description
     * gives an empty value and fails here.
     */
    private boolean checkMotherTongue() {
        boolean flag = false;
        if (partnerDetails.getMotherTongue() != null && partnerDetails.getMotherTongue().length() > 0) {
            motherTongueLayout.setError("");
            motherTongueLayout.setErrorEnabled(false);
            flag = true;
        } else {
            motherTongueLayout.setError("Please Choose Mother Tongue");
        }
        return flag;
    }

    /**
     * A hidden caste layout passes without a value. For example, a Zoroastrian religion with no
     * fetched castes needs no caste.
     */
    private boolean checkCaste() {
        boolean flag = false;
        if (casteLayout.getVisibility() == View.VISIBLE) {
            if (partnerDetails.getCaste() != null && partnerDetails.getCaste().length() > 0) {
                casteLayout.setError("");
                casteLayout.setErrorEnabled(false);
                flag = true;
            } else {
                casteLayout.setError("Please Choose Caste");
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Same visibility-gated rule as checkCaste, applied to the sub-caste layout and value.
     */
    private boolean checkSubCaste() {
        boolean flag = false;
        if (subCasteLayout.getVisibility() == View.VISIBLE) {
            if (partnerDetails.getSubCaste() != null && partnerDetails.getSubCaste().length() > 0) {
                subCasteLayout.setError("");
                subCasteLayout.setErrorEnabled(false);
                flag = true;
            } else {
                subCasteLayout.setError("Please Choose Sub Caste");
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Only the Hindu branches show manglik, so for every other religion this passes without a
     * value.
     */
    private boolean checkManglik() {
        boolean flag = false;
        if (manglikLayout.getVisibility() == View.VISIBLE) {
            if (partnerDetails.getManglik() != null && partnerDetails.getManglik().length() > 0) {
                manglikLayout.setError("");
                manglikLayout.setErrorEnabled(false);
                flag = true;
            } else {
                manglikLayout.setError("Please Choose Manglik Status");
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Maps the language field's comma-separated descriptions to codes. For example, "Alpha,Beta"
     * with Alpha→L1 and Beta→L2 gives "L1,L2". Unlike caste there is no DONM fallback, so text
     * matching nothing stores "".
     */
    private void setLanguageKnownList() {
        String commaServerSeparated = "";
        String information = languageKnownField.getText().toString();
        String motherTongue = "";
        if (!"".equalsIgnoreCase(information)) {

            ArrayList<String> values = new ArrayList<String>();
            values.addAll(Arrays.asList(information.split(",")));
            ListIterator<String> iter = values.listIterator();
            while (iter.hasNext()) {
                String comma = iter.next();
                for (int i = 0; i < languageKnownList.size(); i++) {
                    if (languageKnownList.get(i).getDescription()
                            .equalsIgnoreCase(comma)) {
                        commaServerSeparated = commaServerSeparated
                                + languageKnownList.get(i).getCode() + ",";
                        break;
                    }
                }
            }
            if (commaServerSeparated.length() > 0) {
                // Keeps everything before the last comma to drop the trailing separator. "L1,L2,"
                // becomes "L1,L2".
                motherTongue = commaServerSeparated.substring(0, commaServerSeparated.lastIndexOf(","));
            }
        }
        partnerDetails.setLanguageKnown(motherTongue);
    }

    /**
     * Same conversion as setLanguageKnownList, for mother tongue. An empty or unmatched field
     * stores "", which checkMotherTongue then rejects.
     */
    private void setMotherTongueList() {
        String commaServerSeparated = "";
        String information = motherTongueField.getText().toString();
        String motherTongue = "";
        if (!"".equalsIgnoreCase(information)) {

            ArrayList<String> values = new ArrayList<String>();
            values.addAll(Arrays.asList(information.split(",")));
            ListIterator<String> iter = values.listIterator();
            while (iter.hasNext()) {
                String comma = iter.next();
                for (int i = 0; i < motherTongueList.size(); i++) {
                    if (motherTongueList.get(i).getDescription()
                            .equalsIgnoreCase(comma)) {
                        commaServerSeparated = commaServerSeparated
                                + motherTongueList.get(i).getCode() + ",";
                        break;
                    }
                }
            }
            if (commaServerSeparated.length() > 0) {
                motherTongue = commaServerSeparated.substring(0, commaServerSeparated.lastIndexOf(","));
            }
        }
        partnerDetails.setMotherTongue(motherTongue);
    }

    /**
     * Rearranges the form for a newly picked religion. It hides every religion-specific layout,
     * blanks the model values of the other religions with "", then shows and empties the chosen
     * religion's inputs. Branches are tested in order with substring matches, and the first match
     * wins.
     */
    private void setDataVisibility(String religion) {
        this.setGoneVisiblityOfNotRequired();
        // The Muslim branch blanks Christian, Hindu-astrology and Zoroastrian values, then shows
        // caste, sub-caste and the Muslim practice questions.
        if (religion.contains("Musl")) {
            partnerDetails.setDoicese("");
            partnerDetails.setBaptised("");
            partnerDetails.setReadBibleEveryday("");
            partnerDetails.setOfferTitheRegularly("");
            partnerDetails.setInterestedInSpellingTheGospel("");
            partnerDetails.setManglik("");
            partnerDetails.setGotraOrGothram("");
            partnerDetails.setNakshatra("");
            partnerDetails.setRashiOrMoonshine("");
            partnerDetails.setHoroscopeRequired("");
            partnerDetails.setZarathushtri("");
            partnerDetails.setBothParentsZarathushtri("");
            casteLayout.setVisibility(View.VISIBLE);
            subCasteLayout.setVisibility(View.VISIBLE);
            maththabLayout.setVisibility(View.VISIBLE);
            speakUrduLayout.setVisibility(View.VISIBLE);
            namazLayout.setVisibility(View.VISIBLE);
            zakatLayout.setVisibility(View.VISIBLE);
            fastingLayout.setVisibility(View.VISIBLE);
            umrahLayout.setVisibility(View.VISIBLE);
            quranLayout.setVisibility(View.VISIBLE);
            // The same gender split as setOldData: a preference containing "Male" shows hijab, and
            // any other value shows sunnah beard and cap.
            if (SMSharedPreference.getGenderPrefs(EditPartnerReligionAndAstro.this).contains("Male")) {
                sunnahBeardLayout.setVisibility(View.GONE);
                sunnahCapLayout.setVisibility(View.GONE);
                workLayout.setVisibility(View.GONE);
                hijabLayout.setVisibility(View.VISIBLE);

            } else {
                sunnahBeardLayout.setVisibility(View.VISIBLE);
                sunnahCapLayout.setVisibility(View.VISIBLE);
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
        } else if (religion.contains("Hind")) {
            partnerDetails.setDoicese("");
            partnerDetails.setBaptised("");
            partnerDetails.setReadBibleEveryday("");
            partnerDetails.setOfferTitheRegularly("");
            partnerDetails.setInterestedInSpellingTheGospel("");
            partnerDetails.setZarathushtri("");
            partnerDetails.setBothParentsZarathushtri("");
            partnerDetails.setMaththab("");
            partnerDetails.setSpeakUrdu("");
            partnerDetails.setNamaz("");
            partnerDetails.setZakat("");
            partnerDetails.setFasting("");
            partnerDetails.setUmrah("");
            partnerDetails.setQuran("");
            partnerDetails.setHijabAfterMarriage("");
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
        } else if (religion.contains("Sikh")) {
            partnerDetails.setDoicese("");
            partnerDetails.setBaptised("");
            partnerDetails.setReadBibleEveryday("");
            partnerDetails.setOfferTitheRegularly("");
            partnerDetails.setInterestedInSpellingTheGospel("");
            partnerDetails.setManglik("");
            partnerDetails.setGotraOrGothram("");
            partnerDetails.setNakshatra("");
            partnerDetails.setRashiOrMoonshine("");
            partnerDetails.setHoroscopeRequired("");
            partnerDetails.setMaththab("");
            partnerDetails.setSpeakUrdu("");
            partnerDetails.setNamaz("");
            partnerDetails.setZakat("");
            partnerDetails.setFasting("");
            partnerDetails.setUmrah("");
            partnerDetails.setQuran("");
            partnerDetails.setHijabAfterMarriage("");
            partnerDetails.setSubCaste("");
            partnerDetails.setZarathushtri("");
            partnerDetails.setBothParentsZarathushtri("");
            casteLayout.setVisibility(View.VISIBLE);
            casteField.setText("");
        } else if (religion.contains("Christ")) {
            partnerDetails.setManglik("");
            partnerDetails.setGotraOrGothram("");
            partnerDetails.setNakshatra("");
            partnerDetails.setRashiOrMoonshine("");
            partnerDetails.setHoroscopeRequired("");
            partnerDetails.setZarathushtri("");
            partnerDetails.setBothParentsZarathushtri("");
            partnerDetails.setMaththab("");
            partnerDetails.setSpeakUrdu("");
            partnerDetails.setNamaz("");
            partnerDetails.setZakat("");
            partnerDetails.setFasting("");
            partnerDetails.setUmrah("");
            partnerDetails.setQuran("");
            partnerDetails.setHijabAfterMarriage("");
            casteLayout.setVisibility(View.VISIBLE);
            subCasteLayout.setVisibility(View.VISIBLE);
            casteField.setText(partnerDetails.getCaste());
            subCasteField.setText(partnerDetails.getSubCaste());
            doiceseLayout.setVisibility(View.VISIBLE);
            baptisedLayout.setVisibility(View.VISIBLE);
            readBibleLayout.setVisibility(View.VISIBLE);
            offerTitheLayout.setVisibility(View.VISIBLE);
            gospelLayout.setVisibility(View.VISIBLE);
            doiceseField.setText("");
            baptisedField.setText("");
            readBibleField.setText("");
            offerTitheField.setText("");
            gospelField.setText("");
        } else if (religion.contains("Jain")) {
            partnerDetails.setDoicese("");
            partnerDetails.setBaptised("");
            partnerDetails.setReadBibleEveryday("");
            partnerDetails.setOfferTitheRegularly("");
            partnerDetails.setInterestedInSpellingTheGospel("");
            partnerDetails.setManglik("");
            partnerDetails.setGotraOrGothram("");
            partnerDetails.setNakshatra("");
            partnerDetails.setRashiOrMoonshine("");
            partnerDetails.setHoroscopeRequired("");
            partnerDetails.setMaththab("");
            partnerDetails.setSpeakUrdu("");
            partnerDetails.setNamaz("");
            partnerDetails.setZakat("");
            partnerDetails.setFasting("");
            partnerDetails.setUmrah("");
            partnerDetails.setQuran("");
            partnerDetails.setHijabAfterMarriage("");
            partnerDetails.setZarathushtri("");
            partnerDetails.setBothParentsZarathushtri("");
            casteLayout.setVisibility(View.VISIBLE);
            subCasteLayout.setVisibility(View.VISIBLE);
            casteField.setText("");
            subCasteField.setText("");
        } else if (religion.contains("Par")) {
            partnerDetails.setSubCaste("");
            partnerDetails.setDoicese("");
            partnerDetails.setBaptised("");
            partnerDetails.setReadBibleEveryday("");
            partnerDetails.setOfferTitheRegularly("");
            partnerDetails.setInterestedInSpellingTheGospel("");
            partnerDetails.setManglik("");
            partnerDetails.setGotraOrGothram("");
            partnerDetails.setNakshatra("");
            partnerDetails.setRashiOrMoonshine("");
            partnerDetails.setHoroscopeRequired("");
            partnerDetails.setMaththab("");
            partnerDetails.setSpeakUrdu("");
            partnerDetails.setNamaz("");
            partnerDetails.setZakat("");
            partnerDetails.setFasting("");
            partnerDetails.setUmrah("");
            partnerDetails.setQuran("");
            partnerDetails.setHijabAfterMarriage("");
            zarathushtriLayout.setVisibility(View.VISIBLE);
            bothParentsZarathushtriLayout.setVisibility(View.VISIBLE);
            bothParentsZarathushtriField.setText("");

            zarathushtriField.setText("");
        } else {
            partnerDetails.setCaste("");
            partnerDetails.setSubCaste("");
            partnerDetails.setDoicese("");
            partnerDetails.setBaptised("");
            partnerDetails.setReadBibleEveryday("");
            partnerDetails.setOfferTitheRegularly("");
            partnerDetails.setInterestedInSpellingTheGospel("");
            partnerDetails.setManglik("");
            partnerDetails.setGotraOrGothram("");
            partnerDetails.setNakshatra("");
            partnerDetails.setRashiOrMoonshine("");
            partnerDetails.setHoroscopeRequired("");
            partnerDetails.setMaththab("");
            partnerDetails.setSpeakUrdu("");
            partnerDetails.setNamaz("");
            partnerDetails.setZakat("");
            partnerDetails.setFasting("");
            partnerDetails.setUmrah("");
            partnerDetails.setQuran("");
            partnerDetails.setHijabAfterMarriage("");
            partnerDetails.setZarathushtri("");
            partnerDetails.setBothParentsZarathushtri("");
        }
    }

    /**
     * Copies the form into partnerDetails before validation. Mother tongue, caste, sub-caste and
     * languages are mapped from descriptions to codes, while gotra and diocese are copied as
     * typed.
     */
    private void getAllData() {
        setMotherTongueList();
        // An empty caste field stores "", and exactly "Doesn't Matter" stores DONM. Any other text
        // goes through setCasteAfterSave, which maps names to codes.
        if (casteField.getText().toString().equals("")) {
            partnerDetails.setCaste("");
        } else {
            if (!casteField.getText().toString()
                    .equals("Doesn't Matter")) {
                setCasteAfterSave();
            } else {
                partnerDetails.setCaste("DONM");
            }
        }

        if (subCasteField.getText().toString().equals("")) {
            partnerDetails.setSubCaste("");
        } else {
            if (subCasteField.getText().toString()
                    .equals("Doesn't Matter")) {
                partnerDetails.setSubCaste("DONM");
            } else if (subC) {
                setSubCasteList();
            } else {
                partnerDetails.setSubCaste(religionInfoDetails.getSubCaste());
            }
        }

        // An empty field stores "". Otherwise setLanguageKnownList maps the text to codes.
        if (languageKnownField.getText().toString().equals("")) {
            partnerDetails.setLanguageKnown("");
        } else {
            if (languageKnownField.getText().toString()
                    .equals("")) {
                partnerDetails.setLanguageKnown("");
            } else {
                setLanguageKnownList();
            }
        }
        // A blank gotra stores "". The upload then sends "" rather than an encoded empty string.
        if (gotraField.getText().toString() != null && gotraField.getText().length() > 0) {
            partnerDetails.setGotraOrGothram(gotraField.getText().toString());
        } else {
            partnerDetails.setGotraOrGothram("");
        }
        // Same rule for the typed diocese: a blank field stores "", and any text is kept for
        // URL-encoding on upload.
        if (doiceseField.getText().toString() != null && doiceseField.getText().length() > 0) {
            partnerDetails.setDoicese(doiceseField.getText().toString());
        } else {
            partnerDetails.setDoicese("");
        }

    }

    /**
     * Maps the sub-caste field's descriptions to codes, with the same DONM fallback as caste. For
     * example, "Alpha" matching Alpha→S1 stores "S1", while "Unknown" matching nothing stores
     * "DONM".
     */
    private void setSubCasteList() {
        String commaServerSeparated = "";
        String information = subCasteField.getText().toString();
        String subCaste = "";
        if (!"".equalsIgnoreCase(information)) {

            ArrayList<String> values = new ArrayList<String>();
            values.addAll(Arrays.asList(information.split(",")));
            ListIterator<String> iter = values.listIterator();
            while (iter.hasNext()) {
                String comma = iter.next();
                if (subCasteList != null) {
                    for (int i = 0; i < subCasteList.size(); i++) {
                        if (subCasteList.get(i).getDescription()
                                .equalsIgnoreCase(comma)) {
                            commaServerSeparated = commaServerSeparated
                                    + subCasteList.get(i).getCode() + ",";
                            break;
                        }
                    }
                }

            }
            if ("".equalsIgnoreCase(commaServerSeparated)) {
                commaServerSeparated = "DONM,";
            }
            try {
                subCaste = commaServerSeparated;
                if (commaServerSeparated.contains(",")) {
                    subCaste = commaServerSeparated.substring(0, subCaste.lastIndexOf(","));
                }
            } catch (Exception e) {

            }

        } else {
            subCaste = "DONM";
        }
        partnerDetails.setSubCaste(subCaste);
    }

    /**
     * Shows this screen's offline dialog from the nointernetdialog layout. Its OK button opens
     * EditPartnerProfile with NEW_TASK and CLEAR_TOP, so an existing EditPartnerProfile in the
     * stack is brought forward and the activities above it are closed.
     */
    public void alertDialogShow(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View nointernetSearchDialogView = inflater.inflate(R.layout.nointernetdialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(nointernetSearchDialogView);
        Button okButton = (Button) nointernetSearchDialogView.findViewById(R.id.okButton);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(EditPartnerReligionAndAstro.this, EditPartnerProfile.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });
        try {
            // Showing a dialog after the activity's window is gone throws BadTokenException. It is
            // caught here so a late offline tap cannot crash the screen.
            alertDialogBuilder.show();

        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}

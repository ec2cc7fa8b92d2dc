/*
 * Shows the signed-in member's saved partner preferences in six read-only sections and links each
 * section to its own edit screen. On every resume the activity builds fresh detail models and row
 * lists. An AsyncTask then posts the profile id and user id from shared preferences and gets back
 * one flat JSON object. On the UI thread, six parse methods split that object; each fills one
 * RegisterDetailModel and one list of heading/description rows, which is wrapped in a
 * CustomEditRowAdapter and set on its LinearListView. Tapping a section image opens an editor that
 * carries the matching model as an extra, while each section button only scrolls the page to its
 * card.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.linearlistview.LinearListView;
import com.valvito.sm.model.ImageDescriptionModel;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.net.ConnectException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all twelve tappable views, so onClick dispatches on the view id.
 * Each section keeps three parallel pieces of state: the model handed to its editor, the row list
 * that feeds its adapter, and the list view that shows those rows.
 */
public class EditPartnerProfile extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tapping one of these images opens the edit screen for its section.
     */
    ImageView basicInformationImage, lifeStyleImage, educationImage, familyImage, religiousImage, physicalAppearanceImage;
    /**
     * Section buttons; a tap scrolls the page to the matching card and opens nothing.
     */
    Button basicInformationButton, lifeStyleButton, educationButton, familyButton, religionButton, physicalAppearanceButton;
    ScrollView scrollView;
    CardView basicInformationCard, physicalAppearanceCard, educationCard, religiousCard, familyCard, lifeStyleCard;
    TextView aboutText;
    /**
     * One row list per section. The parse methods append to these in display order, and onResume
     * replaces them with new empty lists.
     */
    ArrayList<ImageDescriptionModel> basicInfoItems, lifeStyleItems, educationItems, familyItems, physicalInfoItems, religionItems;
    /**
     * One model per section. Each holds both the display text and the paired code values from the
     * response, and each is passed whole to its edit screen.
     */
    RegisterDetailModel basicInfo, lifeStyleInfo, educationInfo, familyInfo, physicalInfo, religionInfo;
    LinearListView basicInformationList, lifeStyleList, educationList, familyList, physicalInfoList, religionList;

    /**
     * Looks up every view in activity_edit_partner_profile. It must run after setContentView,
     * because findViewById searches the current content view, and the listener setup that follows
     * dereferences these fields.
     */
    private void initializeViews() {
        basicInformationImage = (ImageView) findViewById(R.id.editPartnerBasicInformation);
        lifeStyleImage = (ImageView) findViewById(R.id.editPartnerLifeStylePref);
        educationImage = (ImageView) findViewById(R.id.editPartnerEducation);
        familyImage = (ImageView) findViewById(R.id.editPartnerFamilyInformation);
        religiousImage = (ImageView) findViewById(R.id.editPartnerReligiousInformation);
        physicalAppearanceImage = (ImageView) findViewById(R.id.editPartnerPhysicalAppearance);

        basicInformationButton = (Button) findViewById(R.id.btnBasicInformation);
        lifeStyleButton = (Button) findViewById(R.id.btnLifeStyle);
        educationButton = (Button) findViewById(R.id.btnEducation);
        familyButton = (Button) findViewById(R.id.btnFamily);
        religionButton = (Button) findViewById(R.id.btnReligionPartner);
        physicalAppearanceButton = (Button) findViewById(R.id.btnPhysicalAppearancePartner);

        basicInformationCard = (CardView) findViewById(R.id.editPartnerCardBasicInformation);
        physicalAppearanceCard = (CardView) findViewById(R.id.editPartnerCardPhysicalAppearance);
        educationCard = (CardView) findViewById(R.id.editPartnerCardEducation);
        religiousCard = (CardView) findViewById(R.id.editPartnerCardReligiousInformation);
        familyCard = (CardView) findViewById(R.id.editPartnerCardFamilyInformation);
        lifeStyleCard = (CardView) findViewById(R.id.editPartnerCardLifestylePreferences);

        scrollView = (ScrollView) findViewById(R.id.scrollEditPartnerProfile);
        aboutText = (TextView) findViewById(R.id.txtAboutText);
        basicInformationList = (LinearListView) findViewById(R.id.linearListBasicInformation);
        physicalInfoList = (LinearListView) findViewById(R.id.linearListPhysicalInfo);
        educationList = (LinearListView) findViewById(R.id.linearListEducation);
        religionList = (LinearListView) findViewById(R.id.linearListReligionAndAstro);
        familyList = (LinearListView) findViewById(R.id.linearListFamily);
        lifeStyleList = (LinearListView) findViewById(R.id.linearListLifeStylePref);
    }

    /**
     * Registers this activity for the six buttons and six images. These ids must stay in step with
     * the cases in onClick; a view registered here but missing from the switch does nothing when
     * tapped.
     */
    private void intializeAllListeners() {
        basicInformationButton.setOnClickListener(this);
        lifeStyleButton.setOnClickListener(this);
        educationButton.setOnClickListener(this);
        familyButton.setOnClickListener(this);
        religionButton.setOnClickListener(this);
        physicalAppearanceButton.setOnClickListener(this);

        basicInformationImage.setOnClickListener(this);
        lifeStyleImage.setOnClickListener(this);
        educationImage.setOnClickListener(this);
        familyImage.setOnClickListener(this);
        religiousImage.setOnClickListener(this);
        physicalAppearanceImage.setOnClickListener(this);
    }

    /**
     * Checks connectivity before any action, including the scroll-only buttons, and shows the
     * no-connection dialog when offline. Any exception thrown while handling a tap is printed and
     * swallowed, so a failed launch leaves the user on this screen with no message.
     */
    @Override
    public void onClick(View v) {
        try {
            if (SMUtility.isNetworkAvailable(this)) {
                switch (v.getId()) {
                    case R.id.editPartnerBasicInformation:
                        // The extra is the model filled by the last load. If the image is tapped
                        // before that load finishes, the extra is the empty model created in
                        // onResume. putExtra accepts the model only because RegisterDetailModel is
                        // Serializable or Parcelable.
                        Intent basicInfoIntent = new Intent(EditPartnerProfile.this, EditPartnerBasicInfo.class);
                        basicInfoIntent.putExtra("BASIC_INFO", basicInfo);
                        startActivity(basicInfoIntent);
                        break;
                    case R.id.editPartnerLifeStylePref:
                        Intent lifeStyleIntent = new Intent(EditPartnerProfile.this, EditPartnerLifeStyle.class);
                        lifeStyleIntent.putExtra("LIFESTYLE_INFO", lifeStyleInfo);
                        startActivity(lifeStyleIntent);
                        break;
                    case R.id.editPartnerEducation:
                        Intent eduPreferenceIntent = new Intent(EditPartnerProfile.this, EditPartnerEducation.class);
                        eduPreferenceIntent.putExtra("EDUCATION_INFO", educationInfo);
                        startActivity(eduPreferenceIntent);
                        break;
                    case R.id.editPartnerFamilyInformation:
                        Intent familyPreferenceIntent = new Intent(EditPartnerProfile.this, EditPartnerFamilyInfo.class);
                        familyPreferenceIntent.putExtra("FAMILY_INFO", familyInfo);
                        startActivity(familyPreferenceIntent);
                        break;
                    case R.id.editPartnerPhysicalAppearance:
                        Intent physicalPreferenceIntent = new Intent(EditPartnerProfile.this, EditPartnerPhysicalApperance.class);
                        physicalPreferenceIntent.putExtra("PHYSICAL_INFO", physicalInfo);
                        startActivity(physicalPreferenceIntent);
                        break;
                    case R.id.editPartnerReligiousInformation:
                        Intent religionPreferenceIntent = new Intent(EditPartnerProfile.this, EditPartnerReligionAndAstro.class);
                        religionPreferenceIntent.putExtra("RELIGION_INFO", religionInfo);
                        startActivity(religionPreferenceIntent);
                        break;
                    case R.id.btnLifeStyle:
                        // getTop is the card's offset inside its parent view and is used directly
                        // as the vertical scroll position. The horizontal position stays at 0.
                        scrollView.scrollTo(0, lifeStyleCard.getTop());
                        break;
                    case R.id.btnBasicInformation:
                        scrollView.scrollTo(0, basicInformationCard.getTop());
                        break;
                    case R.id.btnEducation:
                        scrollView.scrollTo(0, educationCard.getTop());
                        break;
                    case R.id.btnFamily:
                        scrollView.scrollTo(0, familyCard.getTop());
                        break;
                    case R.id.btnPhysicalAppearancePartner:
                        scrollView.scrollTo(0, physicalAppearanceCard.getTop());
                        break;
                    case R.id.btnReligionPartner:
                        scrollView.scrollTo(0, religiousCard.getTop());
                        break;
                }
            } else {
                SMUtility.displayNoInternetConnectionDialog(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_partner_profile);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views are looked up before listeners are attached, because the listener setup
        // dereferences every view field and would fail on nulls.
        initializeViews();
        intializeAllListeners();
    }

    /**
     * Reloads on every resume, not only in onCreate, so that returning from an edit screen shows
     * the values just saved there.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // FlurryAgent.onPageView records a page view on every resume, and StaticMethods.GAUpdate
        // receives this class's simple name at the same point.
        StaticMethods.GAUpdate(this, this.getClass().getSimpleName());
        FlurryAgent.onPageView();

        // Fresh models and lists are needed on each resume because the parse methods only append
        // rows. Reusing the old lists would show every row twice after coming back from an editor,
        // and the models would keep fields from the previous load.
        basicInfo = new RegisterDetailModel();
        lifeStyleInfo = new RegisterDetailModel();
        educationInfo = new RegisterDetailModel();
        familyInfo = new RegisterDetailModel();
        physicalInfo = new RegisterDetailModel();
        religionInfo = new RegisterDetailModel();

        basicInfoItems = new ArrayList<>();
        lifeStyleItems = new ArrayList<>();
        educationItems = new ArrayList<>();
        familyItems = new ArrayList<>();
        physicalInfoItems = new ArrayList<>();
        religionItems = new ArrayList<>();

        // Without a connection no task runs, and the sections keep whatever adapters they had from
        // an earlier load.
        if (SMUtility.isNetworkAvailable(this))
            new LoadAllDataTask().execute();
        else
            SMUtility.displayNoInternetConnectionDialog(this);
    }

    // Loads the saved partner preferences and fills all sections of the screen.
    class LoadAllDataTask extends AsyncTask<Void, Void, String> {
        /**
         * Holds the raw response body. It stays null when the request throws ConnectException, and
         * that null is what reaches onPostExecute.
         */
        String response = null;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so both callbacks must run on
         * the same task instance.
         */
        ProgressDialog progressDialog = null;

        /**
         * Runs off the UI thread. It builds the request body from the two ids in shared
         * preferences and posts that body through HttpRetriever as a form parameter named
         * jsonString.
         */
        @Override
        protected String doInBackground(Void... params) {
            JSONObject jsonObject = null;
            try {
                // The object is created before the puts, so if a put throws, a JSON string is
                // still built and sent, possibly without one of the keys.
                jsonObject = new JSONObject();
                jsonObject.put("profileId", SMSharedPreference.getProfileIdPrefs(EditPartnerProfile.this));
                jsonObject.put("indiaTimesId", SMSharedPreference.getUserIdPrefs(EditPartnerProfile.this));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // The request body is the literal prefix jsonString= followed by the object's JSON
            // text, for example jsonString={"profileId":...,"indiaTimesId":...}.
            String urlParameters = "jsonString=" + jsonObject.toString();
            try {
                // Only ConnectException is caught here. It is printed, and the method then returns
                // the still-null response.
                response = HttpRetriever.getResponseForHttpRequest("https://mobile.partnerapp.example/MobileApp/showPartnerProfile", urlParameters);
            } catch (ConnectException ex) {
                ex.printStackTrace();
            }
            return response;
        }

        /**
         * Runs on the UI thread, so the parse methods can set adapters directly. If parsing
         * throws, sections filled before the failure keep their adapters, later ones stay empty,
         * and a toast reports the error. The dialog is dismissed in both cases.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                parseTheResponseRespectively(result);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(EditPartnerProfile.this, "Unable to load partner profile. Please try again.", Toast.LENGTH_LONG).show();
            }

            progressDialog.dismiss();
        }

        /**
         * Shows a non-cancelable dialog, which blocks interaction until the request and the parse
         * finish.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditPartnerProfile.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Parses the body once and fills the sections in a fixed order: basic, physical, education,
     * religion, family, lifestyle. Each parse method must run before its adapter is built, because
     * the adapter receives the list that method fills. Throws JSONException when the body is not a
     * JSON object.
     */
    private void parseTheResponseRespectively(String response) throws JSONException {
        JSONObject object = new JSONObject(response);

        //parse and set Basic Information
        parseAndSetBasicInformation(object);
        CustomEditRowAdapter basicInfoAdapter = new CustomEditRowAdapter(EditPartnerProfile.this, basicInfoItems);
        basicInformationList.setAdapter(basicInfoAdapter);

        //parse and set Physical Information
        parseAndSetPhysicalInfomation(object);
        CustomEditRowAdapter physicalInfoAdapter = new CustomEditRowAdapter(EditPartnerProfile.this, physicalInfoItems);
        physicalInfoList.setAdapter(physicalInfoAdapter);

        //parse and set Education Preference
        parseAndSetEducation(object);
        CustomEditRowAdapter educationAdapter = new CustomEditRowAdapter(EditPartnerProfile.this, educationItems);
        educationList.setAdapter(educationAdapter);

        //parse and set Religion and astro
        parseAndSetReligionAndAstro(object);
        CustomEditRowAdapter religionAdapter = new CustomEditRowAdapter(EditPartnerProfile.this, religionItems);
        religionList.setAdapter(religionAdapter);

        parseAndSetFamilyInfoDetails(object);
        CustomEditRowAdapter familyAdapter = new CustomEditRowAdapter(EditPartnerProfile.this, familyItems);
        familyList.setAdapter(familyAdapter);

        parseAndSetLifestylePreference(object);
        CustomEditRowAdapter lifestyleAdapter = new CustomEditRowAdapter(EditPartnerProfile.this, lifeStyleItems);
        lifeStyleList.setAdapter(lifestyleAdapter);
    }

    /**
     * Builds the religion rows from the same flat object. Three rows always appear. The rest
     * depend on the RELIGION display text, compared case-sensitively against fixed names, and for
     * Muslim also on the stored gender. Worked counts: "Hindu" gives ten rows, "Christian" ten,
     * "Parsi" five, and "Sikh" four (caste but no sub caste).
     */
    private void parseAndSetReligionAndAstro(JSONObject object) {
        // The RELIGION display text goes into the ReligionCode property and RELIGIONCODE goes into
        // Religion. Every branch below tests getReligionCode, which is the display text. The same
        // pairing holds for most fields here: the property ending in Code holds the text shown in
        // the row.
        religionInfo.setReligion(object.optString("RELIGIONCODE"));
        religionInfo.setReligionCode(object.optString("RELIGION"));
        ImageDescriptionModel religionModel = new ImageDescriptionModel();
        religionModel.setTxtHeading("Religion");
        religionModel.setDescription(religionInfo.getReligionCode());
        religionItems.add(religionModel);

        religionInfo.setMotherTongue(object.optString("MOTHERTOUNGECODE"));
        religionInfo.setMotherTOngueCode(object.optString("MOTHERTOUNGE"));
        ImageDescriptionModel motherToungeItem = new ImageDescriptionModel();
        motherToungeItem.setTxtHeading("Mother Tongue");
        motherToungeItem.setDescription(religionInfo.getMotherTOngueCode());
        religionItems.add(motherToungeItem);

        religionInfo.setLanguageKnown(object.optString("LANGUAGESCODE"));
        religionInfo.setLanguageKnownCode(object.optString("LANGUAGES"));
        ImageDescriptionModel languageItem = new ImageDescriptionModel();
        languageItem.setTxtHeading("Language Known");
        languageItem.setDescription(religionInfo.getLanguageKnownCode());
        religionItems.add(languageItem);

        // The Caste row is skipped for Buddhist, Spiritual, Parsi, Jewish and Others. Every other
        // religion text gets it, including an empty one.
        if (!religionInfo.getReligionCode().equals("Buddhist") && !religionInfo.getReligionCode().equals("Spiritual") &&
                !religionInfo.getReligionCode().equals("Parsi") && !religionInfo.getReligionCode().equals("Jewish") &&
                !religionInfo.getReligionCode().equals("Others")) {
            religionInfo.setCaste(object.optString("CASTECODE"));
            religionInfo.setCasteCode(object.optString("CASTE"));
            ImageDescriptionModel castItem = new ImageDescriptionModel();
            castItem.setTxtHeading("Caste");
            castItem.setDescription(religionInfo.getCasteCode());
            religionItems.add(castItem);
        }

        // Uses the same exclusions plus Sikh, so Sikh profiles show caste without sub caste. Here
        // SUBCASTE text goes into the SubCasteCode property, which the row shows.
        if (!religionInfo.getReligionCode().equals("Sikh") && !religionInfo.getReligionCode().equals("Buddhist") && !religionInfo.getReligionCode().equals("Spiritual") &&
                !religionInfo.getReligionCode().equals("Parsi") && !religionInfo.getReligionCode().equals("Jewish") &&
                !religionInfo.getReligionCode().equals("Others")) {
            religionInfo.setSubCasteCode(object.optString("SUBCASTE"));
            religionInfo.setSubCaste(object.optString("SUBCASTECODE"));
            ImageDescriptionModel subCastItem = new ImageDescriptionModel();
            subCastItem.setTxtHeading("Sub Caste");
            subCastItem.setDescription(religionInfo.getSubCasteCode());
            religionItems.add(subCastItem);
        }

        // Hindu-only rows. All five are added, even when their values are empty.
        if (religionInfo.getReligionCode().equals("Hindu")) {
            religionInfo.setManglik(object.optString("MANGLIKCODE"));
            religionInfo.setManglikCode(object.optString("MANGLIK"));
            ImageDescriptionModel manglikItem = new ImageDescriptionModel();
            manglikItem.setTxtHeading("Manglik");
            manglikItem.setDescription(religionInfo.getManglikCode());
            religionItems.add(manglikItem);

            // optString returns "" for an absent key, so an absent, empty or "-" GOTRA all produce
            // an empty description. Any other value is shown as received.
            religionInfo.setGotraOrGothram(!object.optString("GOTRA").equals("") && !object.optString("GOTRA").equals("-") && object.optString("GOTRA") != null ? object.optString("GOTRA") : "");
            ImageDescriptionModel gotraItem = new ImageDescriptionModel();
            gotraItem.setTxtHeading("Gotra/Gothram");
            gotraItem.setDescription(religionInfo.getGotraOrGothram());
            religionItems.add(gotraItem);

            religionInfo.setNakshatra((object.optString("NAKSHATRACODE")));
            religionInfo.setNakshatraCode(object.optString("NAKSHATRA"));
            ImageDescriptionModel nakshatraItem = new ImageDescriptionModel();
            nakshatraItem.setTxtHeading("Nakshatra");
            nakshatraItem.setDescription(religionInfo.getNakshatraCode());
            religionItems.add(nakshatraItem);

            // A "-" code clears both rashi fields. Any other value, including an empty one, is
            // copied as received.
            if (object.optString("RASSICODE").equals("-")) {
                religionInfo.setRashiOrMoonshine("");
                religionInfo.setRashiOrMoonshineCode("");
            } else {
                religionInfo.setRashiOrMoonshine(object.optString("RASSICODE"));
                religionInfo.setRashiOrMoonshineCode(object.optString("RASSI"));
            }
            ImageDescriptionModel rashiItem = new ImageDescriptionModel();
            rashiItem.setTxtHeading("Raashi/Moon sign");
            rashiItem.setDescription(religionInfo.getRashiOrMoonshineCode());
            religionItems.add(rashiItem);

            // "-" becomes an empty description, "false" becomes No, and any other value becomes
            // Yes.
            religionInfo.setHoroscopeRequired(object.optString("HORORSCOPE").equals("-") ? "" : object.optString("HORORSCOPE").equals("false") ? "No" : "Yes");
            ImageDescriptionModel horoscopRequiredItem = new ImageDescriptionModel();
            horoscopRequiredItem.setTxtHeading("Horoscope Required");
            horoscopRequiredItem.setDescription(religionInfo.getHoroscopeRequired());
            religionItems.add(horoscopRequiredItem);
        }

        // Muslim-only rows: seven always, plus the gender-dependent rows below. Totals are twelve,
        // plus one row for a male gender or two for a female one.
        if (religionInfo.getReligionCode().equals("Muslim")) {
            // Maththab, Fasting and Umrah test the text key, while Namaz, Quran and the Sunnah
            // rows test their CODE key. In every case the row shows the text value.
            if (!object.optString("MATHTHAB").equals("") && !object.optString("MATHTHAB").equals("-") && object.optString("MATHTHAB") != null) {
                religionInfo.setMathhabCode(object.optString("MATHTHAB"));
                religionInfo.setMaththab(object.optString("MATHTHABCODE"));
            } else {
                religionInfo.setMathhabCode(object.optString(""));
                religionInfo.setMaththab(object.optString(""));
            }
            ImageDescriptionModel maththabItem = new ImageDescriptionModel();
            maththabItem.setTxtHeading("Maththab");
            maththabItem.setDescription(religionInfo.getMathhabCode());
            religionItems.add(maththabItem);

            // Two-level ternary: an empty or "-" value gives an empty description; otherwise
            // "false" gives No and any other value Yes. Zakat, Baptised and Hijab After Marriage
            // use the same mapping.
            religionInfo.setSpeakUrdu(!object.optString("SPEAKURDU").equals("") && !object.optString("SPEAKURDU").equals("-") && object.optString("SPEAKURDU") != null ? object.optString("SPEAKURDU").equals("false") ? "No" : "Yes" : "");
            ImageDescriptionModel speakUrduItem = new ImageDescriptionModel();
            speakUrduItem.setTxtHeading("Speak Urdu");
            speakUrduItem.setDescription(religionInfo.getSpeakUrdu());
            religionItems.add(speakUrduItem);

            if (!object.optString("NAMAZCODE").equals("") && !object.optString("NAMAZCODE").equals("-") && object.optString("NAMAZCODE") != null) {
                religionInfo.setNamaz(object.optString("NAMAZCODE"));
                religionInfo.setNamazCode(object.optString("NAMAZ"));
            } else {
                religionInfo.setNamaz(object.optString(""));
                religionInfo.setNamazCode(object.optString(""));
            }
            ImageDescriptionModel namazItem = new ImageDescriptionModel();
            namazItem.setTxtHeading("Namaz");
            namazItem.setDescription(religionInfo.getNamazCode());
            religionItems.add(namazItem);

            religionInfo.setZakat(!object.optString("ZAKAT").equals("") && !object.optString("ZAKAT").equals("-") && object.optString("ZAKAT") != null ? object.optString("ZAKAT").equals("false") ? "No" : "Yes" : "");
            ImageDescriptionModel zakatItem = new ImageDescriptionModel();
            zakatItem.setTxtHeading("Zakat");
            zakatItem.setDescription(religionInfo.getZakat());
            religionItems.add(zakatItem);

            if (!object.optString("FASTING").equals("") && !object.optString("FASTING").equals("-") && object.optString("FASTING") != null) {
                religionInfo.setFastingCode(object.optString("FASTING"));
                religionInfo.setFasting(object.optString("FASTINGCODE"));
            } else {
                religionInfo.setFastingCode(object.optString(""));
                religionInfo.setFasting(object.optString(""));
            }
            ImageDescriptionModel fastingItem = new ImageDescriptionModel();
            fastingItem.setTxtHeading("Fasting");
            fastingItem.setDescription(religionInfo.getFastingCode());
            religionItems.add(fastingItem);

            if (!object.optString("UMRAH").equals("") && !object.optString("UMRAH").equals("-") && object.optString("UMRAH") != null) {
                religionInfo.setUmrahCode(object.optString("UMRAH"));
                religionInfo.setUmrah(object.optString("UMRAHCODE"));
            } else {
                religionInfo.setUmrahCode(object.optString(""));
                religionInfo.setUmrah(object.optString(""));
            }
            ImageDescriptionModel umrahItem = new ImageDescriptionModel();
            umrahItem.setTxtHeading("Umrah");
            umrahItem.setDescription(religionInfo.getUmrahCode());
            religionItems.add(umrahItem);

            if (!object.optString("QURANCODE").equals("") && !object.optString("QURANCODE").equals("-") && object.optString("QURANCODE") != null) {
                religionInfo.setQuran(object.optString("QURANCODE"));
                religionInfo.setQuranCode(object.optString("QURAN"));
            } else {
                religionInfo.setQuran(object.optString(""));
                religionInfo.setQuranCode(object.optString(""));
            }
            ImageDescriptionModel quranItem = new ImageDescriptionModel();
            quranItem.setTxtHeading("Quran");
            quranItem.setDescription(religionInfo.getQuranCode());
            religionItems.add(quranItem);

            // Uses a case-sensitive contains, so "Male" does not match "Female", whose m is
            // lowercase. Only a stored gender containing "Male" gets the Hijab row. In the other
            // branch no row is added; trimToSize only shrinks the list's capacity.
            if (SMSharedPreference.getGenderPrefs(EditPartnerProfile.this).contains("Male")) {
                religionInfo.setHijabAfterMarriage(!object.optString("AFTERMARRIAGE").equals("") && !object.optString("AFTERMARRIAGE").equals("-") && object.optString("AFTERMARRIAGE") != null ? object.optString("AFTERMARRIAGE").equals("false") ? "No" : "Yes" : "");
                ImageDescriptionModel hijabItem = new ImageDescriptionModel();
                hijabItem.setTxtHeading("Hijab After Marriage");
                hijabItem.setDescription(religionInfo.getHijabAfterMarriage());
                religionItems.add(hijabItem);
            } else {
                religionItems.trimToSize();
            }

            // The Sunnah Beard and Sunnah Cap rows appear only when the stored gender text
            // contains "Fema". A gender value that matches neither test shows none of these three
            // rows.
            if (SMSharedPreference.getGenderPrefs(EditPartnerProfile.this).contains("Fema")) {
                // Absent, empty or "-" codes clear both fields, so the row shows an empty
                // description rather than being dropped.
                if (!object.optString("SUNNAHBEARDCODE").equals("") && !object.optString("SUNNAHBEARDCODE").equals("-") && object.optString("SUNNAHBEARDCODE") != null) {
                    religionInfo.setSunnahBeared(object.optString("SUNNAHBEARDCODE"));
                    religionInfo.setSunnahBearedCode(object.optString("SUNNAHBEARD"));
                } else {
                    religionInfo.setSunnahBeared("");
                    religionInfo.setSunnahBearedCode("");
                }
                ImageDescriptionModel sunnahBardItem = new ImageDescriptionModel();
                sunnahBardItem.setTxtHeading("Sunnah Beard");
                sunnahBardItem.setDescription(religionInfo.getSunnahBearedCode());
                religionItems.add(sunnahBardItem);
            } else {
                religionItems.trimToSize();
            }

            if (SMSharedPreference.getGenderPrefs(EditPartnerProfile.this).contains("Fema")) {
                if (!object.optString("SUNNAHCAPCODE").equals("") && !object.optString("SUNNAHCAPCODE").equals("-") && object.optString("SUNNAHCAPCODE") != null) {
                    religionInfo.setSunnahCap(object.optString("SUNNAHCAPCODE"));
                    religionInfo.setSunnahCapCode(object.optString("SUNNAHCAP"));
                } else {
                    religionInfo.setSunnahCap("");
                    religionInfo.setSunnahCapCode("");
                }
                ImageDescriptionModel sunnahCapItem = new ImageDescriptionModel();
                sunnahCapItem.setTxtHeading("Sunnah Cap");
                sunnahCapItem.setDescription(religionInfo.getSunnahCapCode());
                religionItems.add(sunnahCapItem);
            } else {
                religionItems.trimToSize();
            }
        }

        // Christian rows: five. Diocese is shown as received, with no special handling of "-".
        if (religionInfo.getReligionCode().equals("Christian")) {
            religionInfo.setDoicese(object.optString("DOICESE"));
            ImageDescriptionModel dioceseItem = new ImageDescriptionModel();
            dioceseItem.setTxtHeading("Diocese");
            dioceseItem.setDescription(religionInfo.getDoicese());
            religionItems.add(dioceseItem);

            religionInfo.setBaptised(!object.optString("BAPTISED").equals("") && !object.optString("BAPTISED").equals("-") && object.optString("BAPTISED") != null ? object.optString("BAPTISED").equals("false") ? "No" : "Yes" : "");
            ImageDescriptionModel baptisedItem = new ImageDescriptionModel();
            baptisedItem.setTxtHeading("Baptised");
            baptisedItem.setDescription(religionInfo.getBaptised());
            religionItems.add(baptisedItem);

            // Here only "-" and "false" are special. Any other value, including an empty one,
            // shows Yes; the tithe and gospel rows below use the same rule.
            religionInfo.setReadBibleEveryday(object.optString("READBIBLEEVERYDAY").equals("-") ? "" : object.optString("READBIBLEEVERYDAY").equals("false") ? "No" : "Yes");
            ImageDescriptionModel bibleReadItem = new ImageDescriptionModel();
            bibleReadItem.setTxtHeading("Do you read bible Everyday?");
            bibleReadItem.setDescription(religionInfo.getReadBibleEveryday());
            religionItems.add(bibleReadItem);

            religionInfo.setOfferTitheRegularly(object.optString("TITHEEVERYDAY").equals("-") ? "" : object.optString("TITHEEVERYDAY").equals("false") ? "No" : "Yes");
            ImageDescriptionModel titheItem = new ImageDescriptionModel();
            titheItem.setTxtHeading("Do you offer Tithe regularly?");
            titheItem.setDescription(religionInfo.getOfferTitheRegularly());
            religionItems.add(titheItem);

            religionInfo.setInterestedInSpellingTheGospel(object.optString("INTRESTEDINGOSPEL").equals("-") ? "" : object.optString("INTRESTEDINGOSPEL").equals("false") ? "No" : "Yes");
            ImageDescriptionModel interestedGospleItem = new ImageDescriptionModel();
            interestedGospleItem.setTxtHeading("Interested in spelling the gospel?");
            interestedGospleItem.setDescription(religionInfo.getInterestedInSpellingTheGospel());
            religionItems.add(interestedGospleItem);
        }

        // Parsi rows. The yes/no test is reversed from the other flags: only "true" gives Yes, any
        // other value except empty or "-" gives No, and empty or "-" gives an empty description.
        if (religionInfo.getReligionCode().equals("Parsi")) {
            religionInfo.setZarathushtri(!object.optString("ZARATHUSHTRI").equals("") && !object.optString("ZARATHUSHTRI").equals("-") && object.optString("ZARATHUSHTRI") != null
                    ? (object.optString("ZARATHUSHTRI").equals("true") ? "Yes" : "No") : "");
            ImageDescriptionModel zarathishtriItem = new ImageDescriptionModel();
            zarathishtriItem.setTxtHeading("Are you Zarathushtri?");
            zarathishtriItem.setDescription(religionInfo.getZarathushtri());
            religionItems.add(zarathishtriItem);

            religionInfo.setBothParentsZarathushtri(!object.optString("PARENTZARATHUSHTRI").equals("") && !object.optString("PARENTZARATHUSHTRI").equals("-") && object.optString("PARENTZARATHUSHTRI") != null
                    ? object.optString("PARENTZARATHUSHTRI").equals("true") ? "Yes" : "No" : "");
            ImageDescriptionModel bothPRzatItem = new ImageDescriptionModel();
            bothPRzatItem.setTxtHeading("Are both parents Zarathushtri?");
            bothPRzatItem.setDescription(religionInfo.getBothParentsZarathushtri());
            religionItems.add(bothPRzatItem);
        }
    }

    /**
     * Adds three lifestyle rows in fixed order. Only the Smoking row carries an image resource;
     * the others show text alone. The local named drinkingItem holds the Smoking row, and
     * smokingItem holds the Drinking row.
     */
    private void parseAndSetLifestylePreference(JSONObject object) {
        // The SMOKING text goes into the property ending in Code, which the row shows; SMOKINGCODE
        // goes into the plain property. Drinking and eating follow the same pattern.
        lifeStyleInfo.setSmokingHabitsCode(object.optString("SMOKING"));
        lifeStyleInfo.setSmokingHabits(object.optString("SMOKINGCODE"));
        ImageDescriptionModel drinkingItem = new ImageDescriptionModel();
        drinkingItem.setImageResource(R.drawable.smoking);
        drinkingItem.setTxtHeading("Smoking");
        drinkingItem.setDescription(lifeStyleInfo.getSmokingHabitsCode());
        lifeStyleItems.add(drinkingItem);

        lifeStyleInfo.setDrinkingHabitsCode(object.optString("DRINKING"));
        lifeStyleInfo.setDrinkingHabits(object.optString("DRINKINGCODE"));
        ImageDescriptionModel smokingItem = new ImageDescriptionModel();
        smokingItem.setTxtHeading("Drinking");
        smokingItem.setDescription(lifeStyleInfo.getDrinkingHabitsCode());
        lifeStyleItems.add(smokingItem);

        lifeStyleInfo.setEatingHabitsCode(object.optString("EATING"));
        lifeStyleInfo.setEatingHabits(object.optString("EATINGCODE"));
        ImageDescriptionModel eatingItem = new ImageDescriptionModel();
        eatingItem.setTxtHeading("Eating Habits");
        eatingItem.setDescription(lifeStyleInfo.getEatingHabitsCode());
        lifeStyleItems.add(eatingItem);
    }

    /**
     * Adds five family rows, always. Living with parents maps "true" to Yes, any other value
     * except empty or "-" to No, and empty or "-" to an empty description. Ancestral origin is
     * shown as received unless it is empty or "-".
     */
    private void parseAndSetFamilyInfoDetails(JSONObject object) {
        familyInfo.setLivingWithParents(!object.optString("LIVINGWITHPARENT").equals("") && !object.optString("LIVINGWITHPARENT").equals("-") && object.optString("LIVINGWITHPARENT") != null ? object.optString("LIVINGWITHPARENT").equals("true") ? "Yes" : "No" : "");
        ImageDescriptionModel livingWithParentItem = new ImageDescriptionModel();
        livingWithParentItem.setTxtHeading("Do you live with parents?");
        livingWithParentItem.setDescription(familyInfo.getLivingWithParents());
        familyItems.add(livingWithParentItem);

        familyInfo.setAncestralOrigin((!object.optString("ANCESTRALORIGIN").equals("") && !object.optString("ANCESTRALORIGIN").equals("-") && object.optString("ANCESTRALORIGIN") != null) ? object.optString("ANCESTRALORIGIN") : "");
        ImageDescriptionModel originItem = new ImageDescriptionModel();
        originItem.setTxtHeading("Ancestral origin (Native)");
        originItem.setDescription(familyInfo.getAncestralOrigin());
        familyItems.add(originItem);

        // The remaining three rows show the text fields FAMILYVALUE, FAMILYTYPE and FAMILYSTATUS,
        // stored in the Code properties. Their CODE keys go into the plain properties for the
        // family editor.
        familyInfo.setFamilyValues(object.optString("FAMILYVALUECODE"));
        familyInfo.setFamilyValuesCode(object.optString("FAMILYVALUE"));
        ImageDescriptionModel familyValueItem = new ImageDescriptionModel();
        familyValueItem.setTxtHeading("Family Values");
        familyValueItem.setDescription(familyInfo.getFamilyValuesCode());
        familyItems.add(familyValueItem);

        familyInfo.setFamilyType(object.optString("FAMILYTYPECODE"));
        familyInfo.setFamilyTypeCode(object.optString("FAMILYTYPE"));
        ImageDescriptionModel familyTypeItem = new ImageDescriptionModel();
        familyTypeItem.setTxtHeading("Family type");
        familyTypeItem.setDescription(familyInfo.getFamilyTypeCode());
        familyItems.add(familyTypeItem);

        familyInfo.setFamilyStatus(object.optString("FAMILYSTATUSCODE"));
        familyInfo.setFamilyStatusCode(object.optString("FAMILYSTATUS"));
        ImageDescriptionModel familyItem = new ImageDescriptionModel();
        familyItem.setTxtHeading("Family Status");
        familyItem.setDescription(familyInfo.getFamilyStatusCode());
        familyItems.add(familyItem);
    }


    private void parseAndSetFamilyInformation(JSONObject object) {
        familyInfo.setLivingWithParents(object.optString("LIVINGWITHPARENT").equals("true") ? "Yes" : "No");
        ImageDescriptionModel livingWithParentItem = new ImageDescriptionModel();
        livingWithParentItem.setTxtHeading("Living with parents");
        livingWithParentItem.setDescription(familyInfo.getLivingWithParents());
        familyItems.add(livingWithParentItem);

        familyInfo.setAncestralOrigin(object.optString("ANCESTRALORIGIN"));
        ImageDescriptionModel originItem = new ImageDescriptionModel();
        originItem.setTxtHeading("Ancestral origin (Native)");
        originItem.setDescription(familyInfo.getAncestralOrigin());
        familyItems.add(originItem);

        familyInfo.setFamilyValues(object.optString("FAMILYVALUE"));
        ImageDescriptionModel familyValueItem = new ImageDescriptionModel();
        familyValueItem.setTxtHeading("Family values");
        familyValueItem.setDescription(familyInfo.getFamilyValues());
        familyItems.add(familyValueItem);

        familyInfo.setFamilyType(object.optString("FAMILYTYPE"));
        ImageDescriptionModel familyTypeItem = new ImageDescriptionModel();
        familyTypeItem.setTxtHeading("Family type");
        familyTypeItem.setDescription(familyInfo.getFamilyType());
        familyItems.add(familyTypeItem);

        familyInfo.setFamilyStatus(object.optString("FAMILYSTATUS"));
        ImageDescriptionModel familyItem = new ImageDescriptionModel();
        familyItem.setTxtHeading("Family Status");
        familyItem.setDescription(familyInfo.getFamilyStatus());
        familyItems.add(familyItem);
    }

    /**
     * Builds up to six basic rows. Age, Marital Status and About Desired Match always appear. Have
     * Children appears only when the marital status text lacks "Never" and "Matter" and
     * MARITALSTATUSCODE is non-empty. Living with children appears only when Have Children is Yes,
     * and Location only when LOCATIONCODE is non-empty.
     */
    private void parseAndSetBasicInformation(JSONObject object) {
        // Religion is stored here too, although no basic row shows it. It reaches the basic editor
        // inside this model.
        basicInfo.setReligionCode(object.optString("RELIGION"));
        basicInfo.setReligion(object.optString("RELIGIONCODE"));

        basicInfo.setFromAge(object.optString("MINAGE"));
        basicInfo.setToAge(object.optString("MAXAGE"));
        // Example: MINAGE "24" and MAXAGE "30" give the row text "24 to 30". If both keys are
        // absent the text is " to ", since optString gives "" for each.
        basicInfo.setAge(object.optString("MINAGE") + " to " + object.optString("MAXAGE"));
        ImageDescriptionModel ageItem = new ImageDescriptionModel();
        ageItem.setTxtHeading("Age");
        ageItem.setDescription(basicInfo.getAge());
        basicInfoItems.add(ageItem);

        basicInfo.setMaritalStausCode(object.optString("MARITALSTATUS"));
        basicInfo.setMaritalStatus(object.optString("MARITALSTATUSCODE"));
        ImageDescriptionModel maritalStatusItem = new ImageDescriptionModel();
        maritalStatusItem.setTxtHeading("Marital Status");
        maritalStatusItem.setDescription(basicInfo.getMaritalStausCode());
        basicInfoItems.add(maritalStatusItem);

        // Tests the MARITALSTATUS display text. For example, "Never Married" skips the children
        // rows entirely. trimToSize changes only the list's capacity, so no row is added.
        if (basicInfo.getMaritalStausCode().contains("Never") || basicInfo.getMaritalStausCode().contains("Matter"))
            basicInfoItems.trimToSize();
        else {
            // HAVECHILDREN containing "false" gives No, and any other value gives Yes. The result
            // is therefore never empty, and the inner length check always passes once this line
            // runs.
            if (basicInfo.getMaritalStatus() != null) {
                if (basicInfo.getMaritalStatus().length() > 0) {
                    basicInfo.setHavingChildren(object.optString("HAVECHILDREN").contains("false") ? "No" : "Yes");
                    if (basicInfo.getHavingChildren().length() > 0) {
                        ImageDescriptionModel havingChilderenItem = new ImageDescriptionModel();
                        havingChilderenItem.setTxtHeading("Have Children");
                        havingChilderenItem.setDescription(basicInfo.getHavingChildren());
                        basicInfoItems.add(havingChilderenItem);
                    }
                }
            }
        }

        // The null check covers a model whose children value was never set, such as when the
        // marital branch above skipped it. Example: HAVECHILDREN "true" and LIVIWITHCHILDREN
        // "false" add the rows Have Children: Yes and Living with children: No.
        if (basicInfo.getHavingChildren() != null) {
            if (basicInfo.getHavingChildren().length() > 0 && basicInfo.getHavingChildren().equals("Yes")) {
                basicInfo.setLivingWith(object.optString("LIVIWITHCHILDREN").contains("false") ? "No" : "Yes");
                ImageDescriptionModel livingWithItem = new ImageDescriptionModel();
                livingWithItem.setTxtHeading("Living with children");
                livingWithItem.setDescription(basicInfo.getLivingWith());
                basicInfoItems.add(livingWithItem);
            }
        }

        // The row is gated on the LOCATIONCODE value but shows the LOCATION text. A location text
        // with an empty code is therefore not displayed.
        basicInfo.setCountryCodeName(object.optString("COUNTRYCODE"));
        basicInfo.setLocation(object.optString("LOCATIONCODE"));
        basicInfo.setLocationCode(object.optString("LOCATION"));
        if (basicInfo.getLocation().length() > 0) {
            ImageDescriptionModel locationItem = new ImageDescriptionModel();
            locationItem.setTxtHeading("Location");
            locationItem.setDescription(basicInfo.getLocationCode());
            basicInfoItems.add(locationItem);
        }

        // ABOUTPARTNER is kept in the AboutMe property and always gets a row, even when it is
        // empty.
        basicInfo.setAboutMe(object.optString("ABOUTPARTNER"));
        ImageDescriptionModel aboutItem = new ImageDescriptionModel();
        aboutItem.setTxtHeading("About Desired Match");
        aboutItem.setDescription(basicInfo.getAboutMe());
        basicInfoItems.add(aboutItem);
    }

    /**
     * Adds five education and career rows, always. Each row shows the text field (EDUCATION,
     * EMPLOYIESECT, FUNCTIONALAREA, CURRENCY or ANNUALINCOME) stored in a Code property, and the
     * matching CODE key goes into the plain property for the editor.
     */
    private void parseAndSetEducation(JSONObject object) {
        educationInfo.setHighestQualificationCode(object.optString("EDUCATION"));
        educationInfo.setHighestQualification(object.optString("EDUCATIONCODE"));
        ImageDescriptionModel highestQualItem = new ImageDescriptionModel();
        highestQualItem.setTxtHeading("Highest Qualification");
        highestQualItem.setDescription(educationInfo.getHighestQualificationCode());
        educationItems.add(highestQualItem);

        educationInfo.setEmployedInCode(object.optString("EMPLOYIESECT"));
        educationInfo.setEmployedIn(object.optString("EMPLOYIESECTCODE"));
        ImageDescriptionModel employdInItem = new ImageDescriptionModel();
        employdInItem.setTxtHeading("Employed Sector");
        employdInItem.setDescription(educationInfo.getEmployedInCode());
        educationItems.add(employdInItem);

        educationInfo.setOccupationCode(object.optString("FUNCTIONALAREA"));
        educationInfo.setOccupation(object.optString("FUNCTIONALAREACODE"));
        ImageDescriptionModel occupationItem = new ImageDescriptionModel();
        occupationItem.setTxtHeading("Functional Area");
        occupationItem.setDescription(educationInfo.getOccupationCode());
        educationItems.add(occupationItem);

        educationInfo.setCurrencyCode(object.optString("CURRENCY"));
        educationInfo.setCurrency(object.optString("CURRENCYCODE"));
        ImageDescriptionModel currencyItem = new ImageDescriptionModel();
        currencyItem.setTxtHeading("Currency");
        currencyItem.setDescription(educationInfo.getCurrencyCode());
        educationItems.add(currencyItem);

        educationInfo.setAnnualIncomeCode(object.optString("ANNUALINCOME"));
        // Annual income text may contain the HTML entities &pound; or &euro;. These are replaced
        // with words so the row does not show raw entity text. For example "&pound;10,000" becomes
        // "Pound 10,000".
        if (educationInfo.getAnnualIncomeCode().contains("pound"))
            educationInfo.setAnnualIncomeCode(educationInfo.getAnnualIncomeCode().replace("&pound;", "Pound "));

        // The contains checks look for the bare word, but replace removes only the full entity.
        // For example, "&euro;5,000" becomes "Euros 5,000", while a value that merely contains
        // "euro" without the entity is left unchanged.
        if (educationInfo.getAnnualIncomeCode().contains("euro"))
            educationInfo.setAnnualIncomeCode(educationInfo.getAnnualIncomeCode().replace("&euro;", "Euros "));
        // Set after the entity replacement, which touches only the display text, so the code value
        // is stored exactly as received.
        educationInfo.setAnnualIncome(object.optString("ANNUALINCOMECODE"));
        ImageDescriptionModel annualIncomeItem = new ImageDescriptionModel();
        annualIncomeItem.setTxtHeading("Annual Income");
        annualIncomeItem.setDescription(educationInfo.getAnnualIncomeCode());
        educationItems.add(annualIncomeItem);
    }

    /**
     * Adds five physical rows, always. Ranges are joined as "min to max": MINHEIGHT "5ft 2in" and
     * MAXHEIGHT "5ft 8in" give "5ft 2in to 5ft 8in". Height keeps both text and code bounds, while
     * weight stores only the received MINWEIGHT and MAXWEIGHT values.
     */
    private void parseAndSetPhysicalInfomation(JSONObject object) {
        physicalInfo.setFromHeightCode(object.optString("MINHEIGHT"));
        physicalInfo.setToHeightCode(object.optString("MAXHEIGHT"));
        physicalInfo.setFromHeight(object.optString("MINHEIGHTCODE"));
        physicalInfo.setToHeight(object.optString("MAXHEIGHTCODE"));
        physicalInfo.setHeight(object.optString("MINHEIGHT") + " to " + object.optString("MAXHEIGHT"));
        ImageDescriptionModel heightItem = new ImageDescriptionModel();
        heightItem.setTxtHeading("Height");
        heightItem.setDescription(physicalInfo.getHeight());
        physicalInfoItems.add(heightItem);

        physicalInfo.setWeightUnit(object.optString("WEIGHTUNITCODE"));
        physicalInfo.setWeightUnitCode(object.optString("WEIGHTUNITDESC"));
        physicalInfo.setFromWeight(object.optString("MINWEIGHT"));
        physicalInfo.setToWeight(object.optString("MAXWEIGHT"));
        physicalInfo.setWeight(object.optString("MINWEIGHT") + " to " + object.optString("MAXWEIGHT"));
        ImageDescriptionModel weightItem = new ImageDescriptionModel();
        // The heading includes the unit text: WEIGHTUNITDESC "kg" gives "Weight in kg", and an
        // absent unit leaves "Weight in " with nothing after it.
        weightItem.setTxtHeading("Weight in " + physicalInfo.getWeightUnitCode());
        weightItem.setDescription(physicalInfo.getWeight());
        physicalInfoItems.add(weightItem);

        // Complexion, body type and special case use the same pairing: the text key goes into the
        // Code property and is shown, and the CODE key goes into the plain property.
        physicalInfo.setComplexionCode(object.optString("COMPLEXION"));
        physicalInfo.setComplexion(object.optString("COMPLEXIONCODE"));
        ImageDescriptionModel complexionItem = new ImageDescriptionModel();
        complexionItem.setTxtHeading("Complexion");
        complexionItem.setDescription(physicalInfo.getComplexionCode());
        physicalInfoItems.add(complexionItem);

        physicalInfo.setBodyTypeCode(object.optString("BODYTYPE"));
        physicalInfo.setBodyType(object.optString("BODYTYPECODE"));
        ImageDescriptionModel bodyTypeItem = new ImageDescriptionModel();
        bodyTypeItem.setTxtHeading("Body Type");
        bodyTypeItem.setDescription(physicalInfo.getBodyTypeCode());
        physicalInfoItems.add(bodyTypeItem);

        physicalInfo.setSpclCaseCode(object.optString("SPECIALCASE"));
        physicalInfo.setSpclCase(object.optString("SPECIALCASECODE"));
        ImageDescriptionModel spcCaseItem = new ImageDescriptionModel();
        spcCaseItem.setTxtHeading("Special Case");
        spcCaseItem.setDescription(physicalInfo.getSpclCaseCode());
        physicalInfoItems.add(spcCaseItem);
    }

    /**
     * Up in the action bar closes this screen and returns to whatever is beneath it in the back
     * stack, rather than starting a parent activity. Returning true reports the navigation as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

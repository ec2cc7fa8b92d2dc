/*
 * Runs the first step of account sign-up. The user enters e-mail, password, country, phone number,
 * who the profile is for and gender, or prefills e-mail and phone from a Truecaller profile.
 * Focus-change and click listeners copy each field into registerDetail and set per-field validity
 * flags. AsyncTask inner classes fetch the country and created-for lists on every resume, and ask
 * the server whether the e-mail or phone is already taken, writing availability flags back on the
 * UI thread. registerClick combines all these flags, then DoRegisterationTask sends the data and,
 * on success, opens RegistrationPart2_1 with the new profile ids.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.CountryCodeModel;
import com.valvito.sm.model.MasterDataModel;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.util.FormValidation;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMUtility;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueButton;
import com.truecaller.android.sdk.TrueClient;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRegistration extends AppCompatActivity implements ITrueCallback {
    public static int COUNTRY_DIALOG_ID;
    /**
     * Set to true once DoesEmailExistTask handles an answer, and cleared by the e-mail listener
     * when the address fails the format check.
     */
    public static boolean EMAIL_VERIFICATION_DONE;
    /**
     * Gender codes stored in registerDetail and sent as the gender parameter; the female code is
     * the four-letter value assigned in the static block.
     */
    public static String FEMALE;
    public static String MALE;
    /**
     * Set to true when a phone lookup result is handled, and cleared when the phone box loses
     * focus while no country is chosen.
     */
    public static boolean MOBILE_VERIFICATION_DONE;
    /**
     * NO_VALUE, WAITING and RECEIVED are the three states of EMAIL_RECVD_FLAG: no e-mail check
     * yet, a check in progress, or its answer handled.
     */
    public static String NO_VALUE;
    public static String RECEIVED;
    public static String WAITING;
    /**
     * Country code and dialling prefix of the last country picked in the country dialog. The phone
     * rules switch on the code "INDI", sendDataToServer sends the code, and the prefix is stripped
     * from the Truecaller number. Being static, both keep their values across activity instances.
     */
    public static String selectedCountryCode;
    public static String selectedPhoneCode;
    /**
     * Volatile because DoRegisterationTask reads it in a busy loop on a worker thread while the UI
     * thread writes RECEIVED to it.
     */
    public static volatile String EMAIL_RECVD_FLAG;
    public static String MOBILE_RECVD_FLAG;
    TextView policyTextView;
    TextView orText;
    Button registerButton;
    Button maleButton;
    Button femaleButton;
    CheckBox termsCheckBox;
    /**
     * Collects each field as the user leaves it; validation and sending read these values, not the
     * text boxes.
     */
    RegisterDetailModel registerDetail;
    /**
     * Filled by GetMobileList; it stays null until the first fetch finishes and is empty if the
     * response cannot be parsed.
     */
    ArrayList<CountryCodeModel> countryList;
    /**
     * Scratch reference that GetMobileList reuses for each entry it parses.
     */
    CountryCodeModel currentCountry;
    /**
     * Created-for options from the server, filled on a worker thread by getAndSetCreatedFor; the
     * dialog position indexes straight into this list.
     */
    ArrayList<MasterDataModel> createdForList;
    JSONObject masterDataRequest;
    /**
     * First name plus, when present, last name from the Truecaller profile; passed to the next
     * screen as NAME.
     */
    public String fullName;
    /**
     * Created only when the TrueButton reports itself usable, and stays null otherwise, which
     * onActivityResult checks.
     */
    private TrueClient mTrueClient;
    TrueButton trueButton;
    EditText emailBox;
    EditText passwordBox;
    EditText countryBox;
    EditText phoneBox;
    EditText createdForBox;
    TextInputLayout emailLayout;
    /**
     * Phone number from the Truecaller profile, still carrying the dialling prefix that the
     * country listener strips off.
     */
    public String truePhoneNum;
    private TrueProfile trueProfile;
    TextInputLayout passwordLayout;
    TextInputLayout countryLayout;
    TextInputLayout phoneLayout;
    TextInputLayout createdForLayout;
    TextView genderLabel;
    TextView termsText;

    /**
     * Flags written by the field listeners and the two lookup tasks and read together by
     * checkAllFieldsValiditty. emailAvailable and mobileAvailable change only when a lookup task
     * finishes.
     */
    public boolean trueCallerVerified;
    boolean emailChecked;
    boolean phoneValid;
    boolean countryValid;
    boolean passwordValid;
    boolean genderValid;
    boolean createdForValid;
    boolean emailAvailable;
    boolean mobileAvailable;


    /**
     * Starts with every flag false, so registration is refused until each field has passed its
     * check.
     */
    public NewRegistration() {

        this.trueCallerVerified = false;
        this.emailChecked = false;
        this.phoneValid = false;
        this.countryValid = false;
        this.passwordValid = false;
        this.genderValid = false;
        this.createdForValid = false;
        this.emailAvailable = false;
        this.mobileAvailable = false;
    }

    static {
        // Runs once per class load; both RECVD flags start at NO_VALUE, so registration does not
        // wait when no e-mail lookup has run.
        NewRegistration.MALE = "MALE";
        NewRegistration.FEMALE = "FEMA";
        NewRegistration.NO_VALUE = "novalue";
        NewRegistration.RECEIVED = "received";
        NewRegistration.WAITING = "waiting";
        NewRegistration.selectedCountryCode = "";
        NewRegistration.selectedPhoneCode = "";
        NewRegistration.EMAIL_RECVD_FLAG = NewRegistration.NO_VALUE;
        NewRegistration.MOBILE_RECVD_FLAG = NewRegistration.NO_VALUE;
    }

    /**
     * Returns true only when every required value is present and all flags are set. It first needs
     * a well-formed e-mail plus non-null password, country, phone, created-for and gender. When
     * any of these is missing, it marks each missing field and shows a general toast.
     */
    private boolean checkAllFieldsValiditty() {

        if (this.hasValidEmail() && this.registerDetail.getPassword() != null && this.registerDetail.getCountryCode() != null && this.registerDetail
                .getPhoneNum() != null && this.registerDetail.getProfileCreatedFor() != null && this.registerDetail.getGender() != null) {

            // Re-runs the phone rules, which also starts a fresh availability lookup. That lookup
            // finishes later, so mobileAvailable read just below still holds the result of an
            // earlier lookup.
            this.checkPhoneNumber();
            if (this.emailAvailable && this.mobileAvailable && this.passwordValid && this.phoneValid && this.countryValid && this.createdForValid && this.genderValid) {

                return true;
            }
            // Every value is present but at least one check failed, so an error is set on each
            // field whose flag is false.
            this.showRespectiveError();
            return false;
        } else {
            // The e-mail can also be non-null but malformed; then no field error is set here and
            // only the general toast below explains the refusal.
            if (this.registerDetail.getEmailId() == null) {
                this.emailLayout.setError("Fill email Id");
            }
            if (this.registerDetail.getPassword() == null) {
                this.passwordLayout.setError("Fill password");
            }
            if (this.registerDetail.getCountryCode() == null) {
                this.countryLayout.setError("Please choose a country");
            }
            if (this.registerDetail.getPhoneNum() == null) {
                this.phoneLayout.setError("Enter phone number");
            }
            if (this.registerDetail.getProfileCreatedFor() == null) {
                this.createdForLayout.setError("Choose an option");
            }
            if (this.registerDetail.getGender() == null) {
                Toast.makeText(this, (CharSequence) "Please Choose a gender", Toast.LENGTH_LONG).show();
            }
            Toast.makeText(this, (CharSequence) "Please fill the data fields", Toast.LENGTH_LONG).show();
            return false;
        }

    }

    /**
     * For "INDI" the number must have exactly 10 characters and start with 6, 7, 8 or 9:
     * "9123456789" passes, while "5123456789" gets "Invalid mobile number". Other countries only
     * need at least 5 characters. A passing number sets phoneValid at once and starts the server
     * lookup.
     */
    private void checkPhoneNumber() {
        if (NewRegistration.selectedCountryCode.equals("INDI")) {

            if (this.registerDetail.getPhoneNum().length() != 10  || this.registerDetail.getPhoneNum().equals((Object) null)) {
                this.phoneLayout.setError("Phone no. should be of 10 digits");

            } else {
                this.phoneLayout.setError((CharSequence) null);
                char firstPhoneNum = this.registerDetail.getPhoneNum().charAt(0);
                // Inside this branch the country is always "INDI", so the test reduces to a first
                // digit from 6 to 9.
                if ((NewRegistration.selectedCountryCode.equals("INDI") && firstPhoneNum == '6') || firstPhoneNum == '7' || firstPhoneNum == '8' || firstPhoneNum == '9') {
                    this.isMobileExist(this.registerDetail.getPhoneNum());
                    this.phoneValid = true;
                } else {
                    this.phoneLayout.setError((CharSequence) "Invalid mobile number");
                }
            }
        } else if (this.registerDetail.getPhoneNum().length() < 5  || this.registerDetail.getPhoneNum().equals((Object) null)) {
            this.phoneLayout.setError((CharSequence) "Invalid mobile number");
        } else {
            NewRegistration.this.isMobileExist(this.registerDetail.getPhoneNum());
            this.phoneValid = true;
        }
    }

    /**
     * Shows the country picker when the list is loaded. If the list is still empty, it starts
     * another GetMobileList fetch instead, so the user must open the picker again once the list
     * arrives.
     */
    private void countryClick() {
        if (this.countryList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder((Context) NewRegistration.this);
            builder.setTitle((CharSequence) "Select One Country");
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>((Context) NewRegistration.this, android.R.layout.select_dialog_singlechoice);
            if (NewRegistration.this.countryList.size() > 0) {
                for (int j = 0; j < NewRegistration.this.countryList.size(); j++)
                    adapter.add(this.countryList.get(j).getName() + " (" + this.countryList.get(j).getPhoneCode() + ")");
            }
            builder.setNegativeButton((CharSequence) "cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String strName = adapter.getItem(which);
                    // The dialog position indexes countryList directly; this holds because the
                    // adapter was filled from the same list in the same order.
                    NewRegistration.this.registerDetail.setCountryCode(countryList.get(which).getCountryCode());
                    NewRegistration.selectedCountryCode = countryList.get(which).getCountryCode();
                    NewRegistration.selectedPhoneCode = countryList.get(which).getPhoneCode();
                    // The box shows "Name (prefix)". The country focus listener later copies this
                    // display text into registerDetail, and sendDataToServer replaces it with
                    // selectedCountryCode.
                    NewRegistration.this.countryBox.setText((CharSequence) strName);
                    if (strName.length() > 0) {
                        NewRegistration.this.phoneLayout.setError(null);
                    }
                    NewRegistration.this.phoneBox.requestFocus();
                }
            });
            // The dialog is only shown when countryList has entries.
            builder.show();
        } else {
            GetMobileList ll = new GetMobileList();
            if (SMUtility.isNetworkAvailable(NewRegistration.this)) {
                ll.execute(new Void[0]);
            } else {
                SMUtility.displayNoInternetConnectionDialog(NewRegistration.this);
            }
        }
    }

    /**
     * Clearing gender and re-enabling both buttons first undoes any gender forced by an earlier
     * choice before a new option is picked.
     */
    private void createdForClick() {
        this.maleButton.setEnabled(true);
        this.femaleButton.setEnabled(true);
        this.registerDetail.setGender((String) null);
        this.genderValid = false;
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) this);
        builder.setTitle((CharSequence) "Profile Created For");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>((Context) this, android.R.layout.select_dialog_singlechoice);
        if (this.createdForList.size() > 0) {
            for (int j = 0; j < this.createdForList.size(); j++)
                adapter.add(this.createdForList.get(j).getDescription());
        }
        builder.setNegativeButton((CharSequence) "cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String strName = adapter.getItem(which);
                createdForBox.setText((CharSequence) strName);
                registerDetail.setProfileCreatedFor(createdForList.get(which).getCode());
                // Son or Brother implies a male profile, and Daughter or Sister a female one. The
                // gender is then set and both buttons are disabled so it cannot be changed.
                if (strName.equals("Son") || strName.equals("Brother")) {
                    maleButton.setSelected(true);
                    registerDetail.setGender(NewRegistration.MALE);
                    femaleButton.setSelected(false);
                    termsCheckBox.requestFocus();
                    createdForValid = true;
                    genderValid = true;
                    genderLabel.setError(null);
                    createdForLayout.setError(null);
                    maleButton.setEnabled(false);
                    femaleButton.setEnabled(false);
                } else if (strName.equals("Daughter") || strName.equals("Sister")) {
                    femaleButton.setSelected(true);
                    registerDetail.setGender(NewRegistration.FEMALE);
                    maleButton.setSelected(false);
                    createdForValid = true;
                    genderValid = true;
                    genderLabel.setError(null);
                    termsCheckBox.requestFocus();
                    createdForLayout.setError(null);
                    maleButton.setEnabled(false);
                    femaleButton.setEnabled(false);
                } else if (strName.length() > 0) {
                    if (maleButton.isSelected()) {
                        maleButton.setSelected(false);
                    }
                    if (femaleButton.isSelected()) {
                        femaleButton.setSelected(false);
                    }
                    createdForValid = true;
                    createdForLayout.setError(null);
                    femaleButton.setEnabled(true);
                    maleButton.setEnabled(true);
                    createdForValid = true;
                    createdForLayout.setError(null);
                } else {
                    termsCheckBox.requestFocus();
                }
                // Hides the keyboard that focusing the box may have raised.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(createdForBox.getWindowToken(), 0);
            }
        });
        builder.show();
    }

    private void customTextView(TextView view) {
        SpannableStringBuilder text = new SpannableStringBuilder("I agree to the ");

        text.append("Terms of use");
        text.setSpan(new ClickableSpan() {
                         @Override
                         public void onClick(View widget) {
                             showTermsDialog();
                         }
                     }, text.length() - "Terms of use".length(), text.length(),
                0);

        text.append(" & ");
        // Offset 28 traced from the text so far: the 15-character lead-in plus the 12 characters
        // of "Terms of use" end at 27, where the space sits, so the black colour starts at the
        // ampersand and covers "& ".
        text.setSpan(new ForegroundColorSpan(Color.BLACK), 28, text.length(), 0);
        text.append("Privacy Policy");

        text.setSpan(new ClickableSpan() {
                         @Override
                         public void onClick(View widget) {
                             showPrivacyDialog();
                         }
                     }, text.length() - "Privacy Policy".length(), text.length(),
                0);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * Starts the asynchronous e-mail lookup and always returns false straight away. The real
     * answer arrives in DoesEmailExistTask.handleEmailResult, which sets emailAvailable and any
     * error.
     */
    private boolean emailExist(String emailString) {
        DoesEmailExistTask task = new DoesEmailExistTask();
        if (SMUtility.isNetworkAvailable(this)) {
            task.execute(new String[]{emailString});
        } else {
            SMUtility.displayNoInternetConnectionDialog(this);
        }
        return false;
    }

    /**
     * Copies the phone box into registerDetail just before validation and records the Truecaller
     * status as "YES" or "NO". For "INDI", a number that is not exactly 10 characters is not
     * stored, so registerDetail keeps whatever the phone listener stored earlier, and phoneValid
     * is cleared.
     */
    private void getAllData() {
        if (NewRegistration.selectedCountryCode.equals("INDI")) {
            String s = this.phoneBox.getText().toString();
            if (s.length() == 10) {
                this.registerDetail.setPhoneNum(this.phoneBox.getText().toString());
                this.phoneValid = true;
            } else {
                this.phoneLayout.setError("Please Enter 10 Digit Phone Number");
                this.phoneValid = false;
            }
        } else {
            // Other countries store the text unchecked; checkPhoneNumber applies the length rule
            // afterwards.
            this.registerDetail.setPhoneNum(this.phoneBox.getText().toString());
        }
        if (this.trueCallerVerified) {
            this.registerDetail.setTrueCallerVerified("YES");
        } else {
            this.registerDetail.setTrueCallerVerified("NO");
        }
    }

    /**
     * Called on a worker thread by DownloadAllDataTask. It asks the master-data service for the
     * CREATEDFOR list and keeps each CODE and DESCRIPTION pair.
     */
    private void getAndSetCreatedFor() throws JSONException {
        this.createdForList.clear();
        (this.masterDataRequest = new JSONObject()).put("masterData", (Object) "CREATEDFOR");
        String requestString = "?jsonString=" + this.masterDataRequest.toString();
        String retSrc2 = null;
        // A failed fetch is swallowed here and leaves retSrc2 null. The JSONArray parse below then
        // throws, the calling task catches it, and the list stays empty after the clear above.
        try {
            retSrc2 = HttpRetriever.getHTML("http://mobilenew.service.example/MobileApp/getMasterDataEnum" + requestString);
        } catch (Exception e) {
        }
        JSONArray createdForResult = new JSONArray(retSrc2);
        for (int j = 0; j < createdForResult.length(); ++j) {
            MasterDataModel md = new MasterDataModel();
            md.setCode(createdForResult.getJSONObject(j).getString("CODE"));
            md.setDescription(createdForResult.getJSONObject(j).getString("DESCRIPTION"));
            // Entries whose description contains "Matter" are left out of the picker.
            if (!md.getDescription().contains("Matter"))
                this.createdForList.add(md);
        }
    }

    /**
     * Looks up every view and wires the listeners. Most fields are checked when they lose focus,
     * and the country and created-for boxes open pickers.
     */
    private void initialiseViews() {
        orText = (TextView) this.findViewById(R.id.or);
        emailBox = (EditText) this.findViewById(R.id.reg1_email_box);
        emailLayout = (TextInputLayout) this.findViewById(R.id.regEmailInputLayout);
        emailLayout.setErrorEnabled(true);
        passwordBox = (EditText) this.findViewById(R.id.reg1_password_box);
        passwordLayout = (TextInputLayout) this.findViewById(R.id.regPasswordInputLayout);
        passwordLayout.setErrorEnabled(true);
        countryBox = (EditText) this.findViewById(R.id.reg1CountryBox);
        countryLayout = (TextInputLayout) this.findViewById(R.id.regCountryInputLayout);
        countryLayout.setErrorEnabled(true);
        phoneBox = (EditText) this.findViewById(R.id.reg1PhoneNum);
        phoneLayout = (TextInputLayout) this.findViewById(R.id.reg1PhoneNumInputLayout);
        passwordLayout.setErrorEnabled(true);
        createdForBox = (EditText) this.findViewById(R.id.reg1CreatedFor);
        createdForLayout = (TextInputLayout) this.findViewById(R.id.reg1CreatedForInputLayout);
        createdForLayout.setErrorEnabled(true);
        // The list must exist before DownloadAllDataTask fills it; onResume starts that task after
        // onCreate has run this method.
        createdForList = new ArrayList<>();
        genderLabel = (TextView) this.findViewById(R.id.txtGenderreg2_1);
        maleButton = (Button) this.findViewById(R.id.reg1MaleButton);
        femaleButton = (Button) this.findViewById(R.id.reg1FemaleButton);
        registerButton = (Button) this.findViewById(R.id.reg1RegisterButton);
        termsCheckBox = (CheckBox) this.findViewById(R.id.termsCheckBox);
        termsText = (TextView) this.findViewById(R.id.termsText);
        policyTextView = (TextView) this.findViewById(R.id.policyText);
        // Opens the terms page in whichever app handles ACTION_VIEW for the link; the policy label
        // below does the same for the privacy page.
        termsText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.service.example/matrimonial/termsofuse"));
                startActivity(intent);
            }
        });
        policyTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.service.example/matrimonial/privacypolicy"));
                startActivity(intent);
            }
        });

        // On leaving the e-mail box, stores the text and checks its format, and a well-formed
        // address starts the server lookup. Because emailExist returns false, the else branch
        // always runs: emailChecked is set and the error cleared. A taken address gets its error
        // later from the lookup task.
        emailBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    NewRegistration.this.registerDetail.setEmailId(NewRegistration.this.emailBox.getText().toString());
                    String s = NewRegistration.this.registerDetail.getEmailId();
                    if (s.length() > 0 && !s.equals(null)) {
                        boolean valid = FormValidation.checkEmailAddress(NewRegistration.this.registerDetail.getEmailId());
                        if (valid) {
                            boolean isExist = emailExist(NewRegistration.this.registerDetail.getEmailId());
                            if (isExist) {
                                emailLayout.setError((CharSequence) "emaild already exists");
                            } else {
                                emailChecked = true;
                                emailLayout.setError(null);
                            }
                        } else {
                            EMAIL_VERIFICATION_DONE = false;
                            emailLayout.setError((CharSequence) "Invalid email address");
                        }
                    } else {
                        emailLayout.setError((CharSequence) "email address required");
                    }
                }
            }
        });

        // On leaving the box, a password longer than 3 characters must pass
        // FormValidation.checkPassword. Shorter ones get "Fill password" for 0 characters, or
        // "Password is too short" for 1 to 3.
        passwordBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    NewRegistration.this.registerDetail.setPassword(NewRegistration.this.passwordBox.getText().toString());
                    if (NewRegistration.this.registerDetail.getPassword().length() > 3 && !NewRegistration.this.registerDetail.getPassword().equals((Object) null)) {
                        if (FormValidation.checkPassword(NewRegistration.this.registerDetail.getPassword())) {
                            passwordValid = true;
                            passwordLayout.setError(null);
                        } else {
                            passwordLayout.setError((CharSequence) "Password should contain alphabets and numbers only");
                        }
                    } else {
                        int passLength = registerDetail.getPassword().length();
                        if (passLength <= 3) {
                            if (passLength == 0) {
                                passwordLayout.setError((CharSequence) "Fill password");
                            } else {
                                passwordLayout.setError((CharSequence) "Password is too short");
                            }
                        } else {
                            passwordLayout.setError((CharSequence) "Password required");
                        }
                    }
                }
                // Gaining focus here clears any phone error left from an earlier check.
                if (hasFocus) {
                    phoneLayout.setError(null);
                }
            }

        });
        // The phone is checked only once a country is chosen, because the rules depend on
        // selectedCountryCode; without a country, focus moves to the country box. The rules match
        // checkPhoneNumber, but a failure here also clears phoneValid.
        phoneBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int countryLength = countryBox.getText().toString().length();
                    if (countryLength > 0) {
                        registerDetail.setPhoneNum(phoneBox.getText().toString());
                        if (NewRegistration.selectedCountryCode.equals("INDI")) {
                            if (registerDetail.getPhoneNum().length() != 10  || registerDetail.getPhoneNum().equals((Object) null)) {
                                phoneLayout.setError((CharSequence) "Phone no. should be of 10 digits");
                                return;
                            }
                            phoneLayout.setError(null);
                            char firstPhoneNum = registerDetail.getPhoneNum().charAt(0);
                            if ((NewRegistration.selectedCountryCode.equals("INDI") && firstPhoneNum == '6') || firstPhoneNum == '7' || firstPhoneNum == '8' || firstPhoneNum == '9') {
                                isMobileExist(registerDetail.getPhoneNum());
                                phoneValid = true;
                                return;
                            }
                        } else if (registerDetail.getPhoneNum().length() >= 5  && !registerDetail.getPhoneNum().equals((Object) null)) {
                            isMobileExist(registerDetail.getPhoneNum());
                            phoneValid = true;
                            return;
                        }
                        // Reached after either rule failure: an "INDI" number with a bad first
                        // digit, or another country's number under 5 characters.
                        phoneLayout.setError((CharSequence) "Invalid mobile number");
                        phoneValid = false;
                    } else {
                        NewRegistration.MOBILE_VERIFICATION_DONE = false;
                        int countryLength1 = countryBox.getText().toString().length();
                        if (countryLength1 > 0) {
                            return;
                        }
                        countryBox.requestFocus();
                    }
                }
            }
        });
        // Gaining focus opens the country picker when online. Losing focus stores the box text
        // and, for a Truecaller profile, fills the phone box from the profile number minus the
        // chosen prefix, then locks it. For example, prefix "91" on "919812345678" gives
        // "9812345678". A number without that prefix blanks the phone box and shows a country
        // error.
        countryBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        if (SMUtility.isNetworkAvailable(NewRegistration.this)) {
                            NewRegistration.this.countryClick();
                        } else {
                            SMUtility.displayNoInternetConnectionDialog(NewRegistration.this);
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    NewRegistration.this.registerDetail.setCountryCode(countryBox.getText().toString());
                    if (NewRegistration.this.registerDetail.getCountryCode().length() > 0 && !NewRegistration.this.registerDetail.getCountryCode().equals((Object) null)) {
                        countryValid = true;
                        countryLayout.setError(null);
                        if (NewRegistration.this.trueCallerVerified) {
                            if (NewRegistration.this.truePhoneNum.startsWith(NewRegistration.selectedPhoneCode)) {
                                String stripCountryFromPhoneNumber = NewRegistration.this.truePhoneNum.toString().substring(NewRegistration.selectedPhoneCode.length());
                                NewRegistration.this.phoneBox.setText((CharSequence) stripCountryFromPhoneNumber);
                                NewRegistration.this.countryLayout.setErrorEnabled(false);
                                NewRegistration.this.phoneBox.setEnabled(false);
                            } else {
                                NewRegistration.this.countryLayout.setError((CharSequence) "Country code is not matching with truecaller information");
                                NewRegistration.this.phoneBox.setText((CharSequence) null);
                            }
                        }
                    } else {
                        countryLayout.setError((CharSequence) "Choose one country");
                    }
                }
            }
        });

        countryBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                countryClick();
            }
        });


        // Both listeners test hasFocus, so the first tap opens the picker through the focus change
        // and later taps open it through the click.
        createdForBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (createdForBox.hasFocus()) {
                    createdForClick();
                }
            }
        });
        createdForBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (createdForBox.hasFocus()) {
                    createdForClick();
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                registerClick();
            }
        });

        // Manual gender choice; it only takes effect while the buttons are enabled, meaning the
        // created-for option did not already force a gender.
        maleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                maleButton.setSelected(true);
                registerDetail.setGender(MALE);
                genderValid = true;
                genderLabel.setError(null);
                femaleButton.setSelected(false);
            }
        });

        femaleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                femaleButton.setSelected(true);
                registerDetail.setGender(FEMALE);
                genderValid = true;
                genderLabel.setError(null);
                maleButton.setSelected(false);
            }
        });

    }

    /**
     * Starts the asynchronous phone lookup with the number and selectedCountryCode, and always
     * returns true. The real answer sets mobileAvailable when DoesMobileNumberExistTask finishes.
     */
    private boolean isMobileExist(String num) {
        DoesMobileNumberExistTask task = new DoesMobileNumberExistTask();
        if (SMUtility.isNetworkAvailable(this)) {
            task.execute(new String[]{num, NewRegistration.selectedCountryCode});
        } else {
            SMUtility.displayNoInternetConnectionDialog(this);
        }
        return true;
    }

    /**
     * Order matters: getAllData refreshes the phone value and Truecaller status before
     * checkAllFieldsValiditty reads them. The data is sent only after validation, the terms
     * checkbox and a network check all pass.
     */
    private void registerClick() {
        getAllData();

        if (checkAllFieldsValiditty()) {
            if (termsCheckBox.isChecked()) {
                if (SMUtility.isNetworkAvailable(this)) {
                    sendDataToServer();
                    // Hidden so the request cannot be sent twice; handleRegisterResponse shows the
                    // button again whatever the server answers.
                    registerButton.setVisibility(View.GONE);
                } else {
                    SMUtility.displayNoInternetConnectionDialog(this);
                }
            } else {
                showTermsNotCheckDialog();
            }
        }
    }

    /**
     * Builds the JSON registration request from registerDetail and hands it to
     * DoRegisterationTask, which sends it as the jsonString query parameter.
     */
    private void sendDataToServer() {
        JSONObject jo = new JSONObject();
        try {
            // Replaces the display text that the country listener stored with the code picked in
            // the dialog.
            this.registerDetail.setCountryCode(NewRegistration.selectedCountryCode);
            jo.put("emailId", (Object) this.registerDetail.getEmailId());
            jo.put("password", (Object) this.registerDetail.getPassword());
            jo.put("countryCode", (Object) this.registerDetail.getCountryCode());
            jo.put("phoneNumber", (Object) this.registerDetail.getPhoneNum());
            // The created-for code is upper-cased; it is non-null here because
            // checkAllFieldsValiditty required it.
            jo.put("profileCreatedFor", (Object) this.registerDetail.getProfileCreatedFor().toUpperCase());
            jo.put("gender", (Object) this.registerDetail.getGender());
            jo.put("trueCallerVerification", (Object) this.registerDetail.getTrueCallerVerified());
            final String requeststring = "jsonString=" + jo.toString();
            new DoRegisterationTask().execute(new String[]{requeststring});
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showPrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) NewRegistration.this);
        builder.setTitle((CharSequence) "Privacy Policy");
        builder.setNegativeButton((CharSequence) "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage(R.string.privacy_policy);
        builder.show();
    }

    /**
     * Sets a message on every field whose flag is false, so several errors can show at once.
     */
    private void showRespectiveError() {
        if (!NewRegistration.this.emailAvailable) {
            NewRegistration.this.emailLayout.setError((CharSequence) "Email Id already exist");
        }
        if (!NewRegistration.this.mobileAvailable) {
            NewRegistration.this.phoneLayout.setError((CharSequence) "Please Enter Number");
        }
        if (!NewRegistration.this.createdForValid) {
            NewRegistration.this.createdForLayout.setError((CharSequence) "Please select one option");
        }
        if (!NewRegistration.this.passwordValid) {
            NewRegistration.this.passwordLayout.setError((CharSequence) "Password is not valid");
        }
        if (!NewRegistration.this.countryValid) {
            NewRegistration.this.countryLayout.setError((CharSequence) "Please select a country");
        }
        if (!NewRegistration.this.genderValid) {
            Toast.makeText((Context) NewRegistration.this, (CharSequence) "Please choose a gender.", Toast.LENGTH_LONG).show();
        }
    }

    private void showTermsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) NewRegistration.this);
        builder.setTitle((CharSequence) "Terms Of Use");
        builder.setNegativeButton((CharSequence) "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage(R.string.terms_of_use);
        builder.show();
    }

    /**
     * Shown when all fields pass but the terms box is unchecked.
     */
    private void showTermsNotCheckDialog() {
        new AlertDialog.Builder((Context) NewRegistration.this).setTitle((CharSequence) "Please agree to terms").setMessage((CharSequence) "Please check terms").setPositiveButton((CharSequence) "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Concatenating with "" turns a null message into the text "null".
     */
    void showToast(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown when a Truecaller-verified number is already registered. The dialog cannot be
     * cancelled, and its single button hides the Truecaller option, unlocks the phone box for a
     * typed number and clears trueCallerVerified.
     */
    public void alertTrueCaller(Context context) {

        AlertDialog.Builder alert = new AlertDialog.Builder((Context) this);
        alert.setCancelable(false);
        alert.setTitle((CharSequence) context.getString(R.string.numberExist));
        alert.setPositiveButton((CharSequence) "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                NewRegistration.this.trueButton.setVisibility(View.GONE);
                NewRegistration.this.findViewById(R.id.trueButton).setVisibility(View.GONE);
                NewRegistration.this.orText.setVisibility(View.GONE);
                NewRegistration.this.phoneBox.requestFocus();
                NewRegistration.this.phoneBox.setEnabled(true);
                dialog.dismiss();
                NewRegistration.this.trueCallerVerified = false;
            }
        });
        alert.show();
    }

    /**
     * Performs a blocking HTTP GET and returns the body with line breaks removed, because each
     * readLine result is appended without its terminator. The lookup and registration tasks call
     * it from doInBackground. Connection and read failures propagate as IOException.
     */
    String fetchUrl(String urlstring) throws IOException {
        StringBuilder sb = new StringBuilder();
        URL singleUrl = new URL(urlstring);
        HttpURLConnection singleUrlConn = (HttpURLConnection) singleUrl.openConnection();
        singleUrlConn.setRequestMethod("GET");
        BufferedReader in = new BufferedReader(new InputStreamReader(singleUrlConn.getInputStream()));
        String inputLine;
        while ((inputLine = in.readLine()) != null) {
            sb.append(inputLine);
        }
        in.close();
        return sb.toString();
    }

    /**
     * True only for a non-null, non-empty address that passes FormValidation.checkEmailAddress.
     */
    boolean hasValidEmail() {
        if (this.registerDetail.getEmailId() == null) {
            return false;
        }
        if (this.registerDetail.getEmailId().length() <= 0) {
            return false;
        }
        if (FormValidation.checkEmailAddress(this.registerDetail.getEmailId())) {
            return true;
        }
        return false;
    }

    /**
     * The TrueClient sees the result first, because the Truecaller profile request returns through
     * here; only results it does not handle reach the superclass.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (this.mTrueClient != null && this.mTrueClient.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back does not just close this screen. It opens LoginFormActivity with CLEAR_TOP, which
     * removes activities above an existing login screen in the task.
     */
    @Override
    public void onBackPressed() {
        this.startActivity(new Intent((Context) this, LoginFormActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Sets up the views, then offers Truecaller sign-up only if the TrueButton is usable on this
     * device. Otherwise the button and its "or" label are hidden and mTrueClient stays null.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_new_registration);
        this.registerDetail = new RegisterDetailModel();
        this.initialiseViews();
        this.trueButton = new TrueButton((Context) this);
        if (this.trueButton.isUsable()) {
            this.mTrueClient = new TrueClient((Context) this, (ITrueCallback) this);
            this.trueButton.setTrueClient(this.mTrueClient);
            this.findViewById(R.id.trueButton).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                public void onClick(final View view) {
                    // The profile arrives later through onSuccesProfileShared or
                    // onFailureProfileShared.
                    NewRegistration.this.mTrueClient.getTruecallerUserProfile(NewRegistration.this);
                }
            });
        } else {
            this.findViewById(R.id.trueButton).setVisibility(View.GONE);
            this.trueButton.setVisibility(View.GONE);
            this.orText.setVisibility(View.GONE);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Truecaller failure callback; it only reports the error type and leaves the form as it was.
     */
    public void onFailureProfileShared(@NonNull final TrueError trueError) {
        Toast.makeText((Context) this, (CharSequence) ("Failed sharing - Reason: " + trueError.getErrorType()), Toast.LENGTH_LONG).show();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Finishes the screen when the restored state carries the "return" marker written by the
     * two-argument onSaveInstanceState below.
     */
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && "return".equalsIgnoreCase(savedInstanceState.getString("return"))) {
            this.finish();
        }
    }

    /**
     * Each resume reloads the country list and the created-for options, so coming back to this
     * screen refreshes both. The created-for task is skipped when the activity is finishing.
     */
    protected void onResume() {
        super.onResume();
        StaticMethods.GAUpdate(NewRegistration.this, getClass().getSimpleName());
        FlurryAgent.onPageView();
        GetMobileList ll = new GetMobileList();
        if (SMUtility.isNetworkAvailable(NewRegistration.this)) {
            ll.execute(new Void[0]);
        } else {
            SMUtility.displayNoInternetConnectionDialog(NewRegistration.this);
        }

        DownloadAllDataTask t = new DownloadAllDataTask();
        if (SMUtility.isNetworkAvailable(NewRegistration.this)) {
            if (!this.isFinishing()) {
                t.execute(new Void[0]);
            }
        } else {
            SMUtility.displayNoInternetConnectionDialog(NewRegistration.this);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle, final PersistableBundle persistableBundle) {
        super.onSaveInstanceState(bundle, persistableBundle);
        // Marker that onRestoreInstanceState reads so it finishes instead of restoring the form.
        bundle.putString("return", "return");
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Truecaller success: clears all fields, locks the phone box, and fills the e-mail and name
     * from the profile. The phone number is kept in truePhoneNum and only written to the box once
     * a country with a matching prefix is picked.
     */
    public void onSuccesProfileShared(@NonNull final TrueProfile trueProfile) {
        this.emailBox.setText((CharSequence) "");
        this.emailBox.requestFocus();
        this.passwordBox.setText((CharSequence) "");
        this.countryBox.setText((CharSequence) "");
        this.phoneBox.setText((CharSequence) "");
        this.createdForBox.setText((CharSequence) "");
        this.phoneBox.setEnabled(false);
        this.trueProfile = trueProfile;
        this.fullName = this.trueProfile.firstName;
        if (this.trueProfile.lastName != null) {
            this.fullName = this.fullName + " " + this.trueProfile.lastName;
        }
        this.emailBox.setText((CharSequence) this.trueProfile.email);
        this.truePhoneNum = this.trueProfile.phoneNumber;
        this.trueCallerVerified = true;
    }

    /**
     * Asks the server whether a phone number is registered, showing a progress dialog that cannot
     * be cancelled. doInBackground and onPostExecute only forward to the typed helpers below.
     */
    class DoesMobileNumberExistTask extends AsyncTask {
        String phoneNumber;
        String countryCode;
        String response;
        private ProgressDialog progressDialog;

        DoesMobileNumberExistTask() {
            this.response = null;
            this.phoneNumber = null;
            this.countryCode = null;
        }

        /**
         * Returns false only when the response contains "Mobile already existed". Any exception,
         * including a failed fetch, falls through to true, so the number then counts as available.
         */
        protected Boolean checkMobileExists(final String... params) {
            try {
                this.phoneNumber = params[0];
                this.countryCode = params[1];
                JSONObject tempJsonObject = new JSONObject();
                tempJsonObject.put("countryCode", (Object) this.countryCode);
                tempJsonObject.put("phoneNumber", (Object) this.phoneNumber);
                final String requeststring = "?jsonString=" + tempJsonObject.toString();
                this.response = NewRegistration.this.fetchUrl("https://mobilenew.service.example/MobileApp/isMobileExisted" + requeststring);
                if (this.response.contains("Mobile already existed")) {
                    return false;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return true;
        }

        /**
         * Runs on the UI thread; existorNot is true when the number is free. A taken number opens
         * the Truecaller dialog if the number came from Truecaller, and otherwise sets a field
         * error.
         */
        protected void handleMobileResult(final Boolean existorNot) {
            super.onPostExecute((Object) existorNot);
            NewRegistration.this.mobileAvailable = existorNot;
            if (!NewRegistration.this.mobileAvailable) {
                if (NewRegistration.this.trueCallerVerified) {
                    NewRegistration.this.alertTrueCaller((Context) NewRegistration.this);
                } else {
                    NewRegistration.this.phoneLayout.setError((CharSequence) "Mobile no. already exist.");
                }
            }
            NewRegistration.MOBILE_VERIFICATION_DONE = true;
            this.progressDialog.dismiss();
        }

        protected Object doInBackground(final Object[] result) {
            return this.checkMobileExists((String[]) (Object) result);
        }

        protected void onPostExecute(final Object result) {
            this.handleMobileResult((Boolean) result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            (this.progressDialog = new ProgressDialog((Context) NewRegistration.this)).setMessage((CharSequence) "Checking phone no. availability..");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Asks the server whether an e-mail is already registered, and drives EMAIL_RECVD_FLAG so that
     * registration waits for the answer.
     */
    public class DoesEmailExistTask extends AsyncTask {
        String emailAddress;
        ProgressDialog progressDialog;
        String response;

        public DoesEmailExistTask() {
            this.response = null;
            this.emailAddress = null;
        }

        protected Boolean checkEmailExists(final String... params) {
            // Set at the start of the background work; DoRegisterationTask spins for as long as it
            // holds WAITING.
            NewRegistration.EMAIL_RECVD_FLAG = NewRegistration.WAITING;
            try {
                this.emailAddress = params[0];
                JSONObject tempJSOn = new JSONObject();
                tempJSOn.put("emailId", (Object) this.emailAddress);
                final String req = "?jsonString=" + tempJSOn.toString();
                this.response = NewRegistration.this.fetchUrl("https://mobilenew.service.example/MobileApp/emailExistedOrBlocked" + req);
                // Returns false only when the response contains EMAIL_ALREADY_REGISTERED; errors
                // yield true.
                if (this.response.contains("EMAIL_ALREADY_REGISTERED")) {
                    return false;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return true;
        }

        /**
         * Runs on the UI thread. It records availability, marks a taken address, and sets
         * RECEIVED, which releases a registration task spinning in registerUser.
         */
        protected void handleEmailResult(final Boolean exists) {
            super.onPostExecute((Object) exists);
            NewRegistration.this.emailAvailable = exists;
            if (!NewRegistration.this.emailAvailable) {
                NewRegistration.this.emailLayout.setError((CharSequence) "Email already exist");
            }
            NewRegistration.EMAIL_RECVD_FLAG = NewRegistration.RECEIVED;
            NewRegistration.EMAIL_VERIFICATION_DONE = true;
            this.progressDialog.dismiss();
        }

        protected Object doInBackground(final Object[] result) {
            return this.checkEmailExists((String[]) (Object) result);
        }

        protected void onPostExecute(final Object result) {
            this.handleEmailResult((Boolean) result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            (this.progressDialog = new ProgressDialog((Context) NewRegistration.this)).setMessage((CharSequence) "Checking email availability..");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Downloads the country list. doInBackground returns the raw text, or null on failure, and
     * onPostExecute parses it on the UI thread.
     */
    class GetMobileList extends AsyncTask {
        String response;

        GetMobileList() {
            this.response = null;
        }

        protected String fetchCountries(final Void... params) {
            try {
                this.response = NewRegistration.this.fetchUrl("http://mobilenew.service.example/MobileApp/getCountry");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return this.response;
        }

        /**
         * Replaces countryList with a new list before parsing, so a failed parse leaves it empty.
         * An entry that fails on its own is skipped while the rest are kept, and missing keys
         * become empty strings through optString.
         */
        protected void parseCountries(final String result) {
            super.onPostExecute((Object) result);
            NewRegistration.this.countryList = new ArrayList<>();
            try {
                JSONArray mainObject = new JSONArray(result);
                for (int i = 0; i < mainObject.length(); ++i) {
                    try {
                        JSONObject jo = mainObject.getJSONObject(i);
                        NewRegistration.this.currentCountry = new CountryCodeModel();
                        NewRegistration.this.currentCountry.setPhoneCode(jo.optString("PHONECODE"));
                        NewRegistration.this.currentCountry.setCountryCode(jo.optString("CODE"));
                        NewRegistration.this.currentCountry.setName(jo.optString("NAME"));
                        NewRegistration.this.countryList.add(NewRegistration.this.currentCountry);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        protected Object doInBackground(final Object[] result) {
            return this.fetchCountries((Void[]) (Object) result);
        }

        protected void onPostExecute(final Object result) {
            this.parseCountries((String) result);
        }
    }

    /**
     * Sends the registration request and, on success, moves on to the second registration screen.
     */
    public class DoRegisterationTask extends AsyncTask {
        ProgressDialog progressDialog;
        String resultText;

        public DoRegisterationTask() {
            this.resultText = "";
        }

        /**
         * Receives the prepared "jsonString=..." query and returns the server's text, or null when
         * the request throws.
         */
        protected String registerUser(final String... params) {
            // Spin until a pending e-mail availability check has reported back
            while (NewRegistration.EMAIL_RECVD_FLAG.equals(NewRegistration.WAITING)) {
            }
            // The query already begins with jsonString=, so it is appended directly after the
            // question mark.
            final String requestUrl = "https://mobilenew.service.example/MobileApp/createUserStep1?" + params[0];
            try {
                return NewRegistration.this.fetchUrl(requestUrl);
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }

        /**
         * The button is shown again in every case. Success is detected by the substring
         * "sucessful", and the ids are then read from the JSON body. A parse failure leaves the
         * ids unset but still opens RegistrationPart2_1 and finishes this screen. A null result
         * only dismisses the dialog.
         */
        protected void handleRegisterResponse(final String result) {
            super.onPostExecute((Object) result);
            this.progressDialog.dismiss();
            NewRegistration.this.registerButton.setVisibility(View.VISIBLE);
            if (result != null) {
                if (result.contains("sucessful")) {
                    try {
                        final JSONObject jd = new JSONObject(result);
                        NewRegistration.this.registerDetail.setProfileId(jd.getString("profileId"));
                        NewRegistration.this.registerDetail.setIndiaTimesId(jd.getString("INDIATIMESID"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Passes the gender, both ids and the Truecaller name; NAME is null when no
                    // profile was shared.
                    final Intent intent = new Intent((Context) NewRegistration.this, (Class) RegistrationPart2_1.class);
                    intent.putExtra("GENDER", NewRegistration.this.registerDetail.getGender());
                    intent.putExtra("PROFILEID", NewRegistration.this.registerDetail.getProfileId());
                    intent.putExtra("INDIATIMESID", NewRegistration.this.registerDetail.getIndiaTimesId());
                    intent.putExtra("NAME", NewRegistration.this.fullName);
                    NewRegistration.this.startActivity(intent);
                    NewRegistration.this.finish();
                } else if (result.contains("Email already exists")) {
                    NewRegistration.this.showToast("EmailId already exists");
                    NewRegistration.this.emailLayout.setError((CharSequence) "EmailId already exists");
                } else {
                    // Any other response is treated as the server being unreachable.
                    NewRegistration.this.showToast("Try again later. Can't reach server now.");
                }
            }
        }

        protected void reportProgress(final Integer... params) {
            super.onProgressUpdate((Object[]) params);
        }

        protected Object doInBackground(final Object[] result) {
            return this.registerUser((String[]) (Object) result);
        }

        protected void onPostExecute(final Object result) {
            this.handleRegisterResponse((String) result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            (this.progressDialog = new ProgressDialog((Context) NewRegistration.this)).setMessage((CharSequence) "Wait..");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        protected void onProgressUpdate(final Object[] progress) {
            this.reportProgress((Integer[]) progress);
        }
    }

    /**
     * Loads the created-for options behind a progress dialog that cannot be cancelled. It always
     * returns null, because getAndSetCreatedFor fills createdForList directly.
     */
    class DownloadAllDataTask extends AsyncTask {
        ProgressDialog progressDialog;

        DownloadAllDataTask() {
        }

        protected String loadCreatedForData(final Void... params) {
            try {
                NewRegistration.this.getAndSetCreatedFor();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }

        /**
         * Dismissing the dialog is the only UI-thread work, since the list is already filled.
         */
        protected void dismissProgress(final String result) {
            super.onPostExecute((Object) result);
            this.progressDialog.dismiss();
        }

        protected Object doInBackground(final Object[] result) {
            return this.loadCreatedForData((Void[]) (Object) result);
        }

        protected void onPostExecute(final Object result) {
            this.dismissProgress((String) result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            (this.progressDialog = new ProgressDialog((Context) NewRegistration.this)).setMessage((CharSequence) "Wait..");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }


}

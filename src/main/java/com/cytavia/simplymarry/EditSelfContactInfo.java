/*
 * Lets the user edit their email address and phone number (with country) and send them to the
 * backend, starting from a RegisterDetailModel passed in the intent extra "CONTACT_INFO". onCreate
 * reads that extra, binds the views and prefills them, and onResume resets the validation flags
 * and loads the country list in the background into countryCodes, which the country picker then
 * shows. Leaving the email or phone field starts a background availability check that sets
 * emailAvailable or phoneAvailable. Tapping save runs getAllNewData to validate and copy the
 * fields into newDetails, then sends them as one URL-encoded JSON query parameter and finishes on
 * success. A shared Truecaller profile can fill the phone number instead, once its leading
 * selectedPhoneCode is stripped, and then locks the phone and country fields.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.CountryCodeModel;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.util.AsyncResponse;
import com.valvito.sm.util.FormValidation;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueButton;
import com.truecaller.android.sdk.TrueClient;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSelfContactInfo extends AppCompatActivity implements
        ITrueCallback {
	/**
	 * newDetails collects the values that are sent on save; savedDetails holds the contact details
	 * received in the intent extra.
	 */
	RegisterDetailModel newDetails, savedDetails;
	/**
	 * Static, so it is shared by every instance of this screen; it is set from the saved details
	 * and from the picker and is used as the prefix stripped from the Truecaller number.
	 */
	public static String selectedPhoneCode = "";
	EditText emailBox, countryBox, phoneBox;
	Button saveButton;
	TextInputLayout emailLayout, countryLayout, phoneLayout;
	/**
	 * Set only by getAllNewData and reset to false in onResume; saveClicked sends data only when
	 * both are true.
	 */
	boolean emailValid, phoneValid;
	ArrayList<CountryCodeModel> countryCodes;
	CountryCodeModel currentCountry;
	boolean trueProfileShown;
    TextView orLabel;
    private TrueClient mTrueClient;
    /**
     * Set when a Truecaller profile is shared and cleared when the user cancels the "number
     * exists" dialog; it decides whether YES or NO is sent and how a duplicate-number reply is
     * shown.
     */
    public boolean trueCallerVerified = false;
    public String truePhoneNum;
    private TrueProfile trueProfile;
    TrueButton trueButton;

	boolean listLoaded;

	/**
	 * Written by the background availability tasks when their results arrive on the UI thread, and
	 * set back to false whenever the matching field regains focus.
	 */
	boolean emailAvailable = false;
	boolean phoneAvailable = false;

	/**
	 * True only when the most recent email check and the most recent phone check both reported the
	 * value as available.
	 */
	private boolean checkAllValidations() {
		return emailAvailable && phoneAvailable;
	}

	private void countryClick() {
		// When the list is empty, the fetch below only fills countryCodes and does not open the
		// dialog, so the picker appears on the next tap.
		if (countryCodes.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(EditSelfContactInfo.this);
			builder.setTitle("Select One Country");
			final ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_singlechoice);
			// gets the country list choice
			if (countryCodes.size() > 0) {
				for (int i = 0; i < countryCodes.size(); i++) {
					// Each entry reads "name (phoneCode)", and its adapter position equals its
					// index in countryCodes, which the click handler below relies on.
					countryAdapter.add(countryCodes.get(i).getName() + " ("+ countryCodes.get(i).getPhoneCode() + ")");
				}
			}

			builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
                    });

			builder.setAdapter(countryAdapter,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String strCountry = countryAdapter.getItem(which);
							// The same index selects both the displayed text and the model, so the
							// stored country code and the phone prefix always come from the same
							// country.
							newDetails.setCountryCodeName(countryCodes.get(which).getCountryCode());
							selectedPhoneCode = countryCodes.get(which).getPhoneCode();
							countryBox.setText(strCountry);
							if(strCountry.length()>0){
								phoneLayout.setError(null);
                                if(trueCallerVerified){
                                    // With code "+44" and Truecaller number "+447700900123", the
                                    // substring from index 3 gives "7700900123"; if the prefix
                                    // does not match, the number is cleared and the country field
                                    // shows an error.
                                    if (truePhoneNum.startsWith(selectedPhoneCode)){
                                        int startIndex = selectedPhoneCode.length();
                                        String newPhoneStr = truePhoneNum.toString().substring(startIndex);
                                        phoneBox.setText(newPhoneStr);
                                        countryLayout.setErrorEnabled(false);
                                        phoneBox.setEnabled(false);
                                        phoneBox.setEnabled(false);
                                        countryBox.setEnabled(false);
                                    }else{
                                        countryLayout.setError("Country code is not matching with truecaller information");
                                        phoneBox.setText(null);
                                    }
                                }
							}
							phoneBox.requestFocus();
						}
					});
			builder.show();
		} else {
			GetMobileList getMobileList = new GetMobileList();
			boolean isConn = SMUtility.isNetworkAvailable(this);
			if (isConn) {
				getMobileList.execute();
			} else {
				SMUtility.displayNoInternetConnectionDialog(this);
			}
		}

	}


	private void getAllNewData() {
		// emailValid is only ever set to true here, so an invalid address keeps the false value
		// set in onResume.
		if(emailBox.getText().toString() != null && FormValidation.checkEmailAddress(emailBox.getText().toString())){
			newDetails.setEmailId(emailBox.getText().toString().trim());
			emailValid = true;
		}else
			emailLayout.setError("Invalid email address");

		// Phone rules run only after a country has been chosen; otherwise focus moves to the
		// country box and phoneValid keeps its previous value.
		if(countryBox.getText().toString().length() > 0){
			newDetails.setPhoneNum(phoneBox.getText().toString());
			// For country code name "INDI", "9876543210" passes (10 digits, first digit 6–9),
			// while "5876543210" fails on its first digit; any other country needs at least 5
			// characters.
			if(newDetails.getCountryCodeName().equals("INDI")){
				if (newDetails.getPhoneNum().length() != 10 || newDetails.getPhoneNum().equals(null)) {
					phoneLayout.setError("Phone no. should be of 10 digits");
					phoneValid = false;
				} else{
					phoneLayout.setError(null);
					char firstDig = newDetails.getPhoneNum().charAt(0);
					if (firstDig == '6' || firstDig == '7' || firstDig == '8' || firstDig == '9') {
						phoneValid = true;
					}else{
						phoneLayout.setError("Invalid mobile number");
						phoneValid = false;
					}
				}
			}else{
				if (newDetails.getPhoneNum().length() < 5 || newDetails.getPhoneNum().equals(null)) {
					phoneLayout.setError("Invalid mobile number");
					phoneValid = false;
				} else
					phoneValid = true;
			}
		}else if(countryBox.getText().toString().length() <= 0)
			countryBox.requestFocus();
        // The server receives the verification state as the string "YES" or "NO", not as a
        // boolean.
        if(trueCallerVerified){
            newDetails.setTrueCallerVerified("YES");
        }else{
            newDetails.setTrueCallerVerified("NO");
        }
	}

	private void initializeViews() {
		saveButton = (Button) this.findViewById(R.id.saveButtonContact);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from validation or sending is only printed, so the screen stays
				// open without a message.
				try {
					if (SMUtility.isNetworkAvailable(EditSelfContactInfo.this)) {
						saveClicked();
					} else {
						SMUtility.displayNoInternetConnectionDialog(EditSelfContactInfo.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
        orLabel = (TextView)findViewById(R.id.or);
		emailBox = (EditText) this.findViewById(R.id.edit_email_box);
		countryBox = (EditText) this.findViewById(R.id.editCountryBox);
		phoneBox = (EditText) this.findViewById(R.id.editPhoneNumBox);
		emailLayout = (TextInputLayout) this.findViewById(R.id.editEmailInputLayout);
		countryLayout = (TextInputLayout) this.findViewById(R.id.regCountryInputLayout);
		phoneLayout = (TextInputLayout) this.findViewById(R.id.editPhoneNumInputLayout);
		phoneLayout.setErrorEnabled(true);

		emailBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus with a well-formed address starts the availability check; gaining
				// focus resets emailAvailable so that an older result is not reused.
				if (!hasFocus) {

					if(emailBox.getText().toString() != null && FormValidation.checkEmailAddress(emailBox.getText().toString())){
						DoesEmailExistTask emailExist = new DoesEmailExistTask();
						emailExist.execute(emailBox.getText().toString());
					}else{
						emailLayout.setError("Invalid email address");
					}
				} else
					emailAvailable = false;
			}
		});

		phoneBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if(phoneBox.getText().toString() != null){
						DoesMobileNumberExistTask doesMobileNumberExist = new DoesMobileNumberExistTask();
						// The country code passed as the second parameter is stored by the task,
						// but the task builds its request from newDetails.getCountryCode()
						// directly.
						doesMobileNumberExist.execute(phoneBox.getText().toString(),newDetails.getCountryCode());
					}else
						phoneLayout.setError("Invalid phone number");

				}else
					phoneAvailable = false;
			}
		});

	}

	private void saveClicked() {

		// Must run first: it copies the field values into newDetails and sets the flags checked on
		// the next line.
		getAllNewData();
		if (phoneValid && emailValid)
			sendDataToServer();
	}

	private void saveExtraData() {
		savedDetails = new RegisterDetailModel();
		// The fresh model is replaced at once by the parcelled extra; without extras savedDetails
		// stays null, and onResume dereferences it.
		savedDetails = getIntent().getParcelableExtra("CONTACT_INFO");
	}

	private void sendDataToServer() {
		JSONObject jsonReq = new JSONObject();

		try {
			jsonReq.put("profileId", SMSharedPreference.getProfileIdPrefs(EditSelfContactInfo.this));
			jsonReq.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(EditSelfContactInfo.this));
			jsonReq.put("emailId", newDetails.getEmailId());
			jsonReq.put("countryCode", newDetails.getCountryCodeName());
			jsonReq.put("phoneNumber", newDetails.getPhoneNum());
            jsonReq.put("trueCallerVerification", newDetails.getTrueCallerVerified());
			String parameter = "jsonString=" + URLEncoder.encode(jsonReq.toString(), "UTF-8");
			DoEditContactInfoTask contactTask = new DoEditContactInfoTask();
			contactTask.execute(new String[] {parameter});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fields are filled only when the network check passes; otherwise newDetails stays the empty
	 * model created in onCreate.
	 */
	private void setOldData() {
		boolean isConn = SMUtility.isNetworkAvailable(this);
		if (isConn) {
			emailBox.setText(savedDetails.getEmailId());
			// Uses the same "name (code)" text as the picker, and treats the saved country code as
			// the phone prefix for Truecaller matching.
			countryBox.setText(savedDetails.getCountryName() + " ("+ savedDetails.getCountryCode() + ")");
			selectedPhoneCode = savedDetails.getCountryCode();
			phoneBox.setText(savedDetails.getPhoneNum());
			// From here on both fields refer to the same object, so edits written into newDetails
			// also show up through savedDetails.
			newDetails = savedDetails;
		} else {
			SMUtility.displayNoInternetConnectionDialog(this);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_self_contact_info);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Created before the extras are read so that getAllNewData always has a model to write
		// into.
		newDetails = new RegisterDetailModel();

		if (getIntent().getExtras() != null) {
			saveExtraData();
		}

		// Views must be bound before setOldData, which writes into them.
		initializeViews();

        // fill the fields with the saved contact details
        try {
            setOldData();
        } catch (Exception e) {
            e.printStackTrace();
        }

		// collect the list of countries on click and display in dialog
		countryBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				countryClick();
			}
		});

        trueButton = new TrueButton(this);

        // When the Truecaller button is usable, a client is created with this activity as its
        // callback, and a tap on the layout's button requests the user's profile; otherwise the
        // button and the "or" label are hidden.
        if(trueButton.isUsable()) {
            mTrueClient = new TrueClient(this, this);
            trueButton.setTrueClient(mTrueClient);
            // This local view shadows the trueButton field; the click listener is attached to the
            // view from the layout.
            final View trueButton = findViewById(R.id.trueButton);
            trueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTrueClient.getTruecallerUserProfile(EditSelfContactInfo.this);
                }
            });
        }else{
            (findViewById(R.id.trueButton)).setVisibility(View.GONE);
            trueButton.setVisibility(View.GONE);
            orLabel.setVisibility(View.GONE);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// TrueClient gets the first chance to consume the result; the superclass handles it when
		// there is no client or the client returns false.
		if (mTrueClient == null || !mTrueClient.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	class GetMobileList extends AsyncTask<Void, Void, String> {
		String countriesResponse = null;

		@Override
		protected String doInBackground(Void... params) {
			String fetch_url = "";
			// Fetches the country list as a JSON array; any exception leaves the response null.
			fetch_url = "http://mobile.app-backend.example/MobileApp/getCountry"; // to get country
			try {
				countriesResponse = fetchUrlContent(fetch_url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return countriesResponse;
		}

		@Override
		protected void onPostExecute(String getResult) {
			super.onPostExecute(getResult);
			// The list is rebuilt on every run; a null or malformed response leaves it empty, so
			// countryClick will request it again.
			countryCodes = new ArrayList<CountryCodeModel>();
			try {
				JSONArray jsonArr = new JSONArray(getResult);

				for (int i = 0; i < jsonArr.length(); i++) {
					try {
						JSONObject jsonObject = jsonArr.getJSONObject(i);
						currentCountry = new CountryCodeModel();

						// Each element maps PHONECODE, CODE and NAME into a CountryCodeModel; an
						// element that fails to parse is skipped and the loop continues.
						currentCountry.setPhoneCode(jsonObject.optString("PHONECODE"));

						currentCountry.setCountryCode(jsonObject.optString("CODE"));
						currentCountry.setName(jsonObject.optString("NAME"));

						countryCodes.add(currentCountry);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class DoEditContactInfoTask extends AsyncTask<String, Integer, String> {
		String submitResult = "";
		ProgressDialog submitDialog;

		@Override
		protected String doInBackground(String... params) {
			// params[0] already starts with "jsonString=", so only the "?" separator is added
			// here.
			String url = "https://mobile.app-backend.example/MobileApp/editUser?" + params[0];
			try {
				return fetchUrlContent(url);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The progress dialog is closed first, so a null result from a failed request simply
			// returns the user to the form.
			submitDialog.dismiss();

			if (result != null) {
				// Success is detected by the substring "sucessful" in the reply; the saved mobile
				// number preference is updated before the screen closes.
				if (result.contains("sucessful")) {
					Toast.makeText(EditSelfContactInfo.this, "Contact Information Update",
							Toast.LENGTH_LONG).show();
					new SMSharedPreference().saveMobileNoPrefs(newDetails.getPhoneNum().toString(), getApplicationContext());
					finish();
				} else {
					if (result.contains("EMAIL_ALREADY_REGISTERED"))
						emailLayout.setError("Email already existed");
					// A taken number is reported through a dialog when it came from Truecaller,
					// and as a field error otherwise.
					if (result.contains("Mobile already existed")) {
                        if(trueCallerVerified){
                            alertTrueCaller(EditSelfContactInfo.this);
                        }else{
                            phoneLayout.setError("Mobile Number already existed");
                        }
                    }
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			submitDialog = new ProgressDialog(EditSelfContactInfo.this);
			submitDialog.setMessage("Wait..");
			submitDialog.setCancelable(false);
			submitDialog.show();

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}

	/**
	 * Reads all the data in the file represented by the url
	 * 
	 * @param urlStr
	 *            The url of file.
	 * @return the content in the form of string.
	 * @throws IOException
	 */
	String fetchUrlContent(String urlStr) throws IOException {
		// Runs only on background threads in the callers shown; the response lines are joined
		// without separators, and I/O errors reach the callers, which catch them.
		URL url;
		StringBuilder buff = new StringBuilder();
		BufferedReader reader;
		HttpURLConnection urlConnection = null;
		String line;

		url = new URL(urlStr);
		urlConnection = (HttpURLConnection) url.openConnection();
		urlConnection.setRequestMethod("GET");
		reader = new BufferedReader(new InputStreamReader(
				urlConnection.getInputStream()));
		while ((line = reader.readLine()) != null) {
			buff.append(line);
		}
		reader.close();

		return buff.toString();
	}

	public class DoesEmailExistTask extends AsyncTask<String, Void, Boolean> {

		ProgressDialog progressDialog;
		public AsyncResponse delegate = null;
		String emailResponse = null;
		String emailAddress = null;

		@Override
		protected Boolean doInBackground(String... params) {
			// Defaults to available, so a failed request or parse counts as "not registered".
			boolean retValue = true;
			try {
				emailAddress = params[0];

				JSONObject jsonReq = new JSONObject();

				jsonReq.put("emailId", emailAddress);

				// Unlike the save task, this query string carries its own "?" prefix.
				String parameter = "?jsonString=" + URLEncoder.encode(jsonReq.toString(), "UTF-8");

				String fetch_url = "";
				fetch_url = "https://mobile.app-backend.example/MobileApp/editUser" + parameter;

				emailResponse = fetchUrlContent(fetch_url);

				if (emailResponse.contains("EMAIL_ALREADY_REGISTERED")) {
					retValue = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return retValue;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// A null-free Boolean always arrives here because doInBackground returns a primitive
			// that has been boxed.
			emailAvailable = result;

			if (!emailAvailable) {
				emailLayout.setError("Email already exist");
			} else
				emailLayout.setError(null);

			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(EditSelfContactInfo.this);
			progressDialog.setMessage("Checking email availability..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	class DoesMobileNumberExistTask extends AsyncTask<String, Void, Boolean> {

		private ProgressDialog progressDialog;
		String phoneNumberResponse = null;
		String phoneNumber = null, countryCodeValue = null;

		@Override
		protected Boolean doInBackground(String... params) {
			boolean retValue = true;
			try {
				phoneNumber = params[0];
				countryCodeValue = params[1];
				JSONObject jsonReq = new JSONObject();
				// The request is built from the current model's country code rather than from
				// countryCodeValue.
				jsonReq.put("countryCode", newDetails.getCountryCode());
				jsonReq.put("phoneNumber", phoneNumber);

				String parameter = "?jsonString=" + URLEncoder.encode(jsonReq.toString(), "UTF-8");

				String fetch_url = "";
				fetch_url = "https://mobile.app-backend.example/MobileApp/editUser" + parameter;

				phoneNumberResponse = fetchUrlContent(fetch_url);

				if (phoneNumberResponse.contains("Mobile already existed")) {
					retValue = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return retValue;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			phoneAvailable = result;

			if (!phoneAvailable){
				// A number the server reports as taken is still accepted when it equals the phone
				// number in savedDetails, i.e. the user's own number.
				if(!savedDetails.getPhoneNum().equals(newDetails.getPhoneNum()))
					phoneLayout.setError("Mobile no. already exist.");
				else
					phoneAvailable=true;
            }

			if(phoneAvailable)
				phoneLayout.setError(null);

			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(EditSelfContactInfo.this);
			progressDialog.setMessage("Checking phone no. availability..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// for GA
		StaticMethods.GAUpdate(this, this.getClass().getSimpleName());
		FlurryAgent.onPageView();

		// Reset on every resume so that a save after returning to the screen needs a fresh
		// validation pass.
		emailValid = false;
		phoneValid = false;

		trueProfileShown = false;
		listLoaded = false;
		GetMobileList getMobileList = new GetMobileList();
		boolean isConn = SMUtility.isNetworkAvailable(this);
		if (isConn) {
			// A missing saved email opens a dialog that leads back to EditMyProfile; the country
			// list is still fetched either way.
			if (savedDetails.getEmailId() == null || savedDetails.getEmailId().equals("")) {
				alertDialogShow(this);
			}
			getMobileList.execute();
		} else {
			SMUtility.displayNoInternetConnectionDialog(this);
		}
	}

	/**
	 * Inflates the nointernetdialog layout and wires its OK button to reopen EditMyProfile.
	 */
	public void alertDialogShow(final Context context) {
		LayoutInflater li = LayoutInflater.from(context);
		final View promptView = li.inflate(R.layout.nointernetdialog, null);

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptView);

		Button okButton = (Button) promptView.findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditSelfContactInfo.this, EditMyProfile.class);
				// CLEAR_TOP removes activities above an existing EditMyProfile instance instead of
				// stacking a new copy.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}
		});

		// BadTokenException is caught because show() fails when the window is no longer valid,
		// e.g. after the activity has finished.
		try {
			alertDialogBuilder.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

    /**
     * The dialog cannot be dismissed without its button; Cancel hides the Truecaller option,
     * re-enables manual entry and clears the verified flag, so the next save sends "NO".
     */
    public void alertTrueCaller(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditSelfContactInfo.this);
        builder.setCancelable(false);
        builder.setTitle(context.getString(R.string.numberExist));
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                trueButton.setVisibility(View.GONE);
                findViewById(R.id.trueButton).setVisibility(View.GONE);
                orLabel.setVisibility(View.GONE);
                phoneBox.requestFocus();
                phoneBox.setEnabled(true);
                countryBox.setEnabled(true);
                dialog.dismiss();
                trueCallerVerified = false;
            }
        });
        builder.show();
    }

    @Override
    public void onFailureProfileShared(@NonNull TrueError trueError) {
        Toast.makeText(this, "Failed sharing" + " - Reason: " + trueError.getErrorType(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccesProfileShared(@NonNull TrueProfile trueProfile) {
        // Stores the shared number and marks it verified before matching it against the prefix.
        this.trueProfile = trueProfile;
        truePhoneNum = trueProfile.phoneNumber;
        trueCallerVerified = true;

        phoneBox.setEnabled(false);
        if (trueCallerVerified){
            // An empty selectedPhoneCode matches any number, so the full Truecaller number is kept
            // as it is.
            if (truePhoneNum.startsWith(selectedPhoneCode)){
                int startIndex = selectedPhoneCode.length();
                String newPhoneStr = truePhoneNum.toString().substring(startIndex);
                phoneBox.setText(newPhoneStr);
                countryLayout.setErrorEnabled(false);
                phoneBox.setEnabled(false);
                phoneBox.setEnabled(false);
                countryBox.setEnabled(false);
            }else{
                countryLayout.setError("Country code is not matching with truecaller information");
                phoneBox.setText(null);
            }
        }
    }

	@Override
	public boolean onSupportNavigateUp() {
		// Up navigation just closes this screen without saving anything.
		EditSelfContactInfo.this.finish();
		return true;
	}


}

/*
 * Lets a signed-in user change their password using two server round trips. When the
 * current-password field loses focus, checkCurrentPassword saves the trimmed text in the shared
 * RegisterDetailModel and starts PerformPasswordVerification, whose reply sets
 * validCurrentPassword. When the retype field loses focus, or the button is pressed,
 * checkNewPassword requires that flag and identical new and retype text before it sets
 * validNewPassword. sendData then builds a JSON body from the profile and user ids in shared
 * preferences plus the new password. DoResetPasswordTask sends that body as a GET query and closes
 * the screen on a success reply.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is for Reseting User Password.*
 */
public class ResetPassword extends AppCompatActivity {

    TextInputLayout currentPasswordLayout, retypePasswordLayout;
    EditText currentPasswordInput, newPasswordInput, retypePasswordInput;
    Button resetPasswordButton;

    RegisterDetailModel registerDetailModel;
    /**
     * validCurrentPassword becomes true only in handleVerificationResult, and validNewPassword
     * only at the end of checkNewPassword after every check passes.
     */
    private boolean validCurrentPassword = false, validNewPassword = false, validPhoneNumber;

    /**
     * function for Current Password verification.*
     */
    private void checkCurrentPassword() {

        if (currentPasswordInput.getText().toString() == null
                || currentPasswordInput.getText().toString().length() <= 0) {
            currentPasswordLayout.setErrorEnabled(true);
            currentPasswordLayout.setError("Please Enter Current Password");

        } else {
            // The value is stored before the task starts because the task reads it from the model
            // on its worker thread; sendData later compares the field against this stored value to
            // detect edits made after verification.
            registerDetailModel.setCurrentPassword(currentPasswordInput.getText().toString().trim());
            // Clearing the flag here keeps an earlier success from standing while the new check is
            // in flight.
            validCurrentPassword = false;
            new PerformPasswordVerification().execute(new Void[0]);
            currentPasswordLayout.setError("");

        }

    }

    /**
     * function for New Password verification.*
     */
    private void checkNewPassword() {

        // Resetting first means every early return below leaves the new password marked invalid.
        validNewPassword = false;
        // If either new-password field is still empty, the method returns quietly and shows no
        // error.
        if (retypePasswordInput.getText().toString().length() <= 0
                || newPasswordInput.getText().toString().length() <= 0)
            return;
        String currentPassword = currentPasswordInput.getText().toString().trim();

        if (currentPassword.length() <= 0) {
            this.validCurrentPassword = false;
            this.currentPasswordLayout.setError("Please enter current password!");
            return;
        }

        // The flag reflects the last finished server check, so while a verification is still
        // running this path reports the password as incorrect.
        if (!this.validCurrentPassword) {
            this.currentPasswordLayout.setError("Current password is incorrect");
            return;
        } else {
            this.currentPasswordLayout.setError(null);
        }

        String password = newPasswordInput.getText().toString();
        String confirmPassword = retypePasswordInput.getText().toString();
        // The comparison is exact and untrimmed, so "abc" and "abc " count as different.
        if (!password.equals(confirmPassword)) {
            this.retypePasswordLayout.setError("Password do not match");
            return;
        }
        registerDetailModel.setPassword(retypePasswordInput.getText().toString());
        validNewPassword = true;

        this.retypePasswordLayout.setError("");
        // After a match the retype field is locked, but sendData still calls checkNewPassword,
        // which compares the locked retype text against whatever the new-password field holds now.
        retypePasswordInput.setEnabled(false);

    }

    private void initialiszeViews() {
        resetPasswordButton = (Button) findViewById(R.id.resetPasswordButton);
        resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked before any validation, so no local or server check runs
                // while offline.
                if (SMUtility.isNetworkAvailable(ResetPassword.this))
                    sendData();
                else
                    SMUtility.displayNoInternetConnectionDialog(ResetPassword.this);

            }
        });

        currentPasswordInput = (EditText) findViewById(R.id.reset_password_current);
        currentPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Each time the field loses focus a fresh server check starts; regaining focus
                // clears the shown error.
                if (!hasFocus) {
                    checkCurrentPassword();
                } else {
                    currentPasswordLayout.setErrorEnabled(false);
                    currentPasswordLayout.setError("");
                }

            }
        });
        newPasswordInput = (EditText) findViewById(R.id.reset_password_new);
        retypePasswordInput = (EditText) findViewById(R.id.reset_password_retype);
        retypePasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    checkNewPassword();
                }

            }
        });

        currentPasswordLayout = (TextInputLayout) findViewById(R.id.resetPasswordCurrent);
        currentPasswordLayout.setErrorEnabled(true);
        retypePasswordLayout = (TextInputLayout) findViewById(R.id.resetPasswordRetype);
        retypePasswordLayout.setErrorEnabled(true);

    }

    private void sendData() {

        // Both conditions must hold: the server accepted the password, and the field still holds
        // exactly the verified text. For example, if "pass1" was verified and the field was then
        // edited to "pass2", the values differ, so verification restarts and the user must press
        // the button again after it finishes.
        if (!validCurrentPassword || !currentPasswordInput.getText().toString().trim()
                .equals(registerDetailModel.getCurrentPassword())) {
            checkCurrentPassword();
            return;
        }
        // checkNewPassword runs synchronously, so validNewPassword is current when tested on the
        // next line.
        checkNewPassword();
        if (validNewPassword) {
            sendDataToServer();

        }

    }

    private void sendDataToServer() {


        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("profileId", SMSharedPreference.getProfileIdPrefs(ResetPassword.this));
            jsonObject.put("indiaTimesId", SMSharedPreference.getUserIdPrefs(ResetPassword.this));
            jsonObject.put("password", registerDetailModel.getPassword());

            // The whole JSON is URL-encoded into a single jsonString parameter;
            // DoResetPasswordTask adds the endpoint and the "?" in front of it.
            String urlParameters = "jsonString=" + Uri.encode(jsonObject.toString());
            DoResetPasswordTask doResetPasswordTask = new DoResetPasswordTask();
            doResetPasswordTask.execute(new String[]{urlParameters});

        } catch (JSONException e) {

            e.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The model is created before the views are wired, because the focus listeners write into
        // it.
        registerDetailModel = new RegisterDetailModel();
        initialiszeViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is recorded on every resume under the simple class name, "ResetPassword".
        StaticMethods.GAUpdate(this, this.getClass().getSimpleName());
        FlurryAgent.onPageView();
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Up navigation simply closes the screen, with no password change.
        finish();
        return true;
    }

    /**
     * Sends the new password on a worker thread. The raw AsyncTask overrides cast their Object
     * arguments to the typed helpers; the single parameter is the query string built by
     * sendDataToServer.
     */
    class DoResetPasswordTask extends AsyncTask {

        ProgressDialog progressDialog;
        String statusText = "";

        protected String sendResetRequest(String... input) {

            // input[0] is the "jsonString=..." string, so the final URL is the endpoint followed
            // by one query parameter.
            String url = "https://mobile.matrimony-app.example/MobileApp/editUserForPwd?" + input[0];

            try {
                String resultString = HttpRetriever.getHTML(url);

                return resultString;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception is logged and turned into null, which handleResetResult treats as
            // failure.
            return null;
        }

        protected void handleResetResult(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Success is detected by a substring of the reply body. On null or any other reply the
            // dialog closes and the screen stays open with no message.
            if (result != null && result.contains("sucessful")) {


                Toast.makeText(ResetPassword.this, "Password Reset Successfully", Toast.LENGTH_LONG).show();
                ResetPassword.this.finish();

            }

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = new ProgressDialog(ResetPassword.this);
            progressDialog.setMessage("Wait..");
            // The non-cancelable dialog blocks input until handleResetResult dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected Object doInBackground(Object[] params) {

            // execute was given a String[] as its varargs array, so params is that same array and
            // the cast succeeds.
            return sendResetRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            handleResetResult((String) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {

            reportProgress((Integer[]) values);
        }
    }

    class PerformPasswordVerification extends AsyncTask {
        ProgressDialog progressDialog;
        String verificationResult = "";

        /**
         * The argument is unused; the password and ids come from the model and shared preferences.
         */
        protected String verifyPassword(Void... arg) {
            String url = "";

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("password",
                        registerDetailModel.getCurrentPassword());
                jsonObject.put("profileId",
                        SMSharedPreference.getProfileIdPrefs(ResetPassword.this));
                jsonObject.put("indiaTimesId",
                        SMSharedPreference.getUserIdPrefs(ResetPassword.this));
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            // Unlike the reset request, this string carries its own "?" prefix.
            String params = "?jsonString=" + Uri.encode(jsonObject.toString());

            url = "https://mobile.matrimony-app.example/MobileApp/matchPwd" + params;

            try {
                return readUrl(url);
            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        protected void handleVerificationResult(String result) {
            super.onPostExecute(result);

            String resultStr = result;

            // A null reply, from any network or read error, or a body containing "NOT" counts as
            // wrong; any other body, including an empty one, marks the password correct.
            if (resultStr == null || resultStr.contains("NOT")) {
                validCurrentPassword = false;
                currentPasswordLayout.setError("Wrong password");

            } else {
                currentPasswordLayout.setError(null);
                validCurrentPassword = true;
            }
            try {
                // Errors from dismissing the dialog are caught and only logged.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = new ProgressDialog(ResetPassword.this);
            progressDialog.setMessage("Verifying Password");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        String readUrl(String urlString) throws IOException {

            BufferedReader reader = null;
            StringBuilder buffer = new StringBuilder();
            URL url = null;

            url = new URL(urlString);


            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            reader = new BufferedReader(new InputStreamReader(
                    con.getInputStream()));
            String chunk;
            // readLine strips line terminators, so a multi-line reply is joined into one string
            // without newlines.
            while ((chunk = reader.readLine()) != null) {
                buffer.append(chunk);
            }
            reader.close();
            return buffer.toString();

        }

        @Override
        protected Object doInBackground(Object[] params) {

            // checkCurrentPassword passes new Void[0], which arrives here as params, so the cast
            // succeeds.
            return verifyPassword((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            handleVerificationResult((String) result);
        }

    }


}

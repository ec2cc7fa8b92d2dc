/*
 * Turns an incoming link URI into the matching app screen. When a URI is present, logged-out users
 * go to the login form; for logged-in users onCreate splits the link on "/" and branches on its
 * first path segment, opening a main, profile, edit, settings or image-crop screen or the
 * website's login page in a browser. Any other segment is treated as a short link: GetLongURLTask
 * sends it to the server off the main thread, then routes on the returned long URL. onCreate and
 * the task share deepLinkUrl, pathPrefix and userProfileId.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.valvito.sm.util.SMSharedPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLandingPage extends AppCompatActivity {

    Boolean urlResolved = false, pending = false;
    /**
     * Set in onCreate before the task starts, and read by fetchLongUrl as the short link to
     * resolve.
     */
    String deepLinkUrl;
    private String pathPrefix;
    TextView linkView;
    private String userProfileId;

    /**
     * Makes a blocking GET and returns the body with line breaks dropped, since readLine strips
     * them; HttpURLConnection throws from getInputStream on error statuses, so failures surface as
     * exceptions. Must run off the main thread.
     */
    String readUrl(String urlString) throws IOException {

        BufferedReader reader = null;
        StringBuilder buffer = new StringBuilder();
        URL url = new URL(urlString);

        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");
        reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
        String chunk;
        while ((chunk = reader.readLine()) != null) {
            buffer.append(chunk);
        }
        reader.close();
        return buffer.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sms_landing_page);

        linkView = (TextView) findViewById(R.id.tv);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        Intent i = null;
        // With no URI the activity stays on its own layout and starts nothing.
        if (data != null) {

            if (SMSharedPreference.getIsUserLoggedInPrefs(this)) {


                deepLinkUrl = data.toString();
                String ProfileId = null;
                String[] ar = deepLinkUrl.split("/");


                pathPrefix = ar[3];
                // Links naming AstroRequest or showSentRequests are handed to the website's login
                // page in a browser.
                if (deepLinkUrl.contains("AstroRequest") || deepLinkUrl.contains("showSentRequests")) {

                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.matrimony-app.example/matrimonial/login"));

                    startActivity(webIntent);
                    finish();
                }

                if (pathPrefix.equals("users")) {

                    StaticMethods.GAUri(SmsLandingPage.this, "Deeplink", "Email");
                    if (deepLinkUrl.contains("showSentRequests")) {

                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.matrimony-app.example/matrimonial/login"));

                        startActivity(webIntent);
                        finish();
                        return;

                    } else {
                        // NEW_TASK with CLEAR_TASK empties the existing task before MainActivity
                        // starts, so Back does not return to this page.
                        i = new Intent(this, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("fromURI", true);
                        i.putExtra("PATH_PREFIX", pathPrefix);
                    }

                } else if (pathPrefix.equals("user_profiles")) {

                    StaticMethods.GAUri(SmsLandingPage.this, "Deeplink", "Email");
                    if (deepLinkUrl.contains("edit")) {

                        i = new Intent(this, EditMyProfile.class);

                    } else if (deepLinkUrl.contains("AstroRequest")) {

                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.matrimony-app.example/matrimonial/login"));

                        startActivity(webIntent);
                        finish();
                        return;

                    } else {

                        ProfileId = ar[5];
                        // Keeps the first ten characters of the sixth part: with the example
                        // above, ar[5] "1234567890ab" yields "1234567890"; the part must have at
                        // least ten characters.
                        userProfileId = ProfileId.substring(0, 10);
                        i = new Intent(this, ProfileActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("fromEmail", true);
                        i.putExtra("PATH_PREFIX", pathPrefix);
                        i.putExtra("USER_PROFILE_ID", userProfileId);
                    }

                } else if (pathPrefix.equals("activities")) {

                    StaticMethods.GAUri(SmsLandingPage.this, "Deeplink", "Email");
                    i = new Intent(this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);


                } else if (pathPrefix.equals("search")) {

                    StaticMethods.GAUri(SmsLandingPage.this, "Deeplink", "Email");
                    i = new Intent(this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);


                } else if (pathPrefix.equals("settings")) {


                    // Settings links start PrivacySettings without the task-clearing flags and
                    // without an analytics call.
                    i = new Intent(this, PrivacySettings.class);
                    i.putExtra("FROM_URI", true);

                } else if (pathPrefix.equals("photos")) {

                    StaticMethods.GAUri(SmsLandingPage.this, "Deeplink", "Email");
                    i = new Intent(this, CropImage.class);

                    // The photo branch starts its own activity and returns, so it never reaches
                    // the shared startActivity below.
                    startActivity(i);
                    finish();
                    return;

                } else {

                    StaticMethods.GAUri(SmsLandingPage.this, "Deeplink", "SMS");

                    // The task finishes routing by itself, so returning here keeps the null intent
                    // from reaching startActivity.
                    new GetLongURLTask().execute();
                    return;

                }

            } else {

                i = new Intent(this, LoginFormActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // Every path that reaches this line has set i, since the photo and short-link branches
            // return first.
            startActivity(i);
        }
    }

    /**
     * Runs in AsyncTask order: onPreExecute shows a non-cancellable dialog on the main thread,
     * doInBackground calls fetchLongUrl on a worker thread, and onPostExecute passes its result to
     * handleLongUrlResult, which dismisses the dialog.
     */
    class GetLongURLTask extends AsyncTask<Void, Integer, String> {

        ProgressDialog progressDialog;
        String longUrl = null;

        /**
         * Sends the stored user id and the short link as a JSON string in the query of a GET; any
         * exception is logged and leaves longUrl null, so null is returned.
         */
        protected String fetchLongUrl(Void... arg) {

            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject();
                jsonObject.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(SmsLandingPage.this));

                jsonObject.put("surl", deepLinkUrl);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            String url = "http://mobile.matrimony-app.example/MobileApp/getLongURL?jsonString=" + jsonObject.toString();

            try {

                longUrl = readUrl(url);

            } catch (ConnectException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return longUrl;
        }

        protected void handleLongUrlResult(String result) {
            super.onPostExecute(result);

            String URI_PROFILE_ID = null, longURL;
            longURL = result;


            progressDialog.dismiss();
            // Success needs a non-null body containing "URL"; otherwise the user sees a toast and
            // lands on MainActivity.
            if (result != null && result.contains("URL")) {

                urlResolved = true;
                String[] ar = longURL.split("/");


                // Unlike onCreate, the indices are checked: a short result gives an empty prefix
                // and a null id, which match neither branch below, so no screen is started.
                pathPrefix = ar.length > 3 ? ar[3] : "";
                URI_PROFILE_ID = ar.length > 5 ? ar[5] : null;


                if (pathPrefix.equals("user_profiles") && URI_PROFILE_ID != null) {

                    // Takes the first ten characters of the sixth part, as onCreate does, so that
                    // part must hold at least ten.
                    userProfileId = URI_PROFILE_ID.substring(0, 10);

                    Intent i = new Intent(SmsLandingPage.this, ProfileActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("fromSMS", true);
                    i.putExtra("USER_PROFILE_ID", userProfileId);


                    startActivity(i);

                }
                if (pathPrefix.equals("users")) {

                    Intent i = new Intent(SmsLandingPage.this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("fromURI", true);

                    startActivity(i);
                }
            } else {

                Toast.makeText(SmsLandingPage.this, "No data found", Toast.LENGTH_LONG).show();
                Intent i = new Intent(SmsLandingPage.this, MainActivity.class);

                startActivity(i);
                urlResolved = false;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(SmsLandingPage.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            return fetchLongUrl(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleLongUrlResult(result);
        }
    }
}

/*
 * Shows the signed-in profile's subscription history. onCreate builds an empty list and adapter
 * and, if the network is up, starts a background task that fetches a JSON array and turns each
 * entry into a SubscriptionDataModel. On the main thread, the task then attaches the adapter to
 * the ListView. The activity, the task and the adapter share one list object, so entries filled in
 * the background appear once the adapter is set. A failed fetch or parse leaves a null result,
 * which shows the no-connection dialog.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionDetails extends AppCompatActivity {

    private ListView listView;
    private boolean loadingMore = false;
    private View view;
    ArrayList<SubscriptionDataModel> subscriptionList;
    SubscriptionListAdapter adapter;
    SubscriptionDataModel currentSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        subscriptionList = new ArrayList<SubscriptionDataModel>();
        // The adapter holds this same list, so entries that getSubscriptionList adds later are
        // displayed without passing a new list.
        adapter = new SubscriptionListAdapter(subscriptionList, SubscriptionDetails.this);
        DownloadSubscriptionListTask downloadSubscriptionListTask = new DownloadSubscriptionListTask();
        if (SMUtility.isNetworkAvailable(this)) {
            downloadSubscriptionListTask.execute();
        } else {
            SMUtility.displayNoInternetConnectionDialog(SubscriptionDetails.this);
        }

        // Looked up after the task starts; onPostExecute runs on the main thread after onCreate
        // returns, so listView is assigned before it is used.
        listView = (ListView) findViewById(R.id.listView);


    }

    class DownloadSubscriptionListTask extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(SubscriptionDetails.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // null marks failure and an empty string marks success; onPostExecute checks only that
            // difference.
            String result = null;
            try {
                getSubscriptionList();
                result = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String profileData) {
            super.onPostExecute(profileData);


            progressDialog.dismiss();

            if (subscriptionList != null) {
                listView.setAdapter(adapter);
            } else {
                setEmptyView();
            }
            // Any failure, whether network, HTTP or JSON, shows the same no-connection dialog.
            if (profileData == null) {
                SMUtility.displayNoInternetConnectionDialog(SubscriptionDetails.this);
            }
        }
    }

    /**
     * Runs on the background thread and rebuilds the list that the adapter holds; the adapter is
     * attached to the ListView only later, in onPostExecute.
     */
    private void getSubscriptionList() throws JSONException {

        subscriptionList.clear();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(SubscriptionDetails.this));
        jsonObject.put("profileId", SMSharedPreference.getProfileIdPrefs(SubscriptionDetails.this));
        // The request JSON, carrying the stored user id and profile id, is sent as the jsonString
        // query parameter.
        String finalUrl = "https://mobile.matrimony.example/MobileApp/getSubscriptionDetails" + "?jsonString=" + jsonObject.toString();
        String subscriptionListJson = null;
        try {
            subscriptionListJson = HttpRetriever.getHTML(finalUrl);
        } catch (Exception e) {
            // Rethrows any retrieval error as JSONException, so doInBackground handles fetch and
            // parse failures the same way.
            throw new JSONException(String.valueOf(e));
        }
        // The reply must be a JSON array of objects; getString throws on a missing key, which
        // stops the loop and leaves the entries before it in the list.
        JSONArray subscriptionJsonArray = new JSONArray(subscriptionListJson);
        for (int i = 0; i < subscriptionJsonArray.length(); i++) {

            currentSubscription = new SubscriptionDataModel();
            currentSubscription.setStatus(subscriptionJsonArray.getJSONObject(i).getString("Status"));
            currentSubscription.setPurchaseDate(subscriptionJsonArray.getJSONObject(i).getString("PurchaseDate"));
            currentSubscription.setEndDate(subscriptionJsonArray.getJSONObject(i).getString("EndDate"));
            currentSubscription.setTransactionStatus(subscriptionJsonArray.getJSONObject(i).getString("TransactionStatus"));
            currentSubscription.setOrderID(subscriptionJsonArray.getJSONObject(i).getString("OrderID"));
            if(subscriptionJsonArray.getJSONObject(i).getString("PackageName")== null && subscriptionJsonArray.getJSONObject(i).getString("PackageName").equals("")){
                currentSubscription.setPackageName("");
            }else{
                currentSubscription.setPackageName(subscriptionJsonArray.getJSONObject(i).getString("PackageName"));
            }
            currentSubscription.setDuration(subscriptionJsonArray.getJSONObject(i).getString("Duration"));
            currentSubscription.setAmountPaid(subscriptionJsonArray.getJSONObject(i).getString("AmountPaid"));
            currentSubscription.setPayFrom(subscriptionJsonArray.getJSONObject(i).getString("PayFrom"));
            subscriptionList.add(currentSubscription);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen under the class's simple name.
        StaticMethods.GAUpdate(this, getClass().getSimpleName());
        FlurryAgent.onPageView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Puts the no-data text in emptyTextView and makes it the view the ListView shows when it has
     * no rows.
     */
    public void setEmptyView() {

        TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        emptyTextView.setText(R.string.noDataAvailable_lbl);
        listView.setEmptyView(emptyTextView);
    }
}

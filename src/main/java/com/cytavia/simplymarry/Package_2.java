/*
 * Fragment that fetches the server's package list and shows the entry at index 1 with its name,
 * amount, duration and services. A Buy Now tap turns that package into an order and opens
 * ChoosePaymentOption. onCreateView builds the adapter over the features list and starts
 * GetPackageDetailsTask, whose result fills packageId and the display fields and adds rows to that
 * same list. The Buy Now handler stores packageId and the user ids in fields that CreateOrderTask
 * reads, so a click before the details arrive finds packageId still null.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.MasterDataModel;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.net.ConnectException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Package_2 extends Fragment {
    /**
     * packageId, name, amount and duration are written by GetPackageDetailsTask. selectedPackageId
     * and indiaTimesId are written by the Buy Now handler and read by CreateOrderTask, which later
     * overwrites packageName and packageAmount with the checkout values.
     */
    String packageId, packageName, packageAmount, packageDuration, profileId, indiaTimesId, paymentUrl, selectedPackageId, orderId;
    String emptyText = "";
    TextView packageNameView, packageAmountView, packageDurationView;
    /**
     * The one list the adapter is built on. The details task adds to this instance rather than
     * replacing it, so notifyDataSetChanged reaches the adapter.
     */
    ArrayList<MasterDataModel> features;
    PackageFeatureAdapter featureAdapter;
    private ListView featureListView;
    public ProgressDialog progressDialog;
    private View view;
    Button buyNowButton;
    SMSharedPreference preferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_package_2, container, false);
        buyNowButton = (Button)view.findViewById(R.id.buyNowBtn);
        packageNameView = (TextView)view.findViewById(R.id.packageName);
        packageAmountView = (TextView)view.findViewById(R.id.packageAmount);
        packageDurationView = (TextView)view.findViewById(R.id.packageDuration);
        // Created afresh on each view creation and before the adapter that wraps it, so a
        // recreated view does not keep rows from an earlier load.
        features = new ArrayList<MasterDataModel>();
        featureListView = (ListView)view.findViewById(R.id.featureListView);
        featureAdapter = new PackageFeatureAdapter(features,getActivity());
        new GetPackageDetailsTask().execute();
        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes packageId as it stands at click time; the user id and profile id are read
                // from preferences on each click.
                selectedPackageId = packageId;
                indiaTimesId = SMSharedPreference.getUniqueUserId();
                profileId = SMSharedPreference.getProfileIdPrefs(getActivity());
                paymentUrl = "https://secure.matrimony.example/MobileApp/payment?pkgId="+selectedPackageId+"&indiatimesId="+indiaTimesId+"&profileId="+profileId;
                new CreateOrderTask().execute();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the simple class name, Package_2, to StaticMethods.GAUpdate and records a Flurry
        // page view on every resume.
        StaticMethods.GAUpdate(getActivity(),getClass().getSimpleName());
        FlurryAgent.onPageView();
    }

    private class GetPackageDetailsTask extends AsyncTask<String, Integer, String> {
        String userId, detailsResponse,profileId;
        private Exception mException;

        /**
         * Runs on the thread that creates the task, here in onCreateView, so getActivity() is read
         * while the fragment is attached and not from the background thread.
         */
        private GetPackageDetailsTask() {
            mException = null;
            userId = SMSharedPreference.getUniqueUserId();
            profileId = SMSharedPreference.getProfileIdPrefs(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject requestParams = new JSONObject();
            try {
                requestParams.put("indiaTimesId", userId);
                requestParams.put("profileId",profileId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The JSON object is appended as the jsonString query value, e.g.
            // ?jsonString={"indiaTimesId":"u1","profileId":"p9"}.
            String param = "?jsonString=" + requestParams.toString();
            try {
                // Any failure is kept in mException and the response stays null, so onPostExecute
                // takes the error branch.
                detailsResponse = HttpRetriever.getHTML("https://mobile.matrimony.example/MobileApp/getPackageDetail" + param);
            } catch (Exception e) {
                mException = e;
            }
            return detailsResponse;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String detailsResponse) {
            // Only ConnectException and JSONException show a dialog; any other failure shows
            // nothing and leaves the views as they were.
            if (mException != null) {
                if (mException instanceof ConnectException) {
                    SMUtility.displayServerUnreachableDialog(getActivity());
                } else if (mException instanceof JSONException) {
                    SMUtility.displayJsonParseErrorDialog(getActivity());
                }
            } else {

                try {
                    // This local features array shadows the field; the field is reached as
                    // Package_2.this.features below.
                    JSONArray features = new JSONArray();
                    JSONArray response = new JSONArray(detailsResponse);
                    // Each pass reads index 1, so the loop has the same effect as one read. A
                    // one-entry array makes getJSONObject(1) throw, which is caught below, and an
                    // empty array skips the loop, leaving the package fields unset.
                    for (int i = 0; i < response.length(); i++) {
                        // this fragment shows the second package of the list
                        JSONObject packageObj = response.getJSONObject(1);
                        packageId = packageObj.getString("PKGID");
                        packageName = packageObj.getString("PKGNAME");
                        packageAmount = packageObj.getString("PKGAMOUNT");
                        packageDuration = packageObj.getString("PKGADURATION");
                        features = packageObj.getJSONArray("SERVICES");
                    }
                    // A service whose CODE is TOI_PRNT_ADD is left out, since trimToSize only
                    // shrinks capacity; for codes A, TOI_PRNT_ADD, B the list gets A and B.
                    for (int k = 0; k < features.length(); k++) {
                        MasterDataModel feature = new MasterDataModel();
                        feature.setCode(features.getJSONObject(k).getString("CODE"));
                        feature.setDescription(features.getJSONObject(k).getString("DESCRIPTION"));
                        if(features.getJSONObject(k).getString("CODE").equals("TOI_PRNT_ADD"))
                        {
                            Package_2.this.features.trimToSize();
                        }else {
                            Package_2.this.features.add(feature);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error stops at the failing entry but keeps the fields and rows set
                    // before it, and the views below are still updated.
                    e.printStackTrace();
                }
                packageNameView.setText(packageName);
                packageAmountView.setText(packageAmount);
                // A PKGADURATION of 6 shows as For 6 Months; an unset duration shows as For null
                // Months.
                packageDurationView.setText("For "+packageDuration+" Months");

                // The adapter is attached only here, after the rows are in, so the list stays
                // empty until the first load succeeds.
                featureAdapter.notifyDataSetChanged();
                featureListView.setAdapter(featureAdapter);

            }
        }

    }

    /**
     * Posts the checkout request for the selected package and, on success, opens
     * ChoosePaymentOption with the order id, name and amount from the response.
     */
    private class CreateOrderTask extends AsyncTask<String, Integer, String> {
        String checkoutResponse;
        private Exception mException = null;

        @Override
        protected String doInBackground(String... params) {
            JSONObject requestParams = new JSONObject();
            try {
                requestParams.put("indiaTimesId", indiaTimesId);
                requestParams.put("pkgId", selectedPackageId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String param = "?jsonString=" + requestParams.toString();
            try {
                checkoutResponse = HttpRetriever.getHTML("https://mobile.matrimony.example/MobileApp/paymentCheckout" + param);
            } catch (Exception e) {
                mException = e;
            }
            return checkoutResponse;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String checkoutResponse) {
            if (mException != null) {
                if (mException instanceof ConnectException) {
                    SMUtility.displayServerUnreachableDialog(getActivity());
                } else if (mException instanceof JSONException) {
                    SMUtility.displayJsonParseErrorDialog(getActivity());
                }
            } else {
                try {
                    // The response must be one JSON object with orderId, packageName and amount; a
                    // missing key throws JSONException, which is logged, and no activity is
                    // started.
                    JSONObject response = new JSONObject(checkoutResponse);
                    orderId = response.getString("orderId");
                    packageName = response.getString("packageName");
                    packageAmount = response.getString("amount");

                    Intent pickpaymentOption = new Intent(getActivity(), ChoosePaymentOption.class);
                    pickpaymentOption.putExtra("orderId", orderId);
                    pickpaymentOption.putExtra("packageName", packageName);
                    pickpaymentOption.putExtra("packageAmount", packageAmount);
                    startActivity(pickpaymentOption);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }



}

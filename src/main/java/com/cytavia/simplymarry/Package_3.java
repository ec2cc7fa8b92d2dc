/*
 * Fragment that shows the package at index 2 of the server's package list, with its name, amount,
 * duration and services. A Buy Now tap turns it into an order and opens ChoosePaymentOption. The
 * view setup ties the adapter to the features list and launches GetPackageDetailsTask, whose
 * result fills packageId and the display fields and appends to that list. Buy Now stores packageId
 * and the user ids in fields for CreateOrderTask to read, so tapping before the details arrive
 * leaves packageId null.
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

public class Package_3 extends Fragment {
    /**
     * GetPackageDetailsTask writes packageId, name, amount and duration. The Buy Now handler
     * writes selectedPackageId and indiaTimesId for CreateOrderTask, which then overwrites
     * packageName and packageAmount with the checkout values.
     */
    String packageId, packageName, packageAmount, packageDuration,profileId,indiaTimesId,paymentUrl,selectedPackageId,orderId;
    String emptyText = "";
    TextView packageNameView, packageAmountView, packageDurationView;
    /**
     * Shared with the adapter; rows are appended to this instance so notifyDataSetChanged shows
     * them.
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

        view = inflater.inflate(R.layout.fragment_package_3, container, false);
        buyNowButton = (Button)view.findViewById(R.id.buyNowBtn);
        packageNameView = (TextView)view.findViewById(R.id.packageName);
        packageAmountView = (TextView)view.findViewById(R.id.packageAmount);
        packageDurationView = (TextView)view.findViewById(R.id.packageDuration);
        // A new list for each created view, built before the adapter that wraps it, so rows from
        // an earlier load are not carried over.
        features = new ArrayList<MasterDataModel>();
        featureListView = (ListView)view.findViewById(R.id.featureListView);
        featureAdapter = new PackageFeatureAdapter(features,getActivity());
        new GetPackageDetailsTask().execute();
        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // packageId is read at tap time; the user id and profile id are fetched from
                // preferences on every tap.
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
        // On every resume the simple class name, Package_3, goes to StaticMethods.GAUpdate and
        // Flurry records a page view.
        StaticMethods.GAUpdate(getActivity(),getClass().getSimpleName());
        FlurryAgent.onPageView();
    }

    private class GetPackageDetailsTask extends AsyncTask<String, Integer, String> {
        String userId, detailsResponse,profileId;
        private Exception mException;

        /**
         * The ids are read here, on the thread that creates the task in onCreateView, so
         * getActivity() is called while attached and not from the background.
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
            // The request is the JSON object sent as the jsonString query value, e.g.
            // ?jsonString={"indiaTimesId":"u1","profileId":"p9"}.
            String param = "?jsonString=" + requestParams.toString();
            try {
                // Errors are kept in mException so onPostExecute reports them instead of parsing
                // a null response.
                detailsResponse = HttpRetriever.getHTML("https://mobile.matrimony.example/MobileApp/getPackageDetail" + param);
            } catch (Exception e) {
                mException = e;
            }
            return detailsResponse;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String detailsResponse) {
            // Dialogs exist only for ConnectException and JSONException; other failures leave the
            // screen unchanged and silent.
            if (mException != null) {
                if (mException instanceof ConnectException) {
                    SMUtility.displayServerUnreachableDialog(getActivity());
                } else if (mException instanceof JSONException) {
                    SMUtility.displayJsonParseErrorDialog(getActivity());
                }
            } else {

                try {
                    // Local array shadowing the field, which is addressed as
                    // Package_3.this.features.
                    JSONArray features = new JSONArray();
                    JSONArray response = new JSONArray(detailsResponse);
                    // Every pass reads index 2, so looping adds nothing over one read. Fewer than
                    // three entries make getJSONObject(2) throw, which is caught below, and an
                    // empty array leaves the package fields unset.
                    for (int i = 0; i < response.length(); i++) {
                        // this fragment shows the third package of the list
                        JSONObject packageObj = response.getJSONObject(2);
                        packageId = packageObj.getString("PKGID");
                        packageName = packageObj.getString("PKGNAME");
                        packageAmount = packageObj.getString("PKGAMOUNT");
                        packageDuration = packageObj.getString("PKGADURATION");
                        features = packageObj.getJSONArray("SERVICES");
                    }
                    // Services coded TOI_PRNT_ADD are skipped, as trimToSize changes capacity
                    // only; codes A, TOI_PRNT_ADD, B yield rows A and B.
                    for (int k = 0; k < features.length(); k++) {
                        MasterDataModel feature = new MasterDataModel();
                        feature.setCode(features.getJSONObject(k).getString("CODE"));
                        feature.setDescription(features.getJSONObject(k).getString("DESCRIPTION"));
                        if(features.getJSONObject(k).getString("CODE").equals("TOI_PRNT_ADD"))
                        {
                            Package_3.this.features.trimToSize();
                        }else {
                            Package_3.this.features.add(feature);
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error, the values and rows set before the failing entry remain,
                    // and the views below are updated anyway.
                    e.printStackTrace();
                }
                packageNameView.setText(packageName);
                packageAmountView.setText(packageAmount);
                // A PKGADURATION of 12 reads For 12 Months; if unset it reads For null Months.
                packageDurationView.setText("For "+packageDuration+" Months");

                // Attaching the adapter only after the data arrives keeps the list empty until a
                // load succeeds.
                featureAdapter.notifyDataSetChanged();
                featureListView.setAdapter(featureAdapter);
            }
        }

    }

    /**
     * Sends the checkout request for selectedPackageId and, when the reply parses, starts
     * ChoosePaymentOption with its order id, name and amount.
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
                    // The reply must be a JSON object holding orderId, packageName and amount; if
                    // a key is missing, the JSONException is logged and no screen opens.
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

/*
 * Shows one subscription package with its feature list and starts a purchase. onCreateView wires
 * the views and starts GetPackageDetailsTask, which fetches the package over HTTP using the user
 * and profile ids. That task fills packageId, the name, amount and duration, and featureList, then
 * binds the adapter. The buy button checks for a network connection, copies packageId and runs
 * CreateOrderTask. That task requests a checkout and opens ChoosePaymentOption with the returned
 * order id, package name and amount. The buy path therefore depends on the details task having
 * already set packageId.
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

public class Package_1 extends Fragment {

    TextView packageNameView, packageAmountView, packageDurationView;
    Button buyNowButton;
    /**
     * These are written by the two tasks on the UI thread in onPostExecute and read by the buy
     * button.
     */
    String packageId, packageName, packageAmount, orderId, packageDuration,
            uniqueUserId,profileId, paymentUrl,orderPackageId;
    public ProgressDialog progressDialog;
    private ListView featureListView;

    ArrayList<MasterDataModel> featureList;
    PackageFeatureAdapter featureAdapter;
    SMSharedPreference sharedPreference;

    private View v;

    String emptyText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_package_1, container, false);

        buyNowButton = (Button) v.findViewById(R.id.buyNowBtn);
        packageNameView = (TextView) v.findViewById(R.id.packageName);
        packageAmountView = (TextView) v.findViewById(R.id.packageAmount);
        packageDurationView = (TextView) v.findViewById(R.id.packageDuration);

        featureList = new ArrayList<MasterDataModel>();
        featureListView = (ListView) v.findViewById(R.id.featureListView);
        // The adapter wraps the same featureList that GetPackageDetailsTask fills, so adding items
        // and notifying is enough to show them.
        featureAdapter = new PackageFeatureAdapter(featureList, getActivity());

        // Runs asynchronously, so onCreateView returns before any details arrive.
        new GetPackageDetailsTask().execute();

        buyNowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SMUtility.isNetworkAvailable(getActivity())) {
                    // Copies packageId at tap time. It is still null if the details response has
                    // not been parsed yet.
                    orderPackageId = packageId;
                    uniqueUserId = sharedPreference.getUniqueUserId();
                    profileId = SMSharedPreference
                                               .getProfileIdPrefs(getActivity());
                    paymentUrl = "https://app.matrimony.example/MobileApp/payment?pkgId="
                            + orderPackageId
                            + "&indiatimesId="
                            + uniqueUserId + "&profileId="+profileId;
                            
                    // Called with no arguments: doInBackground reads uniqueUserId and
                    // orderPackageId from the fragment fields.
                    new CreateOrderTask().execute();
                } else {
                    SMUtility.displayNoInternetConnectionDialog(getActivity());
                }
            }

        });

        return v;
    }

	@Override
	public void onResume() {
		super.onResume();
		  StaticMethods.GAUpdate(getActivity(), this.getClass().getSimpleName());
		  FlurryAgent.onPageView();
	}
    private class CreateOrderTask extends AsyncTask<String, Void, String> {
        /**
         * An exception thrown on the background thread is kept here so that onPostExecute can
         * react to it on the UI thread.
         */
        private Exception mException = null;
        String response;

        @Override
        protected String doInBackground(String... urls) {
            JSONObject respobj = new JSONObject();
            try {
                respobj.put("indiaTimesId", uniqueUserId);
                respobj.put("pkgId", orderPackageId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A GET request whose JSON object is passed in the jsonString query parameter.
            String requestParam = "?jsonString=" + respobj.toString();

            String requestUrl = "https://api.matrimony.example/MobileApp/paymentCheckout"
                    + requestParam;
            try {
                response = HttpRetriever.getHTML(requestUrl);
            } catch (Exception e) {
                mException = e;
            }
            // If the request throws, the exception is kept in mException and response stays null.
            return response;
        }

        protected void onPostExecute(String response) {
            // A ConnectException shows the unreachable dialog and a JSONException shows the parse
            // dialog. Any other exception shows nothing.
            if (mException != null) {
                if (mException instanceof ConnectException) {
                    SMUtility.displayServerUnreachableDialog(getActivity());
                } else if (mException instanceof JSONException) {
                    SMUtility.displayJsonParseErrorDialog(getActivity());
                }
            } else {

                try {
                    // Expects a JSON object with orderId, packageName and amount. A missing key
                    // throws JSONException, which is printed, and no payment screen opens.
                    JSONObject srcObj = new JSONObject(response);
                    orderId = srcObj.getString("orderId");
                    packageName = srcObj.getString("packageName");
                    packageAmount = srcObj.getString("amount");
                    packageAmount = srcObj.getString("amount");

                    Intent paymentOptionintent = new Intent(getActivity(),
                            ChoosePaymentOption.class);
                    paymentOptionintent.putExtra("orderId", orderId);
                    paymentOptionintent.putExtra("packageName", packageName);
                    paymentOptionintent.putExtra("packageAmount", packageAmount);
                    startActivity(paymentOptionintent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    private class GetPackageDetailsTask extends AsyncTask<String, Void, String> {
        private Exception mException = null;
        String response;

        /**
         * These initializers run when the task is constructed in onCreateView on the UI thread,
         * not in doInBackground.
         */
        String indiaTimesId = sharedPreference.getUniqueUserId();
        String profileId = SMSharedPreference.getProfileIdPrefs(getActivity());

        @Override
        protected String doInBackground(String... urls) {
            JSONObject respobj = new JSONObject();
            try {
                respobj.put("indiaTimesId", indiaTimesId);
                respobj.put("profileId", profileId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            String requestParam = "?jsonString=" + respobj.toString();

            String requestUrl = "https://api.matrimony.example/MobileApp/getPackageDetail"
                    + requestParam;
            try {
                response = HttpRetriever.getHTML(requestUrl);
            } catch (Exception e) {
                mException = e;
            }
            return response;
        }

        protected void onPostExecute(String response) {
            if (mException != null) {
                if (mException instanceof ConnectException) {
                    // For a connection failure, this task uses alertDialogShow rather than the
                    // unreachable dialog used by CreateOrderTask.
                    SMUtility.alertDialogShow(getActivity());
                } else if (mException instanceof JSONException) {
                    SMUtility.displayJsonParseErrorDialog(getActivity());
                }
            } else {

                try {
                    JSONArray serviceArr = new JSONArray();
                    // The response is a JSON array. Each pass reads element 0, so the fields and
                    // services come from that element, and an empty array leaves serviceArr empty.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject srcObj = jsonArray.getJSONObject(0);

                        packageId = srcObj.getString("PKGID");
                        packageName = srcObj.getString("PKGNAME");
                        packageAmount = srcObj.getString("PKGAMOUNT");
                        packageDuration = srcObj.getString("PKGADURATION");
                        serviceArr = srcObj.getJSONArray("SERVICES");
                        
                    }

                    // Print advertisement services are left out of the feature list
                    for (int i = 0; i < serviceArr.length(); i++) {
                    	MasterDataModel value = new MasterDataModel();
                    	value.setCode(serviceArr.getJSONObject(i).getString("CODE"));
                    	value.setDescription(serviceArr.getJSONObject(i).getString("DESCRIPTION"));
                        // The model is built for every service, but only services whose CODE is
                        // not TOI_PRNT_ADD are added. trimToSize only shrinks capacity and does
                        // not change the contents.
                        if (!serviceArr.getJSONObject(i).getString("CODE")
                                .equals("TOI_PRNT_ADD")) {
                            featureList.add(value);
                        } else {
                            featureList.trimToSize();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, using whatever fields were set before it. A
                // null duration, for example, shows "For null Months".
                packageNameView.setText(packageName);

                packageAmountView.setText(packageAmount);
                packageDurationView.setText("For " + packageDuration
                        + " Months");

                featureAdapter.notifyDataSetChanged();
                // The adapter is attached only after a response without a request exception, so
                // the feature list stays empty until then.
                featureListView.setAdapter(featureAdapter);
                
            }
        }

    }
}

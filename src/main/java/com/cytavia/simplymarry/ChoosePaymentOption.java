/*
 * Takes an order through PayU checkout. The user picks a payment mode, PayNowTask fetches the
 * payment parameters and hashes for the order and mode from the server, and its result launches
 * PayUBaseActivity with request code 123. onActivityResult packs PayU's response into payuData
 * and, on a "success" status, runs SendPaymentDataTask, whose server reply decides whether
 * PaymentSuccessfull opens. A non-success status, a cancelled checkout or any other result opens
 * PaymentFailure, and both tasks share orderId, paymentMode and payuData through the activity's
 * fields.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Payu.Payu;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.net.ConnectException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePaymentOption extends AppCompatActivity implements View.OnClickListener {
    private RadioGroup radioGroup;
    /**
     * onClick checks the tapped button and unchecks the other two.
     */
    private RadioButton radio_cc, radio_dc, radio_nb;
    // Payment Variables
    PaymentParams paymentParams;
    private PayUChecksum checksum;
    private Button payNowBtn;
    private PayuConfig payuConfig;
    /**
     * Set in onCreate and passed to PayuConfig before checkout starts.
     */
    int environment;
    /**
     * Stays null until a radio button is tapped. Pay Now refuses to run without it, and PayNowTask
     * sends it as "mode".
     */
    String paymentMode;
    String selectedPackageName, selectedPackageAmount;
    private TextView packageName, packageAmount;
    SMSharedPreference sharedPreference;
    /**
     * Starts as the intent's "orderId"; handlePaymentResponse replaces it with the server's
     * orderId.
     */
    String orderId;
    /**
     * Filled in onActivityResult from PayU's returned intent; any field not parsed keeps its
     * earlier value.
     */
    String payuResult, payuResponse, responseHash, payuData, txnId, mihpayId, payuStatus, payuMode;
    String serverStatus;
    String paidPlan;
    String serverMessage;

    /**
     * Only requestCode 123 with RESULT_OK and an intent counts as a PayU result. Anything else,
     * such as a cancelled checkout, opens PaymentFailure with orderId.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 123 && resultCode == RESULT_OK && intent != null) {
            if (intent != null)
            {
                payuResult = intent.getStringExtra("result");
                payuResponse = intent.getStringExtra("payu_response");

                // A missing "payu_response" or key throws inside this try; the error is printed
                // and the fields not yet read keep their earlier values.
                try {
                    JSONObject object = new JSONObject(payuResponse);
                    txnId = object.getString("txnid");
                    payuMode = object.getString("mode");
                    payuStatus = object.getString("status");
                    responseHash = object.getString("hash");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (payuResult != null && payuResult.length() > 0) {
                    // The result is split on the literal text "&amp;", and mihpayId is taken from
                    // after the first "=" of the first pair. For "mihpayid=123&amp;x=y" that gives
                    // "123".
                    String[] splitData = payuResult.split("&amp;");
                    if (splitData.length > 0) {
                        String mihpayDetails[] = splitData[0].split("=");
                        mihpayId = mihpayDetails[1];
                    }
                }

                // Builds a brace-wrapped list with unquoted keys and values, not strict JSON, and
                // sends it as one string inside the pgResponse request. Example: txnid T1, mode
                // CC, status success, hash H and mihpayid 123 give
                // "{txnid:T1,mode:CC,status:success,hash:H,mihpayid:123}".
                payuData = "{txnid:" + txnId + "," + "mode:" + payuMode + "," + "status:"
                        + payuStatus + "," + "hash:" + responseHash + "," + "mihpayid:"
                        + mihpayId + "}";
                // Only the exact lowercase "success" is reported to the server. Any other status
                // opens PaymentFailure with PayU's txnId instead of orderId.
                if (payuStatus.equals("success")) {
                    new SendPaymentDataTask().execute(new String[0]);
                } else {
                    Intent i = new Intent(ChoosePaymentOption.this, PaymentFailure.class);
                    i.putExtra("orderId", txnId);
                    startActivity(i);
                }
            } else// Payment Failure
            {
                Intent i = new Intent(ChoosePaymentOption.this, PaymentFailure.class);
                i.putExtra("orderId", orderId);
                startActivity(i);
            }
        } else // Payment Failure
        {
            Intent i = new Intent(ChoosePaymentOption.this, PaymentFailure.class);
            i.putExtra("orderId", orderId);
            startActivity(i);

        }

    }

    /**
     * Maps the tapped button to "CC", "DC" or "NB" and keeps exactly one button checked; clicks on
     * other views change nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_cc:
                paymentMode = "CC";
                radio_cc.setChecked(true);
                radio_dc.setChecked(false);
                radio_nb.setChecked(false);
                break;

            case R.id.radio_dc:
                paymentMode = "DC";
                radio_cc.setChecked(false);
                radio_dc.setChecked(true);
                radio_nb.setChecked(false);
                break;
            case R.id.radio_nb:
                paymentMode = "NB";
                radio_cc.setChecked(false);
                radio_dc.setChecked(false);
                radio_nb.setChecked(true);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payment_option);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Gives PayU's singleton this activity before any PayU object is built.
        Payu.setInstance(this);
        paymentParams = new PaymentParams();
        environment = 0;
        payuConfig = new PayuConfig();
        payuConfig.setEnvironment(environment);

        // Requires "orderId", "packageName" and "packageAmount" extras, each turned into text with
        // toString.
        orderId = getIntent().getExtras().get("orderId").toString();
        selectedPackageName = getIntent().getExtras().get("packageName").toString();
        selectedPackageAmount = getIntent().getExtras().get("packageAmount").toString();

        radio_cc = (RadioButton) findViewById(R.id.radio_cc);
        radio_dc = (RadioButton) findViewById(R.id.radio_dc);
        radio_nb = (RadioButton) findViewById(R.id.radio_nb);

        radio_cc.setOnClickListener(this);
        radio_dc.setOnClickListener(this);
        radio_nb.setOnClickListener(this);

        payNowBtn = (Button) findViewById(R.id.payNowBtn);

        packageName = (TextView) findViewById(R.id.packageName);
        packageAmount = (TextView) findViewById(R.id.packageAmount);

        packageName.setText(selectedPackageName);
        packageAmount.setText(selectedPackageAmount);

        payNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PayNowTask starts only once a payment mode has been chosen.
                if (paymentMode != null && !paymentMode.isEmpty()) {
                    new PayNowTask().execute(new String[0]);
                } else {
                    // No payment option chosen yet: ask the user to pick one.
                    Toast.makeText(getApplicationContext(), "Plaese Choose Payment Option",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StaticMethods.GAUpdate(ChoosePaymentOption.this, getClass().getSimpleName());
        FlurryAgent.onPageView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Components: PAY NOW TASK
    private class PayNowTask extends AsyncTask {
        private Exception mException = null;
        /**
         * Read when the task object is created, which happens on the UI thread in the click
         * handler.
         */
        String uniqueUserId = SMSharedPreference.getUniqueUserId();
        String response;

        /**
         * Requests the payment details for the current order.
         */
        protected String fetchPayNowDetails(String... urls) {
            // Runs on the background thread. It sends the unique user id, orderId and paymentMode
            // as a "?jsonString=" query to the payNow endpoint and returns the body. Because
            // response is assigned only on success, an exception returns null.
            JSONObject object = new JSONObject();
            try {
                object.put("indiaTimesId", uniqueUserId);
                object.put("orderId", orderId);
                object.put("mode", paymentMode);

            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = "?jsonString=" + object.toString();
            try {
                response = HttpRetriever
                        .getHTML("https://api.matrimony.example/MobileApp/payNow" + url);
                return response;
            } catch (Exception e) {
                return response;
            }
        }

        /**
         * Runs on the UI thread with the server reply, which must be JSON holding every key read
         * below. A missing key throws JSONException, which is printed, and checkout is not
         * launched.
         */
        protected void startPayuActivity(String response) {
            if (mException != null) {
                if (mException instanceof ConnectException) {
                    SMUtility.displayServerUnreachableDialog(ChoosePaymentOption.this);
                } else if (mException instanceof JSONException) {
                    SMUtility.displayJsonParseErrorDialog(ChoosePaymentOption.this);
                }
            } else {
                try {
                    JSONObject object = new JSONObject(response);
                    String amount = object.getString("amount");
                    String phone = object.getString("phone");
                    String emailId = object.getString("emailId");
                    String surl = object.getString("surl");
                    String furl = object.getString("furl");
                    String productinfo = object.getString("productInfo");
                    String firstName = object.getString("firstName");
                    String txnId = object.getString("txnId");
                    String key = object.getString("key");
                    String mode = object.getString("mode");
                    String payment_hash = object.getString("payment_hash");
                    String vas_for_mobile_sdk_hash = object.getString("vas_for_mobile_sdk_hash");
                    String payment_related_details_for_mobile_sdk_hash = object
                            .getString("payment_related_details_for_mobile_sdk_hash");

                    paymentParams.setKey(key);
                    paymentParams.setAmount(amount);
                    paymentParams.setProductInfo(productinfo);
                    paymentParams.setFirstName(firstName);
                    paymentParams.setEmail(emailId);
                    paymentParams.setTxnId(txnId);
                    paymentParams.setSurl(surl);
                    paymentParams.setFurl(furl);
                    paymentParams.setUdf1("");
                    paymentParams.setUdf2("");
                    paymentParams.setUdf3("");
                    paymentParams.setUdf4("");
                    paymentParams.setUdf5("");
                    // The same payment_hash goes into both PaymentParams and PayuHashes.
                    paymentParams.setHash(payment_hash);

                    PayuHashes payuHashes = new PayuHashes();
                    payuHashes.setPaymentHash(payment_hash);
                    payuHashes.setVasForMobileSdkHash(vas_for_mobile_sdk_hash);
                    payuHashes.setPaymentRelatedDetailsForMobileSdkHash(
                            payment_related_details_for_mobile_sdk_hash);

                    Intent i = new Intent(ChoosePaymentOption.this, PayUBaseActivity.class);
                    i.putExtra("payuConfig", payuConfig);
                    i.putExtra("payment_params", paymentParams);
                    i.putExtra("payu_hashes", payuHashes);
                    // Request code 123 is the value onActivityResult checks for.
                    startActivityForResult(i, 123);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

        }

        /**
         * Executed with an empty String array, so this cast holds.
         */
        @Override
        protected Object doInBackground(Object[] arg0) {
            return fetchPayNowDetails((String[]) arg0);
        }

        @Override
        protected void onPostExecute(Object result) {
            startPayuActivity((String) result);
        }

    }

    // Components: SEND PAYMENT DATA TASK
    private class SendPaymentDataTask extends AsyncTask {
        private Exception mException = null;
        String uniqueUserId = SMSharedPreference.getUniqueUserId();
        String response;

        /**
         * Sends the PayU result to the server.
         */
        protected String fetchPaymentData(String... urls) {
            // Sends the unique user id with payuData to the pgResponse endpoint. As in PayNowTask,
            // a failed request returns null.
            JSONObject object = new JSONObject();
            try {
                object.put("indiaTimesId", uniqueUserId);
                object.put("payuData", payuData);

            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = "?jsonString=" + object.toString();
            try {
                response = HttpRetriever
                        .getHTML("https://api.matrimony.example/MobileApp/pgResponse" + url);
                return response;
            } catch (Exception e) {
                return response;
            }
        }

        /**
         * Runs on the UI thread. "status", "paidPlan", "orderId" and "message" must all be
         * present; otherwise the exception is printed and nothing is shown.
         */
        protected void handlePaymentResponse(String response) {
            if (mException != null) {
                if (mException instanceof ConnectException) {
                    SMUtility.displayServerUnreachableDialog(ChoosePaymentOption.this);
                } else if (mException instanceof JSONException) {
                    SMUtility.displayJsonParseErrorDialog(ChoosePaymentOption.this);
                }
                return;
            }

            try {
                JSONObject object = new JSONObject(response);
                serverStatus = object.getString("status");
                paidPlan = object.getString("paidPlan");
                orderId = object.getString("orderId");
                serverMessage = object.getString("message");

                // Status "0" saves paidPlan as the user type and opens PaymentSuccessfull with the
                // new orderId and plan; any other status leaves this screen as it is. Example:
                // {"status":"0","paidPlan":"P","orderId":"O9","message":"m"} opens the success
                // screen for O9.
                if ("0".equals(serverStatus)) {
                    SMSharedPreference.saveUserTypePrefs(paidPlan,
                            ChoosePaymentOption.this);
                    Intent i = new Intent(ChoosePaymentOption.this, PaymentSuccessfull.class);
                    i.putExtra("orderId", orderId);
                    i.putExtra("userType", paidPlan);
                    startActivity(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            return fetchPaymentData((String[]) arg0);
        }

        @Override
        protected void onPostExecute(Object result) {
            handlePaymentResponse((String) result);
        }

    }

}

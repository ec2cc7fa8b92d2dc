// Stands in for com.payu.payuui.Activity.PayUBaseActivity, the payment screen: no payment is
// taken here, so it finishes at once with a failed payment for the transaction it was given.
package com.payu.payuui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payu.india.Model.PaymentParams;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayUBaseActivity extends Activity {
	private static boolean answerPaid;

	/** For tests only: true makes the following payments succeed, false (the default) fail. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaymentParams params = (PaymentParams) getIntent().getSerializableExtra("payment_params");
		String status = answerPaid ? "success" : "failure";
		String paymentId = String.valueOf(System.currentTimeMillis());
		Map<String, String> response = new HashMap<String, String>();
		response.put("txnid", params.getTxnId());
		response.put("mode", "");
		response.put("status", status);
		response.put("hash", "");
		Intent result = new Intent();
		result.putExtra("result", "mihpayid=" + paymentId + "&amp;status=" + status);
		result.putExtra("payu_response", new JSONObject(response).toString());
		setResult(RESULT_OK, result);
		finish();
	}
}

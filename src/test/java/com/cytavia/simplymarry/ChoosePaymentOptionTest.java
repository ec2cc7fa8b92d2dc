/*
 * Tests the checkout screen ChoosePaymentOption against the backend reached through Host.
 * checkout() asks the backend for an order and turns it into the intent a package page would send.
 * pay() ticks a payment mode, taps Pay now, runs the PayU gateway activity and hands its result
 * back, and the test then checks the screen that follows. The gateway's paid or unpaid answer is
 * static state on PayUBaseActivity, so a test that wants a paid answer sets it and the @After
 * method puts it back. backend() builds each request from the id SMSharedPreference holds for the
 * logged-in member, so Host.logIn must come first.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.payu.payuui.Activity.PayUBaseActivity;
import com.valvito.sm.util.SMSharedPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePaymentOptionTest {

	/**
	 * Runs after every test so that a paid answer set by one test cannot carry over into the next
	 * one.
	 */
	@After
	public void gatewayAnswersUnpaidAgain() {
		PayUBaseActivity.setAnswerPaid(false);
	}

	@Test
	public void failedOrCancelledPaymentLandsOnPaymentFailureAndTheMemberStaysUnpaid() throws Exception {
		Host.logIn("asha@mail.example", "asha1234");
		Intent order = checkout("P2");
		ChoosePaymentOption screen = Robolectric.buildActivity(ChoosePaymentOption.class, order).setup().get();
		assertEquals("Diamond", ((TextView) screen.findViewById(R.id.packageName)).getText().toString());
		// Tapping Pay now before any mode is ticked only shows a toast asking for a payment
		// option.
		screen.findViewById(R.id.payNowBtn).performClick();
		assertEquals("Plaese Choose Payment Option", ShadowToast.getTextOfLatestToast());

		// Net banking while the gateway answers unpaid, the default restored by @After, must lead
		// to PaymentFailure.
		Intent failure = pay(screen, R.id.radio_nb, PaymentFailure.class);
		PaymentFailure failed = Robolectric.buildActivity(PaymentFailure.class, failure).setup().get();
		String message = ((TextView) failed.findViewById(R.id.failureMessage)).getText().toString();
		// The message is also the assertion text, so a mismatch shows what the failure screen
		// said.
		assertTrue(message, message.contains(order.getStringExtra("orderId") + ", was not successful"));
		failed.findViewById(R.id.continueBtn).performClick();
		assertEquals(MainActivity.class.getName(), Host.next().getComponent().getClassName());
		// The backend still reports the member as unpaid after the failed payment.
		assertFalse(new JSONObject(backend("checkPaidUser")).getBoolean("isPaid"));

		// A cancelled result is handed back without running PayUBaseActivity; cancelling must also
		// open PaymentFailure for the same order id.
		shadowOf(screen).receiveResult(new Intent(screen, PayUBaseActivity.class), Activity.RESULT_CANCELED, null);
		failure = Host.next();
		assertEquals(PaymentFailure.class.getName(), failure.getComponent().getClassName());
		assertEquals(order.getStringExtra("orderId"), failure.getStringExtra("orderId"));
	}

	@Test
	public void paymentConfirmedByGatewayAndBackendOpensPaymentSuccessfull() throws Exception {
		String[] member = Host.register("Kavya Nair", "FEMA");
		Host.logIn(member[2], "secret1");
		// The gateway answer and the backend record are both made paid before checkout, as the
		// test name requires.
		PayUBaseActivity.setAnswerPaid(true);
		Backend.markPaid(member[2]);
		Intent order = checkout("P3");
		ChoosePaymentOption screen = Robolectric.buildActivity(ChoosePaymentOption.class, order).setup().get();

		Intent success = pay(screen, R.id.radio_cc, PaymentSuccessfull.class);
		// The member type stored in preferences is already Paid once the success screen has
		// started.
		assertEquals("Paid", SMSharedPreference.getUserTypePrefs(screen));
		PaymentSuccessfull paid = Robolectric.buildActivity(PaymentSuccessfull.class, success).setup().get();
		assertEquals(order.getStringExtra("orderId"), ((TextView) paid.findViewById(R.id.orderId)).getText().toString());
		paid.findViewById(R.id.continueBtn).performClick();
		assertEquals(MainActivity.class.getName(), Host.next().getComponent().getClassName());
	}

	/** Chooses a mode, taps Pay now and hands the gateway's answer back; returns the intent of the screen that follows. */
	private static Intent pay(ChoosePaymentOption screen, int mode, Class<? extends Activity> next) throws Exception {
		screen.findViewById(mode).performClick();
		screen.findViewById(R.id.payNowBtn).performClick();
		ShadowActivity shadow = shadowOf(screen);
		// A one-slot array lets the lambda below keep the intent it found, since a lambda cannot
		// assign a local variable.
		ShadowActivity.IntentForResult[] gateway = new ShadowActivity.IntentForResult[1];
		// Takes started-for-result intents one at a time and discards any that are not for
		// PayUBaseActivity until the gateway's own intent comes up.
		Host.until(() -> (gateway[0] = shadow.getNextStartedActivityForResult()) != null
				&& gateway[0].intent.getComponent().getClassName().equals(PayUBaseActivity.class.getName()));
		assertEquals(123, gateway[0].requestCode);
		// Only create() runs, so whatever result the gateway has set by then is what the screen
		// receives.
		Activity payu = Robolectric.buildActivity(PayUBaseActivity.class, gateway[0].intent).create().get();
		shadow.receiveResult(gateway[0].intent, shadowOf(payu).getResultCode(), shadowOf(payu).getResultIntent());
		return Host.started(next);
	}

	/** The order the app's checkout creates for the logged-in member, as the intent a package page sends. */
	static Intent checkout(String packageId) throws Exception {
		JSONObject order = new JSONObject(backend("paymentCheckout", "pkgId", packageId));
		// The response's amount is passed on under the extra name packageAmount, while orderId and
		// packageName keep their names.
		return new Intent().putExtra("orderId", order.getString("orderId")).putExtra("packageName", order.getString("packageName"))
				.putExtra("packageAmount", order.getString("amount"));
	}

	/** A backend call for the logged-in member, with these extra fields. */
	static String backend(String path, String... fields) throws Exception {
		JSONObject request = new JSONObject().put("indiaTimesId", SMSharedPreference.getUniqueUserId());
		// Fields come as name and value pairs: ("pkgId", "P2") adds pkgId = P2. An odd count makes
		// fields[i + 1] throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2)
			request.put(fields[i], fields[i + 1]);
		return Host.post(path, request);
	}
}

package com.cytavia.simplymarry;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.payu.payuui.Activity.PayUBaseActivity;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePaymentOptionTest {

	@After
	public void gatewayAnswersUnpaidAgain() {
		PayUBaseActivity.setAnswerPaid(false);
	}

	@Test
	public void failedOrCancelledPaymentLandsOnPaymentFailureAndTheMemberStaysUnpaid() throws Exception {
		logIn("asha@mail.example", "asha1234");
		Intent order = checkout("P2");
		ChoosePaymentOption screen = Robolectric.buildActivity(ChoosePaymentOption.class, order).setup().get();
		assertEquals("Diamond", ((TextView) screen.findViewById(R.id.packageName)).getText().toString());
		screen.findViewById(R.id.payNowBtn).performClick();
		assertEquals("Plaese Choose Payment Option", ShadowToast.getTextOfLatestToast());

		Intent failure = pay(screen, R.id.radio_nb, PaymentFailure.class);
		PaymentFailure failed = Robolectric.buildActivity(PaymentFailure.class, failure).setup().get();
		String message = ((TextView) failed.findViewById(R.id.failureMessage)).getText().toString();
		assertTrue(message, message.contains(order.getStringExtra("orderId") + ", was not successful"));
		assertEquals(MainActivity.class.getName(), opens(() -> failed.findViewById(R.id.continueBtn).performClick()).getComponent().getClassName());
		assertFalse(new JSONObject(backend("checkPaidUser")).getBoolean("isPaid"));

		failure = opens(() -> shadowOf(screen).receiveResult(new Intent(screen, PayUBaseActivity.class), Activity.RESULT_CANCELED, null));
		assertEquals(PaymentFailure.class.getName(), failure.getComponent().getClassName());
		assertEquals(order.getStringExtra("orderId"), failure.getStringExtra("orderId"));
	}

	@Test
	public void paymentConfirmedByGatewayAndBackendOpensPaymentSuccessfull() throws Exception {
		String email = register("Kavya Nair");
		PayUBaseActivity.setAnswerPaid(true);
		Backend.markPaid(email);
		Intent order = checkout("P3");
		ChoosePaymentOption screen = Robolectric.buildActivity(ChoosePaymentOption.class, order).setup().get();

		Intent success = pay(screen, R.id.radio_cc, PaymentSuccessfull.class);
		assertEquals("Paid", SMSharedPreference.getUserTypePrefs(screen));
		PaymentSuccessfull paid = Robolectric.buildActivity(PaymentSuccessfull.class, success).setup().get();
		assertEquals(order.getStringExtra("orderId"), ((TextView) paid.findViewById(R.id.orderId)).getText().toString());
		assertEquals(MainActivity.class.getName(), opens(() -> paid.findViewById(R.id.continueBtn).performClick()).getComponent().getClassName());
	}

	/** Chooses a mode, taps Pay now and hands the gateway's answer back; returns the intent of the screen that follows. */
	private static Intent pay(ChoosePaymentOption screen, int mode, Class<? extends Activity> next) throws Exception {
		screen.findViewById(mode).performClick();
		screen.findViewById(R.id.payNowBtn).performClick();
		ShadowActivity shadow = shadowOf(screen);
		ShadowActivity.IntentForResult[] gateway = new ShadowActivity.IntentForResult[1];
		until(() -> (gateway[0] = shadow.getNextStartedActivityForResult()) != null
				&& gateway[0].intent.getComponent().getClassName().equals(PayUBaseActivity.class.getName()));
		assertEquals(123, gateway[0].requestCode);
		Activity payu = Robolectric.buildActivity(PayUBaseActivity.class, gateway[0].intent).create().get();
		shadow.receiveResult(gateway[0].intent, shadowOf(payu).getResultCode(), shadowOf(payu).getResultIntent());
		return started(next);
	}

	/** The order the app's checkout creates for the logged-in member, as the intent a package page sends. */
	static Intent checkout(String packageId) throws Exception {
		JSONObject order = new JSONObject(backend("paymentCheckout", "pkgId", packageId));
		return new Intent().putExtra("orderId", order.getString("orderId")).putExtra("packageName", order.getString("packageName"))
				.putExtra("packageAmount", order.getString("amount"));
	}

	/** A backend call for the logged-in member, with these extra fields. */
	static String backend(String path, String... fields) throws Exception {
		JSONObject request = new JSONObject().put("indiaTimesId", SMSharedPreference.getUniqueUserId());
		for (int i = 0; i < fields.length; i += 2)
			request.put(fields[i], fields[i + 1]);
		return HttpRetriever.getHTML("http://mobile.example/MobileApp/" + path + "?jsonString=" + request);
	}

	/** Registers a new member through the registration's first and last steps and logs it in; returns its email. */
	static String register(String name) throws Exception {
		Host.start();
		String email = name.replace(' ', '.').toLowerCase() + System.nanoTime() + "@test.example";
		JSONObject created = new JSONObject(HttpRetriever.getHTML("http://mobile.example/MobileApp/createUserStep1?jsonString="
				+ new JSONObject().put("emailId", email).put("password", "secret").put("gender", "FEMA")));
		HttpRetriever.getHTML("http://mobile.example/MobileApp/createUserStep1_3?jsonString="
				+ new JSONObject().put("profileId", created.getString("profileId")).put("fullName", name));
		logIn(email, "secret");
		return email;
	}

	/** Logs the member in; the home screen that the login opens is not looked at. */
	static void logIn(String email, String password) throws Exception {
		Host.logIn(email, password);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/**
	 * The intent of the next screen of this class opened, once background work has opened it.
	 * Other screens opened meanwhile (the home screen that a login form's splash opens) are passed over.
	 */
	static Intent started(Class<? extends Activity> screen) throws Exception {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& next[0].getComponent().getClassName().equals(screen.getName()));
		return next[0];
	}

	/** The intent of the screen that this tap opens at once. */
	static Intent opens(Runnable tap) {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		tap.run();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void until(BooleanSupplier condition) throws Exception {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("still waiting after 5 s", i < 100);
			Host.settle(50);
		}
	}
}

/*
 * Tests the rating prompt of AppRater. It must show on the third launch. The neutral button hides
 * it until a day has passed, while the negative and positive buttons stop it for good, and the
 * positive button also opens the store page. Launches are counted by starting MainActivity or by
 * calling AppRater.app_launched on a bare Activity. A passing day is simulated by editing the
 * "apprater" preferences rather than moving the clock.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	@Test
	public void thirdStartOfTheHomeScreenAsksForARating() throws Exception {
		Host.logIn("asha@mail.example", "asha1234");
		// Two starts of the home screen show no prompt and the third does, so each MainActivity
		// start counts as one launch.
		for (int i = 0; i < 2; i++) {
			Robolectric.buildActivity(MainActivity.class).setup();
			assertNull(rateDialog());
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNotNull(rateDialog());
	}

	@Test
	public void remindMeLaterAsksAgainADayLaterAndNoThanksStopsAsking() throws Exception {
		// A plain Activity is enough here, since app_launched is called directly rather than
		// through the home screen.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		answer(launchedThreeTimes(activity), DialogInterface.BUTTON_NEUTRAL);

		// The launch right after the neutral answer must not show the prompt, because less than a
		// day has passed.
		AppRater.app_launched(activity);
		assertNull(rateDialog());
		aDayPasses(activity);
		// Once the reminder is a day old, the prompt returns, and this time it is answered with
		// the negative button.
		AppRater.app_launched(activity);
		answer(rateDialog(), DialogInterface.BUTTON_NEGATIVE);

		aDayPasses(activity);
		AppRater.app_launched(activity);
		// Even after another day, nothing shows, so the negative answer is permanent, unlike the
		// neutral one.
		assertNull(rateDialog());
	}

	@Test
	public void rateNowOpensTheStoreAndStopsAsking() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		answer(launchedThreeTimes(activity), DialogInterface.BUTTON_POSITIVE);

		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.cytavia.simplymarry", store.getDataString());
		// Three more launches, the number that raised the prompt before, still show nothing after
		// the positive answer.
		for (int i = 0; i < 3; i++)
			AppRater.app_launched(activity);
		assertNull(rateDialog());
	}

	/**
	 * Asserts that the first two launches show nothing, and returns the dialog of the third, or
	 * null if none appeared.
	 */
	private AlertDialog launchedThreeTimes(Activity activity) {
		AppRater.app_launched(activity);
		AppRater.app_launched(activity);
		assertNull(rateDialog());
		AppRater.app_launched(activity);
		return rateDialog();
	}

	/** Moves the stored "remind me" time a day back, as if a day had passed. */
	private void aDayPasses(Activity activity) {
		SharedPreferences rater = activity.getSharedPreferences("apprater", 0);
		// Subtracts INTERVAL_DAY, 86,400,000 ms, from the stored "reminder" time, reading 0 when
		// none is stored.
		rater.edit().putLong("reminder", rater.getLong("reminder", 0) - AlarmManager.INTERVAL_DAY).commit();
	}

	private void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs work the click posted, so its preference writes and activity
		// start are done before the test continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rating dialog on screen, or null. */
	private AlertDialog rateDialog() {
		// Requires both isShowing and the prompt's title, so an earlier dismissed prompt, or
		// another dialog in the shown list, is not mistaken for a new one.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog
					&& "Enjoying the app? Please rate it".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
				return (AlertDialog) dialog;
		}
		return null;
	}
}

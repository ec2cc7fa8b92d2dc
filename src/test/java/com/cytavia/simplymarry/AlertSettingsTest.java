/*
 * Robolectric test of the Alert Settings tab. It stores alert subscriptions through
 * ChoosePaymentOptionTest.backend and opens the third tab of PrivacySettings. It then checks that
 * "SCRB" shows as a checked switch and "UNSCRB" as an unchecked one, and that turning one switch
 * stores only that setting. Finally, it checks that with no network a click shows the no-internet
 * dialog and stores nothing.
 */
package com.cytavia.simplymarry;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Switch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.cytavia.simplymarry.ChoosePaymentOptionTest.backend;
import static com.cytavia.simplymarry.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertSettingsTest {

	@Test
	public void switchesShowTheStoredSettingsAndATurnedSwitchIsStored() throws Exception {
		Host.logIn("meera@mail.example", "meera1234");
		for (String type : new String[] { "MATCH_ALERT", "HIDDEN_JEMS", "FRESH_PEARLS" })
			store(type, "SCRB");
		// SMS is set opposite to the others, so an unchecked SMS switch shows the screen read the
		// stored value rather than a default.
		store("SMS", "UNSCRB");
		View page = open();
		Switch sms = (Switch) page.findViewById(R.id.smsSettings), matchAlert = (Switch) page.findViewById(R.id.matchAlert);
		// Only this first check goes through until; once the switches reflect the stored values,
		// matchAlert is asserted directly.
		until(() -> !sms.isChecked());
		assertTrue(matchAlert.isChecked());

		// Clicking the checked switch turns it off, so MATCH_ALERT should become UNSCRB while the
		// untouched HIDDEN_JEMS keeps SCRB.
		matchAlert.performClick();
		until(() -> "UNSCRB".equals(stored("MATCH_ALERT")));
		assertEquals("SCRB", stored("HIDDEN_JEMS"));

		// With no active network info, SMUtility.isNetworkAvailable returns false, so the next
		// click should stop at the no-internet dialog.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		((Switch) page.findViewById(R.id.freshPearls)).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noInternetMsg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// FRESH_PEARLS keeping SCRB shows the click sent nothing to the backend.
		assertEquals("SCRB", stored("FRESH_PEARLS"));
	}

	/** The Alert Settings tab of the settings screen. */
	private static View open() throws Exception {
		PrivacySettings settings = Robolectric.buildActivity(PrivacySettings.class).setup().get();
		((TabLayout) settings.findViewById(R.id.tabLayout)).getTabAt(2).select();
		Host.settle(100);
		return Host.fragment(settings.getSupportFragmentManager(), AlertSettings.class).getView();
	}

	private static void store(String type, String value) throws Exception {
		backend("updateAlertSetting", "settingType", type, "settingValue", value);
	}

	/**
	 * Scans the backend's full list for the entry of this type; null means the type is not stored
	 * at all.
	 */
	private static String stored(String type) throws Exception {
		JSONArray settings = new JSONArray(backend("getAlertSettingInfo"));
		for (int i = 0; i < settings.length(); i++) {
			JSONObject setting = settings.getJSONObject(i);
			if (setting.getString("SETTINGTYPE").equals(type))
				return setting.getString("SETTINGVALUE");
		}
		return null;
	}
}

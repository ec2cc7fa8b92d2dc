/*
 * Drives the last registration page with a new FEMA member. open waits for the currency list to
 * load. live fills location and the about text and taps continue; all three tests share it and
 * differ only in the work fields. Completing the page starts MainActivity with CROP set and saves
 * the member as logged in on the Free plan. The tests also check the stored codes, the login
 * status, and that Not Working, a short about text or a currency without income is handled.
 */
package com.cytavia.simplymarry;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valvito.sm.util.SMSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.Host.next;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationPart2_3Test {

	private JSONObject member;

	private RegistrationPart2_3 open(String email) throws Exception {
		member = NewRegistrationTest.registered(email, "FEMA");
		RegistrationPart2_3 screen = NewRegistrationTest.page(RegistrationPart2_3.class, member, null);
		// Waits until the currency options have loaded before any pick.
		Host.until(() -> !screen.currencyList.isEmpty());
		return screen;
	}

	/**
	 * Callers set the work fields first, because continue is tapped here after the location and
	 * about text are filled.
	 */
	private void live(RegistrationPart2_3 screen, String about) throws Exception {
		pick(screen, R.id.reg2_3Country_edit, "India");
		pick(screen, R.id.reg2_3state_edit, "Karnataka");
		pick(screen, R.id.reg2_3city_edit, "Bengaluru");
		((EditText) screen.findViewById(R.id.reg2_3about_edit)).setText(about);
		screen.findViewById(R.id.cont1).performClick();
	}

	@Test
	public void workAndLocationAreStoredAndTheNewMemberLandsLoggedInOnTheHomeScreen() throws Exception {
		// start returns the application whose preferences are read below.
		Application application = Host.start();
		RegistrationPart2_3 screen = open("diya@signup.example");
		pick(screen, R.id.reg2_3employedIn_edit, "Private Sector");
		pick(screen, R.id.reg2_3occ_edit, "Software Professional");
		pick(screen, R.id.reg2_3designation_edit, "Developer");
		pick(screen, R.id.reg2_3Currency_edit, "Rupees");
		pick(screen, R.id.reg2_3annual_edit, "Rs 6 - 10 Lakh");
		live(screen, "I build mobile apps and spend my weekends hiking in the hills near home.");

		Intent next = next();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("CROP", false));
		assertTrue(SMSharedPreference.getIsUserLoggedInPrefs(application));
		assertEquals(member.getString("profileId"), SMSharedPreference.getProfileIdPrefs(application));
		assertEquals("Free", SMSharedPreference.getUserTypePrefs(application));
		JSONObject stored = NewRegistrationTest.profile(member.getString("profileId"));
		// Rupees is stored as INR, "Rs 6 - 10 Lakh" as I003, and Bengaluru as BANG.
		assertEquals("PRIV SOFT DEVL INR I003 INDI KARN BANG", stored.getString("EMPLOYIDINCODE") + " " + stored.getString("OCCUPATIONCODE")
				+ " " + stored.getString("DESIGNATIONCODE") + " " + stored.getString("CURRENCYCODE") + " "
				+ stored.getString("ANNUALINCOMECODE") + " " + stored.getString("COUNTRYOFRESIDANCECODE") + " "
				+ stored.getString("STATECODE") + " " + stored.getString("CITYCODE"));
		// Login status "0" is the status ResetPasswordTest treats as a successful login.
		assertEquals("0", NewRegistrationTest.login("diya@signup.example", "secret1").getString("status"));
	}

	@Test
	public void notWorkingHidesTheWorkFieldsAndAShortAboutTextIsRefused() throws Exception {
		RegistrationPart2_3 screen = open("zoya@signup.example");
		pick(screen, R.id.reg2_3employedIn_edit, "Not Working");
		// Picking Not Working hides the occupation field, so the refusal below comes from the
		// about text.
		assertEquals(View.GONE, screen.findViewById(R.id.reg2_3InputLayoutOccupation).getVisibility());
		// "Short about me." has 15 characters, below the 50 the error asks for.
		live(screen, "Short about me.");
		Host.settle(300);
		assertEquals("Please write atleast 50 character", String.valueOf(screen.aboutMeLayout.getError()));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aCurrencyWithoutAnIncomeIsRefused() throws Exception {
		RegistrationPart2_3 screen = open("ira@signup.example");
		pick(screen, R.id.reg2_3employedIn_edit, "Private Sector");
		pick(screen, R.id.reg2_3occ_edit, "Software Professional");
		pick(screen, R.id.reg2_3designation_edit, "Developer");
		pick(screen, R.id.reg2_3Currency_edit, "Rupees");
		// A currency is picked but no annual income, so the income field carries the error.
		live(screen, "I build mobile apps and spend my weekends hiking in the hills near home.");
		Host.settle(300);
		assertEquals("Please select valid option", String.valueOf(screen.annualIncomeLayout.getError()));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}

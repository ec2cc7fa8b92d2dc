/*
 * Drives the lifestyle and education registration page with a new MALE member, following the same
 * open, pick and continue pattern. One test picks every option and checks the stored codes, step
 * "1_2" and the intent for the next page. The other checks the field-of-study toast and the errors
 * for missing choices.
 */
package com.cytavia.simplymarry;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cytavia.simplymarry.Host.next;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationPart2_2Test {

	private JSONObject member;

	private RegistrationPart2_2 open(String email) throws Exception {
		member = NewRegistrationTest.registered(email, "MALE");
		RegistrationPart2_2 screen = NewRegistrationTest.page(RegistrationPart2_2.class, member, null);
		// Waits until the smoking options have loaded before any pick.
		Host.until(() -> !screen.smokingList.isEmpty());
		return screen;
	}

	@Test
	public void lifestyleAndEducationAreStoredOnTheBackendAndTheNextPageOpens() throws Exception {
		RegistrationPart2_2 screen = open("arjun@signup.example");
		pick(screen, R.id.reg2_2Smoking, "No");
		pick(screen, R.id.reg2_2drinking, "Occasionally");
		pick(screen, R.id.reg2_2eatingHabits, "Vegetarian");
		pick(screen, R.id.reg2_2Complexion, "Fair");
		pick(screen, R.id.reg2_2BodyType, "Athletic");
		pick(screen, R.id.reg2_2HighestQualification, "Masters");
		pick(screen, R.id.reg2_2FieldOfStudy, "Management");
		screen.findViewById(R.id.continueReg2_2).performClick();

		Intent next = next();
		assertEquals(RegistrationPart2_3.class.getName(), next.getComponent().getClassName());
		assertEquals(member.getString("profileId"), next.getStringExtra("PROFILEID"));
		JSONObject stored = NewRegistrationTest.profile(member.getString("profileId"));
		// The codes are ordered smoking, drinking, eating, complexion, body type, qualification
		// and field of study. Management is stored as MBAM.
		assertEquals("SMNO DROC VEGE FAIR ATHL MAST MBAM", stored.getString("SMOKINGCODE") + " " + stored.getString("DRINKINGCODE") + " "
				+ stored.getString("EATINGCODE") + " " + stored.getString("COMPLEXTIONCODE") + " " + stored.getString("BODYTYPECODE")
				+ " " + stored.getString("HIGHQUALIFICCODE") + " " + stored.getString("FIELDOFSTUDYCODE"));
		// After this page the login reports step "1_2".
		assertEquals("1_2", NewRegistrationTest.login("arjun@signup.example", "secret1").getString("REG_STEP"));
	}

	@Test
	public void missingChoicesAreRefused() throws Exception {
		RegistrationPart2_2 screen = open("vikram@signup.example");
		// Focusing field of study before a qualification is chosen only shows a toast.
		screen.findViewById(R.id.reg2_2FieldOfStudy).requestFocus();
		assertEquals("Choose Highest Qualification first", ShadowToast.getTextOfLatestToast());

		pick(screen, R.id.reg2_2Smoking, "No");
		screen.findViewById(R.id.continueReg2_2).performClick();
		Host.settle(300);
		// Smoking was picked and gets no error. Drinking and qualification were left empty and get
		// the error.
		assertNull(screen.smokingLayout.getError());
		assertEquals("Please select valid option", String.valueOf(screen.drinkingLayout.getError()));
		assertEquals("Please select valid option", String.valueOf(screen.highestQualificationLayout.getError()));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}

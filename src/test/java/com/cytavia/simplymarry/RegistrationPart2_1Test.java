/*
 * Drives the first personal-details registration page. open registers a new FEMA member on the
 * backend, opens the page, and waits for the Manglik options to load. born sets a birth date
 * through the date dialog that focusing the field opens. One test fills every field and checks the
 * stored codes, the registration step and the next page's intent. The other checks that an
 * underage date and missing choices are refused.
 */
package com.cytavia.simplymarry;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.cytavia.simplymarry.Host.next;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationPart2_1Test {

	/**
	 * Set by open, so tests read the new member's profileId from it.
	 */
	private JSONObject member;

	private RegistrationPart2_1 open(String email) throws Exception {
		member = NewRegistrationTest.registered(email, "FEMA");
		RegistrationPart2_1 screen = NewRegistrationTest.page(RegistrationPart2_1.class, member, "FEMA");
		// Waits until the Manglik options have loaded, since the picks below choose from loaded
		// lists.
		Host.until(() -> !screen.manglikOptions.isEmpty());
		return screen;
	}

	private void born(RegistrationPart2_1 screen, int year) throws Exception {
		// Focusing the date field opens the DatePickerDialog, which is then taken as the latest
		// dialog.
		screen.findViewById(R.id.reg2_1dob).requestFocus();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, so JUNE here is stored as month 6.
		dialog.updateDate(year, Calendar.JUNE, 14);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
	}

	@Test
	public void personalDetailsAreStoredOnTheBackendAndTheNextPageOpens() throws Exception {
		RegistrationPart2_1 screen = open("kavya@signup.example");
		EditText name = (EditText) screen.findViewById(R.id.reg2_1fullName);
		name.requestFocus();
		name.setText("Kavya Iyer");
		born(screen, 1995);
		pick(screen, R.id.reg2_1height, "5' 4\"");
		pick(screen, R.id.reg2_1religion, "Hindu");
		pick(screen, R.id.reg2_1Caste, "Brahmin");
		pick(screen, R.id.reg2_1Subcaste, "Iyer");
		pick(screen, R.id.reg2_1MotherTongue, "Tamil");
		pick(screen, R.id.reg2_1MaritalStatus, "Never Married");
		pick(screen, R.id.reg2_1Manglik, "No");
		screen.findViewById(R.id.continueReg22_1).performClick();

		Intent next = next();
		assertEquals(RegistrationPart2_2.class.getName(), next.getComponent().getClassName());
		assertEquals(member.getString("profileId"), next.getStringExtra("PROFILEID"));
		JSONObject stored = NewRegistrationTest.profile(member.getString("profileId"));
		assertEquals("Kavya Iyer", stored.getString("NAME"));
		// 14 June 1995 is stored month-day-year without zero padding: "6-14-1995".
		assertEquals("6-14-1995", stored.getString("DOBCODE"));
		// The backend codes for the chosen labels, in order: religion, caste, subcaste, mother
		// tongue, marital status, Manglik.
		assertEquals("HIND BRAH IYER TAML NEVM NONO", stored.getString("RELIGIONCODE") + " " + stored.getString("CASTECODE") + " "
				+ stored.getString("SUBCASTECODE") + " " + stored.getString("MOTHERTOUNGECODE") + " "
				+ stored.getString("MARITALSTATUSCODE") + " " + stored.getString("MANGLIKCODE"));
		// The member still logs in with secret1, the password from registration, and is now at
		// step "1_1".
		assertEquals("1_1", NewRegistrationTest.login("kavya@signup.example", "secret1").getString("REG_STEP"));
	}

	@Test
	public void anUnderageBirthDateAndMissingChoicesAreRefused() throws Exception {
		RegistrationPart2_1 screen = open("tara@signup.example");
		// The current year minus 17 makes the member at most 17 years old. The date is refused
		// with a toast and the field is left empty.
		born(screen, Calendar.getInstance().get(Calendar.YEAR) - 17);
		assertEquals("Invalid date of birth", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) screen.findViewById(R.id.reg2_1dob)).getText().toString());

		pick(screen, R.id.reg2_1religion, "Hindu");
		screen.findViewById(R.id.continueReg22_1).performClick();
		Host.settle(300);
		// String.valueOf turns a missing error into "null", so a field with no error fails the
		// comparison instead of throwing.
		assertEquals("Please fill the name", String.valueOf(screen.fullNameLayout.getError()));
		assertEquals("Please select a caste from the options", String.valueOf(screen.casteLayout.getError()));
		// No next page is started while errors remain.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}

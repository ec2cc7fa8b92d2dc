/*
 * Robolectric tests of the contact-details editor. One test saves a new email, country and mobile,
 * then reads them back from the stored preferences and from the contact rows of the profile
 * screen. The other clicks save with bad or already-used values and reads the error text on the
 * email and phone input layouts. The first errors come from local checks; the "already existed"
 * errors arrive later from the backend. The shared helpers come statically from EditMyProfileTest,
 * and pick and until come from Host.
 */
package com.cytavia.simplymarry;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.valvito.sm.util.SMSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static com.cytavia.simplymarry.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EditSelfContactInfoTest {

	@Test
	public void savesTheNewEmailAndMobile() throws Exception {
		member("MALE");
		EditSelfContactInfo editor = editor(EditSelfContactInfo.class, R.id.editContactInfo);
		type(editor, R.id.edit_email_box, "contact+new@edit.example");
		// The country list is filled by background work, so the test waits for countryCodes before
		// opening it. Otherwise Host.pick would fail with "is not offered".
		until(() -> editor.countryCodes != null);
		pick(editor, R.id.editCountryBox, "United Arab Emirates (971)");
		type(editor, R.id.editPhoneNumBox, "501239876");
		save(editor, R.id.saveButtonContact);
		assertEquals("501239876", SMSharedPreference.getMobileNoPrefs(editor));
		EditMyProfile profile = myProfile();
		assertEquals("contact+new@edit.example", row(profile, R.id.linearListContactInformation, "Your Email ID"));
		assertEquals("United Arab Emirates", row(profile, R.id.linearListContactInformation, "Country"));
		assertEquals("501239876", row(profile, R.id.linearListContactInformation, "Phone No."));
	}

	@Test
	public void refusesAnInvalidOrTakenEmailOrMobile() throws Exception {
		// The third element of the member's details is typed later as the email this member
		// already holds.
		String own = member("MALE")[2];
		EditSelfContactInfo editor = editor(EditSelfContactInfo.class, R.id.editContactInfo);
		TextInputLayout email = (TextInputLayout) editor.findViewById(R.id.editEmailInputLayout);
		TextInputLayout phone = (TextInputLayout) editor.findViewById(R.id.editPhoneNumInputLayout);
		type(editor, R.id.edit_email_box, "taken.edit.example");
		type(editor, R.id.editPhoneNumBox, "912345678");
		// Save is clicked directly so that both local checks fire together: the email lacks an
		// "@", and the phone has 9 digits where 10 are required.
		editor.findViewById(R.id.saveButtonContact).performClick();
		assertEquals("Invalid email address", email.getError());
		assertEquals("Phone no. should be of 10 digits", phone.getError());
		// Ten digits now pass the length check, but a number starting with 5 is still refused as
		// an invalid mobile.
		type(editor, R.id.editPhoneNumBox, "5123456789");
		editor.findViewById(R.id.saveButtonContact).performClick();
		assertEquals("Invalid mobile number", phone.getError());

		type(editor, R.id.edit_email_box, own);
		type(editor, R.id.editPhoneNumBox, "9840012345");
		editor.findViewById(R.id.saveButtonContact).performClick();
		// The backend answers the duplicate check asynchronously, so the test waits for an error
		// containing "already" before asserting the exact text.
		until(() -> phone.getError() != null && phone.getError().toString().contains("already"));
		assertEquals("Mobile Number already existed", phone.getError());
		type(editor, R.id.edit_email_box, "asha@mail.example");
		type(editor, R.id.editPhoneNumBox, "9123456781");
		editor.findViewById(R.id.saveButtonContact).performClick();
		// This email is used by another member in the login tests, so the backend refuses it. The
		// screen must then stay open rather than finish.
		until(() -> "Email already existed".equals(String.valueOf(email.getError())));
		assertFalse(editor.isFinishing());
	}

	/**
	 * The text is set straight on the field with no key events, which is enough for the save
	 * handler to read it.
	 */
	private static void type(EditSelfContactInfo editor, int field, String text) {
		((EditText) editor.findViewById(field)).setText(text);
	}
}

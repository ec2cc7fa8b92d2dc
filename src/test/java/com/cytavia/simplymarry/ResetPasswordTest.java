/*
 * Tests ResetPassword against the backend. reset builds the screen, fills the current, new and
 * retype fields in that order, focusing each, and taps Reset. A correct change shows a toast and
 * finishes the screen, after which the backend accepts the new password and rejects the old one. A
 * wrong current password or a mismatched retype sets errors, keeps the screen open, and leaves the
 * old password working.
 */
package com.cytavia.simplymarry;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	/** Types the passwords field by field, as the member moves down the form, and taps Reset. */
	private static ResetPassword reset(String current, String password, String retype) throws Exception {
		ResetPassword screen = Robolectric.buildActivity(ResetPassword.class).setup().get();
		int[] fields = { R.id.reset_password_current, R.id.reset_password_new, R.id.reset_password_retype };
		String[] values = { current, password, retype };
		for (int i = 0; i < fields.length; i++) {
			EditText field = (EditText) screen.findViewById(fields[i]);
			// Each field gets focus before its text is set, so focus moves from field to field as
			// it would on a device.
			field.requestFocus();
			field.setText(values[i]);
		}
		// The idle runs queued main-thread work from typing before the tap. The idle after the tap
		// lets the check and its result finish.
		Host.idle();
		screen.findViewById(R.id.resetPasswordButton).performClick();
		Host.idle();
		return screen;
	}

	@Test
	public void theCurrentPasswordIsCheckedAndTheNewOneReplacesItOnTheBackend() throws Exception {
		// register returns the email at entry 2, and secret1 is the password used with it
		// throughout.
		String email = Host.register("Usha", "FEMA")[2];
		Host.logIn(email, "secret1");
		ResetPassword screen = reset("secret1", "usha5678", "usha5678");
		assertEquals("Password Reset Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals("0", NewRegistrationTest.login(email, "usha5678").getString("status"));
		// Status "1" means the old password is now refused.
		assertEquals("1", NewRegistrationTest.login(email, "secret1").getString("status"));
	}

	@Test
	public void aWrongCurrentPasswordOrAMismatchedRetypeChangesNothing() throws Exception {
		String email = Host.register("Lata", "FEMA")[2];
		Host.logIn(email, "secret1");
		ResetPassword screen = reset("secret9", "lata5678", "lata5678");
		assertEquals("Wrong password", String.valueOf(screen.currentPasswordLayout.getError()));
		assertFalse(screen.isFinishing());
		screen = reset("secret1", "lata5678", "lata5679");
		assertEquals("Password do not match", String.valueOf(screen.retypePasswordLayout.getError()));
		assertFalse(screen.isFinishing());
		// Neither refused attempt changed the password, so secret1 still logs in.
		assertEquals("0", NewRegistrationTest.login(email, "secret1").getString("status"));
	}
}

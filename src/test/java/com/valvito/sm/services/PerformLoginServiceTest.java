/*
 * Checks that logging in part-way through registration reopens the registration page after the
 * last step the member sent, carrying the profile id and gender. Each pass sends one more step to
 * Host and logs in again through PerformLoginService, and Host.next gives the intent that was
 * started.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.content.Intent;

import com.cytavia.simplymarry.Host;
import com.cytavia.simplymarry.LoginFormActivity;
import com.cytavia.simplymarry.RegistrationPart2_1;
import com.cytavia.simplymarry.RegistrationPart2_2;
import com.cytavia.simplymarry.RegistrationPart2_3;
import com.valvito.sm.util.SMSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PerformLoginServiceTest {

	/** Logs in as the login form does and returns the screen opened next. */
	private static Intent logIn(String email) throws Exception {
		// The form activity is only created, not resumed. It serves as the context for
		// PerformLoginService, and the login request is then made directly.
		Activity form = Robolectric.buildActivity(LoginFormActivity.class).create().get();
		// The body takes the form jsonString=<json>, with the email placed into the JSON text
		// without escaping.
		new PerformLoginService(form).perFormLoginRequest("jsonString={\"emailId\":\"" + email + "\",\"password\":\"sita1234\"}");
		return Host.next();
	}

	@Test
	public void aMemberWhoStoppedRegisteringResumesOnThePageAfterTheLastStepSent() throws Exception {
		Host.start();
		String profileId = new JSONObject(Host.post("createUserStep1", new JSONObject().put("emailId", "sita@signup.example")
				.put("password", "sita1234").put("gender", "FEMA"))).getString("profileId");
		// A null first step means only createUserStep1 has been sent, which must resume on
		// RegistrationPart2_1. Each later step moves the expected page one further on, so after
		// createUserStep1_2 the page is RegistrationPart2_3.
		String[] steps = { null, "createUserStep1_1", "createUserStep1_2" };
		Class<?>[] pages = { RegistrationPart2_1.class, RegistrationPart2_2.class, RegistrationPart2_3.class };
		for (int i = 0; i < steps.length; i++) {
			if (steps[i] != null)
				Host.post(steps[i], new JSONObject().put("profileId", profileId));
			Intent next = logIn("sita@signup.example");
			assertEquals(pages[i].getName(), next.getComponent().getClassName());
			assertEquals(profileId, next.getStringExtra("PROFILEID"));
			// The gender code "FEMA" sent at step 1 comes back in the extra as "Female".
			assertEquals("Female", next.getStringExtra("GENDER"));
		}
		// None of these logins may leave the logged-in flag set while registration is unfinished.
		assertFalse(SMSharedPreference.getIsUserLoggedInPrefs(Host.start()));
	}
}

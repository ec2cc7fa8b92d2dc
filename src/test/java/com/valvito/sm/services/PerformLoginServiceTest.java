package com.valvito.sm.services;

import android.app.Activity;
import android.content.Intent;

import com.cytavia.simplymarry.Host;
import com.cytavia.simplymarry.LoginFormActivity;
import com.cytavia.simplymarry.RegistrationPart2_1;
import com.cytavia.simplymarry.RegistrationPart2_2;
import com.cytavia.simplymarry.RegistrationPart2_3;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerformLoginServiceTest {

	private static final String REGISTRATION = "http://registration-api.example/MobileApp/";

	/** Logs in as the login form does and returns the screen opened next. */
	private static Intent logIn(String email) throws Exception {
		Activity form = Robolectric.buildActivity(LoginFormActivity.class).create().get();
		new PerformLoginService(form).perFormLoginRequest("jsonString={\"emailId\":\"" + email + "\",\"password\":\"sita1234\"}");
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Host.settle(100);
			next = shadowOf(form).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void aMemberWhoStoppedRegisteringResumesOnThePageAfterTheLastStepSent() throws Exception {
		Host.start();
		String profileId = new JSONObject(HttpRetriever.getHTML(REGISTRATION
				+ "createUserStep1?jsonString={\"emailId\":\"sita@signup.example\",\"password\":\"sita1234\",\"gender\":\"FEMA\"}"))
				.getString("profileId");
		String[] steps = { null, "createUserStep1_1", "createUserStep1_2" };
		Class<?>[] pages = { RegistrationPart2_1.class, RegistrationPart2_2.class, RegistrationPart2_3.class };
		for (int i = 0; i < steps.length; i++) {
			if (steps[i] != null)
				HttpRetriever.getHTML(REGISTRATION + steps[i] + "?jsonString={\"profileId\":\"" + profileId + "\"}");
			Intent next = logIn("sita@signup.example");
			assertEquals(pages[i].getName(), next.getComponent().getClassName());
			assertEquals(profileId, next.getStringExtra("PROFILEID"));
			assertEquals("Female", next.getStringExtra("GENDER"));
		}
		assertFalse(SMSharedPreference.getIsUserLoggedInPrefs(Host.start()));
	}
}

package com.valvito.sm.services;

import android.app.Activity;
import android.app.Application;

import com.cytavia.simplymarry.Host;
import com.cytavia.simplymarry.LoginFormActivity;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Mobile_VerificationApiTest {

	@Test
	public void askingToVerifyTheMobileShowsTheBackendsAnswerAndTheCallStillDecides() throws Exception {
		Host.logIn("imran@mail.example", "imran1234");
		Application application = Host.start();
		String profileId = SMSharedPreference.getProfileIdPrefs(application);
		Activity activity = Robolectric.buildActivity(LoginFormActivity.class).create().get();
		new Mobile_VerificationApi(activity).execute("https://api.app.example/MobileApp/verifyProfile?jsonString={\"currentProfileId\":\""
				+ profileId + "\",\"mobile\":\"" + SMSharedPreference.getMobileNoPrefs(application) + "\",\"country\":\""
				+ SMSharedPreference.getCountryCodePrefs(application) + "\"}");
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++)
			Host.settle(100);

		assertEquals("You will get a call on +971 501234567 shortly. Answer it to verify your mobile number.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(new JSONObject(HttpRetriever.getResponseForHttpRequest("http://mobile.matrimony-app.example/MobileApp/profile",
				"jsonString={\"currentUserId\":\"" + profileId + "\",\"otherUserId\":\"" + profileId + "\"}"))
				.getBoolean("needMobileVerification"));
	}
}

/*
 * Follows incoming links through the landing screen and checks which screen it starts next, and
 * with which extras. Without a login a link leads to the login form. After Host.logIn, the first
 * path segment picks the screen, and profile links pass their trailing id along. Short links go
 * through the backend, which resolves the id to a profile or reports that none was found.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmsLandingPageTest {

	/**
	 * Every link in these tests is this prefix plus a path, and only the path changes between
	 * cases.
	 */
	private static final String SITE = "http://www.matrimony-app.example/";

	/** Opens a link as the browser or the SMS app hands it over; returns the screen opened next. */
	private static Intent follow(String link) throws Exception {
		// The link arrives as a VIEW intent, as a browser or SMS app sends it, and setup runs the
		// screen's whole start-up before the next started intent is taken.
		SmsLandingPage page = Robolectric.buildActivity(SmsLandingPage.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)))
				.setup().get();
		return Host.next();
	}

	@Test
	public void linksOpenTheScreenOfTheirPathAndNeedALogin() throws Exception {
		// This is checked before logging in, so the same link is seen refused and then accepted.
		assertEquals(LoginFormActivity.class.getName(), follow(SITE + "users/inbox").getComponent().getClassName());
		Host.logIn("asha@mail.example", "asha1234");

		Intent next = follow(SITE + "users/inbox");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The extra carries the first path segment, here "users".
		assertEquals("users", next.getStringExtra("PATH_PREFIX"));
		next = follow(SITE + "user_profiles/view/SM00001234");
		assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
		// The last path segment becomes the profile id extra.
		assertEquals("SM00001234", next.getStringExtra("USER_PROFILE_ID"));
		assertEquals(EditMyProfile.class.getName(), follow(SITE + "user_profiles/edit").getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), follow(SITE + "activities/today").getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), follow(SITE + "search/basic").getComponent().getClassName());
		assertEquals(PrivacySettings.class.getName(), follow(SITE + "settings/privacy").getComponent().getClassName());
		assertEquals(CropImage.class.getName(), follow(SITE + "photos/upload").getComponent().getClassName());
	}

	@Test
	public void aShortLinkIsResolvedByTheBackendToTheProfileItNames() throws Exception {
		Host.logIn("asha@mail.example", "asha1234");
		// login returns the backend's reply, whose profileId names the member the short link
		// points to.
		String meera = NewRegistrationTest.login("meera@mail.example", "meera1234").getString("profileId");

		Intent next = follow(SITE + "p/" + meera);
		assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(meera, next.getStringExtra("USER_PROFILE_ID"));
		// An id the backend does not know gives the "No data found" toast and falls back to the
		// main screen.
		next = follow(SITE + "p/SM99999999");
		assertEquals("No data found", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}

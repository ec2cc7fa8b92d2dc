/*
 * Opens the logged-in member's own profile through the home screen's side menu and follows the
 * About me and partner-preference buttons into their screens. Each activity is built from the
 * intent the one before started, so the extras they pass are the ones in real use.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvito.sm.model.ImageDescriptionModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

	@Test
	public void ownProfileFromTheMenuShowsAboutMeWithTheDateOfBirth() throws Exception {
		ChatActivityTest.member("Sneha Kulkarni", "FEMA");
		MyProfileActivity profile = myProfile();
		assertEquals("Sneha Kulkarni", ((TextView) profile.findViewById(R.id.profileName)).getText().toString());

		profile.findViewById(R.id.aboutMeButton).performClick();
		// The About screen is built from the intent My profile started, so it receives whatever
		// extras that button puts on it.
		NewModifiedAboutActivity about = Robolectric.buildActivity(NewModifiedAboutActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		GridView basic = (GridView) about.findViewById(R.id.new_grid_block1_a_p);
		// The first item in the basic-details grid is the date of birth, written out with the
		// month name.
		assertEquals("May 21, 1990", ((ImageDescriptionModel) basic.getAdapter().getItem(0)).getDescription());
		// The heading speaks of "her" because this member registered as female.
		assertEquals("KNOW HER BETTER", ((TextView) about.findViewById(R.id.txtKnowHimbetter)).getText().toString());
	}

	@Test
	public void ownProfileShowsThePartnerPreferences() throws Exception {
		String me = ChatActivityTest.member("Omkar Joshi", "MALE");
		// Sets the partner age range on the backend before the profile is opened, so the screen
		// has to read it back.
		Host.post("updateBasicParnterInformation", new JSONObject().put("profileId", me).put("minAge", "24").put("maxAge", "29"));
		MyProfileActivity profile = myProfile();

		profile.findViewById(R.id.partnerButton).performClick();
		ProfilePartnerActivity partner = Robolectric.buildActivity(ProfilePartnerActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		// The minimum and maximum ages are shown joined by a hyphen.
		assertEquals("24-29", ((TextView) partner.findViewById(R.id.txtBirthday)).getText().toString());
	}

	/** Opens My profile from the home screen's side menu, as the member does. */
	private static MyProfileActivity myProfile() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(MainActivity.MY_PROFILE);
		// Host.next supplies the intent the menu tap started, which must target MyProfileActivity.
		Intent next = Host.next();
		assertEquals(MyProfileActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MyProfileActivity.class, next).setup().get();
	}
}

/*
 * Exercises ProfileActivity with members registered on the backend. Viewing another member shows
 * her name, photos, dates and partner age range, records the visit, and the message button starts
 * a chat with her profile. Know More opens a summary screen, and a profile opened from an SMS link
 * goes home on back. open builds the activity and waits until the message button is visible,
 * taking that as the sign that the server's answer has filled the screen. Every test reads views
 * only after that.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valvito.sm.model.ProfileDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	@Test
	public void memberSeesAnotherProfileWithPhotosAndTabsAndTheMessageButtonOpensTheChat() throws Exception {
		// register returns an array whose entry 0 is the profile id used below.
		String other = Host.register("Kavya Nair", "FEMA")[0];
		// The partner range 27 to 33 set here is what ageTxt shows as "27 - 33".
		Host.post("updateBasicParnterInformation", new JSONObject().put("profileId", other).put("minAge", "27").put("maxAge", "33"));
		// Updating the login time now is why lastLoginTxt must show today's date as "dd MMM yyyy"
		// with English month names.
		Host.post("update_login_time", new JSONObject().put("profileId", other));
		for (int i = 0; i < 2; i++)
			Host.photo(other, "SELF");
		// The viewing member is created after the viewed one. The id it returns is used below as
		// the viewer's indiaTimesId.
		String me = ChatActivityTest.member("Arun Pillai", "MALE");

		ProfileActivity activity = open(new Intent().putExtra("otherUserProfileId", other));
		assertEquals("Kavya Nair", ((TextView) activity.findViewById(R.id.profileName)).getText().toString());
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.profilePhotos)).getAdapter().getCount());
		assertEquals("21 May 1990", ((TextView) activity.findViewById(R.id.dobTxt)).getText().toString());
		assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()),
				((TextView) activity.findViewById(R.id.lastLoginTxt)).getText().toString());
		assertEquals("27 - 33", ((TextView) activity.findViewById(R.id.ageTxt)).getText().toString());
		// The viewer's list of viewed profiles must contain the other id, so opening the profile
		// recorded the visit.
		assertTrue(Host.post("getProfilesIViewed", new JSONObject().put("indiaTimesId", me).put("pageNumber", 0)).contains(other));

		activity.findViewById(R.id.messageButton).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the whole ProfileDTO as a serializable extra, and its profile id
		// must be the viewed member's.
		assertEquals(other, ((ProfileDTO) chat.getSerializableExtra("profileDtoObject")).getUserProfile().getProfileId());
	}

	@Test
	public void knowMoreShowsTheProfileAtAGlance() throws Exception {
		String other = Host.register("Leela Menon", "FEMA")[0];
		ChatActivityTest.member("Hari Menon", "MALE");
		ProfileActivity activity = open(new Intent().putExtra("otherUserProfileId", other));

		activity.findViewById(R.id.knowMoreButton).performClick();
		// Robolectric does not launch started activities itself, so the summary screen is built
		// from the intent the click started.
		NewAboutActivity about = Robolectric.buildActivity(NewAboutActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("Leela Menon", about.getSupportActionBar().getTitle());
		// The viewed member was registered as FEMA, and the heading reads HER.
		assertEquals("KNOW HER BETTER", ((TextView) about.findViewById(R.id.txtKnowHimbetter)).getText().toString());
		assertEquals("Hindu", ((TextView) about.findViewById(R.id.txtReligion)).getText().toString());
	}

	@Test
	public void linkFromAnSmsOpensTheProfileAndLeavingGoesHome() throws Exception {
		String other = Host.register("Meena Pillai", "FEMA")[0];
		ChatActivityTest.member("Ajay Kumar", "MALE");

		// An SMS link passes the id under USER_PROFILE_ID together with fromSMS, not under
		// otherUserProfileId.
		ProfileActivity activity = open(new Intent().putExtra("USER_PROFILE_ID", other).putExtra("fromSMS", true));
		assertEquals("Meena Pillai", ((TextView) activity.findViewById(R.id.profileName)).getText().toString());
		// Activities started while the profile opened are cleared, so the next one read is the one
		// started by the back press.
		shadowOf(activity).clearNextStartedActivities();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the profile screen and waits until the server's answer fills it and allows messages. */
	static ProfileActivity open(Intent intent) throws Exception {
		ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		View messageButton = activity.findViewById(R.id.messageButton);
		// until polls the condition, and the button's visibility stands as the signal that loading
		// is done.
		Host.until(() -> messageButton.getVisibility() == View.VISIBLE);
		return activity;
	}
}

package com.cytavia.simplymarry;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valvito.sm.model.ProfileDTO;
import com.valvito.sm.util.HttpRetriever;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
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
		String other = register("kavya@profile.example", "Kavya Nair", "FEMA", false);
		HttpRetriever.getHTML("http://mobile.example/MobileApp/updateBasicParnterInformation?jsonString="
				+ new JSONObject().put("profileId", other).put("minAge", "27").put("maxAge", "33"));
		HttpRetriever.getHTML("http://mobile.example/MobileApp/update_login_time?jsonString=" + new JSONObject().put("profileId", other));
		for (int i = 0; i < 2; i++)
			photo(other);
		String me = ChatActivityTest.member("arun@profile.example", "Arun Pillai", "MALE");

		ProfileActivity activity = open(new Intent().putExtra("otherUserProfileId", other));
		assertEquals("Kavya Nair", ((TextView) activity.findViewById(R.id.profileName)).getText().toString());
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.profilePhotos)).getAdapter().getCount());
		assertEquals("21 May 1990", ((TextView) activity.findViewById(R.id.dobTxt)).getText().toString());
		assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()),
				((TextView) activity.findViewById(R.id.lastLoginTxt)).getText().toString());
		assertEquals("27 - 33", ((TextView) activity.findViewById(R.id.ageTxt)).getText().toString());
		assertTrue(HttpRetriever.getHTML("http://mobile.example/MobileApp/getProfilesIViewed?jsonString="
				+ new JSONObject().put("indiaTimesId", me).put("pageNumber", 0)).contains(other));

		activity.findViewById(R.id.messageButton).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(other, ((ProfileDTO) chat.getSerializableExtra("profileDtoObject")).getUserProfile().getProfileId());
	}

	@Test
	public void knowMoreShowsTheProfileAtAGlance() throws Exception {
		String other = register("leela@profile.example", "Leela Menon", "FEMA", false);
		ChatActivityTest.member("hari@profile.example", "Hari Menon", "MALE");
		ProfileActivity activity = open(new Intent().putExtra("otherUserProfileId", other));

		activity.findViewById(R.id.knowMoreButton).performClick();
		NewAboutActivity about = Robolectric.buildActivity(NewAboutActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("Leela Menon", about.getSupportActionBar().getTitle());
		assertEquals("KNOW HER BETTER", ((TextView) about.findViewById(R.id.txtKnowHimbetter)).getText().toString());
		assertEquals("Hindu", ((TextView) about.findViewById(R.id.txtReligion)).getText().toString());
	}

	@Test
	public void linkFromAnSmsOpensTheProfileAndLeavingGoesHome() throws Exception {
		String other = register("meena@profile.example", "Meena Pillai", "FEMA", false);
		ChatActivityTest.member("ajay@profile.example", "Ajay Kumar", "MALE");

		ProfileActivity activity = open(new Intent().putExtra("USER_PROFILE_ID", other).putExtra("fromSMS", true));
		assertEquals("Meena Pillai", ((TextView) activity.findViewById(R.id.profileName)).getText().toString());
		shadowOf(activity).clearNextStartedActivities();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the profile screen and waits until the server's answer fills it and allows messages. */
	private static ProfileActivity open(Intent intent) throws Exception {
		ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		View messageButton = activity.findViewById(R.id.messageButton);
		for (int i = 0; i < 100 && messageButton.getVisibility() != View.VISIBLE; i++)
			Host.settle(100);
		return activity;
	}

	/** Uploads a photo for the member as the photo screen does. */
	private static void photo(String profileId) throws Exception {
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		ImageIO.write(new java.awt.image.BufferedImage(30, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		StaticMethods.multipost("http://mobile.app.example/MobileApp/ajaxUpload", MultipartEntityBuilder.create()
				.addBinaryBody("uploaded", png.toByteArray(), ContentType.create("image/png"), "photo.png")
				.addTextBody("jsonString", new JSONObject().put("currPorfileId", profileId).put("photoType", "SELF").toString()).build());
	}

	/**
	 * Registers a member with the app's first and last registration calls; returns the profile id.
	 * The password is "pass1234"; a verified member's number was verified at registration.
	 */
	static String register(String email, String name, String gender, boolean verified) throws Exception {
		Host.start();
		JSONObject created = new JSONObject(HttpRetriever.getHTML("http://mobilenew.service.example/MobileApp/createUserStep1?jsonString="
				+ new JSONObject().put("emailId", email).put("password", "pass1234").put("gender", gender).put("countryCode", "INDI")
						.put("phoneNumber", "9" + (email.hashCode() & 0xfffffff)).put("trueCallerVerification", verified ? "YES" : "NO")));
		String profileId = created.getString("profileId");
		HttpRetriever.getResponseForHttpRequest("https://mobile.matrimony.example/MobileApp/createUserStep1_3?", "jsonString="
				+ new JSONObject().put("profileId", profileId).put("fullName", name).put("DOB", "5-21-1990")
						.put("religion", "HIND").put("city", "BANG"));
		return profileId;
	}
}

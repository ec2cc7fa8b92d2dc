package com.cytavia.simplymarry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewRegistrationTest {

	/** Picks the entry shown under this text in the list dialog now open. */
	static void pick(String entry) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = ((AlertDialog) dialog).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (entry.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(entry + " is not offered");
	}

	/** Taps a picker field and picks this entry from the list it opens. */
	static void choose(Activity screen, int field, String entry) throws Exception {
		screen.findViewById(field).performClick();
		pick(entry);
		idle();
	}

	/** Opens a later registration page for the member, with the extras the page before sends. */
	static <T extends Activity> T page(Class<T> page, JSONObject member, String gender) throws Exception {
		Intent intent = new Intent().putExtra("GENDER", gender).putExtra("PROFILEID", member.getString("profileId"))
				.putExtra("INDIATIMESID", member.getString("INDIATIMESID"));
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	/** Waits for the checks and requests running behind a progress dialog, until no dialog is open. */
	static void idle() throws InterruptedException {
		for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing); i++)
			Host.settle(100);
	}

	/** The activity this one starts next, waiting for its background work. */
	static Intent next(Activity activity) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Host.settle(100);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	/** The backend's answer to a login with this email and password. */
	static JSONObject login(String email, String password) throws Exception {
		return new JSONObject(HttpRetriever.getResponseForHttpRequest("http://mobile.matrimony-app.example/mobileApp/login",
				"jsonString={\"emailId\":\"" + email + "\",\"password\":\"" + password + "\"}"));
	}

	/** A member created by the first registration step, as NewRegistration sends it. */
	static JSONObject registered(String email, String gender) throws Exception {
		return new JSONObject(HttpRetriever.getHTML("http://mobilenew.service.example/MobileApp/createUserStep1?jsonString={\"emailId\":\""
				+ email + "\",\"password\":\"pass1234\",\"countryCode\":\"INDI\",\"gender\":\"" + gender + "\"}"));
	}

	/**
	 * Logs in a member who has finished registering, as the login form does (which also keeps the
	 * email as the user id); returns the profile id.
	 */
	static String loggedIn(String email) throws Exception {
		SMSharedPreference.saveUserIdPrefs(email, Host.start());
		String profileId = registered(email, "FEMA").getString("profileId");
		HttpRetriever.getHTML("http://mobilenew.service.example/MobileApp/createUserStep1_3?jsonString={\"profileId\":\"" + profileId + "\"}");
		Host.logIn(email, "pass1234");
		shadowOf(Host.start()).clearNextStartedActivities();
		return profileId;
	}

	/** The member's fields as the backend holds them. */
	static JSONObject profile(String profileId) throws Exception {
		return new JSONObject(HttpRetriever.getResponseForHttpRequest("http://mobile.matrimony-app.example/MobileApp/showProfile",
				"jsonString={\"profileId\":\"" + profileId + "\"}"));
	}

	private NewRegistration fill(String email, String phone) throws Exception {
		Host.start();
		NewRegistration screen = Robolectric.buildActivity(NewRegistration.class).setup().get();
		for (int i = 0; i < 100 && (screen.countryList == null || screen.createdForList.isEmpty()); i++)
			Host.settle(100);
		EditText emailBox = (EditText) screen.findViewById(R.id.reg1_email_box),
				passwordBox = (EditText) screen.findViewById(R.id.reg1_password_box), phoneBox = (EditText) screen.findViewById(R.id.reg1PhoneNum);
		emailBox.requestFocus();
		emailBox.setText(email);
		passwordBox.requestFocus();
		passwordBox.setText("nisha123");
		screen.findViewById(R.id.reg1CountryBox).requestFocus();
		pick("India (91)");
		phoneBox.requestFocus();
		phoneBox.setText(phone);
		screen.findViewById(R.id.reg1CreatedFor).requestFocus();
		pick("Self");
		screen.findViewById(R.id.reg1FemaleButton).performClick();
		((CheckBox) screen.findViewById(R.id.termsCheckBox)).setChecked(true);
		idle();
		return screen;
	}

	@Test
	public void aNewMemberIsCreatedOnTheBackendAndGoesOnToTheNextPage() throws Exception {
		NewRegistration screen = fill("nisha@signup.example", "9811122233");
		screen.findViewById(R.id.reg1RegisterButton).performClick();

		Intent next = next(screen);
		assertEquals(RegistrationPart2_1.class.getName(), next.getComponent().getClassName());
		assertEquals("FEMA", next.getStringExtra("GENDER"));
		JSONObject login = login("nisha@signup.example", "nisha123");
		assertEquals("1", login.getString("REG_STEP"));
		assertEquals(login.getString("PROFILE_ID"), next.getStringExtra("PROFILEID"));
	}

	@Test
	public void anEmailOrMobileAlreadyRegisteredIsRefused() throws Exception {
		NewRegistration screen = fill("asha@mail.example", "9840012345");
		assertEquals("Email already exist", String.valueOf(screen.emailLayout.getError()));
		assertEquals("Mobile no. already exist.", String.valueOf(screen.phoneLayout.getError()));
		screen.findViewById(R.id.reg1RegisterButton).performClick();
		idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}

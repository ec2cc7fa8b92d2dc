/*
 * Covers the first registration screen and holds helpers other tests use to create and inspect
 * members through the backend. fill types each field in turn on a fresh NewRegistration, moving
 * focus from field to field, and picks the country and created-for entries once their lists have
 * loaded. The second test shows the email and mobile duplicate errors appear after fill without
 * Register being pressed, so those checks run during this sequence. login, registered and profile
 * post straight to the backend and return its JSON answer.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewRegistrationTest {

	/** Opens a later registration page for the member, with the extras the page before sends. */
	static <T extends Activity> T page(Class<T> page, JSONObject member, String gender) throws Exception {
		// Copies the backend's profileId and INDIATIMESID into the GENDER, PROFILEID and
		// INDIATIMESID extras a later registration page expects.
		Intent intent = new Intent().putExtra("GENDER", gender).putExtra("PROFILEID", member.getString("profileId"))
				.putExtra("INDIATIMESID", member.getString("INDIATIMESID"));
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	/** The backend's answer to a login with this email and password. */
	static JSONObject login(String email, String password) throws Exception {
		return new JSONObject(Host.post("login", new JSONObject().put("emailId", email).put("password", password)));
	}

	/** A member created by the first registration step only, as NewRegistration sends it; the password is "secret1". */
	static JSONObject registered(String email, String gender) throws Exception {
		Host.start();
		// Creates a member with country code "INDI" and only step 1 done; later pages can be
		// opened for it with page.
		return new JSONObject(Host.post("createUserStep1", new JSONObject().put("emailId", email).put("password", "secret1")
				.put("countryCode", "INDI").put("gender", gender)));
	}

	/** The member's fields as the backend holds them. */
	static JSONObject profile(String profileId) throws Exception {
		return new JSONObject(Host.post("showProfile", new JSONObject().put("profileId", profileId)));
	}

	private NewRegistration fill(String email, String phone) throws Exception {
		Host.start();
		NewRegistration screen = Robolectric.buildActivity(NewRegistration.class).setup().get();
		// Host.pick needs the country and created-for lists, so the form is filled only after both
		// have loaded.
		Host.until(() -> screen.countryList != null && !screen.createdForList.isEmpty());
		EditText emailBox = (EditText) screen.findViewById(R.id.reg1_email_box),
				passwordBox = (EditText) screen.findViewById(R.id.reg1_password_box), phoneBox = (EditText) screen.findViewById(R.id.reg1PhoneNum);
		// Each box gains focus before its text is set and loses it when the next one gains focus,
		// matching how a member moves through the form.
		emailBox.requestFocus();
		emailBox.setText(email);
		passwordBox.requestFocus();
		passwordBox.setText("nisha123");
		screen.findViewById(R.id.reg1CountryBox).requestFocus();
		Host.pick("India (91)");
		phoneBox.requestFocus();
		phoneBox.setText(phone);
		screen.findViewById(R.id.reg1CreatedFor).requestFocus();
		Host.pick("Self");
		screen.findViewById(R.id.reg1FemaleButton).performClick();
		((CheckBox) screen.findViewById(R.id.termsCheckBox)).setChecked(true);
		// Lets the checks started during filling finish before the caller reads errors or presses
		// Register.
		Host.idle();
		return screen;
	}

	@Test
	public void aNewMemberIsCreatedOnTheBackendAndGoesOnToTheNextPage() throws Exception {
		NewRegistration screen = fill("nisha@signup.example", "9811122233");
		screen.findViewById(R.id.reg1RegisterButton).performClick();

		Intent next = Host.next();
		assertEquals(RegistrationPart2_1.class.getName(), next.getComponent().getClassName());
		assertEquals("FEMA", next.getStringExtra("GENDER"));
		JSONObject login = login("nisha@signup.example", "nisha123");
		// REG_STEP "1" shows only the first registration step is recorded for the new member.
		assertEquals("1", login.getString("REG_STEP"));
		assertEquals(login.getString("PROFILE_ID"), next.getStringExtra("PROFILEID"));
	}

	@Test
	public void anEmailOrMobileAlreadyRegisteredIsRefused() throws Exception {
		NewRegistration screen = fill("asha@mail.example", "9840012345");
		// These errors come from filling alone; the email and number already belong to a
		// registered member.
		assertEquals("Email already exist", String.valueOf(screen.emailLayout.getError()));
		assertEquals("Mobile no. already exist.", String.valueOf(screen.phoneLayout.getError()));
		// Pressing Register with those errors shown must not start another screen.
		screen.findViewById(R.id.reg1RegisterButton).performClick();
		Host.idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void anEmailTakenMeanwhileIsRefusedAndRegisterCanBeTappedAgain() throws Exception {
		NewRegistration screen = fill("ritu@signup.example", "9811155566");
		// The email is taken only after the form was filled, so the field check passed and the
		// refusal must come from the register call itself.
		registered("ritu@signup.example", "FEMA");
		screen.findViewById(R.id.reg1RegisterButton).performClick();
		Host.idle();
		assertEquals("EmailId already exists", String.valueOf(screen.emailLayout.getError()));
		// The button remains visible after the refusal so the member can tap it again.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.reg1RegisterButton).getVisibility());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}

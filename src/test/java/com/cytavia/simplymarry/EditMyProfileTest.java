package com.cytavia.simplymarry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditMyProfileTest {

	@Test
	public void showsTheSavedProfileBySection() throws Exception {
		String email = member("MALE")[2];
		EditMyProfile screen = myProfile();
		assertEquals(email, row(screen, R.id.linearListContactInformation, "Your Email ID"));
		assertEquals("Hindu", row(screen, R.id.linearListReligionAndAstro, "Religion"));
		assertEquals("No", row(screen, R.id.linearListLifeStylePref, "Smoking"));
		assertEquals("1994-03-15", row(screen, R.id.linearListBasicInformation, "Date of Birth"));
		screen.findViewById(R.id.btnResetPass).performClick();
		Host.started(ResetPassword.class);
	}

	@Test
	public void offlineAsksForAConnectionInsteadOfLoading() throws Exception {
		member("MALE");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		EditMyProfile screen = Robolectric.buildActivity(EditMyProfile.class).setup().get();
		assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(0, ((ViewGroup) screen.findViewById(R.id.linearListContactInformation)).getChildCount());
	}

	/**
	 * Registers a member with a complete profile (see Host.register), with partner preferences of
	 * the same religion, and logs it in. Returns the profile id, the user id and the email.
	 */
	public static String[] member(String gender) throws Exception {
		String[] member = Host.register("Kiran Edit", gender, "profileCreatedFor", "SELF", "DOB", "3-15-1994", "height", "C165",
				"maritalStatus", "NEVM", "motherTongue", "HINI", "smoking", "SMNO", "drinking", "DRNO", "eatingHabits", "VEGE",
				"highestQualification", "BACH", "employedIn", "PRIV", "occupation", "SOFT", "countryOfResidence", "INDI", "state", "KARN");
		Host.post("updatePartnerReligionAstroInfo", new JSONObject().put("profileId", member[0]).put("religion", "HIND"));
		Host.logIn(member[2], "secret1");
		return member;
	}

	/** The logged-in member's profile screen, once it shows the saved profile. */
	static EditMyProfile myProfile() throws Exception {
		EditMyProfile screen = Robolectric.buildActivity(EditMyProfile.class).setup().get();
		Host.until(() -> ((ViewGroup) screen.findViewById(R.id.linearListLifeStylePref)).getChildCount() > 0);
		return screen;
	}

	/** The logged-in member's partner preferences screen, once it shows the saved preferences. */
	static EditPartnerProfile partnerProfile() throws Exception {
		EditPartnerProfile screen = Robolectric.buildActivity(EditPartnerProfile.class).setup().get();
		Host.until(() -> ((ViewGroup) screen.findViewById(R.id.linearListLifeStylePref)).getChildCount() > 0);
		return screen;
	}

	/** The value a section of the profile screen shows under a heading. */
	static String row(Activity screen, int section, String heading) {
		ViewGroup list = (ViewGroup) screen.findViewById(section);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (heading.equals(((TextView) row.findViewById(R.id.txtHeading)).getText().toString()))
				return ((TextView) row.findViewById(R.id.txtDescription)).getText().toString();
		}
		return null;
	}

	/** Taps an edit icon of the profile (or partner preferences) screen and opens the editor it starts, with its extras. */
	public static <T extends Activity> T editor(Class<T> type, int icon) throws Exception {
		Activity screen = type.getSimpleName().startsWith("EditPartner") ? partnerProfile() : myProfile();
		screen.findViewById(icon).performClick();
		T editor = Robolectric.buildActivity(type, Host.started(type)).setup().get();
		Host.idle();
		return editor;
	}

	/** Taps a field, ticks the items with these texts in the multiple-choice list it offers and confirms. */
	static void check(Activity screen, int field, String... items) throws Exception {
		Host.idle();
		screen.findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.ListView01);
		for (String item : items) {
			int i = 0;
			while (!item.equals(list.getAdapter().getItem(i).toString()))
				i++;
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		}
		dialog.findViewById(R.id.okbtn).performClick();
	}

	/** Taps save and waits until the editor closes. */
	static void save(Activity editor, int button) throws Exception {
		editor.findViewById(button).performClick();
		Host.until(editor::isFinishing);
	}
}

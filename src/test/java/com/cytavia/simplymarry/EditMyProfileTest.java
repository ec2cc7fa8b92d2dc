package com.cytavia.simplymarry;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvito.sm.util.HttpRetriever;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditMyProfileTest {

	@Test
	public void showsTheSavedProfileBySection() throws Exception {
		member("prof@edit.example", "HIND", "MALE");
		EditMyProfile screen = myProfile();
		assertEquals("prof@edit.example", row(screen, R.id.linearListContactInformation, "Your Email ID"));
		assertEquals("Hindu", row(screen, R.id.linearListReligionAndAstro, "Religion"));
		assertEquals("No", row(screen, R.id.linearListLifeStylePref, "Smoking"));
		assertEquals("1994-03-15", row(screen, R.id.linearListBasicInformation, "Date of Birth"));
		screen.findViewById(R.id.btnResetPass).performClick();
		started(ResetPassword.class.getName());
	}

	@Test
	public void offlineAsksForAConnectionInsteadOfLoading() throws Exception {
		member("offline@edit.example", "HIND", "MALE");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		EditMyProfile screen = Robolectric.buildActivity(EditMyProfile.class).setup().get();
		assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(0, ((ViewGroup) screen.findViewById(R.id.linearListContactInformation)).getChildCount());
	}

	/**
	 * Registers a member through the backend's registration calls, with partner preferences of the
	 * same religion, and logs it in.
	 */
	public static void member(String email, String religion, String gender) throws Exception {
		Host.start();
		JSONObject ids = new JSONObject(HttpRetriever.getHTML("http://app.example/MobileApp/createUserStep1?jsonString="
				+ new JSONObject().put("emailId", email).put("password", "secret").put("countryCode", "INDI")
						.put("phoneNumber", "9" + Math.abs(email.hashCode() % 1000000000)).put("profileCreatedFor", "SELF").put("gender", gender)));
		JSONObject step = new JSONObject().put("profileId", ids.getString("profileId"));
		HttpRetriever.getHTML("http://app.example/MobileApp/createUserStep1_1?jsonString=" + step.put("fullName", "Kiran Edit")
				.put("DOB", "3-15-1994").put("height", "C165").put("religion", religion).put("maritalStatus", "NEVM").put("motherTongue", "HINI"));
		HttpRetriever.getHTML("http://app.example/MobileApp/createUserStep1_2?jsonString=" + step.put("smoking", "SMNO").put("drinking", "DRNO")
				.put("eatingHabits", "VEGE").put("highestQualification", "BACH"));
		HttpRetriever.getHTML("http://app.example/MobileApp/createUserStep1_3?jsonString=" + step.put("employedIn", "PRIV").put("occupation", "SOFT")
				.put("countryOfResidence", "INDI").put("state", "KARN").put("city", "BANG"));
		HttpRetriever.getHTML("http://app.example/MobileApp/updatePartnerReligionAstroInfo?jsonString="
				+ new JSONObject().put("profileId", ids.getString("profileId")).put("religion", religion));
		Host.logIn(email, "secret");
	}

	/** The logged-in member's profile screen, once it shows the saved profile. */
	static EditMyProfile myProfile() throws Exception {
		EditMyProfile screen = Robolectric.buildActivity(EditMyProfile.class).setup().get();
		until(() -> ((ViewGroup) screen.findViewById(R.id.linearListLifeStylePref)).getChildCount() > 0);
		return screen;
	}

	/** The logged-in member's partner preferences screen, once it shows the saved preferences. */
	static EditPartnerProfile partnerProfile() throws Exception {
		EditPartnerProfile screen = Robolectric.buildActivity(EditPartnerProfile.class).setup().get();
		until(() -> ((ViewGroup) screen.findViewById(R.id.linearListLifeStylePref)).getChildCount() > 0);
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
		Intent intent = started(type.getName());
		T editor = Robolectric.buildActivity(type, intent).setup().get();
		loaded();
		return editor;
	}

	/** Waits while the screen shows that it is loading. */
	static void loaded() throws Exception {
		until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps a field and picks the item with this text from the list it offers. */
	static void pick(Activity screen, int field, String item) throws Exception {
		loaded();
		screen.findViewById(field).performClick();
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		ListAdapter items = list.getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(items.getItem(i).toString())) {
				list.performItemClick(items.getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}

	/** Taps a field, ticks the items with these texts in the multiple-choice list it offers and confirms. */
	static void check(Activity screen, int field, String... items) throws Exception {
		loaded();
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
		until(editor::isFinishing);
	}

	/**
	 * The next screen the app starts of this class (or for this action), passing over others
	 * started meanwhile, such as the home screen the launcher opens for a logged-in member.
	 */
	static Intent started(String name) throws Exception {
		Intent[] found = new Intent[1];
		until(() -> {
			for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (name.equals(next.getAction()) || next.getComponent() != null && name.equals(next.getComponent().getClassName()))
					found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Host.settle(50);
		assertTrue(done.getAsBoolean());
	}
}

package com.cytavia.simplymarry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.valvito.sm.model.ProfileDTO;
import com.valvito.sm.util.SMSharedPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * The home screen: its side menu, the counts on it, and the first screen that pushes and links
 * choose. The static helpers set up members for the tests of the home lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void sideMenuRowsOpenTheirScreens() throws Exception {
		MainActivity home = home(members()[0]);
		ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		// Order must match the side menu rows: row i is expected to open screens[i].
		Class<?>[] screens = { NewSearchActivity.class, MyProfileActivity.class, MyMatchesFragment.class, MyConnectionFragment.class,
				NotificationCardView.class, MessagesFragment.class, ViewersFragment.class, NotificationRequestList.class,
				ViewContactRequest.class, MemberShip.class, SubscriptionDetails.class, PrivacySettings.class };
		for (int row = 0; row < screens.length; row++) {
			// Clicks with position and id both equal to the row index.
			menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
			Class<?>[] screen = new Class<?>[1];
			int expected = row;
			Host.until(() -> {
				Intent next = shadowOf(home).getNextStartedActivity();
				// Some rows start an activity and others swap the fragment in content_frame.
				// Either outcome counts.
				screen[0] = next != null ? Class.forName(next.getComponent().getClassName()) : shown(home).getClass();
				return screen[0] == screens[expected];
			});
		}
	}

	@Test
	public void sideMenuCountsPendingInvitationsAndUnreadMessages() throws Exception {
		String[][] members = members("Vivek", "Ajay");
		String[] her = members[0], him = members[1];
		interest(him, her);
		// members[2] is Ajay. Two interests make "Invitations (2)".
		interest(members[2], her);
		MessagesFragmentTest.send(him[0], her[0], "Hello");

		MainActivity home = home(her);
		final DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		final ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		// The counts arrive in the background. The drawer is reopened on each poll until the
		// message count shows, and the invitation count is then read from the same menu.
		Host.until(() -> {
			drawer.closeDrawer(GravityCompat.START, false);
			drawer.openDrawer(GravityCompat.START, false);
			return "Messages (3)".equals(menu.getAdapter().getItem(MainActivity.MESSAGES));
		});
		assertEquals("Invitations (2)", menu.getAdapter().getItem(MainActivity.INVITATIONS));
		assertEquals("Messages (3)", menu.getAdapter().getItem(MainActivity.MESSAGES));
	}

	@Test
	public void pushesAndLinksChooseTheFirstScreen() throws Exception {
		String[][] members = members("Vivek");
		final String[] her = members[0], him = members[1];
		MessagesFragmentTest.send(him[0], her[0], "Hello");
		Host.logIn(her[2], "secret1");
		Application app = RuntimeEnvironment.getApplication();

		// a match alert opens the matching profile
		open(new Intent(app, MainActivity.class).putExtra("HANDLE_PUSH_NOTIFICATION", true).putExtra("PROFILE_ID", him[0])
				.putExtra("MESSAGE_TYPE", "MACH"));
		// MACH opens the profile named in PROFILE_ID.
		assertEquals(him[0], openedProfile());

		// a message opens the messages and the sender's thread, which is then read
		MainActivity home = open(new Intent(app, MainActivity.class).putExtra("HANDLE_PUSH_NOTIFICATION", true)
				.putExtra("PROFILE_ID", him[0]).putExtra("MESSAGE_TYPE", "MESG"));
		assertTrue(shown(home) instanceof MessagesFragment);
		// Opening the thread marks it read, so her unread count falls to 0 at the backend.
		Host.until(() -> new JSONObject(Host.post("getInboxCount", new JSONObject().put("indiaTimesId", her[1]))).getInt("count") == 0);

		// a mail link about requests received opens the invitations
		assertTrue(shown(open(new Intent(app, MainActivity.class).putExtra("fromURI", true).putExtra("PATH_PREFIX", "users")))
				instanceof NotificationCardView);

		// a member who has just registered is taken to add photos
		open(new Intent(app, MainActivity.class).putExtra("CROP", true));
		// The CROP extra forwards straight to CropImage.
		assertEquals(CropImage.class.getName(), Host.next().getComponent().getClassName());
	}

	@Test
	public void homeScreenStoresTheMembersPlanFromTheBackend() throws Exception {
		String[] member = members()[0];
		Application app = RuntimeEnvironment.getApplication();
		home(member);
		Host.until(() -> "Free".equals(SMSharedPreference.getUserTypePrefs(app)));
		Backend.markPaid(member[2]);
		// A fresh home screen reads the plan again, so the change made by markPaid shows up.
		open(null);
		Host.until(() -> "Paid".equals(SMSharedPreference.getUserTypePrefs(app)));
	}

	private static MainActivity open(Intent intent) throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Gives the screen's background loads time to finish before the caller inspects it.
		Host.settle(200);
		return home;
	}

	/**
	 * Registers a member at the backend (see Host.register) of the given caste (fields to change
	 * follow as name, value pairs) who seeks a partner of the same caste. Returns the profile id,
	 * the user id, the email and the caste.
	 */
	static String[] register(String name, String gender, String caste, String... fields) throws Exception {
		List<String> details = new ArrayList<>(Arrays.asList("caste", caste));
		details.addAll(Arrays.asList(fields));
		String[] member = Host.register(name, gender, details.toArray(new String[0]));
		// The partner preference names the member's own caste, which is what keeps matches inside
		// it.
		Host.post("updateBasicParnterInformation", new JSONObject().put("profileId", member[0]).put("castes", caste));
		return new String[] { member[0], member[1], member[2], caste };
	}

	/** Uma and men of these names, of one new caste, so that they are each other's matches only. */
	static String[][] members(String... men) throws Exception {
		String[][] members = new String[men.length + 1][];
		// "K" plus the current nanosecond time gives each call a caste no earlier member has, so
		// members from other tests never match these.
		members[0] = register("Uma", "FEMA", "K" + System.nanoTime());
		for (int i = 0; i < men.length; i++)
			members[i + 1] = register(men[i], "MALE", members[0][3]);
		return members;
	}

	/** One member's interest in another, sent as the search results send it. */
	static void interest(String[] from, String[] to) throws Exception {
		// The receiving profile goes under rejectProfile.
		Host.post("acceptProfile", new JSONObject().put("curProfile", from[0]).put("rejectProfile", to[0]));
	}

	/** Logs the member in as the login form does and opens the home screen. */
	static MainActivity home(String[] member) throws Exception {
		// "secret1" is the password that registered members log in with throughout these tests.
		Host.logIn(member[2], "secret1");
		return open(null);
	}

	static Fragment shown(MainActivity home) {
		// The fragment now in content_frame, or null if none has been placed.
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Whether a message box with this message is showing. */
	static boolean showing(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// String.valueOf turns a missing message into text, so equals cannot throw.
			if (dialog.isShowing() && dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
				return true;
		}
		return false;
	}

	/** The profile of the next profile screen the app opens. */
	static String openedProfile() throws Exception {
		Intent profile = Host.next();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		return ((ProfileDTO) profile.getSerializableExtra("profileDtoObject")).getUserProfile().getProfileId();
	}
}

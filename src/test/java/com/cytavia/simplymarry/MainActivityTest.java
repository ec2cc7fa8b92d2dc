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
import com.valvito.sm.util.HttpRetriever;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
		Class<?>[] screens = { NewSearchActivity.class, MyProfileActivity.class, MyMatchesFragment.class, MyConnectionFragment.class,
				NotificationCardView.class, MessagesFragment.class, ViewersFragment.class, NotificationRequestList.class,
				ViewContactRequest.class, MemberShip.class, SubscriptionDetails.class, PrivacySettings.class };
		for (int row = 0; row < screens.length; row++) {
			menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
			Class<?> screen = null;
			for (int i = 0; i < 100 && screen != screens[row]; i++) {
				Host.settle(50);
				Intent next = shadowOf(home).getNextStartedActivity();
				screen = next != null ? Class.forName(next.getComponent().getClassName()) : shown(home).getClass();
			}
			assertEquals(screens[row], screen);
		}
	}

	@Test
	public void sideMenuCountsPendingInvitationsAndUnreadMessages() throws Exception {
		String[][] members = members("Vivek", "Ajay");
		String[] her = members[0], him = members[1];
		interest(him, her);
		interest(members[2], her);
		post("sendMessage", new JSONObject().put("fromProfile", him[0]).put("toProfile", her[0]).put("msgText", "Hello"));

		MainActivity home = home(her);
		// the unread count comes with the list of messages
		home.selectItem(MainActivity.MESSAGES);
		final DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		final ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		await(() -> {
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
		post("sendMessage", new JSONObject().put("fromProfile", him[0]).put("toProfile", her[0]).put("msgText", "Hello"));
		Host.logIn(her[2], "secret1");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearNextStartedActivities();

		// a match alert opens the matching profile
		open(new Intent(app, MainActivity.class).putExtra("HANDLE_PUSH_NOTIFICATION", true).putExtra("PROFILE_ID", him[0])
				.putExtra("MESSAGE_TYPE", "MACH"));
		assertEquals(him[0], openedProfile());

		// a message opens the messages and the sender's thread, which is then read
		MainActivity home = open(new Intent(app, MainActivity.class).putExtra("HANDLE_PUSH_NOTIFICATION", true)
				.putExtra("PROFILE_ID", him[0]).putExtra("MESSAGE_TYPE", "MESG"));
		assertTrue(shown(home) instanceof MessagesFragment);
		await(() -> new JSONObject(post("getInboxCount", new JSONObject().put("indiaTimesId", her[1]))).getInt("count") == 0);
		assertEquals(0, new JSONObject(post("getInboxCount", new JSONObject().put("indiaTimesId", her[1]))).getInt("count"));

		// a mail link about requests received opens the invitations
		assertTrue(shown(open(new Intent(app, MainActivity.class).putExtra("fromURI", true).putExtra("PATH_PREFIX", "users")))
				instanceof NotificationCardView);

		// a member who has just registered is taken to add photos
		open(new Intent(app, MainActivity.class).putExtra("CROP", true));
		assertEquals(CropImage.class.getName(), started().getComponent().getClassName());
	}

	private static MainActivity open(Intent intent) throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Host.settle(200);
		return home;
	}

	/**
	 * Registers a member at the backend, as the registration screens do: a Hindu of the given caste
	 * in Bengaluru, born 1995 (fields to change follow as name, value pairs), who seeks a partner of
	 * the same caste. Returns the profile id, the user id, the email and the caste; the password is
	 * "secret1".
	 */
	static String[] register(String name, String gender, String caste, String... fields) throws Exception {
		Host.start();
		String email = name.toLowerCase() + "." + caste.toLowerCase() + "@test.example";
		JSONObject created = new JSONObject(HttpRetriever.getHTML("http://mobilenew.service.example/MobileApp/createUserStep1?jsonString="
				+ new JSONObject().put("emailId", email).put("password", "secret1").put("gender", gender)));
		String[] member = { created.getString("profileId"), created.getString("INDIATIMESID"), email, caste };
		JSONObject details = new JSONObject().put("profileId", member[0]).put("fullName", name).put("DOB", "3-14-1995")
				.put("religion", "HIND").put("caste", caste).put("city", "BANG");
		for (int i = 0; i < fields.length; i += 2)
			details.put(fields[i], fields[i + 1]);
		HttpRetriever.getResponseForHttpRequest("https://mobile.matrimony.example/MobileApp/createUserStep1_3?", "jsonString=" + details);
		post("updateBasicParnterInformation", new JSONObject().put("profileId", member[0]).put("castes", caste));
		return member;
	}

	/** Uma and men of these names, of one new caste, so that they are each other's matches only. */
	static String[][] members(String... men) throws Exception {
		String[][] members = new String[men.length + 1][];
		members[0] = register("Uma", "FEMA", "K" + System.nanoTime());
		for (int i = 0; i < men.length; i++)
			members[i + 1] = register(men[i], "MALE", members[0][3]);
		return members;
	}

	/** One member's interest in another, sent as the search results send it. */
	static void interest(String[] from, String[] to) throws Exception {
		post("acceptProfile", new JSONObject().put("curProfile", from[0]).put("rejectProfile", to[0]));
	}

	/** A call to the backend, as another member's app makes it. */
	static String post(String path, JSONObject request) throws Exception {
		return HttpRetriever.getResponseForHttpRequest("http://mobile.matrimony-app.example/MobileApp/" + path, "jsonString=" + request);
	}

	/** Logs the member in as the login form does and opens the home screen. */
	static MainActivity home(String[] member) throws Exception {
		Host.logIn(member[2], "secret1");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.settle(200);
		return home;
	}

	static Fragment shown(MainActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Lets the app run until the condition holds, for ten seconds at most. */
	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++)
			Host.settle(100);
	}

	/** Whether a message box with this message is showing. */
	static boolean showing(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
				return true;
		}
		return false;
	}

	/** The profile of the next profile screen the app opens. */
	static String openedProfile() throws Exception {
		Intent profile = started();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		return ((ProfileDTO) profile.getSerializableExtra("profileDtoObject")).getUserProfile().getProfileId();
	}

	/** The next screen the app starts, waited for. */
	static Intent started() throws Exception {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}

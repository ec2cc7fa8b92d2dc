package com.cytavia.simplymarry;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.valvito.sm.services.PerformLoginService;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part for the start and the tests: the backend stand-in, the permissions the user
 * grants when the app asks, the main thread running posted work, members registering and logging
 * in, and what the tests read off the screen.
 */
public final class Host {

	private Host() {
	}

	/**
	 * logIn and register call this first. The permissions are granted up front, so the app's
	 * permission checks pass without a prompt.
	 */
	public static Application start() throws Exception {
		Backend.start();
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return application;
	}

	/** Lets the app's timers and background tasks run for a while, as the device's main thread would. */
	public static void settle(long millis) throws InterruptedException {
		// Idles the looper, then sleeps 50 ms, until the time is up. For example, 200 ms gives
		// about four rounds, and 0 gives none.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the app run until the condition holds; fails after ten seconds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// The condition is checked before each wait, so one already true costs nothing. 200 rounds
		// of settle(50) make the ten seconds.
		for (int i = 0; !condition.call(); i++) {
			if (i == 200)
				throw new AssertionError("still waiting after 10 s");
			settle(50);
		}
	}

	/** Waits while a progress dialog shows that the app is at work. */
	public static void idle() throws Exception {
		// Only progress dialogs still showing count; dismissed ones left in the shown list are
		// ignored.
		until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
	}

	/**
	 * Logs a member in through the app's own login request, as the login form sends it, and
	 * forgets the home screen the login opens.
	 */
	public static void logIn(String email, String password) throws Exception {
		Application application = start();
		// The flag is cleared first, so the wait below can only end on this login's answer and not
		// on an earlier session.
		SMSharedPreference.saveIsUserLoggedInPrefs(false, application);
		SMSharedPreference.saveUserIdPrefs(email, application);
		// A bare activity serves only as the context the login service takes.
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		new PerformLoginService(activity).perFormLoginRequest(
				"jsonString={\"emailId\":\"" + email + "\",\"password\":\"" + password + "\"}");
		until(() -> SMSharedPreference.getIsUserLoggedInPrefs(application));
		// Cleared so that next() and started() see only screens opened after this login.
		shadowOf(application).clearNextStartedActivities();
	}

	/**
	 * Registers a new member with the registration's first and last calls: a Hindu of Bengaluru
	 * born on 21 May 1990 with a new email and mobile number, the password "secret1", and these
	 * fields (name, value pairs) besides. Returns the profile id, the user id and the email.
	 */
	public static String[] register(String name, String gender, String... fields) throws Exception {
		start();
		// The nano clock keeps email and number unique across runs. For example, "Asha Rao" gives
		// "asha.rao", the clock value, then "@test.example".
		String email = name.replace(' ', '.').toLowerCase() + System.nanoTime() + "@test.example";
		JSONObject created = new JSONObject(post("createUserStep1", new JSONObject().put("emailId", email).put("password", "secret1")
				.put("gender", gender).put("countryCode", "INDI").put("phoneNumber", String.format("9%09d", System.nanoTime() % 1000000000))));
		JSONObject details = new JSONObject().put("profileId", created.getString("profileId")).put("fullName", name)
				.put("DOB", "5-21-1990").put("religion", "HIND").put("city", "BANG");
		// Fields come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException. A
		// later pair overwrites a key set above, fixed ones included.
		for (int i = 0; i < fields.length; i += 2)
			details.put(fields[i], fields[i + 1]);
		post("createUserStep1_3", details);
		return new String[] { created.getString("profileId"), created.getString("INDIATIMESID"), email };
	}

	/** A call to the backend, as the app or another member's app makes it; returns the answer. */
	public static String post(String path, JSONObject request) throws Exception {
		// The request goes as one form field, jsonString, holding the JSON text.
		return HttpRetriever.getResponseForHttpRequest("http://mobile.example/MobileApp/" + path, "jsonString=" + request);
	}

	/** Uploads a picture to the member's album of this type, as the photo screen does; returns the photo id. */
	public static String photo(String profileId, String type) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// An 80 by 80 image with every pixel zero, encoded as JPEG in memory.
		ImageIO.write(new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		return new JSONObject(StaticMethods.multipost("http://api.example/MobileApp/ajaxUpload", MultipartEntityBuilder.create()
				.addBinaryBody("uploaded", jpeg.toByteArray(), ContentType.create("image/jpeg"), "photo.jpg")
				.addTextBody("jsonString", new JSONObject().put("currPorfileId", profileId).put("photoType", type).toString()).build()))
				.getString("photoId");
	}

	/** The next screen the app opens, once background work has opened it. */
	public static Intent next() throws Exception {
		Intent[] next = new Intent[1];
		// A one-slot array lets the lambda hand back the intent. Each call consumes the intent it
		// returns.
		until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * The next screen of this class the app opens, passing over others opened meanwhile, such as
	 * the home screen that the launcher opens for a logged-in member.
	 */
	public static Intent started(Class<? extends Activity> screen) throws Exception {
		Intent next = next();
		// Intents with no component, such as ACTION_VIEW links, are passed over too. Each next()
		// fails after ten seconds if nothing more opens.
		while (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()))
			next = next();
		return next;
	}

	/** Taps a field and picks the entry with this text from the list it opens. */
	public static void pick(Activity screen, int field, String entry) throws Exception {
		screen.findViewById(field).performClick();
		pick(entry);
	}

	/** Picks the entry with this text from the list dialog now open, and waits while the work it starts runs. */
	public static void pick(String entry) throws Exception {
		// The latest dialog must be a support AlertDialog with a list; any other dialog fails the
		// cast.
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Matches the item's string form exactly, case included; the first match wins.
			if (entry.equals(String.valueOf(list.getItemAtPosition(i)))) {
				// A fresh row view from the adapter goes with the click, so the listener gets a
				// view as with a real tap.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				idle();
				return;
			}
		}
		throw new AssertionError(entry + " is not offered");
	}

	/** The message of the latest alert dialog, or null. */
	public static String alert() {
		// Reads the framework AlertDialog, not the support one that pick uses.
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The fragment of this type among the manager's fragments, or null. */
	public static <T> T fragment(FragmentManager manager, Class<T> type) {
		// The first match wins; null slots fail isInstance and are skipped.
		for (Fragment fragment : manager.getFragments()) {
			if (type.isInstance(fragment))
				return type.cast(fragment);
		}
		return null;
	}
}

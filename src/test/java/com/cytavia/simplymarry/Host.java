package com.cytavia.simplymarry;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.valvito.sm.services.PerformLoginService;
import com.valvito.sm.util.SMSharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part for the start and the tests: the backend stand-in, the permissions the user
 * grants when the app asks, the main thread running posted work, and a member logging in.
 */
public final class Host {

	private Host() {
	}

	public static Application start() throws Exception {
		Backend.start();
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return application;
	}

	/** Lets the app's timers and background tasks run for a while, as the device's main thread would. */
	public static void settle(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Logs a member in through the app's own login request, as the login form sends it, and
	 * forgets the home screen the login opens.
	 */
	public static void logIn(String email, String password) throws Exception {
		Application application = start();
		SMSharedPreference.saveIsUserLoggedInPrefs(false, application);
		SMSharedPreference.saveUserIdPrefs(email, application);
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		new PerformLoginService(activity).perFormLoginRequest(
				"jsonString={\"emailId\":\"" + email + "\",\"password\":\"" + password + "\"}");
		for (int i = 0; i < 100 && !SMSharedPreference.getIsUserLoggedInPrefs(application); i++)
			settle(100);
		if (!SMSharedPreference.getIsUserLoggedInPrefs(application))
			throw new AssertionError("login failed for " + email);
		shadowOf(application).clearNextStartedActivities();
	}
}

/*
 * Checks that logging in starts RegistrationIntentService_GCM and that running it sends this
 * install's push id to the backend. The test picks the service intent out of the started services
 * and runs the service with it. It then waits for the sentTokenToServer flag and compares the
 * backend's stored id and the local preference with the id GoogleCloudMessaging returns.
 */
package com.cytavia.simplymarry;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valvito.sm.util.SMSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentService_GCMTest {

	@Test
	public void loggingInSendsThisInstallsPushIdToTheBackend() throws Exception {
		Application application = Host.start();
		Host.logIn("imran@mail.example", "imran1234");
		Intent registration = shadowOf(application).getNextStartedService();
		// Login may start other services, so started-service intents are taken in order until one
		// names the registration service. The result is null if none does.
		while (registration != null && !RegistrationIntentService_GCM.class.getName().equals(registration.getComponent().getClassName()))
			registration = shadowOf(application).getNextStartedService();
		assertNotNull(registration);

		// Started services are not run automatically here, so the service is built from that
		// intent and given one start command.
		Robolectric.buildService(RegistrationIntentService_GCM.class, registration).create().startCommand(0, 1);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
		Host.until(() -> preferences.getBoolean("sentTokenToServer", false));
		// Calling register() again here must return the same id the service obtained, since both
		// comparisons below use it.
		String id = GoogleCloudMessaging.getInstance(application).register();
		assertEquals(id, Backend.pushRegistration(SMSharedPreference.getProfileIdPrefs(application)));
		assertEquals(id, SMSharedPreference.getGCMRegistrationIdPrefs(application));
	}
}

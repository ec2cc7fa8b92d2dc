/*
 * Starts the instance-id listener service with a token-refresh intent and checks that it responds
 * by starting RegistrationIntentService_GCM.
 */
package com.cytavia.simplymarry;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyInstanceIDListenerService_GCMTest {

	@Test
	public void newTokenIsRegisteredAgain() throws Exception {
		MyInstanceIDListenerService_GCM service = Robolectric.buildService(MyInstanceIDListenerService_GCM.class,
				new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1).get();

		// The next service started by the listener must be the registration service.
		Intent started = shadowOf(service).getNextStartedService();
		assertEquals(RegistrationIntentService_GCM.class.getName(), started.getComponent().getClassName());
	}
}

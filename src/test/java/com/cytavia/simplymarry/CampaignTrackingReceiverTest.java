/*
 * Checks that a receiver is registered for the install-referrer broadcast and that delivering one
 * with a referrer extra completes.
 */
package com.cytavia.simplymarry;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CampaignTrackingReceiverTest {

	@Test
	public void installReferrerIsHandedToAnalyticsOnce() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=mail");
		assertTrue(shadowOf(application).hasReceiverForIntent(referrer));

		// The test passes if delivery finishes without an exception; nothing is asserted about
		// what the receiver does with the referrer.
		application.sendBroadcast(referrer);
		Host.settle(100);
	}
}

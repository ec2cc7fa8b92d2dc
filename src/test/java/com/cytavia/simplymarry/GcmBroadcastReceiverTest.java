/*
 * A Robolectric test that a push broadcast from the messaging service reaches the app's in-app
 * broadcast. The test registers its own receiver for that broadcast, then sends a receive intent
 * scoped to the app's package. It expects the message extra to be passed on unchanged.
 */
package com.cytavia.simplymarry;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

	@Test
	public void pushBroadcastReachesTheAppsOpenChat() throws Exception {
		Application application = Host.start();
		final List<String> received = new ArrayList<String>();
		// This receiver stands in for an open chat screen and records each message extra it gets.
		application.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent.getStringExtra("message"));
			}
		}, new IntentFilter(GcmIntentService.BROADCAST_PUSH_MSG));

		// The package is set so that only the app's own receiver handles the intent.
		application.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(application.getPackageName())
				.putExtra("message", "{\"mt\":\"MESG\",\"tx\":\"Hi\"}"));
		// Delivery goes through the main looper and the service, so the test lets them run before
		// checking that exactly one message arrived.
		Host.settle(200);
		assertEquals("[{\"mt\":\"MESG\",\"tx\":\"Hi\"}]", received.toString());
	}
}

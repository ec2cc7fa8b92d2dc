/*
 * Checks the boot chain: a boot broadcast makes the app start a service, and starting that service
 * schedules a repeating daily alarm whose operation is a broadcast to the offline-notification
 * receiver.
 */
package com.cytavia.simplymarry;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceStarterTest {

	@Test
	public void afterBootAReminderIsScheduledDaily() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.settle(100);
		// settle delivers the broadcast, after which the receiver's service start appears in the
		// application's queue.
		Intent started = shadowOf(application).getNextStartedService();
		assertEquals(ReferralReceiver.class.getName(), started.getComponent().getClassName());

		// Running onStartCommand with flags 0 and start id 1 is what schedules the alarm.
		Robolectric.buildService(ReferralReceiver.class, started).create().startCommand(0, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// The trigger must lie about a day ahead, and a minute of slack covers the time between
		// scheduling and this check.
		assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 60000);
		assertEquals(OfflineNotificationReciever.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(shadowOf(alarm.operation).isBroadcast());
	}
}

/*
 * Tests the reminder that OfflineNotificationReciever posts when its broadcast arrives. A
 * logged-in member gets a matches reminder that opens MainActivity. A logged-out member gets a
 * login reminder that opens LoginFormActivity three times, and after that nothing, even once the
 * in-memory counter is reset. The counter is reset before every test so each test starts from
 * zero.
 */
package com.cytavia.simplymarry;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valvito.sm.util.SMSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineNotificationRecieverTest {

	private final Application application = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

	/** A new process: the in-memory count of reminders shown starts at 0 again. */
	@Before
	public void newProcess() throws Exception {
		// counter is a static int field of SMSharedPreference. Its target passed to setInt is null
		// because the field is static.
		Field counter = SMSharedPreference.class.getDeclaredField("counter");
		counter.setAccessible(true);
		counter.setInt(null, 0);
	}

	@Test
	public void loggedInMemberIsRemindedOfMatchesOnTheHomeScreen() throws Exception {
		SMSharedPreference.saveIsUserLoggedInPrefs(true, application);
		Notification reminder = remind();
		assertEquals("Check out matches from your community.", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void loggedOutMemberIsRemindedToLogInThreeTimesAtMost() throws Exception {
		for (int i = 0; i < 3; i++) {
			Notification reminder = remind();
			assertEquals("Login for Check out new matches", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals(LoginFormActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
		}
		assertNull(remind());
		// Resetting the in-memory counter does not bring the reminder back, so the limit of three
		// does not rest on that counter alone.
		newProcess();
		assertNull(remind());
	}

	/** Delivers the daily alarm's broadcast; the reminder it posts, or null. */
	private Notification remind() throws Exception {
		// Cancelling everything first means any notification found afterwards was posted by this
		// broadcast.
		manager.cancelAll();
		application.sendBroadcast(new Intent(application, OfflineNotificationReciever.class));
		Host.settle(50);
		ShadowNotificationManager posted = shadowOf(manager);
		// A single broadcast may post at most one notification. Returning null lets callers assert
		// that none was posted.
		assertTrue(posted.size() <= 1);
		return posted.size() == 0 ? null : posted.getAllNotifications().get(0);
	}
}

/*
 * Feeds GCM-style message intents straight into MyGcmListenerService_GCM and inspects the
 * notifications it posts and the in-app broadcasts it sends. Setup logs in Meera and fetches
 * Rahul's profile id, so each push can name Rahul as sender and either Meera or someone else as
 * target. The push keys are short: fp is the sender's id, fn the sender's name, mt the type, tx
 * the text, tp the target profile and ul a photo path. posted reads every notification from the
 * shadow NotificationManager, and opened checks where a tap on one leads.
 */
package com.cytavia.simplymarry;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvito.sm.util.SMSharedPreference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push from the backend, delivered as GCM does, to a logged-in member.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerService_GCMTest {

	/**
	 * Returned by Host.start and used for the notification service, the receiver registration and
	 * inflating the custom notification view.
	 */
	private Application application;
	private String rahul;
	private String meera;

	@Before
	public void logInMeera() throws Exception {
		application = Host.start();
		// Rahul's id comes from the backend's login answer without logging him in, so the session
		// stays Meera's.
		rahul = NewRegistrationTest.login("rahul@mail.example", "rahul1234").getString("profileId");
		Host.logIn("meera@mail.example", "meera1234");
		// Meera's id is read from preferences after log-in, as the service would see it.
		meera = SMSharedPreference.getProfileIdPrefs(application);
	}

	@Test
	public void messageAndMatchAlertPushesPostNotificationsThatOpenTheHomeScreenOnThem() throws Exception {
		push(new JSONObject().put("fp", rahul).put("fn", "Rahul").put("mt", "MESG").put("tx", "Hello Meera").put("tp", meera));
		// Exactly one push has been sent, so the notification at index 0 is the one it produced.
		Notification message = posted().get(0);
		assertEquals("New message from Rahul", message.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Hello Meera", message.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("MESG", opened(message).getStringExtra("MESSAGE_TYPE"));

		// Clears the message notification so index 0 refers to the match alert that follows.
		manager().cancelAll();
		push(new JSONObject().put("fp", rahul).put("fn", "Rahul").put("mt", "MACH").put("tp", meera));
		Notification match = posted().get(0);
		assertEquals("New match", match.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Rahul matches your preferences", match.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("MACH", opened(match).getStringExtra("MESSAGE_TYPE"));
	}

	@Test
	public void pushWithAPhotoShowsItAndTrimsLongText() throws Exception {
		push(new JSONObject().put("fp", rahul).put("fn", "Rahul").put("mt", "MESG").put("ul", "/images/male_dummy_display.jpg")
				.put("tx", "Hello Meera, I read your profile and would like to talk").put("tp", meera));

		Host.until(() -> !posted().isEmpty());
		Notification notification = posted().get(0);
		// The photo push uses a custom content view, which is inflated into a throwaway
		// FrameLayout so its title, text and image can be read.
		View view = notification.contentView.apply(application, new FrameLayout(application));
		assertEquals("New message from Rahul", ((TextView) view.findViewById(R.id.title)).getText().toString());
		// The text is cut to its first 30 characters, ending at "profi", and "..." is appended.
		assertEquals("Hello Meera, I read your profi...", ((TextView) view.findViewById(R.id.text)).getText().toString());
		assertNotNull(((ImageView) view.findViewById(R.id.image)).getDrawable());
		opened(notification);
	}

	@Test
	public void pushesForAnotherMemberWithoutATypeOrUnreadablePostNothingButReachAnOpenChat() throws Exception {
		final List<String> heard = new ArrayList<String>();
		application.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getStringExtra("message"));
			}
		}, new IntentFilter(MyGcmListenerService_GCM.BROADCAST_PUSH_MSG));

		// Targets Rahul instead of the logged-in Meera, so no notification should be posted.
		push(new JSONObject().put("fp", rahul).put("fn", "Rahul").put("mt", "MESG").put("tx", "Hi").put("tp", rahul));
		// Has no "mt" key, so it has no message type.
		push(new JSONObject().put("fp", rahul).put("fn", "Rahul").put("tx", "Hi").put("tp", meera));
		// Not valid JSON at all.
		push("{not json");
		Host.settle(300);
		assertTrue(posted().isEmpty());
		// All three pushes, including the unreadable one, still reach the broadcast receiver even
		// though none posts a notification.
		assertEquals(3, heard.size());
	}

	private void push(Object message) {
		// The message extra holds the payload as a string, so both JSONObject and raw strings go
		// through toString unchanged in form.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "backend")
				.putExtra("message", message.toString());
		// Creates the service and delivers the intent with flags 0 and start id 1, as the system
		// would for one incoming message.
		Robolectric.buildService(MyGcmListenerService_GCM.class, intent).create().startCommand(0, 1);
	}

	private NotificationManager manager() {
		return (NotificationManager) application.getSystemService(Application.NOTIFICATION_SERVICE);
	}

	private List<Notification> posted() {
		return shadowOf(manager()).getAllNotifications();
	}

	/** The screen a tap on the notification opens: the home screen, told the push's sender. */
	private Intent opened(Notification notification) {
		// The saved intent is the one wrapped in the notification's PendingIntent, that is, what a
		// tap would launch.
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("HANDLE_PUSH_NOTIFICATION", false));
		assertEquals(rahul, intent.getStringExtra("PROFILE_ID"));
		return intent;
	}
}

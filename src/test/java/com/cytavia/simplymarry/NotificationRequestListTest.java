/*
 * Checks that Notifications lists what other members sent to the signed-in member, newest first.
 * One member sends an interest, then another sends a chat message. The list must show the message
 * row above the interest row, with each row read back as "name: text".
 */
package com.cytavia.simplymarry;

import static com.cytavia.simplymarry.Host.post;
import static com.cytavia.simplymarry.Host.until;
import static com.cytavia.simplymarry.MainActivityTest.home;
import static com.cytavia.simplymarry.MainActivityTest.members;
import static com.cytavia.simplymarry.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Notifications: what other members sent, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationRequestListTest {

	@Test
	public void notificationsListWhatWasReceivedNewestFirst() throws Exception {
		String[][] members = members("Vivek", "Ajay");
		String[] her = members[0];
		MainActivityTest.interest(members[2], her);
		// The message is sent after the interest, so it is the newer entry and must be in row 0.
		post("sendMessage", new JSONObject().put("fromProfile", members[1][0]).put("toProfile", her[0]).put("msgText", "Hello Uma"));
		final MainActivity home = home(her);
		home.selectItem(MainActivity.NOTIFICATIONS);
		// Waiting for exactly two rows makes sure both entries have loaded before any row is read.
		until(() -> shown(home) instanceof NotificationRequestList && list(home).getChildCount() == 2);

		assertEquals("Vivek: Hello Uma", row(list(home).getChildAt(0)));
		assertEquals("Ajay: I like your profile and would like to connect with you.", row(list(home).getChildAt(1)));
	}

	private static ListView list(MainActivity home) {
		return (ListView) shown(home).getView().findViewById(R.id.listView);
	}

	private static String row(View row) {
		// Joins the row's profile name and message text with ": ", matching the strings asserted
		// above.
		return ((TextView) row.findViewById(R.id.profileName)).getText() + ": " + ((TextView) row.findViewById(R.id.message)).getText();
	}
}

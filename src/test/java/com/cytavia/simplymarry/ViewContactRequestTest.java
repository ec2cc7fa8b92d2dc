/*
 * Sends contact requests from each of the other members to the first, opens her contact-request
 * cards from the side menu, and checks the answers at the backend. cards creates the requests,
 * marks her paid, selects the menu item and builds the screen from the intent it starts. It then
 * waits until one card per requester is laid out. NotificationCardViewTest.swipe swipes right with
 * a positive offset and left with a negative one.
 */
package com.cytavia.simplymarry;

import static com.cytavia.simplymarry.Host.next;
import static com.cytavia.simplymarry.Host.post;
import static com.cytavia.simplymarry.Host.until;
import static com.cytavia.simplymarry.MainActivityTest.home;
import static com.cytavia.simplymarry.MainActivityTest.members;
import static com.cytavia.simplymarry.MainActivityTest.openedProfile;
import static com.cytavia.simplymarry.NotificationCardViewTest.name;
import static com.cytavia.simplymarry.NotificationCardViewTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * Contact requests as cards: swiped right a request is accepted, swiped left it is declined, tapped
 * the requester's profile opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewContactRequestTest {

	@Test
	public void contactRequestsAreListedAndAnsweredBySwiping() throws Exception {
		String[][] members = members("Vivek", "Ajay");
		final String[] her = members[0], accepted = members[1], declined = members[2];
		final RecyclerView cards = cards(members);
		// Cards appear in the order the requests were sent.
		assertEquals("Vivek", name(cards, 0));
		assertEquals("Ajay", name(cards, 1));

		swipe(cards, 0, 300);
		// The first swipe removes the top card, so the second man's request is at position 0 when
		// it is swiped left.
		swipe(cards, 0, -300);
		// Once both answers are stored, the pending list no longer names any message.
		until(() -> !post("pendingContactRequest", new JSONObject().put("indiaTimesId", her[1])).contains("msgId"));
		// An accepted request reaches its requester as a message with source A, and a declined one
		// as a message with source D.
		assertTrue(post("getAllMessages", new JSONObject().put("indiaTimesId", accepted[1])).contains("\"msgSource\":\"A\""));
		assertTrue(post("getAllMessages", new JSONObject().put("indiaTimesId", declined[1])).contains("\"msgSource\":\"D\""));
		assertEquals(0, cards.getAdapter().getItemCount());
	}

	@Test
	public void tappingACardOpensTheRequestersProfile() throws Exception {
		String[][] members = members("Vivek", "Ajay");
		RecyclerView cards = cards(members);
		cards.getChildAt(0).performClick();
		assertEquals(members[1][0], openedProfile());
		cards.getChildAt(1).performClick();
		assertEquals(members[2][0], openedProfile());
	}

	/** The first member's contact requests from the others, as she opens them from the side menu. */
	private static RecyclerView cards(String[][] members) throws Exception {
		for (int i = 1; i < members.length; i++)
			post("requestContactDetails", new JSONObject().put("fromProfile", members[i][0]).put("toProfile", members[0][0]));
		// markPaid takes her login email, and the menu item is selected only after it.
		Backend.markPaid(members[0][2]);
		home(members[0]).selectItem(MainActivity.CONTACT_REQUESTS);
		final RecyclerView cards = (RecyclerView) Robolectric.buildActivity(ViewContactRequest.class, next()).setup().get()
				.findViewById(R.id.recycler_view);
		// One card per requester is expected, since the loop above sent one request from each
		// member after the first.
		until(() -> cards.getChildCount() == members.length - 1);
		return cards;
	}
}

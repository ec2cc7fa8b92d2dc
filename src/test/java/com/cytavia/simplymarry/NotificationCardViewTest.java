/*
 * Drives the Invitations screen of the home activity against the in-process backend. Helpers
 * create the members and their interests, open the card list, fake a finger drag on a card, and
 * then read the answer back through backend posts. Both tests follow the same order: set up
 * members and the plan, open home as the invited member, wait until the expected number of cards
 * has loaded, and only then swipe. Each swipe ends by idling the main looper, so the animation and
 * any backend call it triggers have run before the next assertion.
 */
package com.cytavia.simplymarry;

import static com.cytavia.simplymarry.Host.post;
import static com.cytavia.simplymarry.Host.until;
import static com.cytavia.simplymarry.MainActivityTest.home;
import static com.cytavia.simplymarry.MainActivityTest.interest;
import static com.cytavia.simplymarry.MainActivityTest.members;
import static com.cytavia.simplymarry.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valvito.sm.util.SMSharedPreference;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * Invitations as cards: swiped right an invitation is accepted, swiped left it is declined.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCardViewTest {

	@Test
	public void swipingRightAcceptsAnInvitationAndLeftDeclinesIt() throws Exception {
		// members returns one more entry than the names given. Entry 0 is the member whose home
		// screen is opened, and the later entries are the members who send her an interest.
		String[][] members = members("Vivek", "Ajay");
		final String[] her = members[0], accepted = members[1], declined = members[2];
		interest(accepted, her);
		interest(declined, her);
		// The paid plan is set on the backend before home opens. The second test shows that a Free
		// member is asked to upgrade instead.
		Backend.markPaid(her[2]);
		final MainActivity home = home(her);
		RecyclerView cards = invitations(home, 2);
		// Card 0 shows Vivek, and clicking it opens accepted's profile. That ties card 0 to the
		// accepted member for the first swipe below.
		assertEquals("Vivek", name(cards, 0));
		cards.getChildAt(0).performClick();
		assertEquals(accepted[0], MainActivityTest.openedProfile());

		// Both swipes target position 0. Once the first card is answered and leaves the list, the
		// declined member's card moves up into position 0.
		swipe(cards, 0, 300);
		swipe(cards, 0, -300);
		// both answered, and with no invitation left the home screen turns back to the matches
		until(() -> pending(her).equals("1") && shown(home) instanceof MyMatchesFragment);
		// Her accepted contacts must include the accepted member's id and must not include the
		// declined member's id.
		assertTrue(post("getAcceptedContacts", new JSONObject().put("indiaTimesId", her[1])).contains(accepted[0]));
		assertFalse(post("getAcceptedContacts", new JSONObject().put("indiaTimesId", her[1])).contains(declined[0]));
	}

	@Test
	public void memberOnTheFreePlanIsAskedToUpgradeInsteadOfAnswering() throws Exception {
		String[][] members = members("Vivek");
		String[] her = members[0];
		interest(members[1], her);
		MainActivity home = home(her);
		// The Free plan is saved only in local preferences after home has opened, so the refusal
		// comes from the app's own check of that preference.
		SMSharedPreference.saveUserTypePrefs("Free", home);
		RecyclerView cards = invitations(home, 1);

		swipe(cards, 0, 300);
		assertTrue(MainActivityTest.showing("Upgrade your profile : "));
		// The card stays in the list. After settling, the backend still reports pending
		// invitations ("0"), so the swipe sent no answer.
		assertEquals(1, cards.getAdapter().getItemCount());
		Host.settle(300);
		assertEquals("0", pending(her));
	}

	/** Opens Invitations from the side menu; returns its cards once that many have loaded. */
	private static RecyclerView invitations(final MainActivity home, final int count) throws Exception {
		home.selectItem(MainActivity.INVITATIONS);
		// The adapter null check keeps the count check from failing before the fragment has set up
		// its list.
		until(() -> shown(home) instanceof NotificationCardView && cards(home).getAdapter() != null
				&& cards(home).getAdapter().getItemCount() == count);
		return cards(home);
	}

	private static RecyclerView cards(MainActivity home) {
		// shown(home) is the fragment currently displayed. Its view must contain recycler_view, so
		// this only works once the card screen is shown.
		return (RecyclerView) shown(home).getView().findViewById(R.id.recycler_view);
	}

	static String name(RecyclerView cards, int position) {
		// getChildAt indexes the laid-out child views, not adapter positions. The two agree only
		// while the first card sits at the top of the list.
		return ((TextView) cards.getChildAt(position).findViewById(R.id.user_name)).getText().toString();
	}

	/** Drags the card at the position sideways by dx, as a finger does. */
	static void swipe(RecyclerView cards, int position, float dx) throws Exception {
		View card = cards.getChildAt(position);
		// x is half the card's width, which is the card's centre only while the card starts at the
		// RecyclerView's left edge. y adds half the height to the card's top.
		float x = card.getWidth() / 2f, y = card.getTop() + card.getHeight() / 2f;
		// All four events share one down time, which makes them a single gesture. Their event
		// times step 50 ms apart.
		long time = SystemClock.uptimeMillis();
		cards.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger moves halfway and then the full dx. For example, with a centre x of 540 and
		// dx of 300 it moves to 690 and then 840. A positive dx drags right and a negative dx
		// drags left.
		cards.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Idling a second of main-looper time lets the swipe animation and the answer it sends
		// finish before the caller checks results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The backend's status for the member's pending invitations: "0" while there are some. */
	private static String pending(String[] member) throws Exception {
		// The member's indiaTimesId is entry 1 of the member array. The status is "0" while
		// invitations remain and "1" once none are left.
		return new JSONObject(post("pendingUser", new JSONObject().put("indiaTimesId", member[1]))).getString("status");
	}
}

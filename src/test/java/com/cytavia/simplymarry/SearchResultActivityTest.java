/*
 * Drives the search-results card screen against the backend through Robolectric. Each test
 * registers members, runs a search the way the search form does, builds the results activity from
 * the intent that search starts, and then clicks or taps cards. Outcomes are checked on screen
 * through the name on the top card, and at the backend through the member lists that list fetches.
 * search clears the application's queue of started activities before sending, so next returns the
 * results intent of that search. Loading and card animations run asynchronously, so the test waits
 * by polling with until or by idling the main looper.
 */
package com.cytavia.simplymarry;

import static com.cytavia.simplymarry.Host.next;
import static com.cytavia.simplymarry.Host.post;
import static com.cytavia.simplymarry.Host.until;
import static com.cytavia.simplymarry.MainActivityTest.members;
import static com.cytavia.simplymarry.MainActivityTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvito.sm.services.PerformSearchService;
import com.valvito.sm.ui.tindercard.SwipeFlingAdapterView;
import com.valvito.sm.util.SMSharedPreference;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The search results as cards: a card sent to the right shows interest, one sent to the left is
 * passed over, more load as they run out, a tap opens the profile, and a member who is not logged
 * in logs in from here.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

	@Test
	public void rightSendsInterestAndLeftPassesOver() throws Exception {
		// members returns the searching woman first, then one man per given name in that order. In
		// each row, index 0 is the profile id that list results are compared with, 1 is the id the
		// backend lists are keyed by, 2 is the login email and 3 is the caste the search uses.
		String[][] members = members("Vivek", "Ajay");
		String[] her = members[0], liked = members[1], passed = members[2];
		final SearchResultActivity results = results(her);
		assertEquals("Vivek", topCard(results));

		// Liking the top card removes it, so waiting for the second man's name keeps the like
		// finished before the dislike starts.
		results.findViewById(R.id.like).performClick();
		until(() -> "Ajay".equals(topCard(results)));
		results.findViewById(R.id.dislike).performClick();
		// The second condition waits for the backend to record the pass, since an empty deck alone
		// does not show that the request has finished.
		until(() -> topCard(results) == null && list("getProfilesIViewed", her).contains(passed[0]));

		// The liked man's pending list holds exactly her profile id, the passed man's stays empty,
		// and her viewed list holds both men in the order they were swiped.
		assertEquals(Arrays.asList(her[0]), list("pendingUser", liked));
		assertEquals(Arrays.asList(), list("pendingUser", passed));
		assertEquals(Arrays.asList(liked[0], passed[0]), list("getProfilesIViewed", her));
	}

	@Test
	public void tappingTheTopCardOpensItsProfile() throws Exception {
		String[][] members = members("Vivek");
		SearchResultActivity results = results(members[0]);
		SwipeFlingAdapterView cards = (SwipeFlingAdapterView) results.findViewById(R.id.frame);
		// The selected view is the top card, and both touch points sit 20 pixels inside its
		// top-left corner.
		View card = cards.getSelectedView();
		long time = SystemClock.uptimeMillis();
		// A down and an up at the same point, 100 ms apart, make a tap with no movement, which the
		// card view takes as a click rather than a fling.
		cards.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, card.getLeft() + 20, card.getTop() + 20, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, card.getLeft() + 20, card.getTop() + 20, 0));

		assertEquals(members[1][0], MainActivityTest.openedProfile());
	}

	@Test
	public void memberWhoIsNotLoggedInLogsInHereAndTheTopProfileOpens() throws Exception {
		String[][] members = members("Vivek");
		String[] her = members[0];
		SearchResultActivity results = results(her);
		// Marking the member as logged out in the shared preferences makes the like button ask for
		// a login instead of acting.
		SMSharedPreference.saveIsUserLoggedInPrefs(false, results);
		results.findViewById(R.id.like).performClick();
		// settle gives the dialog time to show before the latest one is fetched.
		Host.settle(100);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();

		// the form refuses an empty email
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(results.getString(R.string.errLoginIdValidation), ShadowToast.getTextOfLatestToast());
		assertTrue(login.isShowing());

		((EditText) login.findViewById(R.id.email_box)).setText(her[2]);
		((EditText) login.findViewById(R.id.password_box)).setText("secret1");
		// The password is the one results logged her in with, so this login succeeds and the top
		// card's profile opens.
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(members[1][0], MainActivityTest.openedProfile());
		assertTrue(SMSharedPreference.getIsUserLoggedInPrefs(results));
	}

	@Test
	public void likeOrDislikeByAGuestWithNoCardLeftIsIgnored() throws Exception {
		final SearchResultActivity results = results(members("Vivek")[0]);
		results.findViewById(R.id.dislike).performClick();
		until(() -> topCard(results) == null);
		SMSharedPreference.saveIsUserLoggedInPrefs(false, results);

		// With the only card gone, both buttons have nothing to act on, and the check is that the
		// screen does not finish.
		results.findViewById(R.id.like).performClick();
		results.findViewById(R.id.dislike).performClick();
		assertFalse(results.isFinishing());
	}

	@Test
	public void moreMatchesLoadAsTheCardsRunOutInEverySearch() throws Exception {
		String[] her = members()[0];
		// Exactly these 21 men match her search, so passOver21 sees every match; the second run
		// repeats it on a new search without logging in again.
		for (int i = 0; i < 21; i++)
			register("Vivek" + i, "MALE", her[3]);
		passOver21(results(her));
		passOver21(search(her));
	}

	/** Passes over 21 cards, the ones loaded later too, each once it shows. */
	private static void passOver21(final SearchResultActivity results) throws Exception {
		// Each pass waits for a card first, because later cards arrive only after further matches
		// load.
		for (int cards = 0; cards < 21; cards++) {
			until(() -> topCard(results) != null);
			results.findViewById(R.id.dislike).performClick();
			// Idling 500 ms lets the fling animation, and any load it triggers, finish before the
			// next wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	/** The member logs in and searches for men of her caste. */
	private static SearchResultActivity results(String[] member) throws Exception {
		Host.logIn(member[2], "secret1");
		return search(member);
	}

	/** A search for men of the member's caste, as the search form sends it; the results open. */
	private static SearchResultActivity search(String[] member) throws Exception {
		// Clearing the queue makes next return the intent this search starts, not one left by an
		// earlier screen.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The search form activity serves only as the context the service is built with.
		NewSearchActivity form = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
		// The body is "jsonString=" followed by the JSON: her backend id, plus criteria for men of
		// her caste starting at page 0.
		new PerformSearchService(form).performRequest("jsonString=" + new JSONObject().put("indiaTimesId", member[1])
				.put("searchCriteria", new JSONObject().put("gender", "MALE").put("castes", member[3]).put("page", 0)), true);
		// next yields the intent the service started, and building the results screen from it
		// hands the screen this search.
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, next()).setup().get();
		// settle lets the first cards load and lay out before topCard reads them.
		Host.settle(200);
		return results;
	}

	/**
	 * Returns the name on the top card, or null when the deck is empty.
	 */
	private static String topCard(SearchResultActivity results) {
		View card = ((SwipeFlingAdapterView) results.findViewById(R.id.frame)).getSelectedView();
		return card == null ? null : ((TextView) card.findViewById(R.id.userName)).getText().toString();
	}

	/** The profile ids of one of the member's lists at the backend. */
	private static List<String> list(String name, String[] member) throws Exception {
		// rows is null when the reply has no result array, and the loop then returns an empty
		// list.
		JSONArray rows = new JSONObject(post(name, new JSONObject().put("indiaTimesId", member[1]))).optJSONArray("result");
		List<String> ids = new ArrayList<>();
		for (int i = 0; rows != null && i < rows.length(); i++)
			ids.add(rows.getString(i).split(":")[2]);
		return ids;
	}
}

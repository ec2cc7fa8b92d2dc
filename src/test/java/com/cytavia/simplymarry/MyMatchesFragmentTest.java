/*
 * The three My Matches tabs are compared with what the backend returns for the same member.
 * matches opens the home screen and waits until all three count labels are filled, list fetches a
 * tab's ListView through the fragment's child manager, and scrolledToEnd pages a list to its end.
 * ids and assertShows skip footer rows so a loading indicator is never taken for a profile.
 */
package com.cytavia.simplymarry;

import static com.cytavia.simplymarry.Host.post;
import static com.cytavia.simplymarry.Host.until;
import static com.cytavia.simplymarry.MainActivityTest.home;
import static com.cytavia.simplymarry.MainActivityTest.members;
import static com.cytavia.simplymarry.MainActivityTest.register;
import static com.cytavia.simplymarry.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.valvito.sm.model.ConciseProfileDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My Matches: the three tabs list what the backend holds for the member, page by page, and a tap
 * opens a profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMatchesFragmentTest {

	@Test
	public void tabsListTheMembersMatchesWithTheirCountsAndATapOpensAProfile() throws Exception {
		String[][] members = members("Vivek");
		MyMatchesFragment matches = matches(members[0]);

		ListView iAmSeeking = list(matches, MatchesIAmSeekingFragmentTab.class);
		assertEquals(Arrays.asList(members[1][0]), ids(iAmSeeking));
		assertEquals("Vivek", ((TextView) iAmSeeking.getChildAt(0).findViewById(R.id.profileName)).getText().toString());
		// The count label shows the total in parentheses, here one match.
		assertEquals("(1)", matches.imseeking_count.getText().toString());
		assertShows("yetToBeViewed", members[0], list(matches, MatchesYetToViewedFragmentTab.class), matches.yetto_count);
		assertShows("seekingMe", members[0], list(matches, MatchesSeekingMeFragmentTab.class), matches.seekingme_count);

		ListView list = list(matches, MatchesYetToViewedFragmentTab.class);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(members[1][0], MainActivityTest.openedProfile());

		// The third tab button must move the pager to page index 2.
		matches.getView().findViewById(R.id.tab3).performClick();
		assertEquals(2, ((ViewPager) matches.getView().findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void eachTabPagesOnToItsLastMatch() throws Exception {
		String[] her = members()[0];
		// Registers 21 members against her, enough that these lists must load more than one page.
		for (int i = 0; i < 21; i++)
			register("Vivek" + i, "MALE", her[3]);
		MyMatchesFragment matches = matches(her);

		assertEquals(21, scrolledToEnd(list(matches, MatchesYetToViewedFragmentTab.class)));
		assertEquals(21, scrolledToEnd(list(matches, MatchesIAmSeekingFragmentTab.class)));
		// The seeking-me total is not fixed by this setup, so it is compared with the tab's label
		// instead of a constant.
		int seekingMe = scrolledToEnd(list(matches, MatchesSeekingMeFragmentTab.class));
		assertEquals("(" + seekingMe + ")", matches.seekingme_count.getText().toString());
	}

	/** Scrolls to the list's end while that loads more and its loading footer stays; returns the profiles listed. */
	static int scrolledToEnd(final ListView list) throws Exception {
		// Stops once the loading footer is gone or a pass added no rows, so a list that stops
		// growing cannot loop forever.
		for (int count = 0; list.getFooterViewsCount() > 0 && count != list.getCount();) {
			final int before = count = list.getCount();
			// Selecting the last row puts the list's end on screen, which is what asks the list
			// for its next page.
			list.setSelection(count - 1);
			// Waits until either new rows arrive or the footer is removed because nothing more is
			// left.
			until(() -> list.getCount() != before || list.getFooterViewsCount() == 0);
		}
		return list.getCount() - list.getFooterViewsCount();
	}

	private static MyMatchesFragment matches(String[] member) throws Exception {
		final MainActivity home = home(member);
		// All three counts must be set before any tab is inspected, since assertShows compares
		// them with the backend totals.
		until(() -> {
			MyMatchesFragment matches = (MyMatchesFragment) shown(home);
			return matches.yetto_count.length() > 0 && matches.imseeking_count.length() > 0 && matches.seekingme_count.length() > 0;
		});
		return (MyMatchesFragment) shown(home);
	}

	private static ListView list(MyMatchesFragment matches, Class<? extends Fragment> tab) {
		return (ListView) Host.fragment(matches.getChildFragmentManager(), tab).getView().findViewById(R.id.listView);
	}

	static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++)
			ids.add(((ConciseProfileDTO) list.getItemAtPosition(i)).getProfileId());
		return ids;
	}

	/** The list shows the first page of the backend's list and the tab its total. */
	private static void assertShows(String backendList, String[] member, ListView list, TextView count) throws Exception {
		// Queries page 0 of the named backend list, with member[1] as indiaTimesId.
		JSONObject answer = new JSONObject(post(backendList, new JSONObject().put("indiaTimesId", member[1]).put("pageNumber", 0)));
		JSONArray rows = answer.getJSONArray("result");
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++)
			ids.add(rows.getString(i).split(":")[2]);
		assertEquals(ids, ids(list));
		assertEquals("(" + answer.getString("totalCount") + ")", count.getText().toString());
	}
}

/*
 * Tests for the profile viewers screen, run under Robolectric against the Host test server. Each
 * test records profile views by posting "profile" requests to Host and then logs a member in with
 * home. The tab helper opens the viewers screen from the side menu and polls with until, returning
 * the requested tab's list once it has an adapter.
 */
package com.cytavia.simplymarry;

import static com.cytavia.simplymarry.Host.post;
import static com.cytavia.simplymarry.Host.until;
import static com.cytavia.simplymarry.MainActivityTest.home;
import static com.cytavia.simplymarry.MainActivityTest.members;
import static com.cytavia.simplymarry.MainActivityTest.register;
import static com.cytavia.simplymarry.MainActivityTest.shown;
import static com.cytavia.simplymarry.MyMatchesFragmentTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.valvito.sm.util.SMSharedPreference;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Profile Viewers: who viewed my profile, and the profiles I viewed.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewersFragmentTest {

	@Test
	public void aViewShowsOnBothMembersLists() throws Exception {
		String[][] members = members("Vivek");
		String[] her = members[0], him = members[1];
		post("profile", new JSONObject().put("currentUserId", him[1]).put("otherUserId", her[0]));
		MainActivity home = home(her);

		ListView viewedMe = tab(home, ViewersWhoViewedMeFragmentTab.class);
		assertEquals(Arrays.asList(him[0]), ids(viewedMe));
		// The first row is clicked, and MainActivityTest.openedProfile must then report the member
		// id listed in that row.
		viewedMe.performItemClick(viewedMe.getChildAt(0), 0, 0);
		assertEquals(him[0], MainActivityTest.openedProfile());

		assertEquals(Arrays.asList(him[0]), ids(tab(home, ViewersWhoIViewedFragmentTab.class)));

		// a member on the free plan is asked to upgrade before turning to who viewed them
		SMSharedPreference.saveUserTypePrefs("Free", home);
		// The screen is reopened after the Free plan is saved so that it reads the new plan, and
		// tab waits for a fresh ViewersFragment before tab1 is clicked.
		tab(home, ViewersWhoIViewedFragmentTab.class);
		shown(home).getView().findViewById(R.id.tab1).performClick();
		assertTrue(MainActivityTest.showing("Upgrade your profile"));
		// The refused click must leave the pager on page 0.
		assertEquals(0, ((ViewPager) shown(home).getView().findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void profilesIViewedPageOnToTheLast() throws Exception {
		String[] her = members()[0];
		// Each pass registers a new member and records her view of that member, so her list holds
		// 21 distinct profiles.
		for (int i = 0; i < 21; i++)
			post("profile", new JSONObject().put("currentUserId", her[1]).put("otherUserId", register("Vivek" + i, "MALE", her[3])[0]));

		// scrolledToEnd counts the rows reached by scrolling to the bottom, so 21 means every
		// recorded view was loaded.
		assertEquals(21, MyMatchesFragmentTest.scrolledToEnd(tab(home(her), ViewersWhoIViewedFragmentTab.class)));
	}

	/** Opens Profile Viewers from the side menu; returns the list of the tab once it has loaded. */
	private static ListView tab(final MainActivity home, final Class<? extends Fragment> tab) throws Exception {
		// The fragment shown before the menu item is selected is kept so that a ViewersFragment
		// already on screen from an earlier call is not taken as the newly opened one.
		final Fragment before = shown(home);
		home.selectItem(MainActivity.VIEWERS);
		// A one-element array lets the lambda hand the list back, because the lambda cannot assign
		// to a local variable.
		final ListView[] list = new ListView[1];
		until(() -> {
			if (shown(home) instanceof ViewersFragment && shown(home) != before) {
				Fragment fragment = Host.fragment(shown(home).getChildFragmentManager(), tab);
				if (fragment != null && fragment.getView() != null)
					list[0] = (ListView) fragment.getView().findViewById(R.id.listView);
			}
			// A non-null adapter is taken as the sign that the tab has finished loading.
			return list[0] != null && list[0].getAdapter() != null;
		});
		return list[0];
	}
}

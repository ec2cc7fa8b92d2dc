/*
 * Checks the My Connections list of MainActivity: 21 men express interest in one woman and each
 * interest is accepted through the backend, then the list must page through all of them. Paging
 * and item ids come from MyMatchesFragmentTest helpers, and the second test makes one page request
 * fail by swapping the stored user id, then checks the next scroll asks for it again.
 */
package com.cytavia.simplymarry;

import static com.cytavia.simplymarry.Host.post;
import static com.cytavia.simplymarry.Host.until;
import static com.cytavia.simplymarry.MainActivityTest.home;
import static com.cytavia.simplymarry.MainActivityTest.register;
import static com.cytavia.simplymarry.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.valvito.sm.util.SMSharedPreference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My Connections: the members whose interest was accepted either way, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyConnectionFragmentTest {

	@Test
	public void acceptedContactsAreListedPageByPage() throws Exception {
		String[] her = MainActivityTest.members()[0];
		List<String> contacts = connections(her);
		ListView list = list(home(her));

		// 21 connections is more than one page, so reaching all of them needs the paged loading.
		assertEquals(21, MyMatchesFragmentTest.scrolledToEnd(list));
		// Only the set of ids is compared, since the order of the list is not checked.
		assertEquals(new HashSet<>(contacts), new HashSet<>(MyMatchesFragmentTest.ids(list)));
		// Tapping the first row must open that row's profile.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(MyMatchesFragmentTest.ids(list).get(0), MainActivityTest.openedProfile());
	}

	@Test
	public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
		String[] her = MainActivityTest.members()[0];
		connections(her);
		ListView list = list(home(her));
		int firstPage = list.getCount();
		String id = SMSharedPreference.getUniqueUserIdPrefs(RuntimeEnvironment.getApplication());
		// With the stored user id replaced, the next page request fails and the parse error alert
		// is shown.
		SMSharedPreference.saveUniqueUserIdPrefs("unknown", RuntimeEnvironment.getApplication());
		// Selecting the last row of the first page scrolls to the loading footer, which asks for
		// the next page.
		list.setSelection(firstPage - 1);
		Host.until(() -> RuntimeEnvironment.getApplication().getString(R.string.jsonParseErrorMsg).equals(Host.alert()));
		SMSharedPreference.saveUniqueUserIdPrefs(id, RuntimeEnvironment.getApplication());
		// Scrolling back to the top after restoring the id lets the following scroll to the end
		// reach the footer anew.
		list.setSelection(0);
		Host.settle(100);

		assertEquals(21, MyMatchesFragmentTest.scrolledToEnd(list));
	}

	/** 21 men whose interest she accepted; their profile ids. */
	private static List<String> connections(String[] her) throws Exception {
		List<String> contacts = new ArrayList<>();
		for (int i = 0; i < 21; i++) {
			// her[3] is passed on to each registration, and him[1] is used below as the member's
			// id for the backend requests.
			String[] him = register("Vivek" + i, "MALE", her[3]);
			MainActivityTest.interest(her, him);
			// The first pending invitation is read as a colon-separated string whose twelfth field
			// is the message id to accept.
			String invitation = new JSONObject(post("pendingUser", new JSONObject().put("indiaTimesId", him[1]))).getJSONArray("result").getString(0);
			post("acceptRequest", new JSONObject().put("indiaTimesId", him[1]).put("msgId", invitation.split(":")[11]));
			contacts.add(him[0]);
		}
		return contacts;
	}

	private static ListView list(MainActivity home) throws Exception {
		home.selectItem(MainActivity.MY_CONNECTIONS);
		// The list is returned only once My Connections is shown and its list has an adapter, as
		// the first page sets it when it arrives.
		until(() -> shown(home) instanceof MyConnectionFragment && ((ListView) shown(home).getView().findViewById(R.id.listView)).getAdapter() != null);
		return (ListView) shown(home).getView().findViewById(R.id.listView);
	}
}

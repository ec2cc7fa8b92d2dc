/*
 * A Robolectric test of the first-run tour pager. Its helper page sets the pager position, lets
 * the main looper run, and returns the resumed fragment with the visible hint. The test visits the
 * four tour pages in order. On each page it expects the login link to start the login screen and
 * the register link to start the web view screen. It opens the last register intent and expects
 * the registration URL to be loaded.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentWalkThroughTest {

	/** The page of the first-run tour now shown, after the member swiped to it. */
	static Fragment page(LoginFormActivity activity, int position) throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Setting the item replaces a swipe. The settle lets the pager create and resume the
		// page's fragment.
		pager.setCurrentItem(position);
		Host.settle(200);
		// The manager keeps neighbouring pages too, so the visible hint and resumed state pick out
		// the page on screen. Entries may be null.
		for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
			if (page != null && page.getUserVisibleHint() && page.isResumed())
				return page;
		}
		throw new AssertionError("no page shown at " + position);
	}

	@Test
	public void eachTourPageLinksToTheLoginFormAndToTheWebRegistration() throws Exception {
		Host.start();
		LoginFormActivity activity = Robolectric.buildActivity(LoginFormActivity.class).setup().get();
		LoginFormActivityTest.shown(activity.findViewById(R.id.popup_window));
		Class<?>[] pages = { FragmentWalkThrough.class, FragmentWalkThroughTwo.class, FragmentWalkThroughThree.class,
				FragmentWalkThroughFour.class };
		int[][] links = { { R.id.frag1Login, R.id.frag1Register }, { R.id.frag2Login, R.id.frag2Register },
				{ R.id.frag3Login, R.id.frag3Register }, { R.id.frag4Login, R.id.frag4Register } };
		Intent register = null;
		// Page i is expected at pager position i, with its login and register link ids at
		// links[i][0] and links[i][1].
		for (int i = 0; i < pages.length; i++) {
			Fragment page = page(activity, i);
			assertEquals(pages[i], page.getClass());
			page.getView().findViewById(links[i][0]).performClick();
			assertEquals(LoginFormActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			page.getView().findViewById(links[i][1]).performClick();
			register = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), register.getComponent().getClassName());
		}
		// Only the last register intent is opened, because each page's intent is expected to lead
		// to the same screen.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, register).setup().get();
		assertEquals(FragmentWalkThrough.mRegisterationLink,
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}

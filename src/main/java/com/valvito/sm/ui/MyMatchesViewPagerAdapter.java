/*
 * Feeds three fixed match-list fragments to a ViewPager as tabs. All three are created once in the
 * constructor, and getItem hands back those same instances each time. Every time a tab's fragment
 * is requested, a FlurryAgent analytics event is logged for it.
 */
package com.valvito.sm.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.flurry.android.FlurryAgent;
import com.cytavia.simplymarry.MatchesIAmSeekingFragmentTab;
import com.cytavia.simplymarry.MatchesSeekingMeFragmentTab;
import com.cytavia.simplymarry.MatchesYetToViewedFragmentTab;

public class MyMatchesViewPagerAdapter extends FragmentPagerAdapter
{

	private Context ctxt = null;
	/**
	 * Must equal the number of non-default cases in getItem, since the pager asks only for
	 * positions below this count.
	 */
	final int tabCount = 3;
	MatchesYetToViewedFragmentTab yetToViewedTab;
	MatchesIAmSeekingFragmentTab iAmSeekingTab;
	MatchesSeekingMeFragmentTab seekingMeTab;

	public MyMatchesViewPagerAdapter(FragmentManager fragmentManager,
			Context ctxt)
	{
		super(fragmentManager);
		this.ctxt = ctxt;
		yetToViewedTab = new MatchesYetToViewedFragmentTab();
		iAmSeekingTab = new MatchesIAmSeekingFragmentTab();
		seekingMeTab = new MatchesSeekingMeFragmentTab();
	}

	@Override
	public int getCount()
	{
		return tabCount;
	}

	// Returns the fragment to display for that page
	@Override
	public Fragment getItem(int position)
	{
		// Position 0 yields yetToViewedTab, 1 yields iAmSeekingTab and 2 yields seekingMeTab; any
		// other position yields null, which getCount keeps the pager from requesting.
		switch (position)
		{

			case 0:
				FlurryAgent
						.logEvent("I Am Seeking Tab");
				return yetToViewedTab;

			case 1:
				FlurryAgent
						.logEvent("Seeking Me Tab");
				return iAmSeekingTab;

			case 2:
				FlurryAgent
						.logEvent("Yet Me Tab");
				return seekingMeTab;
			default:
				return null;
		}
	}

}

/*
 * Creates a new fragment for each position the pager asks for, with the page count set by the
 * caller.
 */
package com.valvito.sm.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cytavia.simplymarry.FragmentLogin;
import com.cytavia.simplymarry.FragmentWalkThrough;
import com.cytavia.simplymarry.FragmentWalkThroughFour;
import com.cytavia.simplymarry.FragmentWalkThroughThree;
import com.cytavia.simplymarry.FragmentWalkThroughTwo;

/**
 * Pages of the login screen: the four walkthrough pages, then the login form as the last page.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter
{
	private final int pageCount;

	public TabsPagerAdapter(FragmentManager fragmentManager, int pageCount)
	{
		super(fragmentManager);
		this.pageCount = pageCount;
	}

	@Override
	public int getCount()
	{
		return pageCount;
	}

	@Override
	public Fragment getItem(int position)
	{
		// Every position past 3 falls to the default, so a count of 5 ends on the login page, a
		// larger count repeats it, and a count below 5 never reaches it.
		switch (position)
		{
			case 0:
				return new FragmentWalkThrough();
			case 1:
				return new FragmentWalkThroughTwo();
			case 2:
				return new FragmentWalkThroughThree();
			case 3:
				return new FragmentWalkThroughFour();
			default:
				return new FragmentLogin();
		}
	}
}

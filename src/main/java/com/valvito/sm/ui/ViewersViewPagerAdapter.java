package com.valvito.sm.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cytavia.simplymarry.ViewersWhoIViewedFragmentTab;
import com.cytavia.simplymarry.ViewersWhoViewedMeFragmentTab;

/**
 * The two viewer tabs: page 0 lists the profiles I viewed, page 1 the members who viewed mine.
 */
public class ViewersViewPagerAdapter extends FragmentPagerAdapter
{

	public ViewersViewPagerAdapter(FragmentManager fragmentManager, Context ctxt)
	{
		super(fragmentManager);
	}

	@Override
	public int getCount()
	{
		return 2;
	}

	@Override
	public Fragment getItem(int position)
	{
		if (position == 0)
			return new ViewersWhoIViewedFragmentTab();
		return new ViewersWhoViewedMeFragmentTab();
	}
}

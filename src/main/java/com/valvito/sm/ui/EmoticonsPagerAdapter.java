/*
 * Splits a flat list of emoticon resource ids into pages of 17 and builds each page's grid only
 * when the pager asks for it. Each grid gets an EmoticonsGridAdapter over just that page's slice,
 * and every grid shares the same click listener. Page views are added to the ViewPager on
 * instantiate and removed on destroy, and each view doubles as its own page key.
 */
package com.valvito.sm.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.cytavia.simplymarry.R;

import java.util.ArrayList;

public class EmoticonsPagerAdapter extends PagerAdapter
{

	FragmentActivity activity;
	ArrayList<Integer> emoticons;
	/**
	 * Page size shared by getCount and the slicing loop in instantiateItem; changing it changes
	 * both together.
	 */
	private static final int NO_OF_EMOTICONS_PER_PAGE = 17;
	EmoticonsGridAdapter.KeyClickListener keyClickListener;

	public EmoticonsPagerAdapter(FragmentActivity activity,
			ArrayList<Integer> emoticons, EmoticonsGridAdapter.KeyClickListener keyClickListener)
	{
		this.emoticons = emoticons;
		this.activity = activity;
		this.keyClickListener = keyClickListener;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount()
	{
		// Rounding up gives a partial last page its own page: 35 ids gives 35/17 = 2.06, so 3
		// pages, while an empty list gives 0 pages.
		return (int) Math
				.ceil((double) emoticons.size() / NO_OF_EMOTICONS_PER_PAGE);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == ((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.emoticons_grid, null);
		// Copies ids from position*17 up to the next page's start, stopping early at the list end;
		// with 35 ids, page 2 starts at index 34 and holds only that one id.
		int i = position * NO_OF_EMOTICONS_PER_PAGE;
		ArrayList<Integer> cursor = new ArrayList<Integer>();
		for (; (i < (position * NO_OF_EMOTICONS_PER_PAGE) + NO_OF_EMOTICONS_PER_PAGE)
				&& (i < emoticons.size()); i++)
		{
			cursor.add(emoticons.get(i));
		}
		GridView gridView = (GridView) view.findViewById(R.id.emoticons_grid);
		// The grid adapter inflates cells with the application context rather than the activity,
		// and gets this page's position as its page number.
		gridView.setAdapter(new EmoticonsGridAdapter(activity.getApplicationContext(),
				cursor, position, keyClickListener));
		((ViewPager) container).addView(view);
		return view;

	}

}

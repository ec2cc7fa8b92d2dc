/*
 * Shows three match lists in a ViewPager under three tab layouts, each with a count label. Page 0
 * pairs with tab1 (yetToView), page 1 with tab2 (iAmSeekingTab) and page 2 with tab3
 * (seekingMeTab). Tapping a tab moves the pager, and the page-change listener updates the tab
 * selection, so the highlight follows both taps and swipes. Other code fills the count labels
 * through the public update methods.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvito.sm.ui.MyMatchesViewPagerAdapter;

public class MyMatchesFragment extends Fragment {
	 private ViewPager mViewPager;
	 private LinearLayout iAmSeekingTab,seekingMeTab,yetToView;
	 private MyMatchesViewPagerAdapter myMatchesViewPagerAdapter;
	 public TextView seekingme_count,imseeking_count,yetto_count;

	 
	/**
	 * Highlights tab1, which matches pager page 0, and clears the other two.
	 */
	private void showFirstTaB(){
		 iAmSeekingTab.setSelected(false);
		 seekingMeTab.setSelected(false);
		 yetToView.setSelected(true);
	}
	
	private void showSecondTab(){
		 iAmSeekingTab.setSelected(true);
		 seekingMeTab.setSelected(false);
		 yetToView.setSelected(false);
	}
	
	private void showThirdTab(){
		 iAmSeekingTab.setSelected(false);
		 seekingMeTab.setSelected(true);
		 yetToView.setSelected(false);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Keeps this fragment instance across configuration changes such as rotation instead of
		// recreating it.
		setRetainInstance(true);
		View rootView = inflater.inflate(R.layout.my_matches_pager, container, false);
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		iAmSeekingTab=(LinearLayout) rootView.findViewById(R.id.tab2);
		seekingMeTab=(LinearLayout) rootView.findViewById(R.id.tab3);
		yetToView=(LinearLayout) rootView.findViewById(R.id.tab1);
		seekingme_count=(TextView)rootView.findViewById(R.id.seekingme_count);
		imseeking_count=(TextView)rootView.findViewById(R.id.imseeking_count);
		yetto_count=(TextView)rootView.findViewById(R.id.yetto_count);
		// Starts with tab1 selected, matching the pager's initial page 0.
		yetToView.setSelected(true);
		
		// With three pages, a limit of 2 keeps every page alive from any position, so switching
		// tabs never recreates a page.
		mViewPager.setOffscreenPageLimit(2);
		
		myMatchesViewPagerAdapter=new MyMatchesViewPagerAdapter(getChildFragmentManager(), getActivity());
		mViewPager.setAdapter(myMatchesViewPagerAdapter);

		iAmSeekingTab.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1, true);
				showSecondTab();
			}
		});
		 
		seekingMeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(2, true);
				showThirdTab();
			}
		});
		 
		yetToView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0, true);
				showFirstTaB();
			}
		});
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Maps the selected page index to its tab highlight. Indexes outside 0 to 2 change
				// nothing.
				switch (mViewPager.getCurrentItem()) {

				case 0:
					showFirstTaB();

					break;

				case 1:
					showSecondTab();
					break;
				case 2:

					showThirdTab();
				

					break;

				}
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	/* Update data to the count**/
	
	public void updateDataSeeking(String count) {

		// The update is skipped for a null or empty count, or before onCreateView has bound the
		// label. A count of "5" is shown as "(5)".
		if (!TextUtils.isEmpty(count) && imseeking_count!=null) {
			imseeking_count.setText("(" + count + ")");
		}
	}
	public void updateDataSeekingme(String count) {

		if (!TextUtils.isEmpty(count) && seekingme_count!=null) {
			seekingme_count.setText("(" + count + ")");
		}
	}
	public void updateDataYetto(String count) {

		if (!TextUtils.isEmpty(count) && yetto_count!=null) {
			yetto_count.setText("(" + count + ")");
		}
	}	
	
}

/*
 * Hosts a two-page ViewPager with two buttons acting as tabs: tab2 selects page 0, and tab1
 * selects page 1 unless the user is Free, who gets an upgrade alert instead. A page change
 * listener keeps the two buttons' selected states in step whether the page changes by a click or
 * by a swipe. On detach, it clears the support Fragment's child fragment manager by reflection.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvito.sm.ui.ViewersViewPagerAdapter;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.lang.reflect.Field;

public class ViewersFragment extends Fragment {

    private ViewersViewPagerAdapter viewersViewPagerAdapter;
    private ViewPager mViewPager;
    private Button whoViewedMeTab;
    private Button whiIViewedTab;
    SMSharedPreference sharedPrefs;
    String userType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.viewers_pager, container, false);

        userType = SMSharedPreference.getUserTypePrefs(getActivity());

        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        whoViewedMeTab = (Button) rootView.findViewById(R.id.tab1);
        whiIViewedTab = (Button) rootView.findViewById(R.id.tab2);

        // Page 0 is the pager's starting page, so its button starts selected.
        whiIViewedTab.setSelected(true);

        // The child fragment manager is passed because the pager's pages live inside this
        // fragment.
        viewersViewPagerAdapter = new ViewersViewPagerAdapter(getChildFragmentManager(), getActivity());

        mViewPager.setAdapter(viewersViewPagerAdapter);
        whoViewedMeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Free users get the upgrade alert and stay on the current page.
                if ("Free".equals(userType)) {
                    SMUtility.displayMembershipAlert(getActivity(), "Upgrade your profile");
                } else {
                    // Scrolls smoothly to page 1; onPageSelected then fires and sets the same
                    // button states again.
                    mViewPager.setCurrentItem(1, true);
                    whoViewedMeTab.setSelected(true);
                    whiIViewedTab.setSelected(false);
                }
            }
        });

        whiIViewedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0, true);
                whoViewedMeTab.setSelected(false);
                whiIViewedTab.setSelected(true);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item rather than the argument; values other than 0 and
                // 1 leave both buttons as they are.
                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        whoViewedMeTab.setSelected(false);
                        whiIViewedTab.setSelected(true);
                        break;
                    case 1:
                        whoViewedMeTab.setSelected(true);
                        whiIViewedTab.setSelected(false);
                        break;
                }

            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clear the support library's child fragment manager field after detaching
        try {
            // This clears the support library Fragment field mChildFragmentManager by reflection
            // once the fragment is detached. A missing or inaccessible field is rethrown as
            // RuntimeException, which crashes the detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Fragments need a public no-argument constructor so the system can re-create them from saved
     * state.
     */
    public ViewersFragment() {
    }

}

/*
 * Builds the membership package pages on demand for a pager whose page count the caller sets.
 */
package com.cytavia.simplymarry;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page per membership package tab: Package_1, Package_2 and Package_3 in tab order.
 */
public class MemberShipPackageAdapter extends FragmentStatePagerAdapter {

    private final int tabCount;

    public MemberShipPackageAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position from 2 up gives Package_3, so a tab count above three repeats that page.
        switch (position) {
            case 0:
                return new Package_1();
            case 1:
                return new Package_2();
            default:
                return new Package_3();
        }
    }
}

package com.cytavia.simplymarry;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of the settings tabs: Unblock, Profile Settings and Alert Settings. No profile settings
 * screen exists, so that page stays empty.
 */
public class PrivacySettingsAdapter extends FragmentStatePagerAdapter {

    private final int tabCount;

    public PrivacySettingsAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position past 1 gets AlertSettings, so a tab count above 3 repeats that page.
        // Position 1 is a bare Fragment, which has no view of its own.
        switch (position) {
            case 0:
                return new Unblock();
            case 1:
                return new Fragment();
            default:
                return new AlertSettings();
        }
    }
}

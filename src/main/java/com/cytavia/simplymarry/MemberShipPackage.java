/*
 * Shows the three membership packages as tabs over a ViewPager. MemberShipPackageAdapter supplies
 * one page per tab. A page change listener and this activity's tab listener keep the selected tab
 * and the visible page in step in both directions.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class MemberShipPackage extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    String selectedPackage = "";

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ship_package);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("GOLD"));
        tabLayout.addTab(tabLayout.newTab().setText("DIAMOND"));
        tabLayout.addTab(tabLayout.newTab().setText("PLATINUM"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) findViewById(R.id.packagePager);
        // The adapter is given the tab count, 3 here, so each of GOLD, DIAMOND and PLATINUM gets a
        // page.
        MemberShipPackageAdapter memberShipPackageAdapter = new MemberShipPackageAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(memberShipPackageAdapter);
        if(selectedPackage.equals("3")){
            viewPager.setCurrentItem(3);
        }
        // A swipe moves the tab indicator through this listener, and a tab tap moves the pager
        // through onTabSelected below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions run 0 to 2 in the order the tabs were added, matching the pager's page
        // indices.
        viewPager.setCurrentItem(tab.getPosition());
    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // A tap on the tab that is already selected moves the pager back to that tab's page.
        viewPager.setCurrentItem(tab.getPosition());
    }
}

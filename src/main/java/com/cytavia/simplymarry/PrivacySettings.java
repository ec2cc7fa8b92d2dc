/*
 * Activity with three tabs, Unblock, Profile Settings and Alert Settings, whose pages come from
 * PrivacySettingsAdapter in a ViewPager kept in step with the tab strip. When launched with extras
 * it is treated as opened from a link. In that case it jumps to the last page, and back and up
 * start MainActivity instead of just finishing.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class PrivacySettings extends AppCompatActivity implements
        TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ActionBar actionBar;
    /**
     * Set only in onCreate from the extras; decides whether back and up start MainActivity or
     * finish.
     */
    private boolean isFromURI = false;
    String selectedTab = "";

    @Override
    public void onBackPressed() {
        if(isFromURI)
        {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent intent = new Intent(PrivacySettings.this, MainActivity.class);
            startActivity(intent);
        }
        else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_settings);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
           // The default is true, so any extras bundle without FROM_URI counts as a link launch;
           // only an explicit false skips it.
           boolean isFromNotif = bundle.getBoolean("FROM_URI", true);
            if(isFromNotif)
            {
                selectedTab = "3";
                isFromURI = true;
            }
        }

        actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Unblock"));
        tabLayout.addTab(tabLayout.newTab().setText("Profile Settings"));
        tabLayout.addTab(tabLayout.newTab().setText("Alert Settings"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count is the tab count, 3, so pages are indexed 0 to 2.
        final PrivacySettingsAdapter adapter = new PrivacySettingsAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        if(selectedTab.equals("3"))
        {
            // ViewPager clamps an index past the end to the last page, so 3 opens page 2, Alert
            // Settings.
            viewPager.setCurrentItem(3);
        }
        // Swipes select the matching tab through this listener, and tab taps move the pager
        // through the callbacks below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (isFromURI) {
            Intent intent = new Intent(PrivacySettings.this, MainActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}

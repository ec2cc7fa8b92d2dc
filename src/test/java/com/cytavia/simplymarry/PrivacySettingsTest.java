/*
 * Checks the PrivacySettings tab pager. Opened normally, it starts on the first tab with Unblock,
 * selecting the third tab shows AlertSettings, and navigating up finishes the screen. Opened with
 * FROM_URI, it starts on the third tab, and navigating up starts MainActivity.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {

	@Test
	public void tabsOpenUnblockAndAlertSettingsAndASettingsLinkOpensAlertSettings() throws Exception {
		Host.logIn("asha@mail.example", "asha1234");
		PrivacySettings settings = Robolectric.buildActivity(PrivacySettings.class).setup().get();
		ViewPager pager = (ViewPager) settings.findViewById(R.id.pager);
		// Settling lets the pager attach its fragments before they are looked up.
		Host.settle(100);
		assertEquals(0, pager.getCurrentItem());
		assertNotNull(Host.fragment(settings.getSupportFragmentManager(), Unblock.class));
		((TabLayout) settings.findViewById(R.id.tabLayout)).getTabAt(2).select();
		Host.settle(100);
		assertEquals(2, pager.getCurrentItem());
		assertNotNull(Host.fragment(settings.getSupportFragmentManager(), AlertSettings.class));
		settings.onSupportNavigateUp();
		assertTrue(settings.isFinishing());

		Intent link = new Intent(RuntimeEnvironment.getApplication(), PrivacySettings.class).putExtra("FROM_URI", true);
		PrivacySettings linked = Robolectric.buildActivity(PrivacySettings.class, link).setup().get();
		Host.settle(100);
		assertEquals(2, ((ViewPager) linked.findViewById(R.id.pager)).getCurrentItem());
		assertNotNull(Host.fragment(linked.getSupportFragmentManager(), AlertSettings.class));
		// Clearing earlier started activities keeps them from being mistaken for the one started
		// by navigating up.
		shadowOf(linked).clearNextStartedActivities();
		linked.onSupportNavigateUp();
		assertEquals(MainActivity.class.getName(), Host.next().getComponent().getClassName());
	}
}

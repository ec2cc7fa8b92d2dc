/*
 * Checks that the membership screen's tabs and pager stay in step in both directions and that each
 * tab's title matches the package name its page shows. Each of the three page fragments is
 * selected through its tab, then its name label is compared with the tab title in upper case;
 * finally the pager is moved directly to see that the tab follows.
 */
package com.cytavia.simplymarry;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.Host.until;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MemberShipPackageTest {

	@Test
	public void eachTabShowsItsPackageAndPagingMovesTheTab() throws Exception {
		Host.logIn("asha@mail.example", "asha1234");
		// Built only after the log-in, so the screen starts with a member's session in place.
		MemberShipPackage screen = Robolectric.buildActivity(MemberShipPackage.class).setup().get();
		TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.packagePager);

		// The order must match the tab order, since index i picks both the tab and the fragment
		// expected behind it.
		List<Class<? extends Fragment>> pages = Arrays.asList(Package_1.class, Package_2.class, Package_3.class);
		for (int i = 0; i < pages.size(); i++) {
			tabs.getTabAt(i).select();
			// Gives the pager time to act on the tab selection before its current item is read.
			Host.settle(100);
			assertEquals(i, pager.getCurrentItem());
			TextView name = (TextView) Host.fragment(screen.getSupportFragmentManager(), pages.get(i)).getView().findViewById(R.id.packageName);
			// The name is filled in after the page appears, so the test waits for a non-empty
			// label before comparing.
			until(() -> name.getText().length() > 0);
			// The tab title must equal the page's package name in upper case, so any change to tab
			// casing or name text shows up here.
			assertEquals(tabs.getTabAt(i).getText().toString(), name.getText().toString().toUpperCase());
		}
		// Moving the pager itself, instead of a tab, checks the link from pager to tabs after the
		// loop has left the last tab selected.
		pager.setCurrentItem(0);
		assertEquals(0, tabs.getSelectedTabPosition());
	}
}

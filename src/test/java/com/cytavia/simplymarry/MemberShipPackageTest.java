package com.cytavia.simplymarry;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.ChoosePaymentOptionTest.logIn;
import static com.cytavia.simplymarry.ChoosePaymentOptionTest.until;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MemberShipPackageTest {

	@Test
	public void eachTabShowsItsPackageAndPagingMovesTheTab() throws Exception {
		logIn("asha@mail.example", "asha1234");
		MemberShipPackage screen = Robolectric.buildActivity(MemberShipPackage.class).setup().get();
		TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.packagePager);

		List<Class<? extends Fragment>> pages = Arrays.asList(Package_1.class, Package_2.class, Package_3.class);
		for (int i = 0; i < pages.size(); i++) {
			tabs.getTabAt(i).select();
			Host.settle(100);
			assertEquals(i, pager.getCurrentItem());
			TextView name = (TextView) page(screen, pages.get(i)).getView().findViewById(R.id.packageName);
			until(() -> name.getText().length() > 0);
			assertEquals(tabs.getTabAt(i).getText().toString(), name.getText().toString().toUpperCase());
		}
		pager.setCurrentItem(0);
		assertEquals(0, tabs.getSelectedTabPosition());
	}

	/** The screen's page of this type, once the pager has made it. */
	static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment))
				return type.cast(fragment);
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}
}

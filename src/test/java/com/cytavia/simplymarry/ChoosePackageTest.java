/*
 * Follows the purchase path from MemberShip through ChoosePackage to ChoosePaymentOption. Buy Now
 * on the membership screen must start ChoosePackage. Its fragments tagged package1 to package3
 * must show the backend's three packages. Each package's own Buy Now must start the payment screen
 * with that package's name and amount and a generated order id.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvito.sm.model.MasterDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.Host.started;
import static com.cytavia.simplymarry.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChoosePackageTest {

	@Test
	public void membershipShowsTheBackendsPackagesAndBuyNowOrdersTheOneTapped() throws Exception {
		Host.logIn("asha@mail.example", "asha1234");
		MemberShip membership = Robolectric.buildActivity(MemberShip.class).setup().get();
		membership.findViewById(R.id.buyNowBtn).performClick();
		// Building ChoosePackage from the intent that MemberShip started passes on whatever extras
		// MemberShip put in it.
		Intent next = Host.next();
		assertEquals(ChoosePackage.class.getName(), next.getComponent().getClassName());
		ChoosePackage choose = Robolectric.buildActivity(ChoosePackage.class, next).setup().get();

		// Each row holds, in order, the expected name, amount, duration and last feature line of
		// one package.
		String[][] packages = { { "Gold", "2500", "For 3 Months", "View 20 contact details" },
				{ "Diamond", "4500", "For 6 Months", "Profile highlighted in searches" },
				{ "Platinum", "7500", "For 12 Months", "Profile highlighted in searches" } };
		for (int i = 0; i < packages.length; i++) {
			// Fragment tags count from 1, so i = 0 looks up "package1".
			View page = choose.getSupportFragmentManager().findFragmentByTag("package" + (i + 1)).getView();
			TextView name = (TextView) page.findViewById(R.id.packageName);
			// The name is awaited through until; the amount, duration and features are then read
			// directly.
			until(() -> name.getText().length() > 0);
			assertEquals(packages[i][0], name.getText().toString());
			assertEquals(packages[i][1], ((TextView) page.findViewById(R.id.packageAmount)).getText().toString());
			assertEquals(packages[i][2], ((TextView) page.findViewById(R.id.packageDuration)).getText().toString());
			ListAdapter features = ((ListView) page.findViewById(R.id.featureListView)).getAdapter();
			// Only the last feature is compared, the item at getCount() - 1, e.g. "View 20 contact
			// details" for Gold.
			String last = ((MasterDataModel) features.getItem(features.getCount() - 1)).getDescription();
			assertEquals(packages[i][3], last);

			page.findViewById(R.id.buyNowBtn).performClick();
			Intent payment = started(ChoosePaymentOption.class);
			assertEquals(packages[i][0], payment.getStringExtra("packageName"));
			assertEquals(packages[i][1], payment.getStringExtra("packageAmount"));
			// The order id must be "SMO" followed by one or more digits, such as "SMO1024"; its
			// exact number is not checked.
			assertTrue(payment.getStringExtra("orderId").matches("SMO\\d+"));
		}
	}
}

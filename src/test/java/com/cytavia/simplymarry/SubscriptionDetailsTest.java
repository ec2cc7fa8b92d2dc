/*
 * Checks that the subscriptions screen lists an order only once the backend is told its payment
 * succeeded. The first checkout is left unpaid and must not show. The second is made after
 * markPaid and answered with a success response for its order id, and it must then appear as the
 * single row with its package, amount and status.
 */
package com.cytavia.simplymarry;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.cytavia.simplymarry.ChoosePaymentOptionTest.backend;
import static com.cytavia.simplymarry.ChoosePaymentOptionTest.checkout;
import static com.cytavia.simplymarry.Host.until;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionDetailsTest {

	@Test
	public void listsThePaidOrderOnlyOnceItIsPaid() throws Exception {
		String[] member = Host.register("Diya Sen", "FEMA");
		Host.logIn(member[2], "secret1");
		checkout("P1");
		// The unpaid P1 checkout leaves the list empty.
		assertEquals(0, subscriptions().getAdapter().getCount());

		Backend.markPaid(member[2]);
		String orderId = checkout("P2").getStringExtra("orderId");
		// The response names the order by its txnid and reports success, in the form the payment
		// gateway posts it.
		backend("pgResponse", "payuData", "{txnid:" + orderId + ",status:success}");
		ListView list = subscriptions();
		assertEquals(1, list.getAdapter().getCount());
		// getView with a null convertView builds a fresh row for position 0.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(orderId, text(row, R.id.orderId));
		assertEquals("Diamond", text(row, R.id.packageName));
		assertEquals("4500", text(row, R.id.amountPaid));
		assertEquals("Paid", text(row, R.id.transactionStatus));
	}

	private static ListView subscriptions() throws Exception {
		SubscriptionDetails screen = Robolectric.buildActivity(SubscriptionDetails.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// The adapter is set only after the screen's request returns, so the list is polled until
		// it has one.
		until(() -> list.getAdapter() != null);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

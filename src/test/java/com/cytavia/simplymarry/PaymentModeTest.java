/*
 * Opens the payment screen with the member's ids and a package id in the intent extras. It checks
 * that the web view loads a payment URL built from those extras. It also checks that the web
 * view's client handles links itself by loading them in the same view.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentModeTest {

	@Test
	public void opensThePackagesPaymentPageForTheMemberAndKeepsItsLinksInside() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentMode.class).putExtra("indiaTimesId", "U1001")
				.putExtra("profileId", "SM00001001").putExtra("packageId", "P2");
		WebView page = (WebView) Robolectric.buildActivity(PaymentMode.class, intent).setup().get().findViewById(R.id.payment_webview);
		// The extras map to query parameters: packageId P2 becomes pkgId, indiaTimesId U1001
		// becomes indiatimesId, and profileId stays profileId.
		assertEquals("https://secure.matrimony.example/MobileApp/payment?pkgId=P2&indiatimesId=U1001&profileId=SM00001001",
				shadowOf(page).getLastLoadedUrl());

		String link = "https://secure.matrimony.example/MobileApp/pgResponse";
		// A true result means the client took the link over. The last loaded URL shows that it was
		// loaded in this same view.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
		assertEquals(link, shadowOf(page).getLastLoadedUrl());
	}
}

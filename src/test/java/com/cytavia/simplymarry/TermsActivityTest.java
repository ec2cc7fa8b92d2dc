/*
 * Checks that the terms screen shows a toast of "Choosed" followed by the scheme of the link that
 * opened it, both when first created and when a later link arrives through onNewIntent.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

	@Test
	public void theTermsScreenTellsTheSchemeOfTheLinkThatOpenedIt() {
		ActivityController<TermsActivity> terms = Robolectric.buildActivity(TermsActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.matrimony-app.example/terms"))).setup();
		assertEquals("Choosedhttp", ShadowToast.getTextOfLatestToast());
		// newIntent delivers a second link to the running screen, and its scheme must replace the
		// first in the toast.
		terms.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.matrimony-app.example/terms")));
		assertEquals("Choosedhttps", ShadowToast.getTextOfLatestToast());
	}
}

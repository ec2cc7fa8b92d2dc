/*
 * A Robolectric test of the login form on the fifth page of the first-run tour. It swipes to the
 * page with FragmentWalkThroughTest.page and checks that the page's register link opens the web
 * registration address as a view intent. It then checks that a valid login from this form opens
 * the home screen.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentLoginTest {

	@Test
	public void theLastTourPageShowsALoginFormThatLogsAMemberIn() throws Exception {
		Host.start();
		LoginFormActivity activity = Robolectric.buildActivity(LoginFormActivity.class).setup().get();
		LoginFormActivityTest.shown(activity.findViewById(R.id.popup_window));
		// Position 4 is the fifth page, after the four tour pages that FragmentWalkThroughTest
		// walks through.
		Fragment page = FragmentWalkThroughTest.page(activity, 4);
		assertEquals(FragmentLogin.class, page.getClass());
		View form = page.getView();
		LoginFormActivityTest.shown(form.findViewById(R.id.centreLayout));

		form.findViewById(R.id.mRegister).performClick();
		Intent register = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, register.getAction());
		assertEquals(FragmentWalkThrough.mRegisterationLink, register.getDataString());
		((EditText) form.findViewById(R.id.email_box)).setText("rahul@mail.example");
		((EditText) form.findViewById(R.id.password_box)).setText("rahul1234");
		form.findViewById(R.id.btnLogin).performClick();
		// Login runs in the background, so Host.next waits until the home screen's intent has been
		// started.
		assertEquals(MainActivity.class.getName(), Host.next().getComponent().getClassName());
	}
}

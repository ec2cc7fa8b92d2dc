package com.cytavia.simplymarry;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFormActivityTest {

	@Test
	public void launcherShowsTheLoginFormAndAMemberLogsInToTheHomeScreen() throws Exception {
		Application application = Host.start();
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		assertEquals(LoginFormActivity.class.getName(), launch.getComponent().getClassName());
		LoginFormActivity activity = Robolectric.buildActivity(LoginFormActivity.class, launch).setup().get();

		Host.settle(1500);
		activity.findViewById(R.id.popup_cross).performClick();
		Host.settle(2500);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.centreLayout).getVisibility());

		((EditText) activity.findViewById(R.id.email_box)).setText("asha@mail.example");
		((EditText) activity.findViewById(R.id.password_box)).setText("asha1234");
		activity.findViewById(R.id.btnLogin).performClick();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Host.settle(100);
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertFalse(home.isFinishing());
	}
}

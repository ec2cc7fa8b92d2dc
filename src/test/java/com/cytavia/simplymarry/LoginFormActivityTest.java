/*
 * Robolectric tests of the launcher's login screen. A timer first reveals the tour popup, and
 * closing it reveals the form, as the helper form does. The tests cover a successful login to the
 * home screen, refused logins, forgotten passwords, and the skip for a member already logged in.
 * They also cover the tour reopening and both register links. Backend answers arrive in alert
 * dialogs after a progress dialog, which answer waits through.
 */
package com.cytavia.simplymarry;

import android.app.Application;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.valvito.sm.util.SMSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFormActivityTest {

	@Test
	public void launcherShowsTheLoginFormAndAMemberLogsInToTheHomeScreen() throws Exception {
		Application application = Host.start();
		// The launch intent from the manifest must name the login screen.
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		assertEquals(LoginFormActivity.class.getName(), launch.getComponent().getClassName());
		LoginFormActivity activity = Robolectric.buildActivity(LoginFormActivity.class, launch).setup().get();

		shown(activity.findViewById(R.id.popup_window));
		// Closing the tour is what reveals the login form, so the test waits for it.
		activity.findViewById(R.id.popup_cross).performClick();
		shown(activity.findViewById(R.id.centreLayout));

		((EditText) activity.findViewById(R.id.email_box)).setText("asha@mail.example");
		((EditText) activity.findViewById(R.id.password_box)).setText("asha1234");
		activity.findViewById(R.id.btnLogin).performClick();
		Intent next = Host.next();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Login is expected to store the advertising id that the Play services client reports.
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(application).getId(), SMSharedPreference.getAidPrefs(application));
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertFalse(home.isFinishing());
	}

	/** Waits until the view shows, as the screen's timers reveal it. */
	static void shown(View view) throws Exception {
		Host.until(() -> view.getVisibility() == View.VISIBLE);
	}

	/** The login form as a member sees it after closing the first-run tour. */
	private static LoginFormActivity form() throws Exception {
		Host.start();
		LoginFormActivity activity = Robolectric.buildActivity(LoginFormActivity.class).setup().get();
		shown(activity.findViewById(R.id.popup_window));
		activity.findViewById(R.id.popup_cross).performClick();
		shown(activity.findViewById(R.id.centreLayout));
		return activity;
	}

	/** The message of the dialog that answers a request, once the progress dialog has gone. */
	private static String answer() throws Exception {
		// The progress dialog is itself an alert dialog, so the latest alert stays a
		// ProgressDialog until the answer replaces it.
		Host.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return Host.alert();
	}

	private static void logIn(LoginFormActivity activity, String email, String password) {
		((EditText) activity.findViewById(R.id.email_box)).setText(email);
		((EditText) activity.findViewById(R.id.password_box)).setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void aMissingFieldOrWrongPasswordIsRefusedAndTheFormStays() throws Exception {
		LoginFormActivity activity = form();
		// An empty email or password is refused locally with a toast, and no request is sent. The
		// wrong password is refused by the backend.
		logIn(activity, "", "asha1234");
		assertEquals("Please enter your email id", ShadowToast.getTextOfLatestToast());
		logIn(activity, "asha@mail.example", "");
		assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
		logIn(activity, "asha@mail.example", "asha9999");
		assertEquals("Invalid email id or password", answer());
		// A refused login must start no screen, keep the form open and leave the logged-in flag
		// false.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertFalse(SMSharedPreference.getIsUserLoggedInPrefs(activity));
	}

	/** Asks for a forgotten password for this email through the form's dialog. */
	private static AlertDialog forgot(LoginFormActivity activity, String email) throws Exception {
		activity.findViewById(R.id.forgotPasswordLbl).performClick();
		// The forgot-password dialog is created through the main looper, so it must be shown
		// before its text field can be found.
		Host.settle(100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(email);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return dialog;
	}

	@Test
	public void forgotPasswordTellsWhetherTheEmailIsRegistered() throws Exception {
		LoginFormActivity activity = form();
		// "ab" is not a valid email. The toast appears, and the dialog stays open for another try.
		AlertDialog dialog = forgot(activity, "ab");
		assertEquals("Please enter a valid email id", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		forgot(activity, "rahul@mail.example");
		assertEquals("Your password has been sent to your email id.", answer());
		forgot(activity, "nobody@mail.example");
		assertEquals("This email id is not registered with us.", answer());
	}

	@Test
	public void aMemberAlreadyLoggedInGoesStraightToTheHomeScreen() throws Exception {
		Host.logIn("meera@mail.example", "meera1234");
		// The walk-through is recorded as done before the screen is built. Together with the
		// logged-in flag, this lets the launcher open the home screen at once and finish itself.
		SMSharedPreference.setWTDone("done_version8", Host.start());
		LoginFormActivity activity = Robolectric.buildActivity(LoginFormActivity.class).setup().get();
		Intent next = Host.next();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theTourComesBackOnRequestAndBothRegisterLinksOpenRegistration() throws Exception {
		LoginFormActivity activity = form();
		activity.findViewById(R.id.btnTakeATour).performClick();
		shown(activity.findViewById(R.id.popup_window));
		activity.findViewById(R.id.popup_register).performClick();
		assertEquals(NewRegistration.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// While the tour popup shows, Back hides it instead of closing the screen.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, activity.findViewById(R.id.popup_window).getVisibility());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.mRegister).performClick();
		assertEquals(NewRegistration.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}

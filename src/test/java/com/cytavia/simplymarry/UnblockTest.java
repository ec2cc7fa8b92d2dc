/*
 * Walks a block through its whole course: a block sent through the report-and-block request, the
 * blocked member's row in the privacy settings' unblock list, the dialog that row opens, viewing
 * the profile from it, and finally unblocking. Each step is confirmed at the backend through
 * blocked and on screen through row, which matches rows by the profile id shown in brackets.
 * Backend calls and list loading are asynchronous, so the test waits with until after each action.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valvito.sm.model.ProfileDTO;
import com.valvito.sm.services.PerformReportBlockRequest;
import com.valvito.sm.util.SMSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.cytavia.simplymarry.ChoosePaymentOptionTest.backend;
import static com.cytavia.simplymarry.Host.started;
import static com.cytavia.simplymarry.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UnblockTest {

	@Test
	public void memberBlockedThroughTheAppIsListedViewedAndUnblocked() throws Exception {
		String ritu = Host.register("Ritu Das", "FEMA")[0];
		Host.logIn("asha@mail.example", "asha1234");
		// A bare activity is enough as the context the request needs.
		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		// The block goes from the logged-in member's profile id, read from the shared preferences,
		// to the new member.
		new PerformReportBlockRequest(chat).performRequest("jsonString=" + new JSONObject()
				.put("fromProfile", SMSharedPreference.getProfileIdPrefs(chat)).put("toProfile", ritu));
		until(() -> blocked(ritu));

		PrivacySettings settings = Robolectric.buildActivity(PrivacySettings.class).setup().get();
		// The list lives in the Unblock fragment inside the settings screen, so it is reached
		// through that fragment's view.
		ListView list = (ListView) Host.fragment(settings.getSupportFragmentManager(), Unblock.class).getView().findViewById(R.id.listView);
		until(() -> row(list, ritu) >= 0);

		choose(list, ritu, R.id.btnView);
		Intent profile = started(ProfileActivity.class);
		// The profile screen receives the whole profile object, whose profile id must be the
		// blocked member's.
		assertEquals(ritu, ((ProfileDTO) profile.getSerializableExtra("profileDtoObject")).getUserProfile().getProfileId());

		choose(list, ritu, R.id.btnOk);
		until(() -> "Successfully Unblocked".equals(ShadowToast.getTextOfLatestToast()));
		// Unblocking shows a dialog while the list reloads, and waiting for it to close makes sure
		// the list is refreshed before the row is looked up.
		Dialog reloading = ShadowAlertDialog.getLatestAlertDialog();
		until(() -> !reloading.isShowing());
		assertFalse(blocked(ritu));
		assertEquals(-1, row(list, ritu));
	}

	/** Taps the member's row and then this button of the dialog it opens. */
	private static void choose(ListView list, String profileId, int button) {
		int row = row(list, profileId);
		// The row view is built from the adapter, so the click does not depend on the list having
		// laid the row out.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(button).performClick();
		// Each button must close its dialog.
		assertFalse(dialog.isShowing());
	}

	/** The row that shows this member, or -1. */
	private static int row(ListView list, String profileId) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TextView id = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.profileId);
			// The row shows the id in brackets, so an id X matches the text "(X)".
			if (id.getText().toString().equals("(" + profileId + ")"))
				return i;
		}
		// -1 is also the result while the adapter is not set yet.
		return -1;
	}

	private static boolean blocked(String profileId) throws Exception {
		// The backend reply is a JSON object whose blocked flag is read.
		return new JSONObject(backend("checkedBlockedProfile", "otherUserId", profileId)).getBoolean("blocked");
	}
}

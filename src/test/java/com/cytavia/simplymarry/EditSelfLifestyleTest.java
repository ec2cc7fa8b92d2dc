/*
 * Edits the logged-in member's lifestyle habits through EditSelfLifestyle and reads them back from
 * the rows of the My Profile screen, using the member, editor, save and row helpers of
 * EditMyProfileTest. The second test opens the editor while the network is reported down and
 * brings it back before the screen starts.
 */
package com.cytavia.simplymarry;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditSelfLifestyleTest {

	@Test
	public void savesTheChosenHabits() throws Exception {
		member("MALE");
		EditSelfLifestyle editor = editor(EditSelfLifestyle.class, R.id.editLifeStylePrefMy);
		pick(editor, R.id.editSmokingValue, "Occasionally");
		pick(editor, R.id.editeatingHabits, "Vegan");
		save(editor, R.id.saveButton);
		EditMyProfile profile = myProfile();
		assertEquals("Occasionally", row(profile, R.id.linearListLifeStylePref, "Smoking"));
		assertEquals("Vegan", row(profile, R.id.linearListLifeStylePref, "Eating Habits"));
		// Drinking is not touched, so it must keep the value it was registered with.
		assertEquals("No", row(profile, R.id.linearListLifeStylePref, "Drinking"));
	}

	@Test
	public void habitPickedOnceTheConnectionIsBackIsSaved() throws Exception {
		member("MALE");
		// Tapping the edit button on My Profile starts the editor; its intent is taken back from
		// Host.started.
		myProfile().findViewById(R.id.editLifeStylePrefMy).performClick();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// The active network is set to null only while the editor is created, then the saved
		// network info is put back before it starts.
		shadowOf(network).setActiveNetworkInfo(null);
		ActivityController<EditSelfLifestyle> opened = Robolectric.buildActivity(EditSelfLifestyle.class, Host.started(EditSelfLifestyle.class)).create();
		shadowOf(network).setActiveNetworkInfo(online);
		EditSelfLifestyle editor = opened.start().postCreate(null).resume().visible().get();
		// Queued work is run first so that whatever was held back while offline is done before a
		// habit is picked.
		Host.idle();
		pick(editor, R.id.editSmokingValue, "Occasionally");
		save(editor, R.id.saveButton);
		assertEquals("Occasionally", row(myProfile(), R.id.linearListLifeStylePref, "Smoking"));
	}
}

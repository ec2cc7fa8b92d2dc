/*
 * Tests the member's own basic-information editor. A blank name is refused with a field error.
 * Then a name, Divorced status, children answers, pincode and about text are saved and read back
 * on the profile screen. Before the editor opens, the login screen is started once and the test
 * waits until SMUtility holds a marital status list.
 */
package com.cytavia.simplymarry;

import android.view.View;
import android.widget.EditText;

import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static com.cytavia.simplymarry.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EditSelfBasicInfoTest {

	@Test
	public void savesTheNameMaritalStatusAndChildren() throws Exception {
		member("MALE");
		// Stores the done_version8 flag through the context Host.start() returns, before the login
		// screen starts.
		SMSharedPreference.setWTDone("done_version8", Host.start());
		Robolectric.buildActivity(LoginFormActivity.class).setup();
		// The marital status list appears only after the login screen has started, and Divorced is
		// picked from it below.
		until(() -> SMUtility.getMaritalStatusList() != null);
		EditSelfBasicInfo editor = editor(EditSelfBasicInfo.class, R.id.editBasicInformationMy);
		EditText name = (EditText) editor.findViewById(R.id.editBasicName);
		// A name of one space counts as empty: the field gets an error and the editor stays open.
		name.setText(" ");
		editor.findViewById(R.id.saveButton).performClick();
		assertEquals("Please enter your name", String.valueOf(name.getError()));
		assertFalse(editor.isFinishing());

		name.setText("Kiran Kumar");
		// The having-children row stays hidden until Divorced is picked.
		assertEquals(View.GONE, editor.findViewById(R.id.editBasicHavingChildrenLayout).getVisibility());
		pick(editor, R.id.editBasicMaritalStatus, "Divorced");
		editor.findViewById(R.id.editBasicHavingChildrenYes).performClick();
		editor.findViewById(R.id.editBasicLivingWithNo).performClick();
		((EditText) editor.findViewById(R.id.editBasicPinCode)).setText("560001");
		((EditText) editor.findViewById(R.id.editBasicAbout)).setText("I like hiking & music.");
		save(editor, R.id.saveButton);
		EditMyProfile profile = myProfile();
		assertEquals("Kiran Kumar", row(profile, R.id.linearListBasicInformation, "Full Name"));
		assertEquals("Divorced", row(profile, R.id.linearListBasicInformation, "Marital Status"));
		assertEquals("Yes", row(profile, R.id.linearListBasicInformation, "Have Children"));
		// The No tapped for living with children appears under the heading "Living with children".
		assertEquals("No", row(profile, R.id.linearListBasicInformation, "Living with children"));
		assertEquals("560001", row(profile, R.id.linearListBasicInformation, "Pincode"));
		assertEquals("I like hiking & music.", row(profile, R.id.linearListBasicInformation, "About Me"));
	}
}

/*
 * Robolectric tests of the family-details editor. One test saves occupations, sibling counts,
 * family type and a free-text note, then checks them in the family rows of the profile screen. The
 * other checks the rule that married brothers may not outnumber brothers. That rule is enforced
 * both when the married count is picked and again when saving.
 */
package com.cytavia.simplymarry;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EditSelfFamilyInformationTest {

	@Test
	public void savesTheFamilyDetails() throws Exception {
		member("MALE");
		EditSelfFamilyInformation editor = editor(EditSelfFamilyInformation.class, R.id.editFamilyInformation);
		pick(editor, R.id.editSelfFathersOccupation, "Retired");
		pick(editor, R.id.editSelfMothersOccupation, "Homemaker");
		// The brother count is picked before the married count, because the married pick is
		// checked against the brother count already set.
		pick(editor, R.id.editSelfBrothers_edit, "2");
		pick(editor, R.id.editSelfBrothersMarried_edit, "1");
		pick(editor, R.id.editSelfSisters_edit, "0");
		pick(editor, R.id.editSelfFamilyType_edit, "Joint Family");
		((EditText) editor.findViewById(R.id.editSelfaboutFamily_edit)).setText("Teachers & farmers");
		save(editor, R.id.saveButton);
		EditMyProfile profile = myProfile();
		assertEquals("Retired", row(profile, R.id.linearListFamily, "Father's Occupation"));
		assertEquals("Homemaker", row(profile, R.id.linearListFamily, "Mother's Occupation"));
		assertEquals("2", row(profile, R.id.linearListFamily, "Brother(s)"));
		assertEquals("1", row(profile, R.id.linearListFamily, "Married Brother(s)"));
		assertEquals("Joint Family", row(profile, R.id.linearListFamily, "Family type"));
		assertEquals("Teachers & farmers", row(profile, R.id.linearListFamily, "About Family"));
	}

	@Test
	public void refusesMoreMarriedBrothersThanBrothers() throws Exception {
		member("MALE");
		EditSelfFamilyInformation editor = editor(EditSelfFamilyInformation.class, R.id.editFamilyInformation);
		pick(editor, R.id.editSelfBrothers_edit, "1");
		pick(editor, R.id.editSelfBrothersMarried_edit, "2");
		// Picking 2 married brothers against 1 brother shows a toast and resets the married field
		// to "0".
		assertEquals("Choose Correct Option", ShadowToast.getTextOfLatestToast());
		assertEquals("0", ((EditText) editor.findViewById(R.id.editSelfBrothersMarried_edit)).getText().toString());

		// Here 2 married of 2 brothers passes the pick check. Lowering brothers to 1 afterwards
		// leaves 2 married, which only the save check catches.
		pick(editor, R.id.editSelfBrothers_edit, "2");
		pick(editor, R.id.editSelfBrothersMarried_edit, "2");
		pick(editor, R.id.editSelfBrothers_edit, "1");
		pick(editor, R.id.editSelfSisters_edit, "0");
		editor.findViewById(R.id.saveButton).performClick();
		// Gives the app time to finish the screen if it wrongly accepted the save, before
		// asserting that it did not.
		Host.settle(300);
		assertFalse(editor.isFinishing());
		assertEquals("Please Choose Valid Number", ((TextInputLayout) editor.findViewById(R.id.editSelfInputLayoutBrothers)).getError());
	}
}

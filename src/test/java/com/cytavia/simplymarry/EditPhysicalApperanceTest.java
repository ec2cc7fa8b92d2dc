/*
 * Tests that the member's own physical appearance editor saves height, weight, unit, complexion
 * and body type, read back on the member's profile screen.
 */
package com.cytavia.simplymarry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditPhysicalApperanceTest {

	@Test
	public void savesTheChosenHeightWeightAndLooks() throws Exception {
		member("FEMA");
		EditPhysicalApperance editor = editor(EditPhysicalApperance.class, R.id.editPhysicalAppearanceMy);
		pick(editor, R.id.editSelfPhysicalHeightFrom, "5' 8\"");
		pick(editor, R.id.editSelfPhysicalWeightFrom, "62");
		pick(editor, R.id.editSelfPhysicalWeightUnit, "Kg");
		pick(editor, R.id.editSelfPhysicalComplexion, "Wheatish");
		pick(editor, R.id.editSelfPhysicalBodyType, "Athletic");
		// This editor's save button has its own id, saveButtonPhysical.
		save(editor, R.id.saveButtonPhysical);
		EditMyProfile profile = myProfile();
		assertEquals("5' 8\"", row(profile, R.id.linearListPhysicalInfo, "Height"));
		// Unlike the partner screen, weight is a single value with the unit appended: 62 and Kg
		// give "62 Kg".
		assertEquals("62 Kg", row(profile, R.id.linearListPhysicalInfo, "Weight"));
		assertEquals("Wheatish", row(profile, R.id.linearListPhysicalInfo, "Complexion"));
		assertEquals("Athletic", row(profile, R.id.linearListPhysicalInfo, "Body Type"));
	}
}

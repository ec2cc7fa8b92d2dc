/*
 * Tests that the partner physical appearance editor saves height and weight ranges, a weight unit,
 * complexion and body type, read back from the partner preferences screen.
 */
package com.cytavia.simplymarry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditPartnerPhysicalApperanceTest {

	@Test
	public void savesTheWantedHeightWeightAndLooks() throws Exception {
		member("FEMA");
		EditPartnerPhysicalApperance editor = editor(EditPartnerPhysicalApperance.class, R.id.editPartnerPhysicalAppearance);
		// Height entries are feet and inches texts, with the inch mark escaped in the Java string.
		pick(editor, R.id.editPartnerPhysicalHeightFrom, "5' 6\"");
		pick(editor, R.id.editPartnerPhysicalHeightTo, "6' 0\"");
		pick(editor, R.id.editPartnerPhysicalWeightFrom, "60");
		pick(editor, R.id.editPartnerPhysicalWeightTo, "80");
		pick(editor, R.id.editPartnerPhysicalWeightUnit, "Kg");
		pick(editor, R.id.editPartnerPhysicalComplexion, "Fair");
		pick(editor, R.id.editPartnerPhysicalBodyType, "Athletic");
		save(editor, R.id.saveButton);
		EditPartnerProfile profile = partnerProfile();
		// Ranges read lower "to" upper, and the weight heading carries the chosen unit, Kg here.
		assertEquals("5' 6\" to 6' 0\"", row(profile, R.id.linearListPhysicalInfo, "Height"));
		assertEquals("60 to 80", row(profile, R.id.linearListPhysicalInfo, "Weight in Kg"));
		assertEquals("Fair", row(profile, R.id.linearListPhysicalInfo, "Complexion"));
		assertEquals("Athletic", row(profile, R.id.linearListPhysicalInfo, "Body Type"));
	}
}

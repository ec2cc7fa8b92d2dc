/*
 * Tests that the partner family editor saves the living-with-parents answer, family values, type
 * and status, and a typed ancestral origin. Each value is read back from its row on the partner
 * preferences screen.
 */
package com.cytavia.simplymarry;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditPartnerFamilyInfoTest {

	@Test
	public void savesTheWantedFamily() throws Exception {
		member("FEMA");
		EditPartnerFamilyInfo editor = editor(EditPartnerFamilyInfo.class, R.id.editPartnerFamilyInformation);
		pick(editor, R.id.editPartnerFamilyInfoLivingWith, "Yes");
		pick(editor, R.id.editPartnerFamilyInfoFamilyValues, "Moderate");
		pick(editor, R.id.editPartnerFamilyInfoFamilyType, "Nuclear Family");
		pick(editor, R.id.editPartnerFamilyInfoFamilyStatus, "Middle Class");
		((EditText) editor.findViewById(R.id.editPartnerFamilyInfoAncestralOrigin)).setText("Kochi, Kerala");
		save(editor, R.id.saveButton);
		EditPartnerProfile profile = partnerProfile();
		// The Yes picked for living with parents is read back under this question heading.
		assertEquals("Yes", row(profile, R.id.linearListFamily, "Do you live with parents?"));
		// The typed text comes back unchanged, comma included.
		assertEquals("Kochi, Kerala", row(profile, R.id.linearListFamily, "Ancestral origin (Native)"));
		assertEquals("Moderate", row(profile, R.id.linearListFamily, "Family Values"));
		assertEquals("Nuclear Family", row(profile, R.id.linearListFamily, "Family type"));
		assertEquals("Middle Class", row(profile, R.id.linearListFamily, "Family Status"));
	}
}

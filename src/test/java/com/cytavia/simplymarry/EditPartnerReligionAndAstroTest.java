/*
 * Tests that the partner religion and astro editor saves ticked mother tongues and castes and a
 * Manglik answer.
 */
package com.cytavia.simplymarry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditPartnerReligionAndAstroTest {

	@Test
	public void savesTheWantedCommunityAndAstro() throws Exception {
		member("FEMA");
		EditPartnerReligionAndAstro editor = editor(EditPartnerReligionAndAstro.class, R.id.editPartnerReligiousInformation);
		check(editor, R.id.editPartnerRelAstroMotherTongue, "Tamil", "Telugu");
		check(editor, R.id.editPartnerRelAstroCaste, "Brahmin", "Nair");
		pick(editor, R.id.editPartnerReligionAstroManglik, "No");
		save(editor, R.id.saveButton);
		EditPartnerProfile profile = partnerProfile();
		// Religion is not edited here; Hindu comes from the partner preferences member() stores
		// with religion HIND.
		assertEquals("Hindu", row(profile, R.id.linearListReligionAndAstro, "Religion"));
		assertEquals("Tamil,Telugu", row(profile, R.id.linearListReligionAndAstro, "Mother Tongue"));
		assertEquals("Brahmin,Nair", row(profile, R.id.linearListReligionAndAstro, "Caste"));
		assertEquals("No", row(profile, R.id.linearListReligionAndAstro, "Manglik"));
	}
}

/*
 * Tests that the partner education editor saves ticked qualifications, sectors and functional
 * areas, a currency and an income band, and that the partner preferences screen then shows each of
 * them under its heading.
 */
package com.cytavia.simplymarry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditPartnerEducationTest {

	@Test
	public void savesTheWantedEducationAndWork() throws Exception {
		member("FEMA");
		EditPartnerEducation editor = editor(EditPartnerEducation.class, R.id.editPartnerEducation);
		check(editor, R.id.editPartnerEducation, "Bachelors", "Masters");
		check(editor, R.id.editPartnerEducationEmployedSector, "Private Sector");
		check(editor, R.id.editPartnerEducationFunctionalArea, "Doctor", "Engineer");
		// The currency is picked before the income band is ticked.
		pick(editor, R.id.editPartnerEducationCurrency, "Rupees");
		check(editor, R.id.editPartnerEducationAnnualIncome, "Rs 6 - 10 Lakh");
		save(editor, R.id.saveButton);
		EditPartnerProfile profile = partnerProfile();
		// Several ticked items are shown joined by a comma with no space, in the order shown.
		assertEquals("Bachelors,Masters", row(profile, R.id.linearListEducation, "Highest Qualification"));
		assertEquals("Private Sector", row(profile, R.id.linearListEducation, "Employed Sector"));
		assertEquals("Doctor,Engineer", row(profile, R.id.linearListEducation, "Functional Area"));
		assertEquals("Rs 6 - 10 Lakh", row(profile, R.id.linearListEducation, "Annual Income"));
	}
}

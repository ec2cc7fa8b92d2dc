/*
 * A Robolectric test that fills the education-and-work editor for a female member and saves it.
 * Each choice except the company name is made through Host.pick, which taps a field and chooses
 * from its list dialog. The test then expects each value to appear in the education rows of the
 * profile screen under its label.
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
public class EditSelfEducationTest {

	@Test
	public void savesTheEducationAndWork() throws Exception {
		member("FEMA");
		EditSelfEducation editor = editor(EditSelfEducation.class, R.id.editEducationMy);
		pick(editor, R.id.editSelfEducationHighestQualification, "Masters");
		pick(editor, R.id.editSelfEducationFieldOfStudy, "Management");
		pick(editor, R.id.editSelfEducationOcc_edit, "Teacher");
		pick(editor, R.id.editSelfEducationDesignation_edit, "Lecturer");
		pick(editor, R.id.editSelfEducationCurrency_edit, "Rupees");
		// The income entry is picked after the currency, which suggests the income list offered
		// depends on the chosen currency.
		pick(editor, R.id.editSelfEducationAnnual_edit, "Rs 6 - 10 Lakh");
		((EditText) editor.findViewById(R.id.editSelfEducationCompany_edit)).setText("Open Vidyalaya");
		// After save, the profile screen returned by myProfile is expected to show the saved
		// values.
		save(editor, R.id.saveButton);
		EditMyProfile profile = myProfile();
		assertEquals("Masters", row(profile, R.id.linearListEducation, "Highest Qualification"));
		assertEquals("Management", row(profile, R.id.linearListEducation, "Field of Study"));
		assertEquals("Teacher", row(profile, R.id.linearListEducation, "Occupation"));
		assertEquals("Lecturer", row(profile, R.id.linearListEducation, "Designation"));
		assertEquals("Open Vidyalaya", row(profile, R.id.linearListEducation, "Company Name"));
		assertEquals("Rs 6 - 10 Lakh", row(profile, R.id.linearListEducation, "Annual Income"));
	}
}

/*
 * Tests that the partner lifestyle editor saves one choice each for smoking, drinking and eating
 * habits, and that the partner preferences screen shows each one under the matching heading.
 */
package com.cytavia.simplymarry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditPartnerLifeStyleTest {

	@Test
	public void savesTheWantedHabits() throws Exception {
		member("FEMA");
		EditPartnerLifeStyle editor = editor(EditPartnerLifeStyle.class, R.id.editPartnerLifeStylePref);
		pick(editor, R.id.editPartnerSmoking, "No");
		pick(editor, R.id.editPartnerDrinking, "Occasionally");
		pick(editor, R.id.editPartnerEatingHabits, "Vegetarian");
		save(editor, R.id.saveButton);
		EditPartnerProfile profile = partnerProfile();
		assertEquals("No", row(profile, R.id.linearListLifeStylePref, "Smoking"));
		assertEquals("Occasionally", row(profile, R.id.linearListLifeStylePref, "Drinking"));
		assertEquals("Vegetarian", row(profile, R.id.linearListLifeStylePref, "Eating Habits"));
	}
}

/*
 * Tests the partner basic-information editor. Each test registers a member through
 * EditMyProfileTest.member and opens EditPartnerBasicInfo from the partner preferences screen. It
 * then sets values with Host.pick and check, saves, and reads the rows of a freshly opened
 * EditPartnerProfile. The first test also checks the age range rule and that a second save without
 * changes keeps the chosen locations.
 */
package com.cytavia.simplymarry;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditPartnerBasicInfoTest {

	@Test
	public void savesTheWantedAgeStatusAndLocations() throws Exception {
		member("FEMA");
		EditPartnerBasicInfo editor = editor(EditPartnerBasicInfo.class, R.id.editPartnerBasicInformation);
		pick(editor, R.id.editPartnerBasicFromAge, "27");
		// An upper age below the chosen lower age of 27 is refused with a toast; 32 is then
		// accepted.
		pick(editor, R.id.editPartnerBasicToAge, "25");
		assertEquals("Choose greater age", ShadowToast.getTextOfLatestToast());
		pick(editor, R.id.editPartnerBasicToAge, "32");
		pick(editor, R.id.editPartnerBasicMaritalStatus, "Never Married");
		// Ticks two cities in the multiple-choice dialog; the row later lists them joined by a
		// comma with no space.
		check(editor, R.id.editPartnerBasicLocation, "Bengaluru", "Chennai");
		((EditText) editor.findViewById(R.id.editPartnerBasicabout)).setText("Kind, honest & fond of books.");
		// save waits until the editor finishes, so the profile screen opened next reads what was
		// saved.
		save(editor, R.id.saveButton);
		EditPartnerProfile profile = partnerProfile();
		// The range reads lower, "to", upper: 27 and 32 give "27 to 32".
		assertEquals("27 to 32", row(profile, R.id.linearListBasicInformation, "Age"));
		assertEquals("Never Married", row(profile, R.id.linearListBasicInformation, "Marital Status"));
		assertEquals("Bengaluru,Chennai", row(profile, R.id.linearListBasicInformation, "Location"));
		assertEquals("Kind, honest & fond of books.", row(profile, R.id.linearListBasicInformation, "About Desired Match"));

		// saved again without a change, every location stays
		save(editor(EditPartnerBasicInfo.class, R.id.editPartnerBasicInformation), R.id.saveButton);
		assertEquals("Bengaluru,Chennai", row(partnerProfile(), R.id.linearListBasicInformation, "Location"));
	}

	@Test
	public void newMemberPicksTheHighestAgeFirst() throws Exception {
		member("MALE");
		EditPartnerBasicInfo editor = editor(EditPartnerBasicInfo.class, R.id.editPartnerBasicInformation);
		// Only the upper age is picked, and the lower one is left as the editor first shows it.
		pick(editor, R.id.editPartnerBasicToAge, "30");
		pick(editor, R.id.editPartnerBasicMaritalStatus, "Never Married");
		check(editor, R.id.editPartnerBasicLocation, "Bengaluru");
		save(editor, R.id.saveButton);
		// That untouched lower age reads 27 for this new member, giving "27 to 30".
		assertEquals("27 to 30", row(partnerProfile(), R.id.linearListBasicInformation, "Age"));
	}

	@Test
	public void savesTheHavingChildrenAnswerOfADivorcedMatch() throws Exception {
		member("MALE");
		EditPartnerBasicInfo editor = editor(EditPartnerBasicInfo.class, R.id.editPartnerBasicInformation);
		pick(editor, R.id.editPartnerBasicToAge, "32");
		pick(editor, R.id.editPartnerBasicMaritalStatus, "Divorced");
		// With Divorced chosen, the No answer for having children is tapped and must be saved.
		editor.findViewById(R.id.editBasichavinchildrenNO).performClick();
		check(editor, R.id.editPartnerBasicLocation, "Bengaluru");
		save(editor, R.id.saveButton);
		EditPartnerProfile profile = partnerProfile();
		assertEquals("Divorced", row(profile, R.id.linearListBasicInformation, "Marital Status"));
		assertEquals("No", row(profile, R.id.linearListBasicInformation, "Have Children"));
	}
}

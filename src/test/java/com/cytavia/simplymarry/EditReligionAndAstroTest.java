/*
 * Tests the member's own religion and astro editor. One test saves caste, sub caste, Manglik,
 * Nakshatra, the horoscope answer and a typed gotra, and reads them back on the profile screen.
 * The other test saves without choosing a caste and expects the editor to refuse.
 */
package com.cytavia.simplymarry;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EditReligionAndAstroTest {

	@Test
	public void savesTheCasteAndAstroDetails() throws Exception {
		member("FEMA");
		EditReligionAndAstro editor = editor(EditReligionAndAstro.class, R.id.editReligiousInformationMy);
		// Caste is picked before sub caste.
		pick(editor, R.id.editRelAstroCaste, "Brahmin");
		pick(editor, R.id.editRelAstroSubcaste, "Iyer");
		pick(editor, R.id.editReligionAstroManglik, "No");
		pick(editor, R.id.editReligionAstroNakshatra, "Rohini");
		pick(editor, R.id.editReligionAstroHoroscopeRequired, "No");
		((EditText) editor.findViewById(R.id.editReligionAstroGotra)).setText("Kashyap & Bharadwaj");
		save(editor, R.id.saveButton);
		EditMyProfile profile = myProfile();
		assertEquals("Brahmin", row(profile, R.id.linearListReligionAndAstro, "Caste"));
		assertEquals("Iyer", row(profile, R.id.linearListReligionAndAstro, "Sub Caste"));
		assertEquals("No", row(profile, R.id.linearListReligionAndAstro, "Manglik"));
		assertEquals("Rohini", row(profile, R.id.linearListReligionAndAstro, "Nakshatra"));
		assertEquals("No", row(profile, R.id.linearListReligionAndAstro, "Horoscope Required"));
		// The gotra text keeps its ampersand through the save.
		assertEquals("Kashyap & Bharadwaj", row(profile, R.id.linearListReligionAndAstro, "Gotra/Gothram"));
	}

	@Test
	public void refusesAHinduProfileWithoutCaste() throws Exception {
		// The member's profile shows Hindu as religion, and member() gives no caste.
		member("FEMA");
		EditReligionAndAstro editor = editor(EditReligionAndAstro.class, R.id.editReligiousInformationMy);
		// Clicks save directly rather than through save(), which would wait for a finish that
		// never comes.
		editor.findViewById(R.id.saveButton).performClick();
		// Gives the click's work time to run before the test checks that the editor stayed open.
		Host.settle(300);
		assertFalse(editor.isFinishing());
		// The refusal appears as the caste field's error text.
		assertEquals("Please Choose Caste", ((TextInputLayout) editor.findViewById(R.id.editRelAstroInputLayoutCaste)).getError());
	}
}

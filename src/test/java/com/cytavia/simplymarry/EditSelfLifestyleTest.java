package com.cytavia.simplymarry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static com.cytavia.simplymarry.Host.pick;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditSelfLifestyleTest {

	@Test
	public void savesTheChosenHabits() throws Exception {
		member("MALE");
		EditSelfLifestyle editor = editor(EditSelfLifestyle.class, R.id.editLifeStylePrefMy);
		pick(editor, R.id.editSmokingValue, "Occasionally");
		pick(editor, R.id.editeatingHabits, "Vegan");
		save(editor, R.id.saveButton);
		EditMyProfile profile = myProfile();
		assertEquals("Occasionally", row(profile, R.id.linearListLifeStylePref, "Smoking"));
		assertEquals("Vegan", row(profile, R.id.linearListLifeStylePref, "Eating Habits"));
		// Drinking is never picked here, so "No" is the value it had before.
		assertEquals("No", row(profile, R.id.linearListLifeStylePref, "Drinking"));
	}
}

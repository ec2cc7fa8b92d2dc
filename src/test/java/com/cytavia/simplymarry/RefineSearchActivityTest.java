package com.cytavia.simplymarry;

import static com.cytavia.simplymarry.Host.next;
import static com.cytavia.simplymarry.MainActivityTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConciseProfileListDTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Refining the quick search by caste: the results hold members of that caste only.
 */
@RunWith(RobolectricTestRunner.class)
public class RefineSearchActivityTest {

	@Test
	public void refinedSearchFindsTheChosenCasteOnly() throws Exception {
		String[] him = MainActivityTest.members("Kiran")[1];
		String[] brahmin = register("Lata", "FEMA", him[3], "caste", "BRAH"), nair = register("Nila", "FEMA", him[3], "caste", "NAIR");
		NewSearchActivity search = NewSearchActivityTest.searchForm(him);
		NewSearchActivityTest.choose(search, R.id.religionSpinner, "Hindu");
		search.findViewById(R.id.refineButton).performClick();
		RefineSearchActivity refine = Robolectric.buildActivity(RefineSearchActivity.class, next()).setup().get();
		EditMyProfileTest.check(refine, R.id.casteText, "Brahmin");
		refine.findViewById(R.id.refineSearch).performClick();

		List<String> found = new ArrayList<>();
		for (ConciseProfileDTO profile : ((ConciseProfileListDTO) next().getSerializableExtra("profileListDtoObject")).getConciseProfileDTOs()) {
			assertEquals("Female Hindu Brahmin", profile.getProfileGender() + " " + profile.getProfileReligion() + " " + profile.getProfileCaste());
			found.add(profile.getProfileId());
		}
		assertTrue(found.contains(brahmin[0]));
		assertFalse(found.contains(nair[0]));
	}
}

/*
 * Each quick-search test seeds members with register, opens the search form as a logged-in member,
 * selects spinner items by their visible text, and reads the profiles from the
 * SearchResultActivity intent that the search starts. searchForm recreates the launcher path so
 * the spinners are filled, and choose fails when the wanted item is missing from a spinner.
 */
package com.cytavia.simplymarry;

import static com.cytavia.simplymarry.Host.next;
import static com.cytavia.simplymarry.MainActivityTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.util.SMSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The quick search: the members of the other gender with the chosen religion, mother tongue and
 * place open as search results.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {

	@Test
	public void searchFindsMembersOfTheChosenReligionAndPlace() throws Exception {
		// register takes extra field and value pairs, so Vivek is Sikh in Pune and Jatin is Jain
		// in the same city.
		String[] her = MainActivityTest.members()[0], him = register("Vivek", "MALE", her[3], "religion", "SIKH", "city", "PUNE"),
				jain = register("Jatin", "MALE", her[3], "religion", "JAIN", "city", "PUNE");
		NewSearchActivity search = searchForm(her);
		choose(search, R.id.religionSpinner, "Sikh");
		choose(search, R.id.locationSpinner, "Pune");
		search.findViewById(R.id.searchButton).performClick();

		Intent results = next();
		assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
		List<String> found = new ArrayList<>();
		for (ConciseProfileDTO profile : ((ConciseProfileListDTO) results.getSerializableExtra("profileListDtoObject")).getConciseProfileDTOs()) {
			// Every result must be a Sikh man in Pune, not only the expected one.
			assertEquals("Male Sikh Pune", profile.getProfileGender() + " " + profile.getProfileReligion() + " " + profile.getProfileCity());
			found.add(profile.getProfileId());
		}
		assertTrue(found.contains(him[0]));
		// Jatin shares the city but not the religion, so his absence shows the religion filter is
		// applied.
		assertFalse(found.contains(jain[0]));
	}

	@Test
	public void searchByMotherTongueFindsMembersWhoRegisteredWithIt() throws Exception {
		// Both men are in Chennai and differ only in mother tongue, so only that field can
		// separate them.
		String[] her = MainActivityTest.members()[0], tamil = register("Tamizh", "MALE", her[3], "city", "CHEN", "motherTongue", "TAML"),
				hindi = register("Harish", "MALE", her[3], "city", "CHEN", "motherTongue", "HINI");
		NewSearchActivity search = searchForm(her);
		choose(search, R.id.religionSpinner, "Hindu");
		choose(search, R.id.locationSpinner, "Chennai");
		choose(search, R.id.motherTongueSpinner, "Tamil");
		search.findViewById(R.id.searchButton).performClick();

		List<String> found = new ArrayList<>();
		for (ConciseProfileDTO profile : ((ConciseProfileListDTO) next().getSerializableExtra("profileListDtoObject")).getConciseProfileDTOs())
			found.add(profile.getProfileId());
		assertTrue(found.contains(tamil[0]));
		assertFalse(found.contains(hindi[0]));
	}

	@Test
	public void searchWithoutMatchesSaysSoAndStaysOnTheForm() throws Exception {
		NewSearchActivity search = searchForm(MainActivityTest.members()[0]);
		// No member was registered with this religion and city, so the search should return
		// nothing.
		choose(search, R.id.religionSpinner, "Bahai");
		choose(search, R.id.locationSpinner, "Kolkata");
		search.findViewById(R.id.searchButton).performClick();

		String noProfiles = search.getString(R.string.errNoProfilesFound);
		Host.until(() -> MainActivityTest.showing(noProfiles));
		// With no results, no results screen is started and the form stays open.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	/** Logs in and starts the app as the launcher does (which loads the pick lists), then opens Search from the side menu. */
	static NewSearchActivity searchForm(String[] member) throws Exception {
		Host.logIn(member[2], "secret1");
		// Marks the walkthrough as done before the launcher screen runs, so that flag is already
		// set when the launcher starts the home screen.
		SMSharedPreference.setWTDone("done_version8", Host.start());
		Robolectric.buildActivity(LoginFormActivity.class).setup();
		// The home screen is built from the intent the launcher started, and Search is then chosen
		// from its side menu.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
		home.selectItem(MainActivity.SEARCH);
		return Robolectric.buildActivity(NewSearchActivity.class, next()).setup().get();
	}

	static void choose(NewSearchActivity search, int spinnerId, String item) {
		Spinner spinner = (Spinner) search.findViewById(spinnerId);
		// Every spinner entry equal to the wanted text is selected, so if there are duplicates the
		// last one remains selected.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i)))
				spinner.setSelection(i);
		}
		// Fails if no entry matched, unless the wanted item was already the selection.
		assertEquals(item, spinner.getSelectedItem());
	}
}

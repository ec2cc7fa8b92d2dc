/*
 * Runs the quick search for Hindu women from NewSearchActivity, opens RefineSearchActivity from
 * it, picks one refining value and checks the serialized result list handed to the next screen.
 * Women are registered with one field that matches and one that does not, and the results must
 * hold the first and not the second. The last test checks the designation picker when no
 * occupation was picked first.
 */
package com.cytavia.simplymarry;

import static com.cytavia.simplymarry.Host.next;
import static com.cytavia.simplymarry.MainActivityTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.model.MasterDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Refining the quick search by caste, occupation, education or income: the results hold members
 * of those only. A designation can be picked without an occupation.
 */
@RunWith(RobolectricTestRunner.class)
public class RefineSearchActivityTest {

	@Test
	public void refinedSearchFindsTheChosenCasteOnly() throws Exception {
		// Element 1 of the members list is used as the searching man, and his her[3]-style element
		// 3 is passed to each woman's registration.
		String[] him = MainActivityTest.members("Kiran")[1];
		String[] brahmin = register("Lata", "FEMA", him[3], "caste", "BRAH"), nair = register("Nila", "FEMA", him[3], "caste", "NAIR");
		RefineSearchActivity refine = refine(him);
		EditMyProfileTest.check(refine, R.id.casteText, "Brahmin");
		refine.findViewById(R.id.refineSearch).performClick();

		// Every result must read as a Hindu woman of the chosen caste, and only then are the ids
		// compared.
		List<String> found = found(profile -> profile.getProfileGender() + " " + profile.getProfileReligion() + " " + profile.getProfileCaste(),
				"Female Hindu Brahmin");
		assertTrue(found.contains(brahmin[0]));
		assertFalse(found.contains(nair[0]));
	}

	@Test
	public void refinedSearchFindsTheChosenOccupationOnly() throws Exception {
		String[] him = MainActivityTest.members("Kiran")[1];
		String[] doctor = register("Lata", "FEMA", him[3], "occupation", "DOCR"), teacher = register("Nila", "FEMA", him[3], "occupation", "TEAC");
		RefineSearchActivity refine = refine(him);
		EditMyProfileTest.check(refine, R.id.occupationText, "Doctor");
		refine.findViewById(R.id.refineSearch).performClick();

		List<String> found = found(ConciseProfileDTO::getProfileProfession, "Doctor");
		assertTrue(found.contains(doctor[0]));
		assertFalse(found.contains(teacher[0]));
	}

	@Test
	public void refinedSearchFindsTheChosenEducationAndIncomeOnly() throws Exception {
		String[] him = MainActivityTest.members("Kiran")[1];
		// Each of the three women differs from the wanted one in education or in income only, so
		// either filter alone would let one through.
		String[] wanted = register("Lata", "FEMA", him[3], "highestQualification", "MAST", "annualIncome", "I003"),
				otherDegree = register("Nila", "FEMA", him[3], "highestQualification", "BACH", "annualIncome", "I003"),
				otherIncome = register("Mira", "FEMA", him[3], "highestQualification", "MAST", "annualIncome", "I001");
		RefineSearchActivity refine = refine(him);
		EditMyProfileTest.check(refine, R.id.educationText, "Masters");
		// The income ranges depend on the currency, so Rupees is picked first and the ranges are
		// awaited before one is checked.
		Host.pick(refine, R.id.currencyText, "Rupees");
		Host.until(() -> !refine.annualIncomeModels.isEmpty());
		EditMyProfileTest.check(refine, R.id.annualIncomeText, "Rs 6 - 10 Lakh");
		refine.findViewById(R.id.refineSearch).performClick();

		List<String> found = found(ConciseProfileDTO::getProfileGender, "Female");
		assertTrue(found.contains(wanted[0]));
		assertFalse(found.contains(otherDegree[0]));
		assertFalse(found.contains(otherIncome[0]));
	}

	@Test
	public void designationWithoutAnOccupationOffersDoesntMatter() throws Exception {
		RefineSearchActivity refine = refine(MainActivityTest.members()[0]);
		// Queued work is run so the refine screen has loaded its lists before the occupation
		// picker is opened and cancelled.
		Host.idle();
		refine.findViewById(R.id.occupationText).performClick();
		ShadowDialog.getLatestDialog().cancel();
		// should the tap wait on the UI thread for ever, a designation given after ten seconds ends its wait
		Thread watch = new Thread(() -> {
			try {
				Thread.sleep(10000);
				MasterDataModel waited = new MasterDataModel();
				waited.setDescription("still waiting after 10 s");
				refine.designationModels.add(waited);
			} catch (InterruptedException e) {
			}
		});
		// The watcher sleeps ten seconds and then adds an entry, so the tap can only come back
		// late if it was blocked.
		watch.start();
		refine.findViewById(R.id.designationText).performClick();
		// Interrupting the watcher after the tap returns ends its sleep without adding anything,
		// so a tap that returned at once leaves the list untouched.
		watch.interrupt();

		// The picker must then offer Doesn't Matter alone; an entry added by the watcher would
		// show up here and fail the check.
		ListView offered = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
		assertEquals(Arrays.asList("Doesn't Matter"),
				IntStream.range(0, offered.getCount()).mapToObj(i -> String.valueOf(offered.getItemAtPosition(i))).collect(Collectors.toList()));
	}

	/** The member's quick search for Hindu women, refined: the refine screen opens. */
	private static RefineSearchActivity refine(String[] member) throws Exception {
		// The search form is filled for the given member and only Hindu is chosen before the
		// refine button is tapped.
		NewSearchActivity search = NewSearchActivityTest.searchForm(member);
		NewSearchActivityTest.choose(search, R.id.religionSpinner, "Hindu");
		search.findViewById(R.id.refineButton).performClick();
		return Robolectric.buildActivity(RefineSearchActivity.class, next()).setup().get();
	}

	/** The profile ids of the refined search's results, each of which must show the expected text. */
	private static List<String> found(Function<ConciseProfileDTO, String> shown, String expected) throws Exception {
		List<String> found = new ArrayList<>();
		// The refined search starts the next screen with the result list serialized under
		// profileListDtoObject, which is read back here.
		for (ConciseProfileDTO profile : ((ConciseProfileListDTO) next().getSerializableExtra("profileListDtoObject")).getConciseProfileDTOs()) {
			// Each result is checked against the expected text before its id is collected, so a
			// single unwanted profile fails the test.
			assertEquals(expected, shown.apply(profile));
			found.add(profile.getProfileId());
		}
		return found;
	}
}

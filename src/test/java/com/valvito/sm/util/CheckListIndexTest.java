/*
 * Exercises the multiple-choice dialog that the partner caste field opens on
 * EditPartnerReligionAndAstro. Each test clicks the field to get the newest dialog, ticks rows by
 * name through row and tick, and then confirms or cancels. The tests check that the field text
 * lists the chosen names joined by commas.
 */
package com.valvito.sm.util;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.cytavia.simplymarry.EditPartnerReligionAndAstro;
import com.cytavia.simplymarry.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.cytavia.simplymarry.EditMyProfileTest.editor;
import static com.cytavia.simplymarry.EditMyProfileTest.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The multiple-choice list, as the partner preferences' caste field opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckListIndexTest {

	private EditPartnerReligionAndAstro screen;
	private EditText caste;

	@Before
	public void openThePartnerCasteField() throws Exception {
		// Runs before each test, so every test starts with a newly built editor screen.
		member("FEMA");
		screen = editor(EditPartnerReligionAndAstro.class, R.id.editPartnerReligiousInformation);
		caste = (EditText) screen.findViewById(R.id.editPartnerRelAstroCaste);
	}

	@Test
	public void doesntMatterReplacesTheOtherChoices() {
		Dialog list = open();
		tick(list, "Brahmin");
		tick(list, "Nair");
		list.findViewById(R.id.okbtn).performClick();
		// The chosen names are joined with a comma and no space.
		assertEquals("Brahmin,Nair", caste.getText().toString());

		list = open();
		// Ticking "Doesn't Matter" clears the choices ticked earlier.
		tick(list, "Doesn't Matter");
		assertFalse(ticked(list, "Brahmin"));
		assertFalse(ticked(list, "Nair"));
		list.findViewById(R.id.okbtn).performClick();
		assertEquals("Doesn't Matter", caste.getText().toString());

		list = open();
		tick(list, "Vaishya");
		// A second tick on the same row unticks it, so OK leaves "Doesn't Matter" as the only
		// choice.
		tick(list, "Vaishya");
		list.findViewById(R.id.okbtn).performClick();
		assertEquals("Doesn't Matter", caste.getText().toString());
	}

	@Test
	public void reopeningKeepsTheChoicesCancelRestoresThemAndSearchHidesNone() {
		Dialog list = open();
		tick(list, "Kshatriya");
		list.findViewById(R.id.okbtn).performClick();

		list = open();
		// Reopening the dialog shows the confirmed choices ticked again.
		assertTrue(ticked(list, "Kshatriya"));
		tick(list, "Reddy");
		list.findViewById(R.id.cancelbtn).performClick();
		// Cancel discards the Reddy tick, and the field keeps only Kshatriya.
		assertEquals("Kshatriya", caste.getText().toString());

		list = open();
		((EditText) list.findViewById(R.id.EditText01)).setText("ai");
		// The filter text "ai" leaves 2 rows, and Kshatriya is not among them.
		assertEquals(2, ((ListView) list.findViewById(R.id.ListView01)).getAdapter().getCount());
		tick(list, "Nair");
		list.findViewById(R.id.okbtn).performClick();
		// Kshatriya is kept even though the filter hid its row, so filtering must not drop choices
		// that are off screen.
		assertEquals("Kshatriya,Nair", caste.getText().toString());
	}

	private Dialog open() {
		caste.performClick();
		// This relies on the field click showing a dialog at once, because it takes Robolectric's
		// latest dialog.
		return ShadowDialog.getLatestDialog();
	}

	private static View row(Dialog dialog, String name) {
		ListView list = (ListView) dialog.findViewById(R.id.ListView01);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The row is matched by the adapter item's toString, so only rows the current filter
			// lists can be found. A name that is not listed fails with an AssertionError.
			if (name.equals(list.getAdapter().getItem(i).toString()))
				return list.getAdapter().getView(i, null, list);
		}
		throw new AssertionError(name + " not listed");
	}

	private static void tick(Dialog dialog, String name) {
		ListView list = (ListView) dialog.findViewById(R.id.ListView01);
		View row = row(dialog, name);
		// Position and id are passed as 0 for every row, so the row view is the only thing that
		// differs from one click to the next.
		list.performItemClick(row, 0, 0);
	}

	private static boolean ticked(Dialog dialog, String name) {
		// This reads the checkbox of a newly built row view, so it reflects the adapter's current
		// state rather than a view already on screen.
		return ((CheckBox) row(dialog, name).findViewById(R.id.checkitem)).isChecked();
	}
}

/*
 * Reads lookup tables through SMDBHandler from the database it builds, checking row counts, column
 * order and row order.
 */
package com.valvito.sm.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lookup tables that the login screens cache, read from the database built from assets/smdb.sql.
 */
@RunWith(RobolectricTestRunner.class)
public class SMDBHandlerTest {

	@Test
	public void selectAllReadsRowsInTheOrderAsked() {
		SMDBHandler dbHandler = new SMDBHandler(RuntimeEnvironment.getApplication());
		// createDatabase and then open must run before selectAll, and close runs at the end.
		dbHandler.createDatabase();
		dbHandler.open();
		String[] columns = { "code", "description" };
		// Arguments are table, columns, selection and order. A null selection returns every row,
		// and each row is an array in the order the columns were asked for.
		List<String[]> religions = dbHandler.selectAll("religion", columns, null, "rank");
		assertEquals(12, religions.size());
		assertArrayEquals(new String[] { "HIND", "Hindu" }, religions.get(0));
		assertArrayEquals(new String[] { "MUSL", "Muslim" }, religions.get(1));
		// Asking for description before code gives that order back, so the pair reads "Mumbai",
		// "MUMB".
		assertArrayEquals(new String[] { "Mumbai", "MUMB" },
				dbHandler.selectAll("location", new String[] { "description", "code" }, null, "rank").get(0));
		// With a null order the rows come in the table's own order, so the first of the 37 is
		// C122.
		List<String[]> heights = dbHandler.selectAll("height", columns, null, null);
		assertEquals(37, heights.size());
		assertArrayEquals(new String[] { "C122", "4ft 0in (122 cm)" }, heights.get(0));
		dbHandler.close();
	}
}

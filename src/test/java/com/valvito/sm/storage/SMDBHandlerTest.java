package com.valvito.sm.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lookup tables read from the database built from assets/smdb.sql.
 */
@RunWith(RobolectricTestRunner.class)
public class SMDBHandlerTest {

	private SMDBHandler dbHandler;

	@Before
	public void open() {
		dbHandler = new SMDBHandler(RuntimeEnvironment.getApplication());
		dbHandler.createDatabase();
		dbHandler.open();
	}

	@After
	public void close() {
		dbHandler.close();
	}

	@Test
	public void selectAllReadsRowsInTheOrderAsked() {
		String[] columns = { "code", "description" };
		List<String[]> religions = dbHandler.selectAll("religion", columns, null, "rank");
		assertEquals(12, religions.size());
		assertArrayEquals(new String[] { "HIND", "Hindu" }, religions.get(0));
		assertArrayEquals(new String[] { "MUSL", "Muslim" }, religions.get(1));

		List<String[]> locations = dbHandler.selectAll("location", new String[] { "description", "code" }, null, "rank");
		assertArrayEquals(new String[] { "Mumbai", "MUMB" }, locations.get(0));

		List<String[]> heights = dbHandler.selectAll("height", columns, null, null);
		assertEquals(37, heights.size());
		assertEquals("4ft 0in (122 cm)", heights.get(0)[1]);
		assertEquals("7ft 0in (213 cm)", heights.get(36)[1]);

		assertEquals("Never Married", dbHandler.selectAll("maritalstatus", columns, null, null).get(0)[1]);
		assertEquals("Hindi", dbHandler.selectAll("mothertongue", columns, null, null).get(0)[1]);
	}

	@Test
	public void selectAllGivesNullWhenNoRowMatches() {
		assertNull(dbHandler.selectAll("religion", new String[] { "code" }, "rank > 100", null));
	}
}

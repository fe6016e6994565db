/*
 * Tests the big-data grid-tree reference model through BigDataRefExample over seeded material
 * rows. Each test matches by code or by primary keys and reads the result through the matched
 * rows, getPkValue and getValues. Two tests loop over server and client run modes, so the same
 * expectations are checked on both query paths.
 */
package nc.ui.bd.ref;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import nc.bs.framework.common.RuntimeEnv;
import standin.BigDataRefExample;

public class AbstractRefGridTreeBigDataModelTest {
	/**
	 * Each row holds a material's key at index 0, with the entries at index 2 and 3 read as the
	 * second shown column and the spec.
	 */
	private static final String[][] M = BigDataRefExample.MATERIALS;

	@BeforeClass
	public static void seed() throws Exception {
		System.setProperty("nc.db.url", "jdbc:h2:mem:bigdataref;MODE=Oracle;DB_CLOSE_DELAY=-1");
		BigDataRefExample.seed();
	}

	/**
	 * Tests switch the run mode; resetting it keeps a test that expects client mode from
	 * inheriting server mode.
	 */
	@After
	public void clientAgain() {
		RuntimeEnv.getInstance().setRunningInServer(false);
	}

	/** Code matched case-blind; only the shown columns are read, the spec's place stays empty. */
	@Test
	public void matchesByCodeOnServerAndClient() {
		for (boolean server : new boolean[] { true, false }) {
			RuntimeEnv.getInstance().setRunningInServer(server);
			BigDataRefExample ref = new BigDataRefExample();
			// The lowercase m002 finds M002, so code matching ignores case.
			Vector rows = ref.matchData(new String[] { "code" }, new String[] { "m002" });
			assertEquals(1, rows.size());
			Vector row = (Vector) rows.get(0);
			assertEquals("M002", row.get(0));
			assertEquals(M[1][2], row.get(1));
			// The third column of the row stays null: the match query reads only the shown
			// columns.
			assertNull(row.get(2));
			assertEquals(M[1][0], ref.getPkValue());
		}
	}

	/** The client asks once per key given, the server once for all: either way one row per key. */
	@Test
	public void matchesByKeysWithAKeyRepeatedOneRowEach() {
		String[] keys = { M[2][0], M[0][0], M[2][0] };
		for (boolean server : new boolean[] { true, false }) {
			RuntimeEnv.getInstance().setRunningInServer(server);
			BigDataRefExample ref = new BigDataRefExample();
			Vector rows = ref.matchPkData(keys);
			assertEquals(2, rows.size());
			Object[] pks = ref.getValues("pk_material", true);
			assertEquals(2, pks.length);
			// With the repeated key, the server's single query returns rows in store order, while
			// the client keeps the order in which keys were first given.
			assertEquals(server ? M[0][0] : M[2][0], pks[0]);
			assertEquals(server ? M[2][0] : M[0][0], pks[1]);
		}
	}

	@Test
	public void fetchesTheSpecItDoesNotShowByKey() {
		BigDataRefExample ref = new BigDataRefExample();
		ref.matchPkData(new String[] { M[1][0], M[0][0] });
		// The spec is not a shown column, so getValues fetches it by key, in the order the keys
		// were given.
		assertArrayEquals(new Object[] { M[1][3], M[0][3] }, ref.getValues("materialspec", true));
		assertArrayEquals(new Object[] { "M002", "M001" }, ref.getValues("code", true));
	}

	@Test
	public void matchesNothingWithoutValues() {
		BigDataRefExample ref = new BigDataRefExample();
		ref.matchData(new String[] { "code" }, new String[] { "m001" });
		// An empty value array matches nothing and returns null; it also clears the earlier match,
		// so getValues then returns null.
		assertNull(ref.matchData(new String[] { "code" }, new String[0]));
		assertNull(ref.getValues("materialspec", true));
		assertNull(ref.matchPkData(null));
	}
}

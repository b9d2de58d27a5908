import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * cm_oracledb_atg_order_stats run by the agent over the proxy connection of
 * cm_oracledb_atg_batch_statsTest (no Oracle server here).
 */
public class cm_oracledb_atg_order_statsTest {

	/** A report run leaves a later sampling run in the same agent sampling. */
	@Test
	void reportThenSamples() throws Exception {
		cm_oracledb_atg_batch_statsTest.FakeOracle db = new cm_oracledb_atg_batch_statsTest.FakeOracle("ORDERS", sql -> new Object[][] { { 0, 10, 1000 } });
		String args = "cm_oracledb_atg_order_stats;MON_PGM_ARGS=" + db.args();
		assertEquals(List.of("01-Jan-2025, 12:00:00 AM, 11:59:59 PM, 10, 0, 0, 0, 0, 0, 0, 1000, 0, 0, 0, 0, 0, 0"),
				cm_oracledb_atg_batch_statsTest.run(args + " -R -d 01-Jan-2025", 1));
		String line = cm_oracledb_atg_batch_statsTest.run(args + " -i 60", 1).get(0);
		assertTrue(line.matches("[\\d.]+( [\\d.]+){13}"), line);
		assertTrue(db.allClosed(), db.open + " connections left open");
	}
}

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * cm_oracledb_atg_cart_stats run by the agent over the proxy connection of
 * cm_oracledb_atg_batch_statsTest (no Oracle server here).
 */
public class cm_oracledb_atg_cart_statsTest {

	/** The average cart size is sent each interval, and the connection is closed when the monitor ends. */
	@Test
	void connectionClosedWhenTheMonitorEnds() throws Exception {
		cm_oracledb_atg_batch_statsTest.FakeOracle db = new cm_oracledb_atg_batch_statsTest.FakeOracle("CART", sql -> new Object[][] { { 2.5 } });
		assertEquals(List.of("2.5"), cm_oracledb_atg_batch_statsTest.run("cm_oracledb_atg_cart_stats;MON_PGM_ARGS=" + db.args() + " -i 1000", 1));
		assertTrue(db.allClosed(), db.open + " connections left open");
	}
}

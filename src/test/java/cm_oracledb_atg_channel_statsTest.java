import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * cm_oracledb_atg_channel_stats run by the agent over the proxy connection of
 * cm_oracledb_atg_batch_statsTest (no Oracle server here).
 */
public class cm_oracledb_atg_channel_statsTest {

	/**
	 * A window over an hour and a day boundary gives two rows of a channel in each query: the
	 * channel's line adds them up, and with a vector prefix it keeps its header index.
	 */
	@Test
	void rowsOfOneChannelAddUpUnderTheHeaderIndex() throws Exception {
		cm_oracledb_atg_batch_statsTest.FakeOracle db = new cm_oracledb_atg_batch_statsTest.FakeOracle("CHANNEL", sql ->
				sql.contains("KLS_KCC_ISSUE") ? new Object[][] { { "12-31-2024", 1, 10, "WebStore" }, { "01-01-2025", 2, 5, "WebStore" } }
				: sql.contains("Shipping_Method") ? new Object[][] { { "12-31-2024 23", "WebStore", 3, 2, 0, 1 }, { "01-01-2025 00", "WebStore", 5, 4, 0, 1 } }
				: sql.contains("kohlsCashCoupon") ? new Object[][] { { "12-31-2024 23", 2, 30, "WebStore" }, { "01-01-2025 00", 1, 20, "WebStore" } }
				: sql.contains("CANCELLED") ? new Object[][] { { "31-12-2024", 0, 1, 0, 0, 1, 5 }, { "01-01-2025", 0, 0, 1, 1, 2, 4 } }
				: new Object[][] {});
		String args = "cm_oracledb_atg_channel_stats;MON_PGM_ARGS=" + db.args() + " -X pre -i 1000";
		assertEquals(List.of("0:pre_WebStore "), cm_oracledb_atg_batch_statsTest.run(args + " -L header", 1));
		assertEquals(List.of("0:pre_WebStore|3 15.0 8.0 6.0 2.0 0.0 50.0 3.0 1 1 1 3 9 "), cm_oracledb_atg_batch_statsTest.run(args, 1));
		assertTrue(db.allClosed(), db.open + " connections left open");
	}
}

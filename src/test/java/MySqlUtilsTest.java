/*
 * Checks MySqlUtils lookups, diffs, percentages and rates over a previous and a current snapshot
 * map built by hand. Each assertion feeds a value from the current map, or the difference between
 * the two maps, into one helper and compares the result with a worked figure.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * MySqlUtils over two snapshots whose keys cm_mysql_stats has upper-cased.
 */
public class MySqlUtilsTest {

	@Test
	void lookupsUpperCaseTheKeyAndDiffsRatesAndPercentsStayNonNegative() {
		HashMap<String, String> prev = new HashMap<String, String>();
		prev.put("COM_SELECT", "100");
		prev.put("SLOW_QUERIES", "10");
		prev.put("KEY_READ_REQUESTS", "1000");
		prev.put("KEY_READS", "100");
		HashMap<String, String> curr = new HashMap<String, String>();
		curr.put("COM_SELECT", "300");
		curr.put("SLOW_QUERIES", "5");
		curr.put("KEY_READ_REQUESTS", "3000");
		curr.put("KEY_READS", "500");
		curr.put("THREADS_RUNNING", "7");
		curr.put("MAX_USED_CONNECTIONS", "15");
		curr.put("MAX_CONNECTIONS", "60");
		curr.put("VERSION_COMMENT", "MariaDB Server");
		MySqlUtils ms = new MySqlUtils(prev, curr);

		// A mixed-case name still finds COM_SELECT, whose current value is 300.
		assertEquals(300, ms.getValue("Com_select"));
		assertEquals(0, ms.getValue("version_comment"), "not numeric");
		assertEquals(0, ms.getValue("no_such_key"));
		assertEquals("7", ms.getString("Threads_running"));
		assertEquals("0", ms.getString("no_such_key"));
		// 7 / 1000.0F is 0.007, and the float overload formats it without trailing digits.
		assertEquals("0.007", ms.getString(ms.getValue("Threads_running") / 1000.0F));

		// 300 now minus 100 before gives 200.
		assertEquals(200, ms.getDiffValue("Com_select"));
		// 5 - 10 would be -5, so the diff is held at 0.
		assertEquals(0, ms.getDiffValue("Slow_queries"), "counter went down");

		// 15 used of 60 allowed is 25 percent.
		assertEquals("25", ms.getPercent("max_used_connections", "max_connections"));
		assertEquals("0", ms.getPercent("max_used_connections", "no_such_key"), "whole is 0");
		assertEquals("12.5", ms.getPercent(25, 200));

		// (2000 requests - 400 misses) hits over a 4000 ms interval
		assertEquals("400", ms.getRateValue(ms.getDiffValue("key_read_requests"), ms.getDiffValue("key_reads"), 4000));
		// 1600 hits over 4 seconds is 400 per second; in the second call 10 - 20 would be
		// negative, so the rate is 0.
		assertEquals("0", ms.getRateValue(10, 20, 4000));

		// first sample: the previous snapshot is empty, so a counter since server start is no diff
		MySqlUtils first = new MySqlUtils(new HashMap<String, String>(), curr);
		// COM_SELECT is 300 in curr but absent from prev, and the diff is still 0.
		assertEquals(0, first.getDiffValue("com_select"));
	}
}

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * cm_apache_nifi_stats's option check through its main: a bad stats type gives the usage events
 * and ends the monitor before any request.
 */
class cm_apache_nifi_statsTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void badStatsTypeEndsTheMonitor() throws Exception {
		List<String> lines = MonitorRun.lines("cm_apache_nifi_stats", 3, "-h", "127.0.0.1", "-P", "1", "-s", "bogus");
		assertEquals(2, lines.size(), lines.toString());
		assertEquals("Event:Critical|Error:Stats Type is not valid.", lines.get(1));
	}
}

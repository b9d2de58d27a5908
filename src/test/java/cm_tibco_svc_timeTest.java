import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * cm_tibco_svc_time through its main, on a log file that the test appends to while it runs
 * (LogFileMonitorsTest's helpers).
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class cm_tibco_svc_timeTest {

	/** A last line still being written is read whole on the next interval, not as a fragment. */
	@Test
	void aHalfWrittenLastLineWaitsForItsEnd() throws Exception {
		File log = LogFileMonitorsTest.file("tibco_partial/tp_1.log", "# start\n");
		String line = "Completed Processing Message with message <ns0:TimeSpent>";
		try (LogFileMonitorsTest.Run run = new LogFileMonitorsTest.Run("cm_tibco_svc_time", "-f", new File(log.getParent(), "tp_*.log").getPath(), "-i", "1000", "-d", "1")) {
			// time avg/min/max/count, cumulative count, rate
			assertEquals("125 125 125 1 1 1", run.after(log, line + "125</ns0:TimeSpent>\n" + line + "1"));
			LogFileMonitorsTest.append(log, "75</ns0:TimeSpent>\n");
			assertEquals("175 175 175 1 2 1", run.line());
		}
	}
}

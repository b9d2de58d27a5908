import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * cm_weblogic_svc_time through its main, on a log file that the test appends to while it runs
 * (LogFileMonitorsTest's helpers).
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class cm_weblogic_svc_timeTest {

	/** A last line still being written is read whole on the next interval, not as a fragment. */
	@Test
	void aHalfWrittenLastLineWaitsForItsEnd() throws Exception {
		File log = LogFileMonitorsTest.file("weblogic/access.log", "");
		try (LogFileMonitorsTest.Run run = new LogFileMonitorsTest.Run("cm_weblogic_svc_time", "-f", log.getPath(), "-t", "2", "-i", "1000")) {
			// requests/sec, average, min, max, count
			assertEquals("1.0 100.0 100.0 100.0 1.0", run.after(log, "a\t100\nb\t2"));
			LogFileMonitorsTest.append(log, "00\n");
			assertEquals("1.0 200.0 200.0 200.0 1.0", run.line());
		}
	}
}

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * cm_windows_cpu_load_info through its main, with a wmic on PATH (LogFileMonitorsTest's run helper)
 * that prints Windows-style output, or only its header once told to.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class cm_windows_cpu_load_infoTest {

	/** Output without a load value is a failed attempt, not a load of 0; --retry such attempts end the monitor. */
	@Test
	void noLoadValueIsNoLineAndEndsAfterTheRetries() throws Exception {
		File noLoad = new File(LogFileMonitorsTest.home, "wmic.noload");
		noLoad.delete();
		LogFileMonitorsTest.file("wmic", "#!/bin/sh\necho LoadPercentage\nif [ ! -e " + noLoad + " ]; then\necho\necho 37\necho\nfi\n").setExecutable(true);
		try (LogFileMonitorsTest.Run run = new LogFileMonitorsTest.Run("cm_windows_cpu_load_info", "-i", "200", "--retry", "2")) {
			assertEquals("37", run.line());
			noLoad.createNewFile();
			String line;
			while ((line = run.line()) != null)
				assertEquals("37", line);
			assertTrue(run.process.waitFor() == 0);
		}
	}
}

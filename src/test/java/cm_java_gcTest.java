import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * cm_java_gc run alone through its main (LogFileMonitorsTest.Run) on a GC log the test appends to.
 */
public class cm_java_gcTest {

	/** Collections per second (times 100) over an interval shorter than a second. */
	@Test
	void rateOverAHalfSecondInterval() throws Exception {
		File log = LogFileMonitorsTest.file("gc_sun_half_second.log", "");
		try (LogFileMonitorsTest.Run run = new LogFileMonitorsTest.Run("cm_java_gc", "-f", log.getPath(), "-j", "SUN", "-o", "2", "-i", "500")) {
			String line = run.after(log, "1.000: [GC 1000K->500K(2000K), 0.0100000 secs]\n");
			String[] f = line.split(" ");
			assertEquals("1 1 200", f[0] + " " + f[1] + " " + f[2], line);
		}
	}

	/** Single runs (-o 1) on two -f logs: each log's counts carry over only to its own next run. */
	@Test
	void singleRunsKeepTheTotalsOfEachLog() throws Exception {
		String gc = "1.000: [GC 1000K->500K(2000K), 0.0100000 secs]\n";
		File a = LogFileMonitorsTest.file("gc_sun_single_a_" + System.nanoTime() + ".log", gc);
		File b = LogFileMonitorsTest.file("gc_sun_single_b_" + System.nanoTime() + ".log", gc);
		runOnce(a);
		runOnce(b);
		LogFileMonitorsTest.append(a, gc);
		LogFileMonitorsTest.append(b, gc + gc);
		assertEquals("1 1", runOnce(a));
		assertEquals("2 2", runOnce(b));
	}

	// periodic and total count of one single run
	private static String runOnce(File log) throws Exception {
		try (LogFileMonitorsTest.Run run = new LogFileMonitorsTest.Run("cm_java_gc", "-f", log.getPath(), "-j", "SUN", "-o", "1", "-i", "60000")) {
			String[] f = run.line().split(" ");
			return f[0] + " " + f[1];
		}
	}
}

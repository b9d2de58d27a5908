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
}

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * cm_java_gc_azul run alone through its main (LogFileMonitorsTest.Run) as a monitor of a test run.
 */
public class cm_java_gc_azulTest {

	/** The test run ends while the monitor samples: the monitor ends too. */
	@Test
	void endsWhenTheTestRunIsOverWhileSampling() throws Exception {
		File log = LogFileMonitorsTest.file("azul_test_over.log", "");
		File over = new File(LogFileMonitorsTest.home, "sys/test_over/4321");
		over.delete();
		try (LogFileMonitorsTest.Run run = new LogFileMonitorsTest.Run("-DMON_TEST_RUN=4321", "cm_java_gc_azul", "-f", log.getPath(), "-i", "300")) {
			run.line();
			over.getParentFile().mkdirs();
			over.createNewFile();
			assertTrue(run.process.waitFor(10, TimeUnit.SECONDS), "monitor still runs after the test run is over");
		} finally {
			over.delete();
		}
	}
}

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * cm_hazelcast_stats run alone through its main (MonitorRun).
 */
public class cm_hazelcast_statsTest {

	/** With debug logging on, the password given with -P stays out of the debug log. */
	@Test
	void passwordIsNotWrittenToTheDebugLog() throws Exception {
		File log = new File(System.getProperty("CAV_MON_HOME"), "logs/cm_hazelcast_stats_debug.log");
		log.delete();
		MonitorRun.lines("cm_hazelcast_stats", 10, "-D", "-h", "127.0.0.1", "-p", "1", "-U", "u", "-P", "Secret123", "-T", "Map");
		String text = Files.readString(log.toPath());
		assertTrue(text.contains("Argument for option P is"), text);
		assertFalse(text.contains("Secret123"), text);
	}
}

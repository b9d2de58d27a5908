import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * cm_hazelcast_stats run alone through its main (MonitorRun).
 */
public class cm_hazelcast_statsTest {

	/** With debug logging on, the password given with -P stays out of the debug log. */
	@Test
	void passwordIsNotWrittenToTheDebugLog() throws Exception {
		String text = MonitorRun.debugLog("cm_hazelcast_stats", "-D", "-h", "127.0.0.1", "-p", "1", "-U", "u", "-P", "Secret123", "-T", "Map");
		assertTrue(text.contains("Argument for option P is"), text);
		assertFalse(text.contains("Secret123"), text);
	}
}

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * cm_java_jmx run alone through its main (MonitorRun).
 */
public class cm_java_jmxTest {

	/** With debug logging on, the password given with -P stays out of the debug log. */
	@Test
	void passwordIsNotWrittenToTheDebugLog() throws Exception {
		String text = MonitorRun.debugLog("cm_java_jmx", "-D", "-h", "127.0.0.1", "-p", "1", "-t", "Threading", "-U", "u", "-P", "Secret123");
		assertTrue(text.contains("Argument for option P is"), text);
		assertFalse(text.contains("Secret123"), text);
	}
}

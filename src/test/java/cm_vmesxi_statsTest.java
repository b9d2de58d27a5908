import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * cm_vmesxi_stats run alone through its main (MonitorRun).
 */
public class cm_vmesxi_statsTest {

	/** With debug logging on, the password given with -P stays out of the debug log. */
	@Test
	void passwordIsNotWrittenToTheDebugLog() throws Exception {
		String text = MonitorRun.debugLog("cm_vmesxi_stats", "-D", "-U", "u", "-P", "Secret123", "-u", "https://127.0.0.1:1/sdk", "-t", "cpu", "-h");
		assertTrue(text.contains("Argument for option P is"), text);
		assertFalse(text.contains("Secret123"), text);
	}
}

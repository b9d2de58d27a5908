/*
 * Checks cm_rabbit_mq_stats's option parser alone; no server is reached.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** cm_rabbit_mq_stats's option parser (no server is reached). */
class cm_rabbit_mq_statsTest {

	@Test
	void longFlagsTakeNoValue() {
		cm_rabbit_mq_stats mon = new cm_rabbit_mq_stats();
		// --debug and --encrypted sit between valued options, so if either took a value the option
		// after it would be misread and an assertion below would fail.
		assertTrue(mon.parseOption(new String[] { "--debug", "-h", "127.0.0.1", "-p", "15672", "-U", "guest", "-P", "guest", "--encrypted", "-t", "node", "-L", "data" }));
		assertEquals("http://127.0.0.1:15672", mon.rabbitBaseURL);
		assertEquals("node", mon.statsType);
		assertTrue(mon.isEncryptedPassword);
	}
}

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** cm_kafka_stats run alone against a JMX server on loopback. */
class cm_kafka_statsTest {

	@Test
	void headerInUpperCasePrintsTheVectorList() throws Exception {
		try (JmxTestHost host = new JmxTestHost()) {
			List<String> lines = JmxTestHost.run(1, "cm_kafka_stats", "-h", "127.0.0.1", "-p", host.port, "-S", "broker", "-L", "HEADER");
			assertEquals("0:Custom_Monitor", lines.get(0).trim());
		}
	}

	/** With debug logging on, the password given with -P stays out of the debug log. */
	@Test
	void passwordIsNotWrittenToTheDebugLog() throws Exception {
		File log = new File(ServerTest.home, "logs/cm_kafka_stats_debug.log");
		log.delete();
		try (JmxTestHost host = new JmxTestHost()) {
			JmxTestHost.run(1, "cm_kafka_stats", "-D", "-h", "127.0.0.1", "-p", host.port, "-U", "u", "-P", "Secret123", "-S", "broker", "-L", "header");
		}
		String text = Files.readString(log.toPath());
		assertTrue(text.contains("Argument for option 80 is"), text);
		assertFalse(text.contains("Secret123"), text);
	}
}

import static org.junit.jupiter.api.Assertions.assertEquals;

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
}

/*
 * Runs cm_server_health_stats alone against a JSON config whose one socket server points at a
 * loopback port this test holds open, with an upper-case stats type.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** cm_server_health_stats run alone over a config file naming a socket on loopback. */
class cm_server_health_statsTest {

	@Test
	void serverStatsTypeInAnyCaseGivesOneLinePerServer() throws Exception {
		// The listener stays open for the whole run, so the configured port has something to
		// connect to; a backlog of 50 lets connects queue without accept.
		try (ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			File config = File.createTempFile("cm_server_health_statsTest", ".json");
			config.deleteOnExit();
			Files.writeString(config.toPath(), "{\"Servers\":[{\"type\":\"socket\",\"host\":\"127.0.0.1\",\"port\":\""
					+ listener.getLocalPort() + "\",\"serverName\":\"web1\"}]}");
			List<String> lines = MonitorRun.lines("cm_server_health_stats", 1, "-f", config.getPath(), "-s", "SERVER", "-L", "data", "-i", "500");
			assertEquals(List.of("0:web1|1"), lines);
		}
	}
}

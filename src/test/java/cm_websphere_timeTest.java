import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.WasPerfServer;

/**
 * Runs cm_websphere_time through its own main, in a child JVM, against the loopback WebSphere PMI stand-in
 * fed from src/test/resources/websphere/perf.json, and reads the lines it prints.
 */
class cm_websphere_timeTest {

	@TempDir
	Path dir;

	private String firstLine(String... statsOptions) throws Exception {
		Path data = dir.resolve("perf.json");
		Files.copy(getClass().getResourceAsStream("/websphere/perf.json"), data);
		WasPerfServer server = new WasPerfServer(data.toFile());
		int port = server.start(0);
		String[] args = { "-h", "127.0.0.1", "-p", String.valueOf(port), "-c", "SOAP", "-s", "false", "-l", "DATA", "-F", "1", "-i", "1000" };
		String[] all = java.util.stream.Stream.concat(java.util.Arrays.stream(args), java.util.Arrays.stream(statsOptions)).toArray(String[]::new);
		Process p = cm_tibco_queue_statsTest.start("cm_websphere_time", all);
		try {
			String line = cm_tibco_queue_statsTest.lines(p).poll(20, TimeUnit.SECONDS);
			assertNotNull(line, "no line within the time");
			return line;
		} finally {
			p.destroyForcibly();
			server.stop();
		}
	}

	private static double[] values(String line, String vector, int count) {
		String[] parts = line.split("\\|");
		assertEquals(vector, parts[0], "line: " + line);
		return cm_tibco_queue_statsTest.values(parts[1], count);
	}

	@Test
	void threadPoolLineOfTheNamedPool() throws Exception {
		// create, destroy, active (cur low high 1), pool size (4), percent maxed (4), declared hung,
		// cleared hang, concurrent hung (4), active time (mean min max count sum of squares)
		assertArrayEquals(new double[] { 10, 2, 3, 1, 7, 1, 10, 5, 20, 1, 4, 0, 40, 1, 1, 0, 1, 0, 2, 1, 100, 50, 150, 4, 45000 },
				values(firstLine("-S", "ThreadPool", "-A", "WebContainer"), "WebContainer", 25));
	}

	@Test
	void sessionLineNameHasNoSpacesAsInTheHeader() throws Exception {
		assertEquals("DefaultApp#Default_Web.war", firstLine("-S", "SessionManager").split("\\|")[0]);
	}

	@Test
	void closedPortGivesOneEventLine() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		Process p = cm_tibco_queue_statsTest.start("cm_websphere_time", "-h", "127.0.0.1", "-p", String.valueOf(port), "-c", "SOAP", "-s", "false", "-l", "DATA", "-F", "1", "-i", "1000", "-S", "ThreadPool");
		try {
			assertTrue(p.waitFor(30, TimeUnit.SECONDS), "monitor still running");
			assertEquals("Event:Critical|Error in making connection with WebSphere server at 127.0.0.1:" + port + "\n", new String(p.getInputStream().readAllBytes()));
		} finally {
			p.destroyForcibly();
		}
	}

	@Test
	void servletLineFromTheServletMBean() throws Exception {
		// requests, concurrent requests (cur low high 1), response time (mean min max count sum of
		// squares), errors
		assertArrayEquals(new double[] { 42, 2, 0, 5, 1, 20, 5, 60, 42, 21000, 3 },
				values(firstLine("-S", "Servlet", "-A", "Hello"), "Hello", 11));
	}
}

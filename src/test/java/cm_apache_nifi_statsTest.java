/*
 * Runs cm_apache_nifi_stats through MonitorRun twice. The first run uses an unknown stats type and
 * checks the critical usage event. The second runs against a loopback HttpServer that answers
 * NiFi's process-groups API and checks the port vector printed for an upper-case -s PORT.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_apache_nifi_stats through its main against a loopback stand-in: a bad stats type gives the usage events
 * and ends the monitor before any request.
 */
class cm_apache_nifi_statsTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void badStatsTypeEndsTheMonitor() throws Exception {
		// Host and port are given only to satisfy the other options; the bad -s value is what
		// decides the outcome.
		List<String> lines = MonitorRun.lines("cm_apache_nifi_stats", 3, "-h", "127.0.0.1", "-P", "1", "-s", "bogus");
		assertEquals(2, lines.size(), lines.toString());
		// The reason arrives as the second of exactly two lines.
		assertEquals("Event:Critical|Error:Stats Type is not valid.", lines.get(1));
	}

	/** A stats type given in upper case is printed in that type's own format. */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void upperCasePortPrintsPortData() throws Exception {
		// Port 0 picks a free port, which is read back below for -P.
		HttpServer nifi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One context serves every request under the prefix. A path ending in /status gets the
		// port status, with one input port and no output ports. Any other path gets the root group
		// Root with one input port and no child groups, so there is nothing further to walk.
		nifi.createContext("/nifi-api/controller/process-groups/", ex -> {
			String body = ex.getRequestURI().getPath().endsWith("/status")
					? "{\"processGroupStatus\":{\"inputPortStatus\":[{\"id\":\"p1\",\"name\":\"in\",\"input\":\"3 / 2 KB\",\"output\":\"3 / 2 KB\","
							+ "\"runStatus\":\"Running\",\"activeThreadCount\":\"1\"}],\"outputPortStatus\":[]}}"
					: "{\"processGroup\":{\"id\":\"g1\",\"name\":\"Root\",\"runningCount\":1,\"stoppedCount\":0,\"invalidCount\":0,\"disabledCount\":0,"
							+ "\"activeRemotePortCount\":0,\"inactiveRemotePortCount\":0,\"inputPortCount\":1,\"outputPortCount\":0,\"contents\":{\"processGroups\":[]}}}";
			// The length sent is the UTF-8 byte count, which the response header must match.
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		});
		nifi.start();
		try {
			List<String> lines = MonitorRun.lines("cm_apache_nifi_stats", 1, "-h", "127.0.0.1", "-P", String.valueOf(nifi.getAddress().getPort()), "-s", "PORT");
			// Each of the input and output fields "3 / 2 KB" yields a count of 3 and a size of
			// 2.0. The vector name joins the group name Root, the word input and the port name in.
			assertEquals("[0:Root_input_in|1 3 2.0 3 2.0 2]", lines.toString());
		} finally {
			// stop(0) does not wait for open exchanges; it sits in finally so that a failed assert
			// still frees the port.
			nifi.stop(0);
		}
	}
}

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_gigaspace_db_stats -S connection through its main (it ends through System.exit, so in a child
 * JVM), reaching the metrics page through the proxy options -T, -K and -P.
 */
class cm_gigaspace_db_statsTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void connectionPoolLineComesThroughTheProxy() throws Exception {
		// The loopback server answers as the HTTP proxy; the target port itself is closed.
		HttpServer proxy = metrics("{\"minPoolSize\":2,\"maxPoolSize\":20,\"numberOfIdleConnections\":5,\"numberOfBusyConnections\":7}");
		int closed;
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		try {
			// min and max pool size, idle, busy
			assertEquals(Arrays.asList("2 20 5 7"), MonitorRun.lines("cm_gigaspace_db_stats", 1, "-U", "http://127.0.0.1:" + closed + "/metrics",
					"-S", "connection", "-T", "127.0.0.1:" + proxy.getAddress().getPort(), "-K", "pu", "-P", "pp"));
		} finally {
			proxy.stop(0);
		}
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void newFormatPoolSizesKeepTheirColumns() throws Exception {
		HttpServer server = metrics("{\"minSize\":2,\"maxSize\":20,\"activeSize\":7}");
		try {
			// -N: min size, max size, active size
			assertEquals(Arrays.asList("2 20 7"), MonitorRun.lines("cm_gigaspace_db_stats", 1, "-U", "http://127.0.0.1:" + server.getAddress().getPort() + "/metrics",
					"-S", "connection", "-N"));
		} finally {
			server.stop(0);
		}
	}

	/** A started loopback server whose /metrics gives the connection pool gauge with the given value. */
	static HttpServer metrics(String pool) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cm_cloud_foundary_monitorTest.answer(server, "/metrics", "{\"gauges\":{\"db.ConnectionPoolSizeMetric.status\":{\"value\":" + pool + "}}}");
		server.start();
		return server;
	}
}

/*
 * Checks cm_open_api_stats_monitor against a loopback HTTP page that always returns METRICS. One
 * test runs it through MonitorRun in a child JVM, and the other starts it through the agent over a
 * ServerTest socket. The expected names Vector_shop_orders and Vector_shop_items join the last
 * part of the group with the last path segment. Lines are compared as sets, so the order of the
 * two vectors is left open.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_open_api_stats_monitor's main (it ends through System.exit, so in a child JVM) against a
 * metrics page on loopback.
 */
class cm_open_api_stats_monitorTest {

	/**
	 * Two meters with event_type responses; the expected data lines print count, mean, m1, m5 and
	 * m15 in that order.
	 */
	static final String METRICS = "{\"com.example.shop\":{"
			+ "\"/api/orders\":{\"event_type\":\"responses\",\"type\":\"meter\",\"count\":10,\"mean\":1.5,\"m1\":0.2,\"m5\":0.3,\"m15\":0.4},"
			+ "\"/api/items\":{\"event_type\":\"responses\",\"type\":\"meter\",\"count\":20,\"mean\":2.5,\"m1\":1.2,\"m5\":1.3,\"m15\":1.4}}}";

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void responseLinesComeOncePerVectorAndHeaderNamesThem() throws Exception {
		HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cm_cloud_foundary_monitorTest.answer(httpServer, "/metrics", METRICS);
		httpServer.start();
		String url = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/metrics";
		try {
			// two samples: each vector's own line once per sample, no blank lines
			List<String> data = MonitorRun.lines("cm_open_api_stats_monitor", 4, "-U", url, "-M", "response", "-i", "1000");
			HashSet<String> sample = new HashSet<String>(Arrays.asList("Vector_shop_orders|10 1.5 0.2 0.3 0.4", "Vector_shop_items|20 2.5 1.2 1.3 1.4"));
			// The first two lines are one sample and the next two the other; a set per sample
			// accepts either vector first but still requires each once.
			assertEquals(sample, new HashSet<String>(data.subList(0, 2)));
			assertEquals(sample, new HashSet<String>(data.subList(2, 4)));
			List<String> header = MonitorRun.lines("cm_open_api_stats_monitor", 1, "-U", url, "-M", "response", "-L", "header");
			// The header is one line of names separated by spaces; trim keeps a leading or
			// trailing space from adding an empty name.
			assertEquals(new HashSet<String>(Arrays.asList("Vector_shop_orders", "Vector_shop_items")), new HashSet<String>(Arrays.asList(header.get(0).trim().split(" "))));
		} finally {
			httpServer.stop(0);
		}
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void upperCaseHeaderSendsTheNamesOnceUnderAServer() throws Exception {
		HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cm_cloud_foundary_monitorTest.answer(httpServer, "/metrics", METRICS);
		httpServer.start();
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = ServerTest.reader(s);
			// Upper-case HEADER under the agent: the names should come on one line.
			ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_open_api_stats_monitor;MON_OPTION=1;MON_PGM_ARGS=-U http://127.0.0.1:"
					+ httpServer.getAddress().getPort() + "/metrics -M response -L HEADER -i 1000");
			assertEquals(new HashSet<String>(Arrays.asList("Vector_shop_orders", "Vector_shop_items")), new HashSet<String>(Arrays.asList(in.readLine().trim().split(" "))));
			// null means the agent closed the socket after the header, with no data line and no
			// repeated header.
			assertNull(in.readLine());
		} finally {
			httpServer.stop(0);
		}
	}
}

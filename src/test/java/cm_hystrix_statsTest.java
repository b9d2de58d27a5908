/*
 * Runs cm_hystrix_stats against loopback servers that stream a HystrixThreadPool event. One test
 * runs the monitor's main in a child JVM through MonitorRun with proxy options, against a server
 * that acts both as the proxy and as a target demanding its own credentials. It checks that the
 * target's 401 becomes a single Critical event and that no Authorization header gets through. The
 * other test starts the monitor inside a Server with an init_monitor message, reads the first data
 * line, then waits for the stream handler to see its connection closed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_hystrix_stats against a metrics event stream on loopback, run alone (main, in a child JVM)
 * and inside a Server the way the agent runs it.
 */
class cm_hystrix_statsTest {

	/**
	 * One server-sent event: a data: line holding the JSON, then a blank line that ends the event.
	 * The second test expects these values in this order on its data line.
	 */
	static final String POOL = "data: {\"type\":\"HystrixThreadPool\",\"name\":\"UserPool\",\"currentActiveCount\":1,"
			+ "\"currentCompletedTaskCount\":100,\"currentCorePoolSize\":10,\"currentLargestPoolSize\":10,\"currentMaximumPoolSize\":10,"
			+ "\"currentPoolSize\":10,\"currentQueueSize\":0,\"currentTaskCount\":101,\"rollingCountThreadsExecuted\":16,"
			+ "\"rollingMaxActiveThreads\":2,\"rollingCountCommandRejections\":0,\"propertyValue_queueSizeRejectionThreshold\":5,"
			+ "\"propertyValue_metricsRollingStatisticalWindowInMilliseconds\":10000,\"reportingHosts\":1}\n\n";

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void proxyCredentialsGoToTheProxyOnly() throws Exception {
		// A concurrent list, because server handler threads add to it while the test thread reads
		// it.
		List<String> authorizations = new CopyOnWriteArrayList<String>();
		// Answers as the proxy (asks for proxy credentials) and as a target that asks for its own.
		HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpServer.createContext("/", ex -> {
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			// Checks run in order: without proxy credentials the reply is 407; with them but no
			// target Authorization it is 401; only both together reach the 200 stream.
			if (ex.getRequestHeaders().getFirst("Proxy-Authorization") == null) {
				ex.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"p\"");
				ex.sendResponseHeaders(407, -1);
			} else if (auth == null) {
				ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"t\"");
				ex.sendResponseHeaders(401, -1);
			} else {
				// Records any Authorization that got past both checks; the test expects none.
				authorizations.add(auth);
				ex.sendResponseHeaders(200, 0);
				ex.getResponseBody().write(POOL.getBytes(StandardCharsets.UTF_8));
			}
			ex.close();
		});
		httpServer.start();
		int port = httpServer.getAddress().getPort();
		try {
			String url = "http://127.0.0.1:" + port + "/hystrix.stream";
			// The monitor appends ?delay=4000 to the URL. The target's 401 shows the proxy
			// credentials from -N and -T were not reused as the target's Authorization, and it
			// ends the run in one Critical event.
			assertEquals(Arrays.asList("Event:Critical|bad Response code :401 from URL:" + url + "?delay=4000"),
					MonitorRun.lines("cm_hystrix_stats", 1, "-U", url, "-t", "threadpool", "-i", "1",
							"-P", "127.0.0.1:" + port, "-N", "puser", "-T", "ppass"));
			assertEquals(Arrays.asList(), authorizations);
		} finally {
			httpServer.stop(0);
		}
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void streamClosedWhenTheControllerCloses() throws Exception {
		CountDownLatch closed = new CountDownLatch(1);
		HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpServer.createContext("/hystrix.stream", ex -> {
			ex.sendResponseHeaders(200, 0);
			try (OutputStream os = ex.getResponseBody()) {
				while (true) {
					os.write(POOL.getBytes(StandardCharsets.UTF_8));
					os.flush();
					Thread.sleep(200);
				}
			} catch (IOException | InterruptedException e) {
				closed.countDown();
			}
		});
		httpServer.start();
		try {
			try (Socket s = ServerTest.connect()) {
				// MON_PGM_ARGS carries the monitor's own command line, and MON_FREQUENCY gives the
				// interval in milliseconds.
				ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_hystrix_stats;MON_OPTION=1;MON_PGM_ARGS=-U http://127.0.0.1:"
						+ httpServer.getAddress().getPort() + "/hystrix.stream -t threadpool -i 1");
				// The vector is the pool name, followed by the pool values in the order they
				// appear in POOL.
				assertEquals("0:UserPool|1 100 10 10 10 10 0 101 16 2 0 5 10000 1", ServerTest.reader(s).readLine());
			}
			// the monitor ends once it finds the connection closed, and closes the stream its reader reads
			assertTrue(closed.await(20, TimeUnit.SECONDS));
		} finally {
			httpServer.stop(0);
		}
	}
}

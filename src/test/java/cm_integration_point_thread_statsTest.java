/*
 * Serves a fixed dashboard page from an HttpServer on a loopback ephemeral port and checks
 * cm_integration_point_thread_stats against it twice: sendRequestToServer must return the whole
 * body, and a main run with a blank -P service list must still list the page's one service in its
 * header.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** cm_integration_point_thread_stats against a page served on loopback. */
class cm_integration_point_thread_statsTest {

	/**
	 * Holds one live service, svcA, which is the name the header run has to print.
	 */
	private static final String PAGE = "<script>var integrationDashboard = {\"LiveServicesDetails\":{\"LiveServices\":"
			+ "{\"svcA\":{\"ActiveThreadsStatus\":\"true\",\"threadCountLimit\":10,\"ActiveThreads\":2}}}};</script>";

	private static String serve(HttpServer server, String path, byte[] body) {
		server.createContext(path, ex -> {
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	void pageIsReadWholeAndABlankServiceListFiltersNothing() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.start();
		try {
			// a two-byte character across the 1024-byte read boundary
			byte[] body = ("a".repeat(1023) + "\u00e9" + PAGE).getBytes(StandardCharsets.UTF_8);
			String url = serve(server, "/dash", body);
			// The expected text decodes the same bytes in the default charset, so the body of 1023
			// + 2 + PAGE bytes must come back whole.
			assertEquals(new String(body, Charset.defaultCharset()), new cm_integration_point_thread_stats().sendRequestToServer(url));

			assertEquals(List.of("0:svcA"), List.of(MonitorRun.lines("cm_integration_point_thread_stats", 1, "-U", url, "-P", " ", "-L", "header").get(0).trim()));
		} finally {
			server.stop(0);
		}
	}
}

/*
 * Tests the HTTP helpers of cm_http_monitor against a loopback HttpServer whose contexts each play
 * one role: a plain status page, a JSON object, a JSON array, a 500 failure, a Basic-auth page and
 * an HTTP proxy. Before each test, a fresh server starts and a monitor subclass is built whose
 * runOnce, parseOption and usage do nothing, so only the request and JSON helpers run. Events the
 * monitor writes to its client go into a byte buffer the tests read. The proxy context stores the
 * Proxy-Authorization header and request URI in a shared reference, and the test compares them
 * after the call.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * sendRequestToServer, getJSONObject and getJSONArray of cm_http_monitor against a loopback server.
 */
class cm_http_monitorTest {

	/**
	 * Trailing spaces and newlines are part of the expected value, so any trimming or line
	 * rejoining in sendRequestToServer would fail the verbatim comparison.
	 */
	private static final String STATUS = "Active connections: 2 \nserver accepts handled requests\n 7 7 9 \nReading: 0 Writing: 1 Waiting: 1 \n";

	private HttpServer httpServer;
	private String base;
	private ByteArrayOutputStream events;
	private cm_http_monitor monitor;
	/**
	 * Set only by the proxy context once a Proxy-Authorization header arrives; it stays null if no
	 * request reached that context with credentials.
	 */
	private final AtomicReference<String> proxied = new AtomicReference<>();

	@BeforeEach
	void start() throws IOException {
		httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpServer.createContext("/status", ex -> reply(ex, 200, STATUS));
		httpServer.createContext("/json", ex -> reply(ex, 200, "{\"nodes\":[1,2]}\n"));
		httpServer.createContext("/array", ex -> reply(ex, 200, "[{\"name\":\"rabbit@h\"}]"));
		// Sends 500 with a JSON body, so the test can check that a bad code still gives an empty
		// string even when a body comes back.
		httpServer.createContext("/fail", ex -> reply(ex, 500, "{\"error\":\"x\"}"));
		httpServer.createContext("/secure", ex -> {
			// Only Basic with the base64 of guest:secret passes; any other header, or none, gets
			// 401 with an empty body.
			String expected = "Basic " + Base64.getEncoder().encodeToString("guest:secret".getBytes(StandardCharsets.UTF_8));
			if (expected.equals(ex.getRequestHeaders().getFirst("Authorization")))
				reply(ex, 200, "{\"ok\":true}");
			else
				reply(ex, 401, "");
		});
		// Answers as an HTTP proxy: asks for credentials first, then echoes the absolute URI.
		httpServer.createContext("/via-proxy", ex -> {
			String auth = ex.getRequestHeaders().getFirst("Proxy-Authorization");
			// The first request without credentials gets 407 and a Basic challenge, so the client
			// must retry with Proxy-Authorization before anything is recorded.
			if (auth == null) {
				ex.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"p\"");
				reply(ex, 407, "");
				return;
			}
			// Through a proxy the request line carries the absolute URI, so getRequestURI gives
			// the full target with host, port and query, which the test compares.
			proxied.set(auth + " " + ex.getRequestURI());
			reply(ex, 200, "{\"proxied\":true}");
		});
		httpServer.start();
		base = "http://127.0.0.1:" + httpServer.getAddress().getPort();

		// The overrides leave option parsing, usage output and the polling body inert, so only the
		// helper methods under test do work.
		monitor = new cm_http_monitor() {
			@Override
			public void runOnce() {
			}
			@Override
			public boolean parseOption(String[] argv) {
				return true;
			}
			@Override
			public void usage(String message) {
			}
		};
		monitor.configureLogsAndParam(null);
		events = new ByteArrayOutputStream();
		monitor.outToClient = new DataOutputStream(events);
	}

	@AfterEach
	void stop() {
		httpServer.stop(0);
	}

	private static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of any
		// length, so empty replies need -1.
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	@Test
	void okResponseBodyComesBackVerbatimAndParses() {
		// nginx splits this text on single spaces, so newlines and spacing must survive.
		assertEquals(STATUS, monitor.sendRequestToServer(base + "/status"));
		JSONObject obj = monitor.getJSONObject(monitor.sendRequestToServer(base + "/json"));
		assertEquals(2, ((JSONArray) obj.get("nodes")).size());
		JSONArray arr = monitor.getJSONArray(monitor.sendRequestToServer(base + "/array"));
		assertEquals("rabbit@h", ((JSONObject) arr.get(0)).get("name"));
	}

	@Test
	void basicAuthAndProxyCredentialsAreSent() throws IOException {
		// Without credentials the server answers 401, which sendRequestToServer turns into an
		// empty string.
		assertEquals("", monitor.sendRequestToServer(base + "/secure"));
		monitor.userName = "guest";
		monitor.password = "secret";
		assertEquals("{\"ok\":true}", monitor.sendRequestToServer(base + "/secure"));

		monitor.userName = null;
		monitor.proxyHost = "127.0.0.1";
		monitor.proxyPort = httpServer.getAddress().getPort();
		monitor.proxyUser = "pu";
		monitor.proxyPassword = "pp";
		// The target port is closed: only the proxy can answer.
		String target = "http://127.0.0.1:" + closedPort() + "/via-proxy?x=1";
		// The answer can only come from the proxy context, since nothing listens on the target
		// port.
		assertEquals("{\"proxied\":true}", monitor.sendRequestToServer(target));
		String expected = "Basic " + Base64.getEncoder().encodeToString("pu:pp".getBytes(StandardCharsets.UTF_8));
		// The header must be Basic of pu:pp, and the URI must be the full target including its
		// ?x=1 query.
		assertEquals(expected + " " + target, proxied.get());
	}

	@Test
	void failuresGiveEmptyResponseAndNullJson() throws IOException {
		assertEquals("", monitor.sendRequestToServer(base + "/fail"));
		// Besides the empty string, a non-2xx code is reported to the client as an event naming
		// the code.
		assertTrue(events.toString(StandardCharsets.UTF_8).contains("bad Response code :500"), events.toString());
		// A refused connection and a URL with no scheme both give an empty string rather than an
		// exception.
		assertEquals("", monitor.sendRequestToServer("http://127.0.0.1:" + closedPort() + "/status"));
		assertEquals("", monitor.sendRequestToServer("no-scheme/status"));

		// The plain-text status page is not JSON, so both parsers return null.
		assertNull(monitor.getJSONObject(monitor.sendRequestToServer(base + "/status")));
		assertNull(monitor.getJSONArray(monitor.sendRequestToServer(base + "/status")));
		assertNull(monitor.getJSONObject(null));
		assertNull(monitor.getJSONObject("  \n"));
		// A JSON value of the wrong shape is treated like a parse failure: an array given to
		// getJSONObject and an object given to getJSONArray each yield null.
		assertNull(monitor.getJSONObject("[{\"a\":1}]"));
		assertNull(monitor.getJSONArray("{\"error\":[1]}"));
	}

	/**
	 * Binds an ephemeral loopback port and closes it again, leaving a port that is most likely
	 * closed, for the connection-refused and proxy-only cases.
	 */
	private static int closedPort() throws IOException {
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}
}

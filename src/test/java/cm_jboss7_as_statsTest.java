/*
 * Drives a cm_jboss7_as_stats instance directly, setting its fields and sending its client output
 * to an in-memory buffer. One test aims the request at a loopback port that nothing listens on, so
 * only an HttpServer used as a proxy can answer. That proxy returns the body when
 * Proxy-Authorization is Basic pu:pp and a 407 challenge otherwise. The other test overrides usage
 * to collect the error parseOption reports when -h is missing.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_jboss7_as_stats: its options and its requests through an HTTP proxy on loopback.
 */
class cm_jboss7_as_statsTest {

	@Test
	void proxyIsGivenTheProxyCredentials() throws Exception {
		// Basic followed by the Base64 of "pu:pp", the value built from proxyUser and
		// proxyPassword.
		String wanted = "Basic " + Base64.getEncoder().encodeToString("pu:pp".getBytes(StandardCharsets.UTF_8));
		String body = "{\"data-source\":{\"ExampleDS\":{}}}";
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", ex -> {
			if (wanted.equals(ex.getRequestHeaders().getFirst("Proxy-Authorization"))) {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, bytes.length);
				try (OutputStream os = ex.getResponseBody()) {
					os.write(bytes);
				}
			} else {
				ex.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"p\"");
				// -1 means no response body; the Proxy-Authenticate header lets a client that sent
				// no credentials retry with them.
				ex.sendResponseHeaders(407, -1);
				ex.close();
			}
		});
		proxy.start();
		int closedPort;
		// Bound and then closed, which frees a port number with no listener behind it.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = s.getLocalPort();
		}
		try {
			cm_jboss7_as_stats monitor = new cm_jboss7_as_stats();
			monitor.outToClient = new DataOutputStream(new ByteArrayOutputStream());
			monitor.userName = "admin";
			monitor.password = "secret";
			monitor.proxyHost = "127.0.0.1";
			monitor.proxyPort = proxy.getAddress().getPort();
			monitor.proxyUser = "pu";
			monitor.proxyPassword = "pp";
			// The server's port is closed: only the proxy can answer.
			assertEquals(body, monitor.sendRequestToServer("http://127.0.0.1:" + closedPort + "/management/subsystem/datasources/data-source/"));
		} finally {
			proxy.stop(0);
		}
	}

	@Test
	void hostIsMandatory() {
		List<String> errors = new ArrayList<String>();
		cm_jboss7_as_stats monitor = new cm_jboss7_as_stats() {
			@Override
			public void usage(String error) {
				errors.add(error);
			}
		};
		monitor.outToClient = new DataOutputStream(new ByteArrayOutputStream());
		monitor.parseOption(new String[] { "-P", "9990", "-s", "datasources" });
		assertEquals(List.of("Mandatory option [-h <hostName> -s <stats Type>] is missing."), errors);
	}
}

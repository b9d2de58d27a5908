/*
 * Runs CloudFoundryEventCaptureManager against a JDK HttpServer on loopback that answers the info,
 * token, events, organization and space requests, while
 * KubernetesEventCaptureManagerTest.alertEndpoint captures each alert request's query. Each test
 * writes the cf_alert_config.json resource into a temporary directory with @PORT@ replaced by the
 * server's port, starts the manager, and reads what the pollers sent from blocking queues with
 * 30-second waits. stop() must run in every finally block: it stops each poller through the
 * manager's private map, then interrupts and joins the manager, then shuts the server down.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

/**
 * CloudFoundryEventCaptureManager reading a config made for the test, and its poller turning one
 * event from a loopback stand-in of the Cloud Foundry API (with its token endpoint) into the alert
 * request.
 */
class CloudFoundryEventCaptureManagerTest {

	/**
	 * JUnit makes a fresh directory for each test, so every test's config file sits in its own
	 * directory.
	 */
	@TempDir
	Path dir;

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void eventBecomesAlert() throws Exception {
		CmonConfig cmonConfig = new CmonConfig();
		// CmonLog needs a log path from the config to place its debug and error logs.
		cmonConfig.addConfigParam("logFilePath", "logs");
		CmonLog cmonLog = new CmonLog("CloudFoundryEventsTestDebug.log", "CloudFoundryEventsTestError.log", cmonConfig);

		// False until the first events request has been answered, so only that first pass receives
		// the event.
		AtomicBoolean eventServed = new AtomicBoolean();
		// Port 0 lets the system pick a free port; the real one is read back from getAddress,
		// which works before start.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String api = "http://127.0.0.1:" + server.getAddress().getPort();
		// The token endpoint, found through the API's info document.
		server.createContext("/v2/info", ex -> send(ex, 200, ("{\"authorization_endpoint\":\"" + api + "\",\"token_endpoint\":\"" + api
				+ "\"}").getBytes(StandardCharsets.UTF_8)));
		server.createContext("/oauth/token", ex -> {
			String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Any other credentials get a 401 with no body, so the alert config must carry exactly
			// these.
			boolean ok = form.contains("username=admin") && form.contains("password=admin-pass");
			send(ex, ok ? 200 : 401, ok ? "{\"access_token\":\"cf-token\",\"token_type\":\"bearer\",\"expires_in\":600}"
					.getBytes(StandardCharsets.UTF_8) : new byte[0]);
		});
		// The event is served once; later passes see an empty page.
		BlockingQueue<String> windows = new ArrayBlockingQueue<>(8);
		server.createContext("/v2/events", ex -> {
			// Records each events query; offer drops it when all 8 slots are full instead of
			// blocking the handler thread.
			windows.offer(ex.getRequestURI().getQuery());
			if (authorized(ex)) {
				// getAndSet returns the old value: false on the first call serves the event, true
				// afterwards serves an empty page.
				send(ex, 200, eventServed.getAndSet(true) ? "{\"total_results\":0,\"resources\":[]}".getBytes(StandardCharsets.UTF_8)
						: KubernetesEventCaptureManagerTest.resource("cf_events.json"));
			}
		});
		// The organization and space lookups give the names 'acme' and 'prod' used in the message
		// and the tier and server checks.
		server.createContext("/v2/organizations/org-guid-1", ex -> {
			if (authorized(ex)) {
				send(ex, 200, KubernetesEventCaptureManagerTest.resource("cf_organization.json"));
			}
		});
		server.createContext("/v2/spaces/space-guid-1", ex -> {
			if (authorized(ex)) {
				send(ex, 200, KubernetesEventCaptureManagerTest.resource("cf_space.json"));
			}
		});
		// Registers its context on the server, so it has to come before start.
		BlockingQueue<String> alerts = KubernetesEventCaptureManagerTest.alertEndpoint(server);
		server.start();
		Path config = dir.resolve("cf_alert_config.json");
		Files.write(config, new String(KubernetesEventCaptureManagerTest.resource("cf_alert_config.json"), StandardCharsets.UTF_8)
				.replace("@PORT@", String.valueOf(server.getAddress().getPort())).getBytes(StandardCharsets.UTF_8));

		CloudFoundryEventCaptureManager manager = new CloudFoundryEventCaptureManager(cmonLog, new CmonUtils(cmonConfig, cmonLog, ""),
				new CmonTraceLog(cmonConfig), config.toString());
		// The window stamps end in 'Z', so they must be UTC whatever the local zone is.
		TimeZone zone = TimeZone.getDefault();
		// Asia/Kolkata is UTC+5:30, so a stamp built in local time but marked Z would be off by
		// 19800 seconds, far beyond the 120-second bound checked below.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		manager.start();
		try {
			String window = windows.poll(30, TimeUnit.SECONDS);
			assertNotNull(window, "no events request");
			assertTrue(window.startsWith("q=timestamp>="), window);
			// The window's lower bound must be near now: e.g. a skew of 19800 seconds would fail.
			long skew = Instant.parse(bounds(window)[0]).getEpochSecond() - Instant.now().getEpochSecond();
			assertTrue(Math.abs(skew) < 120, window);
			String query = alerts.poll(30, TimeUnit.SECONDS);
			assertNotNull(query, "no alert request");
			Map<String, String> p = KubernetesEventCaptureManagerTest.params(query);
			assertEquals("1234", p.get("testRun"));
			assertEquals("audit.app.update cloud foudry event received for actor 'admin'(type: user) and actee 'shop-web' (type: app)"
					+ " with timestamp '2024-05-01T10:00:00Z and GUID 'ev-guid-1' under organization 'acme' and space 'prod'",
					p.get("message"));
			// The matching mapping (its key a regex) names no severity: 0. Its policy and server
			// attribute replace the global ones; tier and instance stay the defaults.
			assertEquals("0", p.get("severity"));
			assertEquals("App Policy & Ops", p.get("policyName"));
			assertEquals("CF Rule", p.get("ruleName"));
			// tier comes from the organization name, server from the actor name and instance from
			// the actee name.
			assertEquals("acme", p.get("tier"));
			assertEquals("admin", p.get("server"));
			assertEquals("shop-web", p.get("instance"));
		} finally {
			// Restored before stopping, so later tests in this JVM do not inherit the changed
			// zone.
			TimeZone.setDefault(zone);
			stop(manager, server);
		}
	}

	/**
	 * Failed events requests leave the window where it was; after a success the next window starts
	 * where the last one ended, so no second is skipped or asked for twice.
	 */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void failedEventsRequestKeepsTheWindow() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		AtomicInteger calls = new AtomicInteger();
		BlockingQueue<String> windows = new ArrayBlockingQueue<>(8);
		server.createContext("/v2/events", ex -> {
			windows.offer(ex.getRequestURI().getQuery());
			// The first two events calls get 500, the third and later get an empty page with 200.
			send(ex, calls.incrementAndGet() <= 2 ? 500 : 200, "{\"total_results\":0,\"resources\":[]}".getBytes(StandardCharsets.UTF_8));
		});
		// Shortens the poll interval to one second so four requests arrive well inside the
		// timeout.
		CloudFoundryEventCaptureManager manager = startManager(server, "\"Interval\": \"30\"", "\"Interval\": \"1\"");
		try {
			String[] w = new String[4];
			for (int n = 0; n < w.length; n++) {
				w[n] = windows.poll(30, TimeUnit.SECONDS);
				assertNotNull(w[n], "no events request " + n);
			}
			// w[0] and w[1] failed, so w[2] must start where w[0] started.
			assertEquals(bounds(w[0])[0], bounds(w[2])[0], w[0] + " / " + w[2]);
			// w[2] succeeded, so w[3] starts exactly at w[2]'s upper bound.
			assertEquals(bounds(w[2])[1], bounds(w[3])[0], w[2] + " / " + w[3]);
		} finally {
			stop(manager, server);
		}
	}

	/**
	 * Events on a later page of the same query are alerted too. With no type mapping, tier,
	 * server and instance come from Default_Tier_Server_Instance.
	 */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void eventOnSecondPageBecomesAlertWithDefaultTierServerInstance() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String event = new String(KubernetesEventCaptureManagerTest.resource("cf_events.json"), StandardCharsets.UTF_8);
		// Page 1 carries a next_url to page 2; page 2 holds the same event under another GUID so
		// the two alerts differ.
		String page1 = event.replace("\"next_url\":null", "\"next_url\":\"/v2/events?page=2&results-per-page=1\"");
		String page2 = event.replace("ev-guid-1", "ev-guid-2");
		AtomicBoolean served = new AtomicBoolean();
		server.createContext("/v2/events", ex -> {
			// A page=2 request gets page 2; the first other request gets page 1; later ones get an
			// empty page.
			String body = ex.getRequestURI().getQuery().contains("page=2") ? page2
					: served.getAndSet(true) ? "{\"total_results\":0,\"resources\":[]}" : page1;
			send(ex, 200, body.getBytes(StandardCharsets.UTF_8));
		});
		BlockingQueue<String> alerts = KubernetesEventCaptureManagerTest.alertEndpoint(server);
		// Removes the type mapping, so no mapping matches and the defaults apply.
		CloudFoundryEventCaptureManager manager = startManager(server, "{ \"type\": \"audit\\\\.app\\\\..*\", \"Policy_Name\": \"App Policy & Ops\", \"Server\": \"actor_name\" }", "");
		try {
			assertNotNull(alerts.poll(30, TimeUnit.SECONDS), "no alert for page 1");
			String query = alerts.poll(30, TimeUnit.SECONDS);
			assertNotNull(query, "no alert for page 2");
			Map<String, String> p = KubernetesEventCaptureManagerTest.params(query);
			assertTrue(p.get("message").endsWith("GUID 'ev-guid-2' under organization 'acme' and space 'prod'"), p.get("message"));
			// Policy is the global one; tier, server and instance come from
			// Default_Tier_Server_Instance.
			assertEquals("CF Policy", p.get("policyName"));
			assertEquals("acme", p.get("tier"));
			assertEquals("prod", p.get("server"));
			assertEquals("shop-web", p.get("instance"));
		} finally {
			stop(manager, server);
		}
	}

	// The lower and upper bound of an events query "q=timestamp>=A&q=timestamp<B".
	private static String[] bounds(String query) {
		// For "q=timestamp>=AB&q=timestamp<CD" amp is 15, since both markers are 13 characters
		// long, giving {"AB", "CD"}.
		int amp = query.indexOf("&q=timestamp<");
		return new String[] { query.substring("q=timestamp>=".length(), amp), query.substring(amp + "&q=timestamp<".length()) };
	}

	/**
	 * Adds the token, organization and space answers to the stand-in, starts it, and starts a
	 * manager on the test config with one piece of text replaced.
	 */
	private CloudFoundryEventCaptureManager startManager(HttpServer server, String text, String by) throws Exception {
		String api = "http://127.0.0.1:" + server.getAddress().getPort();
		// These handlers skip the Authorization check, unlike those of the first test.
		server.createContext("/v2/info", ex -> send(ex, 200, ("{\"token_endpoint\":\"" + api + "\"}").getBytes(StandardCharsets.UTF_8)));
		server.createContext("/oauth/token", ex -> send(ex, 200, "{\"access_token\":\"cf-token\"}".getBytes(StandardCharsets.UTF_8)));
		server.createContext("/v2/organizations/org-guid-1", ex -> send(ex, 200, KubernetesEventCaptureManagerTest.resource("cf_organization.json")));
		server.createContext("/v2/spaces/space-guid-1", ex -> send(ex, 200, KubernetesEventCaptureManagerTest.resource("cf_space.json")));
		server.start();
		String config = new String(KubernetesEventCaptureManagerTest.resource("cf_alert_config.json"), StandardCharsets.UTF_8);
		// Fails loudly if the resource no longer holds the text, instead of running on an
		// unchanged config.
		assertTrue(config.contains(text), text);
		config = config.replace(text, by).replace("@PORT@", String.valueOf(server.getAddress().getPort()));
		// Same file name as the first test; the per-test directory keeps them apart.
		Path file = dir.resolve("cf_alert_config.json");
		Files.write(file, config.getBytes(StandardCharsets.UTF_8));
		CmonConfig cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		CmonLog cmonLog = new CmonLog("CloudFoundryEventsTestDebug.log", "CloudFoundryEventsTestError.log", cmonConfig);
		CloudFoundryEventCaptureManager manager = new CloudFoundryEventCaptureManager(cmonLog, new CmonUtils(cmonConfig, cmonLog, ""),
				new CmonTraceLog(cmonConfig), file.toString());
		manager.start();
		return manager;
	}

	private static void stop(CloudFoundryEventCaptureManager manager, HttpServer server) throws Exception {
		// Reads a private field by name, so renaming it in the manager breaks this helper.
		Field f = CloudFoundryEventCaptureManager.class.getDeclaredField("runningPollerThreadMap");
		f.setAccessible(true);
		for (Object poller : ((Map<?, ?>) f.get(manager)).values()) {
			((CloudFoundryEventPoller) poller).setThreadToStop(true);
		}
		manager.interrupt();
		// Waits at most 10 seconds, so a stuck manager cannot hang the test past its timeout.
		manager.join(10000);
		server.stop(0);
	}

	private static boolean authorized(HttpExchange ex) throws IOException {
		// The header must match exactly, including the lower-case "bearer".
		if ("bearer cf-token".equals(ex.getRequestHeaders().getFirst("Authorization"))) {
			return true;
		}
		// The 401 is sent here, so callers send nothing more on a false result.
		send(ex, 401, new byte[0]);
		return false;
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		// For HttpExchange, -1 means no body while 0 would mean a chunked body of unknown length.
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			// Closing the response stream completes the exchange.
			os.write(body);
		}
	}
}

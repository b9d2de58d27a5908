import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;
import monitor.common.EventsLogger;

/**
 * KubernetesEventCaptureManager reading a config made for the test, its poller watching a loopback
 * stand-in of the Kubernetes master, the alert request it sends to a loopback alert endpoint, and
 * the line it leaves in the events file for cm_kubernetes_image_processor_mon.
 */
class KubernetesEventCaptureManagerTest {

	@TempDir
	Path dir;

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void watchedEventBecomesAlertAndEventsFileLine() throws Exception {
		CmonConfig cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		CmonLog cmonLog = new CmonLog("KubernetesEventsTestDebug.log", "KubernetesEventsTestError.log", cmonConfig);
		// What CavMonAgent's constructor does when the Kubernetes config exists.
		CavMonAgent.eventLogger = new EventsLogger(cmonConfig, cmonLog);

		byte[] event = resource("kubernetes_watch_event.json");
		BlockingQueue<String> masterAuth = new ArrayBlockingQueue<>(4);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/v1/watch/events", ex -> {
			masterAuth.offer(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
			// A watch stream holding one event line; closing it ends the stream.
			ex.sendResponseHeaders(200, 0);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(event);
			}
		});
		BlockingQueue<String> alerts = alertEndpoint(server);
		server.start();
		Path config = dir.resolve("kubernetes_alert_config.json");
		Files.write(config, new String(resource("kubernetes_alert_config.json"), StandardCharsets.UTF_8)
				.replace("@PORT@", String.valueOf(server.getAddress().getPort())).getBytes(StandardCharsets.UTF_8));

		KubernetesEventCaptureManager manager = new KubernetesEventCaptureManager(cmonLog, new CmonUtils(cmonConfig, cmonLog, ""),
				new CmonTraceLog(cmonConfig), config.toString());
		manager.start();
		try {
			assertEquals("Bearer k8s-token", masterAuth.poll(20, TimeUnit.SECONDS));
			String query = alerts.poll(20, TimeUnit.SECONDS);
			assertNotNull(query, "no alert request");
			Map<String, String> p = params(query);
			// The Property entry has no type, so it matches any type; its filter matches, so the
			// prefix goes in front of the message. It has no severity, so the event's type
			// Warning maps to Critical, and Critical to its own policy.
			assertEquals("1234", p.get("testRun"));
			assertEquals("Warning event Failed on Pod shop/web-1: [image] Failed to pull image \"repo/web:2\": rpc error, not found"
					+ " (count 3, last seen 2024-05-01T10:05:00Z)", p.get("message"));
			assertEquals("Critical", p.get("severity"));
			assertEquals("K8s Rule", p.get("ruleName"));
			assertEquals("Critical Policy", p.get("policyName"));
			assertEquals("east-1", p.get("tier"));
			assertEquals("node-7", p.get("server"));
			assertEquals("web-1", p.get("instance"));

			// Read the way cm_kubernetes_image_processor_mon reads it: split on ',', [3] reason,
			// [4] message, [5] and [6] the vector name, [16] the count.
			String line = null;
			for (String l : Files.readAllLines(Path.of(cmonConfig.getCmonWorkPath(), "logs", "GKE_event_log"))) {
				if (l.contains("5c1d-77")) {
					line = l;
				}
			}
			assertNotNull(line, "no events file line");
			String[] str = line.split(",");
			assertEquals("Failed", str[3]);
			assertTrue(str[4].startsWith("Failed to pull image \"repo/web:2\""), str[4]);
			assertEquals("shop", str[5]);
			assertEquals("web-1", str[6]);
			assertEquals(3.0, Double.parseDouble(str[16]));
		} finally {
			manager.interrupt();
			manager.join(10000);
			server.stop(0);
		}
	}

	@Test
	void configWithOnlySpecifiedAlertIsRead() throws Exception {
		CmonConfig cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		CmonLog cmonLog = new CmonLog("KubernetesEventsTestDebug.log", "KubernetesEventsTestError.log", cmonConfig);
		Path config = dir.resolve("kubernetes_alert_config.json");
		Files.write(config, resource("kubernetes_specified_only_config.json"));
		KubernetesEventCaptureManager manager = new KubernetesEventCaptureManager(cmonLog, new CmonUtils(cmonConfig, cmonLog, ""),
				new CmonTraceLog(cmonConfig), config.toString());
		assertTrue(manager.readAndSetAlertConfigProp());
	}

	/**
	 * A Specified_Alert source polling pods: after a pass that saw one pod, a pass that sees none
	 * raises the deletion alert.
	 */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void lastPodGoneRaisesDeletionAlert() throws Exception {
		CmonConfig cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		CmonLog cmonLog = new CmonLog("KubernetesEventsTestDebug.log", "KubernetesEventsTestError.log", cmonConfig);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		AtomicInteger polls = new AtomicInteger();
		server.createContext("/api/v1/pods", ex -> {
			byte[] body = (polls.incrementAndGet() == 1 ? "{\"items\":[{\"metadata\":{\"name\":\"web-1\",\"namespace\":\"shop\"},\"spec\":{\"nodeName\":\"node-7\"}}]}"
					: "{\"items\":[]}").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		BlockingQueue<String> alerts = alertEndpoint(server);
		server.start();
		String api = "http://127.0.0.1:" + server.getAddress().getPort();
		Path config = dir.resolve("kubernetes_alert_config.json");
		Files.write(config, new String(resource("kubernetes_specified_only_config.json"), StandardCharsets.UTF_8)
				.replace("http://127.0.0.1:1/api/v1/nodes", api + "/api/v1/pods").replace("http://127.0.0.1:1", api)
				.replace("\"disable\": \"true\", \"ProgressInterval\": \"30\"", "\"disable\": \"false\", \"ProgressInterval\": \"1\"")
				.replace("\"Kind\": \"Node\", \"Reason\": \"add\"", "\"Kind\": \"Pod\", \"Reason\": \"delete\"").getBytes(StandardCharsets.UTF_8));
		KubernetesEventCaptureManager manager = new KubernetesEventCaptureManager(cmonLog, new CmonUtils(cmonConfig, cmonLog, ""),
				new CmonTraceLog(cmonConfig), config.toString());
		manager.start();
		try {
			String query = alerts.poll(20, TimeUnit.SECONDS);
			assertNotNull(query, "no alert request");
			assertEquals("pod Deleted : web-1 ( Node : node-7, NameSpace : shop, Region : east-1)", params(query).get("message"));
		} finally {
			Field f = KubernetesEventCaptureManager.class.getDeclaredField("runningNodePollerThreadMap");
			f.setAccessible(true);
			for (Object poller : ((Map<?, ?>) f.get(manager)).values()) {
				((KubernetesAPIEventPoller) poller).setThreadToStop(true);
			}
			manager.interrupt();
			manager.join(10000);
			server.stop(0);
		}
	}

	// Shared with GCPEventCaptureManagerTest and CloudFoundryEventCaptureManagerTest.

	static byte[] resource(String name) throws IOException {
		try (InputStream in = KubernetesEventCaptureManagerTest.class.getResourceAsStream("/events/" + name)) {
			return in.readAllBytes();
		}
	}

	/**
	 * The loopback alert endpoint: it answers 200 with a gzip body, as the real one does, and
	 * queues the raw query of each request.
	 */
	static BlockingQueue<String> alertEndpoint(HttpServer server) {
		BlockingQueue<String> alerts = new ArrayBlockingQueue<>(4);
		server.createContext("/DashboardServer/web/AlertDataService/generateCustomAlert", ex -> {
			alerts.offer(ex.getRequestURI().getRawQuery());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(body)) {
				gz.write("Alert generated".getBytes(StandardCharsets.UTF_8));
			}
			ex.sendResponseHeaders(200, body.size());
			try (OutputStream os = ex.getResponseBody()) {
				body.writeTo(os);
			}
		});
		return alerts;
	}

	static Map<String, String> params(String rawQuery) {
		Map<String, String> p = new HashMap<>();
		for (String pair : rawQuery.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}
}

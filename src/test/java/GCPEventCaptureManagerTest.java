import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

/**
 * GCPEventCaptureManager reading a config made for the test, and a GcpEventPoller built from it
 * (as the manager builds it) turning a zone that appears in a loopback stand-in's zone list into
 * the alert request. The poller's zone URL is fixed to the outside API, so the test fetches the
 * zone lists from the stand-in itself and hands them to the poller's own parse, compare and send.
 */
class GCPEventCaptureManagerTest {

	@TempDir
	Path dir;

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void newZoneBecomesAlert() throws Exception {
		CmonConfig cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		CmonLog cmonLog = new CmonLog("GCPEventsTestDebug.log", "GCPEventsTestError.log", cmonConfig);
		CmonUtils cmonUtils = new CmonUtils(cmonConfig, cmonLog, "");
		CmonTraceLog cmonTraceLog = new CmonTraceLog(cmonConfig);

		AtomicInteger polls = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/compute/v1/projects/proj-1/zones", ex -> {
			if (!"Bearer gcp-token".equals(ex.getRequestHeaders().getFirst("Authorization"))) {
				ex.sendResponseHeaders(401, -1);
				ex.close();
				return;
			}
			byte[] body = KubernetesEventCaptureManagerTest.resource("gcp_zones_" + polls.incrementAndGet() + ".json");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		BlockingQueue<String> alerts = KubernetesEventCaptureManagerTest.alertEndpoint(server);
		server.start();
		try {
			String port = String.valueOf(server.getAddress().getPort());
			Path config = dir.resolve("gcp_alert_config.json");
			Files.write(config, new String(KubernetesEventCaptureManagerTest.resource("gcp_alert_config.json"), StandardCharsets.UTF_8)
					.replace("@PORT@", port).getBytes(StandardCharsets.UTF_8));
			GCPEventCaptureManager manager = new GCPEventCaptureManager(cmonLog, cmonUtils, cmonTraceLog, config.toString());
			assertTrue(manager.readAndSetAlertConfigProp());

			Field f = GCPEventCaptureManager.class.getDeclaredField("gcpAlertConfigProp");
			f.setAccessible(true);
			GCPAlertConfigProp c = (GCPAlertConfigProp) f.get(manager);
			GCPMasterAPIAlertProp masterProp = c.getMasterApIPropList().get(0);
			GcpEventPoller poller = new GcpEventPoller(cmonLog, cmonUtils, cmonTraceLog, c.getDebugLevel(), masterProp,
					c.getAlertRestEndPointURL(), c.getPolicyName(), c.getTrNumber(), c.getRuleName(), c.getGlobalPolicyNameMap(),
					c.getGcpTokenPath());
			GCPSpecifiedAlertProp source = masterProp.getAlertPropMap().values().iterator().next().get(0);
			Method parseResponse = GcpEventPoller.class.getDeclaredMethod("parseResponse", String.class, GCPSpecifiedAlertProp.class);
			parseResponse.setAccessible(true);
			GCPAlertHelper helper = new GCPAlertHelper(cmonLog, cmonUtils, cmonTraceLog, (byte) 0);
			String zonesUrl = "http://127.0.0.1:" + port + "/compute/v1/projects/" + source.getProjectName() + "/zones";

			// The first poll is the baseline. In the second, us-east1-d is new and UP; us-east1-c
			// going DOWN is no addition, and europe-west1-b is outside the configured regions.
			assertTrue((Boolean) parseResponse.invoke(poller, helper.sendRequestToServer(zonesUrl, "gcp-token"), source));
			assertTrue((Boolean) parseResponse.invoke(poller, helper.sendRequestToServer(zonesUrl, "gcp-token"), source));
			String query = alerts.poll(20, TimeUnit.SECONDS);
			assertNotNull(query, "no alert request");
			Map<String, String> p = KubernetesEventCaptureManagerTest.params(query);
			assertEquals("1234", p.get("testRun"));
			assertEquals("Zone added: us-east1-d (Zone ID: 2234, Region: us-east1) for project proj-1", p.get("message"));
			assertEquals("2", p.get("severity"));
			assertEquals("GCP Rule", p.get("ruleName"));
			assertEquals("Zone Policy", p.get("policyName"));
			assertEquals("us-east1", p.get("tier"));
			assertEquals("us-east1-d", p.get("server"));
		} finally {
			server.stop(0);
		}
	}
}

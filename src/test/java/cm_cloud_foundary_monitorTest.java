import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_cloud_foundary_monitor -s process through its main (it ends through System.exit, so in a
 * child JVM) against a loopback Cloud Foundry API: token, apps list and process stats.
 */
class cm_cloud_foundary_monitorTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void processLineHasUsageSharesMegabytesSecondsAndDescriptorsAndHeaderNamesIt() throws Exception {
		HttpServer api = api("{\"resources\":[{\"metadata\":{\"guid\":\"g-1\"},\"entity\":{\"name\":\"shop\",\"state\":\"STARTED\"}}]}");
		answer(api, "/v3/processes/g-1/stats", "{\"resources\":[" + RUNNING + "]}");
		api.start();
		try {
			String[] args = { "-c", "cf", "-S", "secret", "-U", "user", "-P", "pw", "-u", base(api), "-s", "process", "-i", "1000" };
			// cpu, memory %, memory MB, memory quota MB, disk %, disk MB, disk quota MB, uptime s, fds quota
			assertEquals(Arrays.asList("0:shop_web_0|0.05 9.766 100 1024 2.441 50 2048 100 16384"), MonitorRun.lines("cm_cloud_foundary_monitor", 1, args));
			String[] header = Arrays.copyOf(args, args.length + 2);
			header[args.length] = "-L";
			header[args.length + 1] = "header";
			assertEquals(Arrays.asList("0:shop_web_0 "), MonitorRun.lines("cm_cloud_foundary_monitor", 2, header));
		} finally {
			api.stop(0);
		}
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void aStoppedAppGetsNoVector() throws Exception {
		HttpServer api = api("{\"resources\":[{\"metadata\":{\"guid\":\"g-1\"},\"entity\":{\"name\":\"shop\",\"state\":\"STARTED\"}},"
				+ "{\"metadata\":{\"guid\":\"g-2\"},\"entity\":{\"name\":\"old\",\"state\":\"STOPPED\"}}]}");
		String stats = "{\"resources\":[" + RUNNING + "]}";
		answer(api, "/v3/processes/g-1/stats", stats);
		answer(api, "/v3/processes/g-2/stats", stats);
		api.start();
		try {
			String[] args = { "-c", "cf", "-S", "secret", "-U", "user", "-P", "pw", "-u", base(api), "-s", "process", "-i", "1000", "-L", "header" };
			assertEquals(Arrays.asList("0:shop_web_0 "), MonitorRun.lines("cm_cloud_foundary_monitor", 2, args));
		} finally {
			api.stop(0);
		}
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void processWithNullStatsDoesNotDropTheOthers() throws Exception {
		HttpServer api = api("{\"resources\":[{\"metadata\":{\"guid\":\"g-1\"},\"entity\":{\"name\":\"shop\",\"state\":\"STARTED\"}}]}");
		// instance 1 is down: its usage, quotas and uptime are null
		answer(api, "/v3/processes/g-1/stats", "{\"resources\":[" + RUNNING + ","
				+ "{\"type\":\"web\",\"index\":1,\"state\":\"DOWN\",\"usage\":{\"cpu\":null,\"mem\":null,\"disk\":null},"
				+ "\"mem_quota\":null,\"disk_quota\":null,\"fds_quota\":null,\"uptime\":null}]}");
		api.start();
		try {
			String[] args = { "-c", "cf", "-S", "secret", "-U", "user", "-P", "pw", "-u", base(api), "-s", "process", "-i", "1000" };
			HashSet<String> sample = new HashSet<String>();
			for (String line : MonitorRun.lines("cm_cloud_foundary_monitor", 2, args))
				sample.add(line.replaceFirst("^\\d+:", ""));
			assertEquals(new HashSet<String>(Arrays.asList("shop_web_0|0.05 9.766 100 1024 2.441 50 2048 100 16384", "shop_web_1|0 0 0 0 0 0 0 0 0")), sample);
		} finally {
			api.stop(0);
		}
	}

	/**
	 * Run inside the agent while no app is deployed, the monitor still reads the controller's
	 * end_monitor and ends, and the agent closes the connection.
	 */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void noAppsMonitorEndsOnEndMonitor() throws Exception {
		HttpServer api = api("{\"resources\":[]}");
		api.start();
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = ServerTest.reader(s);
			ServerTest.send(s, "init_monitor:MON_FREQUENCY=1000;MON_PGM_NAME=cm_cloud_foundary_monitor;MON_OPTION=1;MON_PGM_ARGS=-c cf -S secret -U user -P pw -u "
					+ base(api) + " -s process -i 1000");
			ServerTest.send(s, "end_monitor");
			assertNull(in.readLine());
		} finally {
			api.stop(0);
		}
	}

	/** One running web instance: 100 MB of a 1 GB memory quota, 50 MB of a 2 GB disk quota, up 100 s. */
	static final String RUNNING = "{\"type\":\"web\",\"index\":0,\"usage\":{\"cpu\":0.05,\"mem\":104857600,\"disk\":52428800},"
			+ "\"mem_quota\":1073741824,\"disk_quota\":2147483648,\"fds_quota\":16384,\"uptime\":100}";

	/** A Cloud Foundry API on loopback answering the token and the apps list; stats are added before it starts. */
	static HttpServer api(String apps) throws Exception {
		HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		answer(api, "/v2/info", "{\"token_endpoint\":\"" + base(api) + "/uaa\"}");
		answer(api, "/uaa/oauth/token", "{\"access_token\":\"t1\"}");
		answer(api, "/v2/apps", apps);
		return api;
	}

	static String base(HttpServer api) {
		return "http://127.0.0.1:" + api.getAddress().getPort();
	}

	static void answer(HttpServer server, String path, String body) {
		server.createContext(path, ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		});
	}
}

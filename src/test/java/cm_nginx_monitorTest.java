import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_nginx_monitor's main and runOnce against a stub_status page on loopback. main ends with
 * System.exit, so it runs in a child JVM.
 */
class cm_nginx_monitorTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void runOncePrintsStubStatusRates() throws Exception {
		AtomicInteger hits = new AtomicInteger();
		HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpServer.createContext("/status", ex -> {
			// Each sample 10 more accepted, 8 more handled, 30 more requests.
			int n = hits.incrementAndGet();
			String body = "Active connections: 3 \nserver accepts handled requests\n " + (100 + 10 * n) + " "
					+ (100 + 8 * n) + " " + (300 + 30 * n) + " \nReading: 1 Writing: 1 Waiting: 1 \n";
			byte[] bytes = body.getBytes(StandardCharsets.US_ASCII);
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		});
		httpServer.start();
		Process p = null;
		try {
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			p = new ProcessBuilder(java, "-DCAV_MON_HOME=" + System.getProperty("CAV_MON_HOME"),
					"-cp", ProxyMsgHandlerTest.classPath(), "cm_nginx_monitor",
					"-U", "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/status", "-t", "nginx", "-i", "1000")
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
			// The first sample is only the baseline; the second is printed:
			// active requests accepted handled requests/conn idle reading writing waiting dropped/s
			assertEquals("3 360 120 116 3 1 1 1 1 2.0", out.readLine());
		} finally {
			if (p != null) {
				p.destroy();
				p.waitFor(10, TimeUnit.SECONDS);
			}
			httpServer.stop(0);
		}
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void nginxPlusZoneThroughputPrefixAndRequestsPerConnection() throws Exception {
		String body = "{\"connections\":{\"accepted\":50,\"dropped\":0,\"active\":3,\"idle\":2},\"requests\":{\"total\":1000,\"current\":3},"
				+ "\"server_zones\":{\"web\":{\"processing\":1,\"requests\":100,\"responses\":{\"1xx\":0,\"2xx\":90,\"3xx\":5,\"4xx\":3,\"5xx\":2,\"total\":100},"
				+ "\"discarded\":0,\"received\":2048000,\"sent\":4096000}}}";
		HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cm_cloud_foundary_monitorTest.answer(httpServer, "/api", body);
		httpServer.start();
		String url = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/api";
		try {
			// received and sent in KB per second of the 2 s interval: 2000 KB / 2 s and 4000 KB / 2 s
			assertEquals(Arrays.asList("0:pfx_web|1 100 100 0 90 5 3 2 0 1000 2000"),
					MonitorRun.lines("cm_nginx_monitor", 1, "-U", url, "-t", "nginxPlus", "-S", "serverzone", "-X", "pfx", "-i", "2000"));
			// active, requests, accepted, dropped, requests per connection (1000 / 3), idle
			assertEquals(Arrays.asList("3 1000 50 0 333.333 2"), MonitorRun.lines("cm_nginx_monitor", 1, "-U", url, "-t", "nginxPlus", "-S", "serverPlus"));
		} finally {
			httpServer.stop(0);
		}
	}
}

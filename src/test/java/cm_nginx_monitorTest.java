import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
}

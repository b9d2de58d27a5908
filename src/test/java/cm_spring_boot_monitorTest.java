import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_spring_boot_monitor's main (it ends through System.exit, so in a child JVM) through an HTTP
 * proxy on loopback that answers a Spring Boot 1.x /metrics page itself.
 */
class cm_spring_boot_monitorTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void serverStatsGoThroughTheProxyGivenWithShortOptions() throws Exception {
		List<String> asked = new CopyOnWriteArrayList<String>();
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", ex -> {
			asked.add(ex.getRequestURI().toString());
			byte[] bytes = "{\"mem\":1024,\"mem.free\":512,\"processors\":2,\"threads\":7}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		});
		proxy.start();
		try {
			List<String> lines = MonitorRun.lines("cm_spring_boot_monitor", 1, "-U", "http://springapp.test/metrics", "-S", "server", "-i", "1000",
					"-P", "127.0.0.1:" + proxy.getAddress().getPort(), "-u", "puser", "-p", "ppass");
			// the first sample is only the reference; the second is printed (memory MB 1 total, 0.5 free,
			// 50 % used, 2 processors, 7 threads; no GC figures in the page)
			assertEquals(Arrays.asList("0 0 0 0.0 0.0 0.0 0 0 0 0 0 0 0 0 0 0.0 0 0 0 0.0 0 0 0 0.0 0 0 0 0 0 0 0 0 1 0.5 50 2 0 0 0 0 0 0 7 0 0 0 0"), lines);
			assertEquals("http://springapp.test/metrics", asked.get(0));
		} finally {
			proxy.stop(0);
		}
	}
}

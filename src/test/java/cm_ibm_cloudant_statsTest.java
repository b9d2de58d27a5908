import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_ibm_cloudant_stats's main (it ends through System.exit, so in a child JVM), reaching its
 * monitoring API through a proxy on loopback that answers every path.
 */
class cm_ibm_cloudant_statsTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void anIntervalLongerThanTheResponseTakesAllItsSamples() throws Exception {
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// six samples 10 s apart, a 60 s span, for an interval of 120 s
		cm_cloud_foundary_monitorTest.answer(proxy, "/", "{\"start\":0,\"end\":60,\"target_responses\":[{\"target\":\"c Response Time (ms)\","
				+ "\"datapoints\":[[10.0,10],[20.0,20],[30.0,30],[40.0,40],[50.0,50],[60.0,60]]}]}");
		proxy.start();
		try {
			String line = MonitorRun.lines("cm_ibm_cloudant_stats", 1, "-h", "loop", "-c", "c", "-U", "127.0.0.1:" + proxy.getAddress().getPort(),
					"-N", "u", "-T", "p", "-i", "120000").get(0);
			// response time: average, minimum, maximum, count
			assertTrue(line.endsWith(" 35 10 60 6 0 0 0 0 0 0 0 0"), line);
		} finally {
			proxy.stop(0);
		}
	}
}

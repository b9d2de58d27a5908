import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_netforest_search_stats through its main against a loopback stand-in of the search URL, which
 * answers every query with the aggregation result the test gives.
 */
class cm_netforest_search_statsTest {

	static final String RANGE = "{\"query\":{\"bool\":{\"must\":[{\"range\":{\"@timestamp\":{\"gt\":\"$t\"}}}]}},";

	/** Labels with '_' (as in the usage example) are taken, and percentiles come in the order the query asks. */
	@Test
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void termLabelsWithUnderscoresAndPercentilesInTheQuerysOrder() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cm_cloud_foundary_monitorTest.answer(server, "/modes/_search", "{\"aggregations\":{\"payment_mode\":{\"buckets\":[{\"key\":\"card\",\"doc_count\":4}]}}}");
		cm_cloud_foundary_monitorTest.answer(server, "/load/_search", "{\"aggregations\":{\"states\":{\"buckets\":[{\"key\":\"CA\",\"doc_count\":3,"
				+ "\"loadtime\":{\"values\":{\"5.0\":1,\"50.0\":2,\"99.0\":3}}}]}}}");
		server.start();
		String url = "127.0.0.1:" + server.getAddress().getPort();
		try {
			assertEquals(Arrays.asList("0:card|4"), MonitorRun.lines("cm_netforest_search_stats", 1, "-U", url, "-r", "modes/_search", "-i", "1000", "-B",
					URLEncoder.encode(RANGE + "\"aggs\":{\"payment_mode\":{\"terms\":{\"field\":\"pm\"}}}}", StandardCharsets.UTF_8)));
			assertEquals(Arrays.asList("0:CA|3 1 2"), MonitorRun.lines("cm_netforest_search_stats", 1, "-U", url, "-r", "load/_search", "-i", "1000", "-B",
					URLEncoder.encode(RANGE + "\"aggs\":{\"states\":{\"terms\":{\"field\":\"state\"},\"aggs\":{\"loadtime\":{\"percentiles\":"
							+ "{\"field\":\"t\",\"percents\":[99,5,50]}}}}}}", StandardCharsets.UTF_8)));
		} finally {
			server.stop(0);
		}
	}
}

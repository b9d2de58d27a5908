/*
 * Serves a Solr mbeans CACHE response for two caches from a loopback HttpServer, runs
 * cm_apache_solr_stats against it with -V 2, and checks each cache's line. The cache helper gives
 * both caches identical counters, so only the trailing size fields, parsed from each description,
 * tell them apart.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_apache_solr_stats through its main against a loopback stand-in of the Solr mbeans handler.
 */
class cm_apache_solr_statsTest {

	/**
	 * Builds one cache entry with fixed counters; only the description text varies.
	 */
	private static String cache(String description) {
		return "{\"description\":\"" + description + "\",\"stats\":{\"lookups\":1,\"hits\":1,\"hitratio\":1.0,\"inserts\":0,\"evictions\":0,\"size\":1,"
				+ "\"warmupTime\":0,\"cumulative_lookups\":1,\"cumulative_hits\":1,\"cumulative_hitratio\":1.0,\"cumulative_inserts\":0,\"cumulative_evictions\":0}}";
	}

	/** With -V 2 each cache reports only the sizes of its own description. */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void queryResultCacheReportsItsOwnSizes() throws Exception {
		HttpServer solr = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The answer helper registers a context that returns this body with status 200 for the
		// given path.
		cm_cloud_foundary_monitorTest.answer(solr, "/solr/core1/admin/mbeans", "{\"solr-mbeans\":[\"CACHE\",{\"documentCache\":"
				+ cache("Concurrent LRU Cache(maxSize=512, initialSize=512, minSize=460, acceptableSize=486)")
				+ ",\"queryResultCache\":" + cache("LRU Cache(maxSize=256, initialSize=128)") + "}]}");
		solr.start();
		try {
			List<String> lines = MonitorRun.lines("cm_apache_solr_stats", 2, "-U",
					"http://127.0.0.1:" + solr.getAddress().getPort() + "/solr/core1/admin/mbeans?stats=true", "-M", "CACHE", "-V", "2", "-i", "1");
			// The last six fields are two LRU sizes followed by four concurrent LRU sizes.
			// queryResultCache fills the first pair with 256 and 128, and documentCache fills the
			// last four with 512, 512, 460 and 486; each cache leaves the other's slots at 0.
			assertEquals("[2:DocumentCache|1 1 1.0 0 0 1 0 1 1 1.0 0 0 0 0 512 512 460 486, 3:QueryResultCache|1 1 1.0 0 0 1 0 1 1 1.0 0 0 256 128 0 0 0 0]",
					lines.toString());
		} finally {
			solr.stop(0);
		}
	}
}

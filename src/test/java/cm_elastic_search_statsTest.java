import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_elastic_search_stats through its main against a loopback stand-in of the Elasticsearch
 * cluster health page.
 */
class cm_elastic_search_statsTest {

	/** The type is taken in any letter case, as the usage text writes it. */
	@Test
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void clusterTypeInCapitalsGivesTheHealthLine() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cm_cloud_foundary_monitorTest.answer(server, "/_cluster/health", "{\"cluster_name\":\"c\",\"status\":\"green\",\"number_of_nodes\":3,\"number_of_data_nodes\":2,"
				+ "\"active_primary_shards\":5,\"active_shards\":10,\"relocating_shards\":0,\"initializing_shards\":0,\"unassigned_shards\":1}");
		server.start();
		try {
			// status (green = 3), nodes, data nodes, primary, active, relocating, initializing, unassigned shards
			assertEquals(Arrays.asList("3 3 2 5 10 0 0 1"), MonitorRun.lines("cm_elastic_search_stats", 1, "-h", "127.0.0.1", "-p",
					String.valueOf(server.getAddress().getPort()), "-t", "Cluster", "-i", "1000"));
		} finally {
			server.stop(0);
		}
	}
}

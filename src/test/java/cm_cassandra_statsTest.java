import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * cm_cassandra_stats run through its main against thread-pool metric MBeans of a loopback JMX host
 * (JmxTestHost), with the value types Cassandra serves.
 */
public class cm_cassandra_statsTest {

	@Test
	void tpstatsTakesIntegerGauges() throws Exception {
		String pool = "org.apache.cassandra.metrics:type=ThreadPools,path=request,scope=MutationStage,name=";
		try (JmxTestHost host = new JmxTestHost()) {
			host.add(pool + "ActiveTasks", Map.of("Value", 3));
			host.add(pool + "PendingTasks", Map.of("Value", 7));
			host.add(pool + "CompletedTasks", Map.of("Value", 1200L));
			host.add(pool + "CurrentlyBlockedTasks", Map.of("Count", 1L));
			host.add(pool + "TotalBlockedTasks", Map.of("Count", 4L));
			assertEquals("0:request_MutationStage|3 7 1200 1 4",
					JmxTestHost.run(1, "cm_cassandra_stats", "-h", "127.0.0.1", "-p", host.port, "-t", "tpstats", "-i", "500").get(0));
		}
	}

	@Test
	void tpstatsGoesOnAfterAScopeFailsAndKeepsPathsApart() throws Exception {
		String internal = "org.apache.cassandra.metrics:type=ThreadPools,path=internal,scope=";
		String request = "org.apache.cassandra.metrics:type=ThreadPools,path=request,scope=";
		try (JmxTestHost host = new JmxTestHost()) {
			// CompletedTasks of this pool has no Value, so reading it fails
			host.add(internal + "CacheCleanupExecutor,name=CompletedTasks", Map.of());
			for (String pool : new String[] { internal + "CompactionExecutor,name=", request + "MutationStage,name=" }) {
				host.add(pool + "ActiveTasks", Map.of("Value", 1));
				host.add(pool + "PendingTasks", Map.of("Value", 2));
				host.add(pool + "CompletedTasks", Map.of("Value", 30L));
				host.add(pool + "CurrentlyBlockedTasks", Map.of("Count", 0L));
				host.add(pool + "TotalBlockedTasks", Map.of("Count", 5L));
			}
			assertEquals(List.of("0:internal_CompactionExecutor|1 2 30 0 5", "1:request_MutationStage|1 2 30 0 5"),
					JmxTestHost.run(2, "cm_cassandra_stats", "-h", "127.0.0.1", "-p", host.port, "-t", "tpstats", "-i", "500"));
		}
	}
}
